/*
 * Drives the card-scanning screens through Robolectric, following the intents each screen starts.
 * Each test draws a card bitmap and renders it turned inside a larger white picture saved as a
 * PNG. It publishes that picture's path in the camera.picture system property, opens the camera
 * screen from the home screen's scan button, and then presses controls and checks the next started
 * activity. The main looper is idled after each press so posted work runs first. setUp resets the
 * app's singletons, and tearDown clears the property so one test's picture path does not reach the
 * next.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupMenu;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.BulkCardsActivity;
import com.fennodor.millerapp.millerbcr.Activities.CameraReaderActivity;
import com.fennodor.millerapp.millerbcr.Activities.CropActivity;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.PremiumPlans;
import com.fennodor.millerapp.millerbcr.Activities.ProfileCreatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 3 (camera scan, batch) and job 4 (crop, rotate, flip), through the camera and recognition stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * The lines drawn on the test card, in order; the tests compare them as a list against the
     * data_of_scans extra, so both the order and the count must come back unchanged.
     */
    static final List<String> CARD = Arrays.asList("John Smith", "+1 555 0100", "john@example.com");

    @Before
    public void setUp() {
        // Runs before any activity is built, so the database and Firebase objects cached in static
        // fields are not reused from an earlier test's application.
        TestSupport.resetSingletons();
    }

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so without this a later test would still see
        // this test's picture path.
        System.clearProperty("camera.picture");
    }

    /** A 700x420 white card with the lines in black. */
    static Bitmap card(List<String> lines) {
        // The card is landscape, 700 by 420 pixels; the text size and line spacing below are
        // chosen to fit inside it.
        Bitmap card = Bitmap.createBitmap(700, 420, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(44);
        // Baselines sit at y = 120 + 90 * i, so three lines land at 120, 210 and 300, all above
        // the 420-pixel bottom edge; an empty list draws nothing and leaves a plain white card.
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), 60, 120 + 90 * i, paint);
        }
        return card;
    }

    /** The card turned by {@code degrees} in the middle of a white w x h picture, saved as a PNG file. */
    static File picture(Bitmap card, float degrees, int w, int h) throws IOException {
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        // The canvas is turned about the picture's centre and the card is then drawn centred. For
        // example, a 700x420 card in a 600x1000 picture at 90 degrees starts at offset (-50, 290)
        // and, once turned, spans x 90..510 and y 150..850, fully inside the frame.
        canvas.rotate(degrees, w / 2f, h / 2f);
        canvas.drawBitmap(card, (w - card.getWidth()) / 2f, (h - card.getHeight()) / 2f, null);
        // The file goes into the application's cache folder, which each Robolectric test gets
        // fresh.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the text edges stay
            // exact.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void idle() {
        // Advances the main looper by two seconds of simulated time, running every task posted or
        // delayed within that window.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    static Intent next(Activity from, Class<?> expected) {
        // Each call takes one entry off the shadow's started-activity queue, so two calls in a row
        // check two different starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Home screen's scan control opens the camera; the camera holds a portrait picture of a landscape card. */
    static CameraReaderActivity openCamera(List<String> lines) throws IOException {
        // A 90-degree turn in a 600x1000 frame gives a portrait picture holding a sideways
        // landscape card, which the capture must still read.
        System.setProperty("camera.picture", picture(card(lines), 90, 600, 1000).getPath());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.scanButton).performClick();
        // The intent taken from the home screen is passed on, so the camera screen gets exactly
        // the extras the scan button put into it.
        CameraReaderActivity camera = Robolectric.buildActivity(CameraReaderActivity.class,
                next(home, CameraReaderActivity.class)).setup().get();
        // Lets the work posted during the camera screen's setup run before any control is pressed.
        idle();
        return camera;
    }

    static void takePicture(CameraReaderActivity camera) {
        // Presses the capture control; the idle that follows lets the capture and text reading
        // finish before the caller checks what was started.
        camera.findViewById(R.id.to_scan_start).performClick();
        idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedCardReachesTheFormWithItsLines() throws IOException {
        CameraReaderActivity camera = openCamera(CARD);
        takePicture(camera);

        Intent form = next(camera, ProfileCreatorActivity.class);
        // The form must receive the three lines in drawing order, and the card image as a
        // non-empty name.jpg in the camera's cache folder.
        assertEquals(CARD, form.getStringArrayListExtra("data_of_scans"));
        assertEquals(new File(camera.getCacheDir(), "name.jpg").getPath(), form.getStringExtra("cardimage"));
        assertTrue(new File(form.getStringExtra("cardimage")).length() > 0);
        assertTrue(camera.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blankCardSaysNoTextFoundAndStays() throws IOException {
        // An empty line list yields a blank white card, so the reading finds no text.
        CameraReaderActivity camera = openCamera(Arrays.<String>asList());
        takePicture(camera);

        // No activity may be started; the camera stays open and only shows the no-text toast.
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertEquals(camera.getString(R.string.no_text_found_please_rescan), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void batchCardsAreReadFromTheBulkList() throws IOException {
        CameraReaderActivity camera = openCamera(CARD);
        // Batch mode is switched on before the first shot; next_Card_Picture moves on to the
        // second card, and savePictures ends the batch.
        camera.findViewById(R.id.cardbatchButton).performClick();
        takePicture(camera);
        camera.findViewById(R.id.next_Card_Picture).performClick();
        takePicture(camera);
        camera.findViewById(R.id.savePictures).performClick();

        Intent bulk = next(camera, BulkCardsActivity.class);
        List<String> cards = bulk.getStringArrayListExtra("bulkCardsList");
        // Batch images are named front1.jpg, front2.jpg and so on, numbered from 1 in the order
        // they were taken.
        assertEquals(Arrays.asList(new File(camera.getCacheDir(), "front1.jpg").getPath(),
                new File(camera.getCacheDir(), "front2.jpg").getPath()), cards);
        BulkCardsActivity list = Robolectric.buildActivity(BulkCardsActivity.class, bulk).setup().get();
        android.widget.ListView listView = list.findViewById(R.id.bulkCardsListView);
        // Position 1 (with id 1) selects the second row, that is, front2.jpg; the idle lets its
        // text reading finish.
        listView.performItemClick(null, 1, 1);
        idle();

        Intent form = next(list, ProfileCreatorActivity.class);
        assertEquals(CARD, form.getStringArrayListExtra("data_of_scans"));
        assertEquals(cards.get(1), form.getStringExtra("cardimage"));
    }

    @Test
    public void nextCardPastTheFreeQuotaOffersThePlans() throws IOException {
        // Seeds the SCANS counter at 50 before the camera opens; the test expects this count to be
        // past the free quota.
        RuntimeEnvironment.getApplication().getSharedPreferences("SCANS", Context.MODE_PRIVATE)
                .edit().putInt("your_int_key", 50).commit();
        CameraReaderActivity camera = openCamera(CARD);
        // Without batch mode, next_Card_Picture at this count must show the plans dialog instead
        // of taking another picture.
        camera.findViewById(R.id.next_Card_Picture).performClick();

        AlertDialog plans = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(plans.isShowing());
        // The dialog's purchase button must start PremiumPlans from the camera screen.
        plans.findViewById(R.id.purchase).performClick();
        next(camera, PremiumPlans.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPictureIsRotatedFlippedCroppedAndRead() throws IOException {
        CameraReaderActivity camera = openCamera(CARD);
        // The read permission is granted before the gallery control is pressed, so the test
        // expects a gallery request rather than a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        camera.findViewById(R.id.to_open_gallery).performClick();
        // A 420x700 frame exactly fits the 700x420 card turned by 90 degrees: offset (-140, 140)
        // rotated about (210, 350) fills the picture edge to edge.
        Uri picked = Uri.fromFile(picture(card(CARD), 90, 420, 700));
        // Takes the gallery request off the queue and answers it with RESULT_OK and the file's
        // Uri, as if the user had picked it.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, next(camera, CropActivity.class)).setup().get();
        // A vertical plus a horizontal flip equal a 180-degree turn, so together with the one
        // rotate the test expects the crop to hand on a readable card.
        crop.findViewById(R.id.rotate_BTN).performClick();
        crop.findViewById(R.id.flip_BTN).performClick();
        PopupMenu flips = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's item listener is called directly with each menu item, as a tap on that item
        // would call it.
        shadowOf(flips).getOnMenuItemClickListener().onMenuItemClick(flips.getMenu().findItem(R.id.crop_image_menu_flip_vertically));
        shadowOf(flips).getOnMenuItemClickListener().onMenuItemClick(flips.getMenu().findItem(R.id.crop_image_menu_flip_horizontally));
        crop.findViewById(R.id.crop_BTN).performClick();
        // Lets the crop's result and text reading run before the form intent is checked.
        idle();

        Intent form = next(crop, ProfileCreatorActivity.class);
        assertEquals(CARD, form.getStringArrayListExtra("data_of_scans"));
        // The image handed on is name.jpg in the crop screen's cache folder.
        assertEquals(new File(crop.getCacheDir(), "name.jpg").getPath(), form.getStringExtra("cardimage"));
    }
}
