/*
 * Turns a camera picture or gallery image of a business card into text lines and saved images for
 * the profile editor. A camera picture flows from the listener set in setupCameraListener through
 * PictureCaptureListener into processCapturedBitmap, which crops it with the same proportions the
 * overlay draws. Single mode then runs processBitmaps, recognizeText and handleTextResult in turn,
 * while batch mode holds captures in capturedBitmaps until the user commits them. Flags such as
 * batchMode, verticalMode, addBackSide and fromGallery are shared fields that later callbacks
 * read, so each must be set before the capture or recognition it affects.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.bumptech.glide.Glide;
import com.business.card.scanner.reader.R;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.controls.WhiteBalance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Camera scan screen. Captures with CameraView, crops the frame-guided
// card region, runs Firebase ML text recognition, and launches
// ProfileCreatorActivity with the recognized text lines.
public class CameraReaderActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    CameraView cameraView;
    /**
     * Passed to BillingProcessor in bindViews; the purchase checks in the next-card handler read
     * state through that processor.
     */
    String licenseKey = "YOUR_LICENSE_KEY";
    // Saved scan count plus the cards of the current batch; checked against
    // the free limits before another card is added.
    int scanCount;
    ProgressDialog progressDialog;

    FirebaseVisionTextRecognizer textRecognizer;
    FirebaseVisionImage visionImage;
    /**
     * Product ids checked in the next-card handler: with none of them, the limit is 50 scans. With
     * only this first one-time purchase, the limit is 200. The lifetime purchase, or either of the
     * monthly and yearly subscriptions, removes the limit.
     */
    String removeAdsSku = "bussinesscard.adsremove";
    String removeAdsLifetimeSku = "bussinesscard.adsremoveforlifetime";
    String removeAdsMonthlySku = "bussinesscard.adsremovemonthly";
    String removeAdsYearlySku = "bussinesscard.adsremoveyearly";
    /**
     * Images of the card being recognized, rebuilt by processBitmaps; when saving files,
     * handleTextResult reads index 0 as the front and index 1, when present, as the back side.
     */
    ArrayList<Bitmap> scannedBitmaps;
    /**
     * Static and set to the app cache directory; onCreate sets activityCacheDir, and each call to
     * the save helpers overwrites helperCacheDir.
     */
    static File activityCacheDir;
    static File helperCacheDir;
    /**
     * Holds the cropped picture only while horizontal mode rotates it; it is recycled and set to
     * null right after.
     */
    Bitmap pendingBitmap;
    Bitmap processedBitmap = null;
    /**
     * Set by loadImageFromUri; makes handleTextResult reuse savedImagePath instead of writing
     * camera images.
     */
    Boolean fromGallery = false;
    LinearLayout galleryButton;
    /**
     * A single space marks that no image has been saved yet; handleTextResult tests backSidePath
     * against it to choose the ifBacthMode extra.
     */
    String namePath = " ";
    String backSidePath = " ";
    ImageView galleryImage;
    String savedImagePath;
    Context context;
    /**
     * Must be true for handleTextResult to save images and open the editor. processBitmaps and the
     * gallery path set it, and leaving the screen with back clears it.
     */
    Boolean scanPending = false;
    BillingProcessor billingHelper;
    /**
     * Recognized lines, one entry per printed line of each text block; processBitmaps clears it
     * before a new recognition.
     */
    private List<String> scannedTexts = new ArrayList<>();
    /**
     * Created on the main thread with the activity; used to delay gallery recognition by one
     * second.
     */
    private Handler handler = new Handler();

    /**
     * Pictures taken since the last reset. In single mode this is the one picture about to be
     * read; in batch mode it is the front, and optional back, of the card not yet committed.
     */
    ArrayList<Bitmap> capturedBitmaps;
    TextView upsideText, downsideText;
    Boolean batchMode = false;
    SharedPreferences scanPrefs;
    RelativeLayout batchModeLayout, bottomButtonLayout;

    ImageView mainCardImage, scanStartButton, batchCardIcon, singleCardIcon;
    LinearLayout batchCardButton, singleCardButton, modeLayout, orientationButton, tooltipLayout;
    TextView nextCardText, retakeText, savePicturesText, addBackSideText;


    Boolean verticalMode = false;
    /**
     * Non-zero when the screen is opened for an existing profile; it is forwarded as idoFprofile
     * and hides the next-card button.
     */
    int profileId = 0;
    Boolean addBackSide = false;
    /**
     * One entry per committed batch card: either a single front path, or front and back paths
     * joined by the _-_-_-_ separator.
     */
    ArrayList<String> scannedCardPaths;
    /**
     * Lines read earlier for the front side, received in back-side mode. New lines are appended
     * before the editor opens. The intent extra read in onCreate can replace this list with null.
     */
    ArrayList<String> backupList = new ArrayList<>();
    String backupImagePath;
    /**
     * Guide rectangle in camera-view pixels; drawOverlay sets it and CardFrameView reads it on
     * every draw.
     */
    public Rect frameRect;


    private void setupCameraListener(final CameraView cameraView) {
        // All setup happens in onCameraOpened, so the configuration, the scan button and the
        // overlay are applied again each time the camera opens.
        cameraView.addCameraListener(new com.otaliastudios.cameraview.CameraListener() {
            @Override
            public void onCameraError(com.otaliastudios.cameraview.CameraException error) {
            }

            @Override
            public void onCameraClosed() {
            }

            @Override
            public void onCameraOpened(final com.otaliastudios.cameraview.CameraOptions options) {
                configureCamera(cameraView, options);
                setupScanButton(cameraView);
                drawOverlay(cameraView);
            }

            @Override
            public void onPictureTaken(PictureResult result) {
                // Convert the taken picture to a bitmap
                result.toBitmap(new PictureCaptureListener());
            }
        });
    }

    /**
     * Receives the decoded picture. A null bitmap is ignored, so a failed decode leaves the screen
     * waiting for another capture.
     */
    class PictureCaptureListener implements com.otaliastudios.cameraview.BitmapCallback {
        @Override
        public void onBitmapReady(Bitmap bitmap) {
            if (bitmap != null) {
                processCapturedBitmap(bitmap);
            }
        }
    }

    /**
     * Crops the provided bitmap to the frame guide defined by computeCardRect.
     */
    private Bitmap cropToCard(Bitmap full) {
        // The rectangle is computed from the picture's own size, not the view's, so the crop keeps
        // the overlay's proportions rather than its exact pixels. For a 1000-pixel-wide picture,
        // the 150-pixel margins make the rect 700 wide, so the crop is taken. The full bitmap is
        // returned only when the rect is not narrower, as with widths under 7, where the margin
        // rounds to 0.
        Rect r = computeCardRect(full.getWidth(), full.getHeight());
        if (r.width() < full.getWidth()) {
            return Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height());
        }
        return full;
    }

    /**
     * Computes the guide rectangle for a card within the provided canvas size.
     * Keeps 15% horizontal padding and centers the rectangle vertically.
     */
    private Rect computeCardRect(int width, int height) {
        // rectHeight is half the rectangle's height, since it is applied on both sides of the
        // center. For 1000x2000, the offset is 150 and the inner width 700; 700 / 1.7 / 0.7 ≈ 588.
        // That gives left 150, top 412, right 850 and bottom 1588, a 700x1176 rect. Top goes
        // negative when height / 2 is below rectHeight.
        int horizontalOffset = width * 15 / 100;
        int verticalCenter = height / 2;
        int rectHeight = (int) ((width - 2 * horizontalOffset) / 1.7 / 0.7);
        return new Rect(
                horizontalOffset,
                verticalCenter - rectHeight,
                width - horizontalOffset,
                verticalCenter + rectHeight
        );
    }

    /**
     * Custom view that draws the frame and overlay.
     */
    private class CardFrameView extends View {
        private Paint overlayPaint;
        private Paint clearPaint;
        private Paint strokePaint;
        private Paint textPaint;
        private Rect frameBounds;

        /**
         * Sets up four paints: a dim fill at alpha 180 of 255, a CLEAR-mode paint that erases
         * pixels, a 5-pixel white stroke for the corner marks, and a centered 35-pixel white text
         * paint.
         */
        public CardFrameView(Context context) {
            super(context);

            overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            overlayPaint.setColor(getResources().getColor(R.color.blackColor));
            overlayPaint.setAlpha(180);
            overlayPaint.setStyle(Paint.Style.FILL);


            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));



            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(5f);
            strokePaint.setColor(getResources().getColor(R.color.qr_code_white));
            strokePaint.setStrokeJoin(Paint.Join.MITER);

            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(35f);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        /**
         * Reads frameRect on each draw, so a new rect set by drawOverlay takes effect; nothing is
         * drawn while it is null. The whole view is dimmed, the guide area is cleared so the
         * preview shows through, and then 100-pixel corner marks are stroked on top.
         */
        @Override
        public void onDraw(Canvas canvas) {
            frameBounds = frameRect; // Use precomputed rect

            if (frameBounds != null) {
                canvas.drawPaint(overlayPaint);
                canvas.drawRect(frameBounds, clearPaint);

                // Horizontal mode uses the layout's two TextViews for the side labels. Vertical
                // mode hides them and draws the labels on the canvas, 30 pixels above the frame
                // and 60 below it; the larger offset below allows for text being drawn upward from
                // its baseline.
                if (!verticalMode) {
                    upsideText.setVisibility(View.VISIBLE);
                    downsideText.setVisibility(View.VISIBLE);
                }else {
                    canvas.drawText(getResources().getString(R.string.zz_thissideup), getWidth() / 2f, frameBounds.top - 30, textPaint);
                    canvas.drawText(getResources().getString(R.string.zz_thissidedown), getWidth() / 2f, frameBounds.bottom + 60, textPaint);

                    upsideText.setVisibility(View.GONE);
                    downsideText.setVisibility(View.GONE);
                }

                Path cornerPath = buildCornerPath(frameBounds.left, frameBounds.top, frameBounds.right, frameBounds.bottom, 100);
                canvas.drawPath(cornerPath, strokePaint);


            }
        }
    }

    public void drawOverlay(CameraView camera) {
        // frameRect is a copy sized to the camera view, unlike cropToCard, which sizes its rect to
        // the picture.
        Rect rect = computeCardRect(camera.getWidth(), camera.getHeight());
        frameRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
        // Five children is taken to mean an earlier call has added a frame view at index 4.
        // Removing it first keeps orientation toggles and repeated camera opens from stacking
        // overlays.
        if (camera.getChildCount() == 5) {
            camera.removeViewAt(4);
        }
        View frameView = new CardFrameView(this);
        camera.addView(frameView);
    }

    private Path buildCornerPath(int left, int top, int right, int bottom, int cornerSize) {
        // Each moveTo starts a separate subpath, so the four L-shaped marks stay unconnected. Each
        // arm is cornerSize long and runs from the corner along the top or bottom edge and along
        // the side.
        Path path = new Path();

        path.moveTo(left, top + cornerSize);
        path.lineTo(left, top);
        path.lineTo(left + cornerSize, top);

        path.moveTo(right - cornerSize, top);
        path.lineTo(right, top);
        path.lineTo(right, top + cornerSize);

        path.moveTo(left, bottom - cornerSize);
        path.lineTo(left, bottom);
        path.lineTo(left + cornerSize, bottom);

        path.moveTo(right - cornerSize, bottom);
        path.lineTo(right, bottom);
        path.lineTo(right, bottom - cornerSize);

        return path;
    }

    private Bitmap combineBitmapsVertically(ArrayList<Bitmap> bitmaps) {
        // Width is taken from each adjacent pair, so in the two-image case it is the wider image;
        // height is the sum of all heights. For widths 600 and 640 and heights 400 and 380, the
        // canvas is 640x780, and the narrower image leaves transparent space to its right.
        int width = 0;
        int height = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            if (i < bitmaps.size() - 1) {
                if (bitmaps.get(i).getWidth() > bitmaps.get(i + 1).getWidth()) {
                    width = bitmaps.get(i).getWidth();
                } else {
                    width = bitmaps.get(i + 1).getWidth();
                }
            }
            height = height + bitmaps.get(i).getHeight();
        }

        Bitmap combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(combinedBitmap);
        int top = 0;

        // Each image is placed below the previous one, because top adds the previous height; in
        // the example, the second image starts at y 400.
        for (int i = 0; i < bitmaps.size(); i++) {
            Log.d("HTML", "Combine: " + i + "/" + bitmaps.size() + 1);
            if (i == 0) {
                top = 0;
            } else {
                top = top + bitmaps.get(i - 1).getHeight();

            }
            canvas.drawBitmap(bitmaps.get(i), 0, top, null);
        }
        return combinedBitmap;
    }

    // Process captured bitmap: crop it to the card frame and rotate it in horizontal mode
    public void processCapturedBitmap(Bitmap bitmap) {
        // Crops first, so the rotation below works on the card area only. The list and view
        // changes are posted with runOnUiThread so they happen on the main thread.
        final Bitmap croppedBitmap = cropToCard(bitmap);

        // In horizontal mode, the crop is turned 90 degrees counter-clockwise into a new bitmap
        // and the cropped one is recycled. Vertical mode keeps the crop as it is.
        if (!verticalMode) {
            pendingBitmap = croppedBitmap;

            Matrix matrix = new Matrix();
            matrix.postRotate(-90);
            processedBitmap = croppedBitmap;
            processedBitmap = Bitmap.createBitmap(pendingBitmap, 0, 0,
                    pendingBitmap.getWidth(), pendingBitmap.getHeight(), matrix, true);
            pendingBitmap.recycle();
            pendingBitmap = null;

        } else {
            processedBitmap = croppedBitmap;
        }

        final Bitmap capturedBitmap = processedBitmap;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(CameraReaderActivity.this).load(capturedBitmap).into(mainCardImage);

                // Batch mode only stores the picture and shows the batch buttons. After two
                // pictures, a front and a back, the add-back-side option is hidden.
                if (batchMode) {
                    capturedBitmaps.add(capturedBitmap);
                    if (capturedBitmaps.size() >= 2) {
                        addBackSideText.setVisibility(View.GONE);
                    }
                    batchModeLayout.setVisibility(View.VISIBLE);
                    orientationButton.setVisibility(View.GONE);

                } else {
                    // Single mode shows progress and reads the one picture right away. The dialog
                    // is dismissed by recognizeText's failure listener or by handleTextResult.
                    progressDialog.show();
                    capturedBitmaps.add(capturedBitmap);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processBitmaps(capturedBitmaps);

                        }
                    });

                }

            }
        });

    }

    public void processBitmaps(ArrayList<Bitmap> bitmaps) {
        // Both fields get fresh lists before the loop. The loop still reads the caller's list
        // through the parameter, so passing capturedBitmaps itself copies its items into the new
        // lists instead of losing them.
        capturedBitmaps = new ArrayList<>();
        scannedBitmaps =new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap resizedBitmap = bitmaps.get(i);
            scanPending = true;
            scannedTexts.clear();
            try {
                capturedBitmaps.add(resizedBitmap);
                scannedBitmaps.add(resizedBitmap);
            } catch (Exception e) {
                Log.e(CameraReaderActivity.class.getSimpleName(), "Error writing file", e);
            }


        }
        // A null bitmap makes recognizeText take the list branch.
        recognizeText(null, scannedBitmaps);
    }

    public void recognizeText(final Bitmap bitmap, ArrayList<Bitmap> bitmaps) {
        // Two entry shapes: a list from processBitmaps, or a single bitmap from loadImageFromUri
        // with a null list. Two or more list images are stacked by combineBitmapsVertically, so
        // one on-device recognition reads front and back together. Results arrive asynchronously
        // through the task listeners.
        if (bitmaps != null) {
            Bitmap attachImage;
            if (bitmaps.size() >= 2) {
                attachImage = combineBitmapsVertically(bitmaps);
            } else {
                attachImage = bitmaps.get(0);
            }

            visionImage = FirebaseVisionImage.fromBitmap(attachImage);
            textRecognizer = FirebaseVision.getInstance().getOnDeviceTextRecognizer();
            textRecognizer.processImage(visionImage)
                    .addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                        @Override
                        public void onSuccess(FirebaseVisionText firebaseVisionText) {
                            handleTextResult(firebaseVisionText);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(CameraReaderActivity.this, "Please Scan Card Again\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                            // In single mode, a failure drops the captures so the next picture
                            // starts a new card; batch mode keeps them for another try.
                            if (!batchMode) {
                                capturedBitmaps = new ArrayList<>();
                            }
                            e.printStackTrace();
                        }
                    });

        }else {
            visionImage = FirebaseVisionImage.fromBitmap(bitmap);
            textRecognizer = FirebaseVision.getInstance().getOnDeviceTextRecognizer();
            textRecognizer.processImage(visionImage)
                    .addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                        @Override
                        public void onSuccess(FirebaseVisionText firebaseVisionText) {
                            handleTextResult(firebaseVisionText);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The gallery branch has no capture list to reset, so it only ends the
                            // progress and reports the error.
                            progressDialog.dismiss();
                            Toast.makeText(CameraReaderActivity.this, "Please Scan Card Again\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
        }
    }

    private void handleTextResult(FirebaseVisionText firebaseVisionText) {
        List<FirebaseVisionText.TextBlock> blocks = firebaseVisionText.getTextBlocks();
        StringBuilder stringBuilder = new StringBuilder();

        // An empty result ends the scan here and dismisses the dialog, and in single mode it
        // clears the captures, so the editor is not opened.
        if (blocks.size() == 0) {
            showToast(getResources().getString(R.string.no_text_found_please_rescan));
            if (!batchMode) {
                capturedBitmaps = new ArrayList<>();
            }
            progressDialog.dismiss();
            return;
        }

        // Multi-line blocks are split so that scannedTexts holds one entry per printed line; a
        // block of two lines adds two entries.
        for (FirebaseVisionText.TextBlock block : firebaseVisionText.getTextBlocks()) {
            if (block.getText().contains("\n")) {
                String newLine = block.getText();
                String[] splitLines = newLine.split("\n");
                for (String line : splitLines) {
                    stringBuilder.append(line).append("\n");
                    scannedTexts.add(line);
                }
            } else {
                stringBuilder.append(block.getText()).append("\n");
                scannedTexts.add(block.getText());
            }
        }

        // Two images save the back, then the front, as namebackside.jpg and name.jpg. One image in
        // back-side mode is saved only as the back side; otherwise it is saved as the front. The
        // gallery path already saved name.jpg when the image was loaded.
        if (scannedTexts != null && scanPending) {
            try {
                if (fromGallery) {
                    namePath = savedImagePath;
                } else {
                    if (scannedBitmaps.size() == 2){
                        backSidePath = saveResizedBitmap(getApplicationContext(), scannedBitmaps.get(1), "namebackside");
                        namePath = saveResizedBitmap(getApplicationContext(), scannedBitmaps.get(0), "name");
                    }else {
                        if (addBackSide){
                            backSidePath = saveResizedBitmap(getApplicationContext(), scannedBitmaps.get(0), "namebackside");
                        }else {
                            namePath = saveResizedBitmap(getApplicationContext(), scannedBitmaps.get(0), "name");
                        }
                    }
                }
            } catch (Exception e) {
                // A failed save is only logged; the editor is still opened with whatever paths
                // were set.
                Log.e(getClass().getSimpleName(), "Error writing file", e);
            }
            progressDialog.dismiss();
            Intent intent = null;
            // Back-side mode appends the new lines after the front-side lines received as
            // backuplist and passes the earlier front image path as cardimage. When backuplist was
            // absent, the new lines are sent alone.
            if (addBackSide){
                MainActivity.manualCreateFlag = false;
                intent = new Intent(CameraReaderActivity.this, ProfileCreatorActivity.class);
                if (backupList != null){
                    backupList.addAll(scannedTexts);
                    intent.putStringArrayListExtra("data_of_scans", backupList);
                }else {
                    intent.putStringArrayListExtra("data_of_scans", (ArrayList<String>) scannedTexts);
                }
                // ifBacthMode is true only when backSidePath no longer holds its single-space
                // initial value, meaning a back-side file was written.
                if (backSidePath != null && !backSidePath.equals(" ")){
                    intent.putExtra("cardimagebackside", backSidePath);
                    intent.putExtra("ifBacthMode",true);
                }else {
                    intent.putExtra("ifBacthMode",false);
                }
                if (backupImagePath != null) {
                    intent.putExtra("cardimage", backupImagePath);
                }
            }else {
                MainActivity.manualCreateFlag = false;
                intent = new Intent(CameraReaderActivity.this, ProfileCreatorActivity.class);
                intent.putStringArrayListExtra("data_of_scans", (ArrayList<String>) scannedTexts);
                if (backSidePath != null && !backSidePath.equals(" ")) {
                    intent.putExtra("cardimagebackside", backSidePath);
                    intent.putExtra("ifBacthMode",true);
                }else {
                    intent.putExtra("ifBacthMode",false);
                }
                // The profile id is forwarded only when it differs from 0, the default read in
                // onCreate.
                if (profileId!= 0){
                    intent.putExtra("idoFprofile",profileId);
                }

                intent.putExtra("cardimage", namePath);

            }
            // finish removes this screen, so going back from the editor does not return to the
            // camera.
            startActivity(intent);
            finish();

        }
    }

    public static String saveResizedBitmap(Context context, Bitmap imageToSave, String fileName) {
        // Writes to a fixed name in the cache directory and deletes any earlier file first, so
        // each name holds only the latest image. The picture is scaled to exactly 700x480 whatever
        // its aspect ratio and written as JPEG at quality 100. The path is returned even when
        // writing failed, since exceptions are only logged.
        helperCacheDir = context.getCacheDir();
        File directory = helperCacheDir;

        File file = new File(directory, fileName + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // A 480x760 vertical crop is stretched about 1.46 times horizontally and squeezed
                // to about 0.63 vertically.
                scaleBitmap(imageToSave, 700, 480).compress(Bitmap.CompressFormat.JPEG, 100, out);

            } catch (Exception e) {
                Log.e("ExceptionTwo", String.valueOf(e));
            }
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("ExceptionTwo", String.valueOf(e));
        }
        return file.getAbsolutePath();
    }

    public static String saveBitmap(Context context, Bitmap imageToSave, String fileName) {
        // Same overwrite-by-name behavior as saveResizedBitmap, but keeps the picture's full
        // resolution; the batch handlers use it for the frontN and backN files.
        helperCacheDir = context.getCacheDir();
        File directory = helperCacheDir;

        File file = new File(directory, fileName + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);

            } catch (Exception e) {
                Log.e("ExceptionTwo", String.valueOf(e));
            }
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("ExceptionTwo", String.valueOf(e));
        }
        return file.getAbsolutePath();
    }

    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeigth) {
        // Each scale factor is target over source for its axis, so 1400x960 gives 0.5 and 0.5 and
        // a 700x480 result. Filtering is off, so pixels are sampled without smoothing.
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeigth / height);

        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, false);
    }

    public void bindViews() {
        // Must run after setContentView, since every lookup reads the inflated layout, and before
        // the onCreate handlers use these fields. It also creates the billing processor, with this
        // activity as its handler, the SCANS preferences read by the next-card handler, and a
        // progress dialog that outside touches cannot close.
        upsideText = findViewById(R.id.upsideText_Right);
        downsideText = findViewById(R.id.downsideText_Left);
        billingHelper = new BillingProcessor(this, licenseKey, this);
        scanPrefs = getSharedPreferences("SCANS", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.zz_scanningcardinprocess));
        progressDialog.setCanceledOnTouchOutside(false);
        scannedCardPaths = new ArrayList<>();
        capturedBitmaps = new ArrayList<>();

        bottomButtonLayout = findViewById(R.id.bottomBTNLayout);
        orientationButton = findViewById(R.id.orientationIcon);
        nextCardText = findViewById(R.id.next_Card_Picture);
        batchModeLayout = findViewById(R.id.batchmodeLayout);
        addBackSideText = findViewById(R.id.add_backside);
        savePicturesText = findViewById(R.id.savePictures);
        retakeText = findViewById(R.id.retakepicture);
        mainCardImage = findViewById(R.id.cardMAinImage);

        batchCardButton = findViewById(R.id.cardbatchButton);
        batchCardIcon = findViewById(R.id.cardbatchButton_image);
        singleCardButton = findViewById(R.id.singleCardButton);
        singleCardIcon = findViewById(R.id.singleCardButton_image);
        modeLayout = findViewById(R.id.singleorbatchlayoutsbutton);
        galleryImage = findViewById(R.id.imagefromgallry);
        galleryButton = findViewById(R.id.to_open_gallery);
        tooltipLayout = findViewById(R.id.tooltip_text);
        scanStartButton = findViewById(R.id.to_scan_start);
        ImageView cardFrame = findViewById(R.id.cardimage);

        cameraView = findViewById(R.id.camera);

    }

    public void showPremiumDialog(){
        // Shown when a scan limit is reached. Cancel closes the dialog; purchase opens
        // PremiumPlans and then closes it.
        View premiumDialog = LayoutInflater.from(this).inflate(R.layout.plansdialoguebox,null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(premiumDialog);
        Button cancel = premiumDialog.findViewById(R.id.cancle);
        Button purchase = premiumDialog.findViewById(R.id.purchase);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = new View(getApplicationContext());
                InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if( imm != null )
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                Intent purchaseActivity = new Intent(CameraReaderActivity.this,PremiumPlans.class);
                startActivity(purchaseActivity);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    public void loadImageFromUri(final Uri uri) {
        // Switches the screen to show the picked image instead of the camera and saves a 700x480
        // copy as name.jpg for handleTextResult. After one second it sets scanPending and runs
        // recognition on the full decoded bitmap. If decoding fails, the error is printed and the
        // screen stays in its image-view state.
        if (uri != null) {
            bottomButtonLayout.setVisibility(View.GONE);
            cameraView.setVisibility(View.GONE);
            galleryImage.setVisibility(View.VISIBLE);
            orientationButton.setVisibility(View.GONE);
            downsideText.setVisibility(View.GONE);
            upsideText.setVisibility(View.GONE);

            try {
                fromGallery = true;
                final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                Glide.with(CameraReaderActivity.this).load(uri).into(galleryImage);
                savedImagePath = saveResizedBitmap(this, bitmap, "name");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanPending = true;
                        recognizeText(bitmap, null);
                    }
                }, 1000);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void configureCamera(CameraView cameraView, com.otaliastudios.cameraview.CameraOptions options) {
        // Camera settings
        cameraView.setMode(Mode.PICTURE);
        // The Camera2 engine is chosen from API 21 up, and Camera1 below that.
        cameraView.setEngine(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? com.otaliastudios.cameraview.controls.Engine.CAMERA2 : com.otaliastudios.cameraview.controls.Engine.CAMERA1);
        cameraView.setPreview(Preview.GL_SURFACE);
        // Pictures are not rotated to match how the device is held; processCapturedBitmap applies
        // its own fixed rotation in horizontal mode.
        cameraView.setUseDeviceOrientation(false);

        // Camera configuration
        cameraView.setFacing(com.otaliastudios.cameraview.controls.Facing.BACK); // Back-facing camera
        cameraView.setFlash(com.otaliastudios.cameraview.controls.Flash.OFF); // Flash off
        cameraView.setWhiteBalance(WhiteBalance.AUTO); // Auto white balance
        cameraView.setHdr(Hdr.ON); // HDR enabled

        // Picture settings
        cameraView.setPictureFormat(com.otaliastudios.cameraview.controls.PictureFormat.JPEG); // Output format
        cameraView.setAudio(com.otaliastudios.cameraview.controls.Audio.OFF);
        cameraView.setPlaySounds(false);
        // The preview runs at the highest frame rate the opened camera reports.
        cameraView.setPreviewFrameRate(options.getPreviewFrameRateMaxValue());
        // Focus configuration
        if (options.isAutoFocusSupported()) {
            // Tap-to-focus and pinch zoom are mapped only when the camera supports them, and zoom
            // starts fully out at 0.
            cameraView.setPictureSnapshotMetering(false);
            cameraView.mapGesture(com.otaliastudios.cameraview.gesture.Gesture.TAP, com.otaliastudios.cameraview.gesture.GestureAction.AUTO_FOCUS);

        }

        // Zoom configuration
        if (options.isZoomSupported()) {
            cameraView.setZoom(0.0f);
            cameraView.mapGesture(com.otaliastudios.cameraview.gesture.Gesture.PINCH, com.otaliastudios.cameraview.gesture.GestureAction.ZOOM);

        }
    }
    public void setupScanButton(final CameraView cameraView) {
        scanStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isTakingPicture blocks a second capture while one is in progress, so fast
                // repeated taps yield one picture.
                if (!cameraView.isTakingPicture()) {
                    tooltipLayout.setVisibility(View.GONE);
                    cameraView.takePicture();
                }
            }
        });
    }

    public void showToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        // A short toast on the application context, centered on screen.
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The billing callbacks do nothing; purchase state is read directly from billingHelper in the
     * next-card handler.
     */
    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onBillingError(int responseCode, Throwable e) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails purchaseData) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the gallery chooser opened in onCreate. The picked image goes to
        // CropActivity with this screen's extras, to be cropped, rotated or flipped and read.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                Uri uri = data.getData();
                if (uri != null) {
                    // The uri travels as a string under croppingUri. This screen is not finished,
                    // so it stays open underneath the crop screen.
                    Intent cropIntent = new Intent(CameraReaderActivity.this, CropActivity.class).putExtras(getIntent());
                    startActivity(cropIntent.putExtra("croppingUri", uri.toString()));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The first back leaves the gallery preview and restores the camera controls. Only a
            // back press with the preview hidden goes to MainActivity, and it clears scanPending
            // so a late recognition result does not open the editor.
            if (galleryImage.getVisibility() == View.VISIBLE){
                galleryImage.setVisibility(View.GONE);
                cameraView.setVisibility(View.VISIBLE);
                scanStartButton.setVisibility(View.VISIBLE);
                galleryButton.setVisibility(View.VISIBLE);
                bottomButtonLayout.setVisibility(View.VISIBLE);
                orientationButton.setVisibility(View.VISIBLE);
                downsideText.setVisibility(View.VISIBLE);
                upsideText.setVisibility(View.VISIBLE);
            }else {
                scanPending = false;
                Intent intent = new Intent(CameraReaderActivity.this,MainActivity.class);
                intent.putExtra("false","false");
                startActivity(intent);
                finish();
            }
        } catch (NullPointerException e) {
            // A null view makes this handler throw; the exception is logged and the back press has
            // no effect.
            Log.e("ExceptionTwo", String.valueOf(e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before bindViews looks up views, and bindViews runs before the intent
        // extras below hide any of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_reader);
        // From API 21, the window draws the system bar background and the status bar is set to
        // black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        bindViews();

        if (getIntent() != null){
           profileId = getIntent().getIntExtra("idoFprofile",0);
           // When a profile id is given, the next-card button for batches is hidden.
           if (profileId != 0){
               nextCardText.setVisibility(View.GONE);
           }
        }

        // Back-side mode receives the front side's lines and image path, and hides the gallery and
        // single/batch choices, so only a camera picture can be taken.
        if (getIntent() != null && getIntent().hasExtra("addBackSide")){
            addBackSide = getIntent().getBooleanExtra("addBackSide",false);
            backupList = getIntent().getStringArrayListExtra("backuplist");
            backupImagePath = getIntent().getStringExtra("filePath_backup");
            if (addBackSide){
               galleryButton.setVisibility(View.GONE);
               modeLayout.setVisibility(View.GONE);
            }
        }

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

                // The chooser opens only when read permission is already granted; otherwise
                // permission is requested with code 5001 and this tap ends there.
                if (androidx.core.content.ContextCompat.checkSelfPermission(CameraReaderActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    androidx.core.app.ActivityCompat.requestPermissions(CameraReaderActivity.this, permissions, 5001);

                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 101 is the one onActivityResult handles.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);
                }

            }
        });

        // name.jpg from an earlier scan is deleted at start, except in back-side mode, where it is
        // left in place.
        activityCacheDir = getCacheDir();

        File directory = activityCacheDir;
        File file = new File(directory, "name.jpg");
        if (file.exists() && !addBackSide){
            file.delete();
        }

        // Binding to the lifecycle lets CameraView open and close the camera with this activity,
        // and the listener then runs setup on each open.
        cameraView.setLifecycleOwner(this);
        setupCameraListener(cameraView);

        orientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping orientation redraws the overlay and changes how processCapturedBitmap
                // rotates the next capture.
                verticalMode = !verticalMode;
                drawOverlay(cameraView);
                if (verticalMode) {
                    showToast(getResources().getString(R.string.for_vertical_cards));
                } else {
                    showToast(getResources().getString(R.string.for_horizontel_cards));
                }

            }
        });
        addBackSideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the camera for one more capture into the same capturedBitmaps list,
                // which becomes the back side of the current card.
                batchModeLayout.setVisibility(View.GONE);
                modeLayout.setVisibility(View.GONE);
                galleryButton.setVisibility(View.GONE);
                orientationButton.setVisibility(View.VISIBLE);
            }
        });
        savePicturesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no card committed yet, the current captures are read as one card, as in
                // single mode. Otherwise they are committed as one more card, named with the next
                // number; for example, with two saved cards they become front3.jpg and back3.jpg.
                // The whole list then goes to BulkCardsActivity.
                if (scannedCardPaths.size() == 0) {
                    progressDialog.show();
                    processBitmaps(capturedBitmaps);

                } else {
                    if (capturedBitmaps != null) {
                        if (capturedBitmaps.size() == 2) {
                            String path1 = saveBitmap(CameraReaderActivity.this, capturedBitmaps.get(0), "front" + String.valueOf(scannedCardPaths.size() + 1));
                            String path2 = saveBitmap(CameraReaderActivity.this, capturedBitmaps.get(1), "back" + String.valueOf(scannedCardPaths.size() + 1));
                            // Front and back of one card share a single list entry, joined by this
                            // separator.
                            String combinePath = path1 + "_-_-_-_" + path2;
                            scannedCardPaths.add(combinePath);
                        }else {
                            String path = saveBitmap(CameraReaderActivity.this, capturedBitmaps.get(0), "front" + String.valueOf(scannedCardPaths.size() + 1));
                            scannedCardPaths.add(path);
                        }
                    }
                    capturedBitmaps = new ArrayList<>();
                    savePicturesText.setText(getResources().getString(R.string.zz_done) + " (" + String.valueOf(scannedCardPaths.size()) + ")");
                    Intent bulkCardActivity = new Intent(CameraReaderActivity.this, BulkCardsActivity.class);
                    bulkCardActivity.putExtra("bulkCardsList", scannedCardPaths);
                    startActivity(bulkCardActivity);
                }
            }

        });

        retakeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the most recent capture and returns to the camera to replace it.
                int position = capturedBitmaps.size() - 1;
                capturedBitmaps.remove(position);
                batchModeLayout.setVisibility(View.GONE);
                orientationButton.setVisibility(View.VISIBLE);
                galleryButton.setVisibility(View.GONE);
                modeLayout.setVisibility(View.GONE);
            }
        });
        // Single Card Mode
        singleCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching mode discards any captures, so pictures taken for a batch card never
                // reach single-mode recognition.
                capturedBitmaps = new ArrayList<>();
                batchMode = false;
                singleCardButton.setBackground(getResources().getDrawable(R.drawable.orangestroke));
                singleCardIcon.setBackground(getResources().getDrawable(R.drawable.singlecardcolord));
                batchCardButton.setBackground(null);
                batchCardIcon.setBackground(getResources().getDrawable(R.drawable.groupcardlight));
                showToast(getResources().getString(R.string.single_mode));
            }
        });

        // Batch Mode
        batchCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capturedBitmaps = new ArrayList<>();
                batchMode = true;
                singleCardButton.setBackground(null);
                singleCardIcon.setBackground(getResources().getDrawable(R.drawable.singlecardwhite));
                batchCardButton.setBackground(getResources().getDrawable(R.drawable.orangestroke));
                batchCardIcon.setBackground(getResources().getDrawable(R.drawable.groupcardcolord));
                showToast(getResources().getString(R.string.zz_batchmode));
            }
        }); // ---------------------------------button OF NextCard--------------------------------
        nextCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit counts saved scans from SCANS plus the cards committed in this batch.
                // With no purchase, 45 saved plus 5 committed gives 50, which shows the plans
                // dialog. With only the first one-time product, the dialog appears from 200.
                scanCount = scanPrefs.getInt("your_int_key", 0);
                scanCount = scanCount + scannedCardPaths.size();
                if (scanCount >= 50 && !billingHelper.isPurchased(removeAdsSku) && !billingHelper.isPurchased(removeAdsLifetimeSku) && !billingHelper.isSubscribed(removeAdsMonthlySku) && !billingHelper.isSubscribed(removeAdsYearlySku)) {
                    showPremiumDialog();
                } else if (scanCount >= 200 && billingHelper.isPurchased(removeAdsSku) && !billingHelper.isPurchased(removeAdsLifetimeSku) && !billingHelper.isSubscribed(removeAdsMonthlySku) && !billingHelper.isSubscribed(removeAdsYearlySku)) {
                    showPremiumDialog();
                } else {
                    // Commits the current front, or front and back, as one card path, then clears
                    // the captures and shows the back-side option again for the next card.
                    if (capturedBitmaps != null) {
                        if (capturedBitmaps.size() == 2) {
                            String path1 = saveBitmap(CameraReaderActivity.this, capturedBitmaps.get(0), "front" + String.valueOf(scannedCardPaths.size() + 1));
                            String path2 = saveBitmap(CameraReaderActivity.this, capturedBitmaps.get(1), "back" + String.valueOf(scannedCardPaths.size() + 1));
                            String combinePath = path1 + "_-_-_-_" + path2;
                            scannedCardPaths.add(combinePath);
                        }else {
                            String path = saveBitmap(CameraReaderActivity.this, capturedBitmaps.get(0), "front" + String.valueOf(scannedCardPaths.size() + 1));
                            scannedCardPaths.add(path);
                        }
                    }
                    capturedBitmaps = new ArrayList<>();
                    savePicturesText.setText(getResources().getString(R.string.zz_done) + " (" + String.valueOf(scannedCardPaths.size()) + ")");
                    batchModeLayout.setVisibility(View.GONE);
                    modeLayout.setVisibility(View.GONE);
                    galleryButton.setVisibility(View.GONE);
                    addBackSideText.setVisibility(View.VISIBLE);
                    orientationButton.setVisibility(View.VISIBLE);

                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A dialog still showing is dismissed so its window is not left attached after the
            // activity ends.
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

}
