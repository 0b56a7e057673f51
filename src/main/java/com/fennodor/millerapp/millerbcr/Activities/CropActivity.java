/*
 * Lets the user rotate, flip and crop a card image loaded from a URI passed in the intent, then
 * saves a scaled JPEG copy of the crop to the cache directory and runs Firebase ML text
 * recognition on the crop. Recognized text blocks are split into lines, collected in a list, and
 * handed to ProfileCreatorActivity together with an image path. When the intent asks to add a back
 * side, the new lines are appended to the front side's lines passed in, and the front image path
 * is forwarded instead of the new crop. The crop is saved before recognition starts because the
 * result handler reads the saved path.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.business.card.scanner.reader.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

public class CropActivity extends BaseActivity {

    CropImageView cropImageView;
    RelativeLayout cropButton;
    RelativeLayout cancelButton;
    /**
     * Absolute path of the last saved crop, or null when saving failed; set on the crop click and
     * read when text results arrive.
     */
    String croppedImagePath;
    LinearLayout rotateButton;
    LinearLayout flipButton;
    LinearLayout backButton;
    ProgressDialog progressDialog;
    FirebaseVisionImage visionImage;
    FirebaseVisionTextRecognizer textRecognizer;
    private Handler handler = new Handler();
    /**
     * Gets one entry per recognized text line; it is a field and is never cleared, so lines from
     * an earlier recognition on this instance remain in it.
     */
    private List<String> scannedLines = new ArrayList<>();
    /**
     * True when the intent carries the addBackSide extra set to true; it selects the branch in
     * handleTextResult.
     */
    Boolean addBackSide = false;
    String backupFilePath;
    /**
     * Front-side lines passed in for a back-side scan; getStringArrayListExtra returns null when
     * the extra is absent, which replaces this empty list.
     */
    ArrayList<String> backupList = new ArrayList<>();
    /**
     * Zero means no profile id arrived; only a non-zero id is forwarded.
     */
    int profileId = 0;
    /**
     * Image path sent on the front-side branch; keeps its one-space default when no crop was
     * saved.
     */
    String cardImagePath = " ";
   static File cacheDir;


    /**
     * Resizes to exactly the given size, ignoring aspect ratio, because each axis gets its own
     * factor: 1400x960 scaled to 700x480 uses 0.5 on both axes, while 1000x1000 uses 0.7 and 0.48
     * and comes out squashed.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;


        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        // The matrix is applied to the whole source rectangle; false turns off bilinear filtering
        // during the scale.
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;

    }


    /**
     * True only when an active network exists and reports itself connected; recognizeText uses it
     * to choose between recognizers.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        progressDialog = new ProgressDialog(CropActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.zz_scanningcardinprocess));
        progressDialog.setCanceledOnTouchOutside(false);


        flipButton = findViewById(R.id.flip_BTN);
        rotateButton = findViewById(R.id.rotate_BTN);
        backButton = findViewById(R.id.backBTN);
        cropButton = findViewById(R.id.crop_BTN);
        cancelButton = findViewById(R.id.cancel_BTN);
        cropImageView = findViewById(R.id.cropImageView);


        // The image loads asynchronously; without this extra the view stays empty.
        if (getIntent().hasExtra("croppingUri")) {


            Uri ImageUri = Uri.parse(getIntent().getExtras().getString("croppingUri"));
            cropImageView.setImageUriAsync(ImageUri);
        }
        if ((getIntent() != null) && getIntent().hasExtra("idoFprofile")) {
            profileId = getIntent().getIntExtra("idoFprofile", 0);
        }

        if ((getIntent() != null) && getIntent().hasExtra("addBackSide")) {
            addBackSide = getIntent().getBooleanExtra("addBackSide", false);
            backupList = getIntent().getStringArrayListExtra("backuplist");
            backupFilePath = getIntent().getStringExtra("filePath_backup");

        }



        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until handleTextResult or the failure listener dismisses it.
                progressDialog.show();

                // The crop is saved first so croppedImagePath is set before recognition; the file
                // name is fixed, so each save replaces the previous file.
                croppedImagePath = saveCroppedImage(CropActivity.this, cropImageView.getCroppedImage(), "name");

                // Recognition runs one second later on the main thread, on a fresh crop taken from
                // the view's state at that moment.
                handler.postDelayed(new Runnable() {

                    public void run() {
                        recognizeText(cropImageView.getCroppedImage());

                    }
                }, 1000);
            }
        });
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap turns the image a further 90 degrees.
                cropImageView.rotateImage(90);

            }
        });
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(CropActivity.this, flipButton);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.flipmenu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.crop_image_menu_flip_vertically) {
                            cropImageView.flipImageVertically();
                        } else if (item.getItemId() == R.id.crop_image_menu_flip_horizontally) {
                            cropImageView.flipImageHorizontally();
                        }
                        // Returning true marks the click as handled, whichever item was chosen.
                        return true;
                    }
                });

                popup.show(); //showing popup menu


            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                CropActivity.super.closeScreen();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CropActivity.super.closeScreen();
            }
        });
    }

    /**
     * Processes the bitmap asynchronously: success passes the result to handleTextResult, failure
     * closes the dialog and shows a toast with the error message. The recognizer is kept in a
     * field and replaced on each call.
     */
    public void recognizeText(Bitmap bitmap) {

        try {


            // Cloud recognizer when online, on-device recognizer otherwise
            if (isNetworkAvailable()) {
                textRecognizer = FirebaseVision.getInstance().getCloudTextRecognizer();

            } else {
                textRecognizer = FirebaseVision.getInstance().getOnDeviceTextRecognizer();


            }

            visionImage = FirebaseVisionImage
                    .fromBitmap(bitmap);


            textRecognizer.processImage(visionImage).addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                @Override
                public void onSuccess(FirebaseVisionText firebaseVisionText) {
                    handleTextResult(firebaseVisionText);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    try {
                        // The toast appears only if the dialog was still showing, so a failure
                        // after the dialog closed shows nothing.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();


                            Toast.makeText(CropActivity.this, getString(R.string.please_scan_card_again_error, e.getMessage()), Toast.LENGTH_LONG).show();
                            e.printStackTrace();

                        }
                    } catch (IllegalArgumentException e1) {
                        // Dismissing can throw IllegalArgumentException when the dialog's window
                        // is no longer attached.
                        e1.printStackTrace();
                    }


                }
            });
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Flattens the result into lines, then opens ProfileCreatorActivity and finishes this screen.
     * A block whose text is "line one\nline two" adds two entries, "line one" and "line two",
     * while a single-line block is added whole.
     */
    private void handleTextResult(FirebaseVisionText text) {
        try {
            // An empty result closes the dialog and leaves the user on this screen to crop again.
            if (text.getTextBlocks().size() == 0) {
                showToast(getResources().getString(R.string.no_text_found_please_rescan));
                progressDialog.dismiss();
                return;
            }
            for (FirebaseVisionText.TextBlock block : text.getTextBlocks()) {
                if (block.getText().contains("\n")) {
                    String lines[] = block.getText().split("\n");
                    for (String line : lines) {
                        scannedLines.add(line);
                    }
                } else {
                    String line = block.getText();
                    scannedLines.add(line);
                }
            }
            if (scannedLines == null) {
                return;
            }
            try {

                // A null path leaves the one-space default in cardImagePath.
                if (croppedImagePath != null)
                    cardImagePath = croppedImagePath;
                }catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Error writing file", e);
            }

                progressDialog.dismiss();

            // Back side: the new lines are appended to the front side's list, and the front image
            // path, when given, is sent as the card image; the new crop's path is not forwarded on
            // this branch.
            if (addBackSide) {
                MainActivity.manualCreateFlag = false;
                Intent intent = new Intent(this, ProfileCreatorActivity.class);

                // When no front-side list arrived, only this scan's lines are sent.
                if (backupList != null) {
                    backupList.addAll(scannedLines);
                    intent.putStringArrayListExtra("data_of_scans", backupList);
                }
                else
                    intent.putStringArrayListExtra("data_of_scans", (ArrayList<String>) scannedLines);
                if (backupFilePath != null) {
                    intent.putExtra("cardimage", backupFilePath);

                }
                startActivity(intent);

            } else {
                MainActivity.manualCreateFlag = false;
                Intent intent = new Intent(this, ProfileCreatorActivity.class);
                // The cast holds because scannedLines is created as an ArrayList.
                intent.putStringArrayListExtra("data_of_scans", (ArrayList<String>) scannedLines);

                // With a zero id the extra is left out of the intent.
                if (profileId != 0)
                    intent.putExtra("idoFprofile", profileId);
                intent.putExtra("cardimage", cardImagePath);
                startActivity(intent);

            }
            // Finishing removes this screen, so Back from the profile screen does not return here.
            finish();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void showToast(String Message) {
        Toast t = Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * Writes the bitmap, scaled to 700x480, as a quality-100 JPEG named name plus ".jpg" in the
     * app cache directory and returns its absolute path. An existing file of that name is deleted
     * first; on any exception the partial file is deleted and null is returned. It also stores the
     * cache directory in the static field.
     */
    public static String saveCroppedImage(Context context,Bitmap bitmap, String name) {


        // create a file to write bitmap data
        cacheDir=context.getCacheDir();
        File f = new File(cacheDir,  name+".jpg");
        if(f.exists()){
        f.delete();
        }

        try {
            OutputStream outStream = new FileOutputStream(f);
            try{
            scaleBitmap(bitmap, 700, 480).compress(Bitmap.CompressFormat.JPEG, 100 , outStream);
            }catch(Exception e){
                Log.e("ExceptionTwo",String.valueOf(e));
                // The stream is closed before rethrowing so the outer handler can delete the file.
                outStream.close();
                throw e;
            }
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            Log.e("ExceptionTwo",String.valueOf(e));
            f.delete();
            return null;
        }

        return f.getAbsolutePath();
    }

}
