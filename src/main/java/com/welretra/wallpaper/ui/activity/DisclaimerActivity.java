/*
 * Shows a static disclaimer page with a custom-font title, gradient backgrounds and a button that
 * opens SupportActivity. The toolbar's home arrow goes back.
 */
package com.welretra.wallpaper.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.touch.ColorGradients;
import com.welretra.wallpaper.util.ActivityUtils;
import com.welretra.wallpaper.util.FontProvider;

public class DisclaimerActivity extends AppCompatActivity {
    Toolbar toolbar;

    LinearLayout contentLayout;
    TextView aboutTextView;
    TextView titleView, aboutUsView;
    Button supportButton;
    RelativeLayout disclaimerLayout;

    /**
     * Read only by setupToolbar. Above 0, the toolbar background is made transparent only below
     * Lollipop; at 0 or below, only on Lollipop and later. The status bar is made transparent in
     * both cases.
     */
    int toolbarMode;

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbarMode > 0) {
            ActivityUtils.setStatusBarTransparent(this);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                int color = getApplicationContext().getResources().getColor(android.R.color.transparent);
                toolbar.setBackgroundColor(color);
            }
        } else {
            ActivityUtils.setStatusBarTransparent(this);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The built-in title is hidden because the txt_toolbar TextView shows the disclaimer
        // title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        // Runs after setContentView, because it looks up the toolbar in this layout.
        setupToolbar();

        disclaimerLayout = (RelativeLayout) findViewById(R.id.relative_disclaimer);
        contentLayout = (LinearLayout) findViewById(R.id.linear_content);
        titleView = (TextView) findViewById(R.id.txt_toolbar);
        aboutUsView = (TextView) findViewById(R.id.about_us);
        aboutTextView = (TextView) findViewById(R.id.about_text);
        supportButton = (Button) findViewById(R.id.btn_send_support);
        titleView.setText(getResources().getString(R.string.disclaimer));
        aboutTextView.setText(getString(R.string.disclaimer_txt));
        aboutUsView.setTypeface(FontProvider.loadRobotoLight(this));
        aboutTextView.setTypeface(FontProvider.loadRobotoLight(this));
        titleView.setTypeface(FontProvider.loadMahdiFont(this));

        // The outer layout and the content layout get different gradients, chosen by index from
        // ColorGradients.
        ColorGradients.applyGradientForIndex(disclaimerLayout, 20);
        ColorGradients.applyGradientForIndex(contentLayout, 4);


        // Opens SupportActivity on top of this screen without finishing it, so back returns here.
        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent switchActivityIntent = new Intent(DisclaimerActivity.this, SupportActivity.class);
                startActivity(switchActivityIntent);

            }
        });

    }

    /**
     * Returns true for the home item because it is fully handled here. Any other item is passed to
     * the superclass, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }
}
