/*
 * Shows a full-screen splash layout, then opens MainActivity two seconds later, ignoring back
 * presses in the meantime.
 */
package com.welretra.wallpaper.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.util.ActivityUtils;

public class SplashScreen extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // back is ignored while the splash screen is shown
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode is set before setContentView(), so the layout is inflated into the
        // full-screen window.
        ActivityUtils.setFullScreen(this);
        setContentView(R.layout.activity_splash);

        // The Handler is bound to the main thread, so run() executes there 2000 ms after
        // onCreate().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               ActivityUtils.openActivity(SplashScreen.this, MainActivity.class);
            }
        }, 2000);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
