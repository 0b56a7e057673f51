/*
 * Renders a QR code as a PNG in the cache directory and puts its path in the "camera.frame" system
 * property. The test then follows the intents from the home screen's QR button to QrScanner and on
 * to the creation form. The encoded text holds a name, a phone number and an email separated by
 * ";", and each part must land in its own field on the form. Native graphics mode gives the Bitmap
 * real pixels for setPixel and compress. tearDown clears the property so later tests in the JVM do
 * not see it.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.ProfileCreatorActivity;
import com.fennodor.millerapp.millerbcr.Activities.QrScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Job 5: a QR code read by the QR camera stand-in fills the creation form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {
    @Before
    public void setUp() {
        // Clears shared singletons so state from earlier tests does not carry over.
        TestSupport.resetSingletons();
    }

    @After
    public void tearDown() {
        // System properties last for the whole JVM, so the frame path is removed after each test.
        System.clearProperty("camera.frame");
    }

    @Test
    public void qrCodeFillsNamePhoneAndEmail() throws Exception {
        // A 300 by 300 matrix, where true marks a dark module.
        BitMatrix code = new QRCodeWriter().encode("John Smith;+1 555 0100;john.smith@example.com", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Each matrix cell becomes one pixel: true gives black, false gives white.
                frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the pixels.
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before QrScanner starts, so the scanner receives the file path when it runs.
        System.setProperty("camera.frame", file.getPath());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.scanQrButton).performClick();
        // The scanner is built from the intent the home screen started toward QrScanner.
        QrScanner scanner = Robolectric.buildActivity(QrScanner.class, ScanTest.next(home, QrScanner.class)).setup().get();
        // Lets the scanner finish reading the frame and start the form.
        ScanTest.idle();
        // The form intent carries the decoded fields, which the form shows once it is set up.
        Intent formIntent = ScanTest.next(scanner, ProfileCreatorActivity.class);

        ProfileCreatorActivity form = Robolectric.buildActivity(ProfileCreatorActivity.class, formIntent).setup().get();
        assertEquals("John Smith", ((EditText) form.findViewById(R.id.input_name)).getText().toString());
        assertEquals("+1 555 0100", ((EditText) form.findViewById(R.id.input_telephone)).getText().toString());
        assertEquals("john.smith@example.com", ((EditText) form.findViewById(R.id.input_email)).getText().toString());
    }
}
