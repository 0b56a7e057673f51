/*
 * Shows the activity_scan__qr__code layout and nothing else; the activity holds no fields or
 * listeners.
 */
package com.fennodor.millerapp.millerbcr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Scan_Qr_Code extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan__qr__code);
    }
}
