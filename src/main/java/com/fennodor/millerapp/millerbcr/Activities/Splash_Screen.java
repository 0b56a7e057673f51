/*
 * Shows the launch screen: it starts crash reporting, Firebase messaging and analytics, fades in
 * the splash icon and, after a delay, opens MainActivity and finishes itself. The delayed launch
 * is one shared runnable on one handler. onStop cancels it and onRestart posts it again, so
 * leaving the screen before the delay ends never opens the main screen in the background, and
 * coming back waits a fresh 2000 ms.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.business.card.scanner.reader.R;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

public class Splash_Screen extends AppCompatActivity {
    ImageView splashIcon;
    private Handler handler;
    private Runnable openMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseInstanceId.getInstance().getToken();
        FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_splash__screen);

        splashIcon = findViewById(R.id.spalshIcon);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        splashIcon.startAnimation(animation);

        handler = new Handler();
        openMain = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash_Screen.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so Back from the main screen
                // does not return here.
                finish();
            }
        };
        handler.postDelayed(openMain, 2000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(openMain, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(openMain);
    }
}
