/*
 * Shows an other-apps screen with a toolbar, back navigation and a one-column RecyclerView. The
 * background comes from an optional drawable id in the launching intent, or from a gradient when
 * that id is not above zero. onCreate() checks connectivity once and swaps the list for a
 * network-error panel when offline. The try-again panel restarts the activity to repeat that
 * check. The overflow menu holds a wishlist item that only shows a toast.
 */
package com.welretra.wallpaper.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.database.WishlistDatabase;
import com.welretra.wallpaper.touch.ColorGradients;
import com.welretra.wallpaper.model.AppItem;
import com.welretra.wallpaper.util.ActivityUtils;
import com.welretra.wallpaper.util.FontProvider;
import com.welretra.wallpaper.util.ConnectivityChecker;
import com.welretra.wallpaper.util.ToastUtils;

import java.util.ArrayList;

public class StoreActivity extends AppCompatActivity {
    RelativeLayout storeLayout;
    LinearLayout networkErrorLayout;
    LinearLayout tryAgainLayout;
    LinearLayout noAppsLayout;
    Toolbar toolbar;
    TextView titleText;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    ArrayList<AppItem> appList;
    WishlistDatabase wishlist;
    View placeholderView;

    /**
     * Drawable resource id from the "backgrounds" extra. A value above zero means an image
     * background. Zero or below means a gradient, and it also changes how setupToolbar() handles
     * the status bar.
     */
    int backgroundResId = 0;


    /**
     * With an image background, the status bar is always made transparent and the toolbar is
     * cleared only below API 21. Without one, both happen only on API 21 and up. This must run
     * after setContentView(), because it looks up the toolbar.
     */
    public void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (backgroundResId > 0) {
            ActivityUtils.setStatusBarTransparent(this);
            if (Build.VERSION.SDK_INT < 21) {
                int color = (getApplicationContext().getResources().getColor(
                        android.R.color.transparent));
                toolbar.setBackgroundColor(color);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                ActivityUtils.setStatusBarTransparent(this);
                toolbar.setBackgroundColor(getResources().getColor(
                        android.R.color.transparent));
            }
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleText = (TextView) findViewById(R.id.txt_toolbar);
        titleText.setText(getResources().getString(R.string.other_apps));
        titleText.setTypeface(FontProvider.loadMahdiFont(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate() because setTheme() has to be called before the base class
        // sets up the window. getExtras() must return a bundle, so the launching intent has to
        // carry extras.
        backgroundResId = getIntent().getExtras().getInt("backgrounds");
        if (backgroundResId > 0) {
            setTheme(R.style.AppThemeAbout);
        } else {
            setTheme(R.style.AppThemeAbout);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        setupToolbar();

        // initialize variables
        placeholderView = new View(this);
        wishlist = new WishlistDatabase(this);
        appList = new ArrayList<>();
        items = new ArrayList<>();
        networkErrorLayout = (LinearLayout) findViewById(R.id.linear_check_network);
        tryAgainLayout = (LinearLayout) findViewById(R.id.linear_connection_try_again);
        noAppsLayout = (LinearLayout) findViewById(R.id.linear_more_apps_no_found);
        storeLayout = (RelativeLayout) findViewById(R.id.relative_store);
        // setBackground() exists only from API 16, so older devices use setBackgroundDrawable()
        // with the same drawable.
        if (backgroundResId > 0) {
            if (Build.VERSION.SDK_INT < 21) {
                storeLayout.setBackgroundDrawable(getResources().getDrawable(backgroundResId));

            } else {
                storeLayout.setBackground(getResources().getDrawable(backgroundResId));
            }
        } else {
            ColorGradients.applyGradientForIndex(storeLayout, 20);
        }

        // To retry again network connection
        tryAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarting runs onCreate() again, and that is where the network check happens.
                ActivityUtils.restartActivity(StoreActivity.this);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // set a GridLayoutManager with default vertical orientation and 1 number of columns
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        // check network
        if (ConnectivityChecker.getInstance(StoreActivity.this).isNetworkAvailable()) {
            if (networkErrorLayout.getVisibility() == View.VISIBLE && recyclerView.getVisibility() == View.GONE) {
                networkErrorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (networkErrorLayout.getVisibility() == View.GONE && recyclerView.getVisibility() == View.VISIBLE) {
                networkErrorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            ToastUtils.showToast(getResources().getString(R.string.no_network_found), false);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.about_lib_main_menu, menu);
        // The wishlist action is forced visible and placed in the overflow menu, not on the
        // toolbar.
        menu.findItem(R.id.wishlist).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Get the item id
        final int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.wishlist) {
            ToastUtils.showToast(getResources().getString(R.string.no_wishlist_found), false);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    /**
     * Static, so it is shared by all instances of this activity and outlives each one. onCreate()
     * replaces it with a new empty list every time.
     */
    static ArrayList<Object> items;
}
