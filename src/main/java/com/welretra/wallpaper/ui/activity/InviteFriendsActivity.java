/*
 * Shows nothing itself: onCreate hands the invitation to ActivityUtils.shareApp with false and
 * finishes at once, so the screen closes as the chooser opens.
 */
package com.welretra.wallpaper.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welretra.wallpaper.util.ActivityUtils;

/**
 * Invites a friend through the share chooser of ActivityUtils.shareApp, then closes.
 */
public class InviteFriendsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.shareApp(this, false);
        finish();
    }
}
