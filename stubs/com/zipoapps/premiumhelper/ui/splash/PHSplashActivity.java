/*
 * Stand-in for the PremiumHelper SDK's splash screen (an ads and purchases service, not rebuilt
 * here): it reports a successful splash at once; the SDK's next screen, set in its own
 * configuration, is not known here, so the splash just closes.
 */
package com.zipoapps.premiumhelper.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import result.Result;
import splash.SplashResult;

public class PHSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(() -> onSplashResult(new Result.Success<>(new SplashResult())));
    }

    /** Called when the splash work is done; this one leaves the splash. */
    protected void onSplashResult(Result<SplashResult> result) {
        finish();
    }
}
