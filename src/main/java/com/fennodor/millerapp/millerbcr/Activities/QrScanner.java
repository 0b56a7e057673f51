/*
 * Scans QR codes through a ZXingScannerView, splits the decoded text into one string per line and
 * opens ProfileCreatorActivity with those lines. The camera runs only between onResume and
 * onPause, and onResume also registers this activity to receive results in handleResult. A button
 * switches the camera flash on and off, and its background drawable tracks the state.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.business.card.scanner.reader.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;
    LinearLayout flashButton;
    Boolean flashOn = false;
    /**
     * Static, so all instances of this activity share the same list.
     */
    public static final List<BarcodeFormat> formats = new ArrayList<>();


    @Override
    public void handleResult(Result result) {
        Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // A 50 ms vibration confirms a successful scan.
        vibrator.vibrate(50);

        String profileData = result.getText();

        // Fields may be separated by ';' as well as by line breaks
        if(profileData.contains(";")){
            profileData = profileData.replace(";", "\n");
        }

        ArrayList<String> scannedData = new ArrayList<String>();
        // split drops trailing empty strings. For example, "A;B;" becomes "A\nB\n" and then ["A",
        // "B"]. A "\r\n" break counts as a single break.
        Collections.addAll(scannedData, profileData.split("\\r?\\n"));
        // The lines go under "profile_data_key_scan" with SCAN_COMPLETED set to true, and
        // MainActivity.manualCreateFlag is cleared before the creator starts.
        Intent startCreator = new Intent(QrScanner.this, ProfileCreatorActivity.class);
        startCreator.putStringArrayListExtra("profile_data_key_scan", scannedData);
        startCreator.putExtra("SCAN_COMPLETED", true);
        MainActivity.manualCreateFlag = false;
        startActivity(startCreator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        scannerView = (ZXingScannerView) findViewById(R.id.zx_view);
        // The scanner decodes only the formats in this list.
        formats.add(BarcodeFormat.QR_CODE);

        scannerView.setFormats(formats);

        flashButton = findViewById(R.id.flashButton);
        ImageView flashImage = findViewById(R.id.flashicon);
        // The flash_on drawable shows while the light is off; on the first tap flashOn is false,
        // so the drawable becomes flash_off, the flash turns on and flashOn becomes true.
        flashButton.setBackground(getResources().getDrawable(R.drawable.flash_on));
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!flashOn){
                    flashButton.setBackground(getResources().getDrawable(R.drawable.flash_off));
                    scannerView.setFlash(true);
                    flashOn = true;
                }else{
                    flashButton.setBackground(getResources().getDrawable(R.drawable.flash_on));
                    scannerView.setFlash(false);
                    flashOn = false;
                }
            }
        });
    }



    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera while the activity is paused; onResume starts it again.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before startCamera so that scan results reach handleResult
        // once the camera is running.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
}
