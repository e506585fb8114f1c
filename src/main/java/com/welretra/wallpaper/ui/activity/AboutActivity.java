/*
 * Shows an "about" screen: a collapsing toolbar over a list whose rows come from AboutAdapter,
 * with each tap routed by row position through ItemClickListener to a dialog, a share chooser, a
 * store listing, a web page or another activity. A background drawable id arrives in the
 * "backgrounds" extra. onCreate reads it before anything else, keeps it in a field, paints it
 * behind the layout, and passes it on to the disclaimer and support screens under the same key.
 * The layout must be set before setupToolbar runs, because that method looks the toolbar up by id.
 */
package com.welretra.wallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.adapter.AboutAdapter;
import com.welretra.wallpaper.touch.ColorGradients;
import com.welretra.wallpaper.touch.RecyclerTouchListener;
import com.welretra.wallpaper.util.ActivityUtils;
import com.welretra.wallpaper.util.FontProvider;
import com.welretra.wallpaper.util.ConnectivityChecker;
import com.welretra.wallpaper.util.ToastUtils;

public class AboutActivity extends AppCompatActivity {

    /**
     * Static, so any Activity can show it; the licences layout is inflated with no parent and
     * shown in a dialog the user can cancel.
     */
    public static void showLicences(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true).setView(activity.getLayoutInflater().inflate(R.layout.licences_about, null)).show();
    }

    /**
     * Relies on setContentView having run and on the background field already holding the extra's
     * value.
     */
    private void setupToolbar() {
        if (background > 0) {
            ActivityUtils.setStatusBarTransparent(this);
        }

        ActivityUtils.setStatusBarTransparent(this);

        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);

        // Before API 21 the toolbar is given an explicitly transparent background colour.
        if (Build.VERSION.SDK_INT < 21) {
            int color = getApplicationContext().getResources().getColor(android.R.color.transparent);
            toolbar.setBackgroundColor(color);
        }

        // Once the toolbar is the action bar, the Up button arrives in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Show the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Uses the same "backgrounds" key that onCreate reads, so a target that reads it gets the same
     * drawable id; 0 means no image background.
     */
    public void startActivityWithBackground(Class targetActivity, int background) {
        Intent intent = new Intent(this, targetActivity);
        intent.putExtra("backgrounds", background);
        startActivity(intent);
    }

    /**
     * The tab toolbar is tinted with the primary colour.
     */
    void openCustomTab(String url) {
        // Build custom tabs intent
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        // The URL is parsed as given and opened in a custom tab tinted with the primary colour.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(color);
        builder.build().launchUrl(this, Uri.parse(url));
    }

    //Open App In Market
    public void openMarketApp(String package_name) {
        // First tries the market URL prefix plus the package name; if starting that throws, for
        // example because no app handles the scheme, it retries with the store web URL, which is
        // not caught again.
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getResources().getString(R.string.market_apps_url) + package_name)));
        } catch (Exception ex) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getResources().getString(R.string.play_store_apps_url) + package_name)));
        }
    }

    /**
     * A cancelable dialog with a fixed title and message.
     */
    public void showAppVersion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("App Vesion");
        builder.setMessage("1.0");
        builder.show();
    }

    /**
     * Plain-text send intent with subject and body from resources, always shown through a chooser
     * titled with share_via.
     */
    public void shareApp() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
        i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
        startActivity(Intent.createChooser(i, getResources().getString(R.string.share_via)));
    }

    /**
     * Positions are adapter row indexes, so reordering AboutAdapter's rows changes what each tap
     * does; positions outside 0 to 7 do nothing.
     */
    class ItemClickListener implements RecyclerTouchListener.OnItemClickListener {

        @Override
        public void onItemClick(View v, int position) {
            switch (position) {
                case 0:
                    showAppVersion();
                    break;

                case 1:
                    // Share, store and privacy rows need a network first; without one the user
                    // only gets a toast.
                    if (!ConnectivityChecker.getInstance(AboutActivity.this).isNetworkAvailable()) {
                        ToastUtils.showToast( getResources().getString(R.string.no_network_found), true);
                    } else {
                        shareApp();
                    }
                    break;

                case 2:
                    if (!ConnectivityChecker.getInstance(AboutActivity.this).isNetworkAvailable()) {
                        ToastUtils.showToast( getResources().getString(R.string.no_network_found), true);
                    } else {
                        openMarketApp(getPackageName());
                    }
                    break;

                case 3:
                    showLicences(AboutActivity.this);
                    break;

                case 4:
                    if (!ConnectivityChecker.getInstance(AboutActivity.this).isNetworkAvailable()) {
                        ToastUtils.showToast( getResources().getString(R.string.no_network_found), true);
                    } else {
                        // On API 21 and up the privacy page opens in a custom tab; older versions
                        // hand the URL to a plain VIEW intent.
                        if (Build.VERSION.SDK_INT >= 21) {
                            openCustomTab(getString(R.string.privacy_url));
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getResources().getString(R.string.privacy_url))));
                        }
                    }
                    break;

                case 5:
                    // Forwards the current background so the next screen can use the same
                    // drawable.
                    startActivityWithBackground(DisclaimerActivity.class, background);
                    break;

                case 6:
                    // The store name from resources is handed to ActivityUtils together with a
                    // false flag.
                    ActivityUtils.openDeveloperPage(AboutActivity.this, getResources().getString(R.string.store_name), false);
                    break;

                case 7:
                    startActivityWithBackground(SupportActivity.class, background);
                    break;
            }
        }
    }

    //Views
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private AboutAdapter adapter;

    //Vars
    private int background = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the theme can be chosen before any view is inflated; a
        // missing extra gives 0, meaning no image background.
        background = getIntent().getIntExtra("backgrounds", 0);

        if (background > 0) {
            // setTheme has to come before super.onCreate and setContentView to take effect.
            setTheme(R.style.AppThemeAbout);
        } else {
            setTheme(R.style.AppThemeAbout);
        }


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_main);

        setupToolbar();

        // Initialize Views
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorlayout_container);

        collapsingToolbar.setTitle(getString(R.string.about_us));
        collapsingToolbar.setCollapsedTitleTypeface(FontProvider.loadMahdiFont(this));
        collapsingToolbar.setExpandedTitleTypeface(FontProvider.loadMahdiFont(this));
        collapsingToolbar.setExpandedTitleGravity(Gravity.CENTER);

        // A positive value is used as a drawable resource id. Before API 21 it goes through
        // setBackgroundDrawable; from 21 it uses setBackground and a transparent content scrim, so
        // the collapsed toolbar does not cover the image.
        if (background > 0) {
            if (Build.VERSION.SDK_INT < 21) {
                coordinatorLayout.setBackgroundDrawable(getResources().getDrawable(background));
            } else {
                coordinatorLayout.setBackground(getResources().getDrawable(background));
                collapsingToolbar.setContentScrimColor(getResources().getColor(android.R.color.transparent));
            }

        } else {
            // With no image, gradient index 20 from ColorGradients fills the background instead,
            // again under a transparent scrim.
            ColorGradients.applyGradientForIndex(coordinatorLayout, 20);
            collapsingToolbar.setContentScrimColor(getResources().getColor(android.R.color.transparent));
        }

        recyclerView = (RecyclerView) findViewById(R.id.scrollableview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        //Code for an ItemClick listener
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ItemClickListener()));

        adapter = new AboutAdapter(this);
        recyclerView.setAdapter(adapter);

        // onOffsetChanged callback
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Only logs the offset; nothing on the screen depends on it.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d(AboutActivity.class.getSimpleName(), "onOffsetChanged: verticalOffset: " + verticalOffset);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled = true;
        // Up is consumed here and behaves like Back; every other item goes to the superclass.
        if (id == android.R.id.home) {
            handled = true;
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
