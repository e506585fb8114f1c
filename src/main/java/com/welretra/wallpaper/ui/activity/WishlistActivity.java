/*
 * Shows the user's saved wishlist as a two-column grid, or a message when the list is empty or the
 * device is offline. onCreate reads the "backgrounds" int extra from the launching intent. A
 * positive value picks the alternate theme, a transparent status bar and that drawable as the page
 * background. Zero or a missing key picks the base theme and a fixed dark colour. With a network,
 * entries from WishlistDatabase feed a MoreAppsAdapter. Without one, a network layout and a toast
 * appear, and its try-again view relaunches the activity through the same intent.
 */
package com.welretra.wallpaper.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.adapter.MoreAppsAdapter;
import com.welretra.wallpaper.database.WishlistDatabase;
import com.welretra.wallpaper.util.ActivityUtils;
import com.welretra.wallpaper.util.FontProvider;
import com.welretra.wallpaper.util.ConnectivityChecker;
import com.welretra.wallpaper.util.ToastUtils;

public class WishlistActivity extends AppCompatActivity {
    //flag to determine the background
    int backgroundId;
    //define variables
    RelativeLayout wishlistLayout;
    LinearLayout checkNetworkLayout,tryAgainLayout, emptyLayout;
    /**
     * Created on every online launch, but attached to the RecyclerView only when the wishlist has
     * entries.
     */
    GridLayoutManager layoutManager;
    MoreAppsAdapter adapter;
    WishlistDatabase wishlistStore;

    RecyclerView recyclerView;
    //define placer view for recyclerview
    View placeholderView;
    // define toolbar
    Toolbar toolbar;
    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar's up arrow through the same back handling as the hardware key;
        // returning true marks the event handled.
        onBackPressed();
        return true;
    }
    public void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A positive backgroundId means an image background, so the bars are made see-through to
        // show it. Below API 21 the toolbar itself is also cleared to transparent.
        if(backgroundId > 0){
            ActivityUtils.setStatusBarTransparent(WishlistActivity.this);
            if (android.os.Build.VERSION.SDK_INT < 21) {
                int color = getApplicationContext().getResources().getColor(android.R.color.transparent);
                toolbar.setBackgroundColor(color);
            }
        }else {
            // Without an image background, only API 21 and later paint the toolbar with the
            // primary colour; older levels keep whatever the theme gives.
            if(android.os.Build.VERSION.SDK_INT >= 21){
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView txtToolbar = (TextView) toolbar.findViewById(R.id.txt_toolbar);
        txtToolbar.setText(getResources().getString(R.string.wishlist));
        txtToolbar.setTextSize(22);
        txtToolbar.setTypeface(FontProvider.loadMahdiFont(WishlistActivity.this));
    }
    /**
     * Reuses the current intent, so the relaunched activity gets the same "backgrounds" extra and
     * rebuilds its theme and background the same way. FLAG_ACTIVITY_NO_ANIMATION keeps the swap
     * from showing a transition.
     */
    public void restartActivity(){
        Intent intent = getIntent();
        finish();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is both a flag and a drawable resource id. It must be read before setTheme,
        // and setTheme must run before super.onCreate so the chosen theme applies to the inflated
        // layout.
        backgroundId = getIntent().getExtras().getInt("backgrounds");
        if(backgroundId > 0){
            setTheme(R.style.AppThemeAbout);
        }else {
            setTheme(R.style.BaseAppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);

        // Runs after setContentView because it looks up the toolbar inside the inflated layout.
        setupToolbar();

        // instantiate db handler
        wishlistStore = new WishlistDatabase(WishlistActivity.this);
        wishlistLayout = (RelativeLayout) findViewById(R.id.relative_wishlist);
        checkNetworkLayout = (LinearLayout) findViewById(R.id.linear_check_network);
        tryAgainLayout = (LinearLayout) findViewById(R.id.linear_connection_try_again);
        emptyLayout = (LinearLayout) findViewById(R.id.linear_wishlist_no_found);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        placeholderView = new View(this);

            // The same backgroundId that chose the theme is used here as the drawable to load. On
            // API levels below Lollipop the older setBackgroundDrawable call is used instead of
            // setBackground.
            if(backgroundId > 0){
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    wishlistLayout.setBackgroundDrawable(getResources().getDrawable(backgroundId));
                }
                else{
                    wishlistLayout.setBackground(getResources().getDrawable(backgroundId));
                }
            }else {
                wishlistLayout.setBackgroundColor(Color.parseColor("#273238"));
            }
        // check if network is available to show RecyclerView or check network message.
        if( ConnectivityChecker.getInstance(WishlistActivity.this).isNetworkAvailable()) {
            // show Recycler view
            if (checkNetworkLayout.getVisibility() == View.VISIBLE) {
                checkNetworkLayout.setVisibility(View.GONE);
            } else if (recyclerView.getVisibility() == View.GONE)
                recyclerView.setVisibility(View.VISIBLE);

        // two-column grid
        layoutManager = new GridLayoutManager(WishlistActivity.this,2);
            // check if wishlist is empty or not. if it's empty it show the empty wishlist
            if (wishlistStore.getAllWishlist().isEmpty()) {
                // On an empty list the empty-state layout is shown, and the RecyclerView gets
                // neither a layout manager nor an adapter.
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                // getAllWishlist is queried a second time here. The adapter is built from that
                // second result, not from the list used in the empty check.
                emptyLayout.setVisibility(View.GONE);
                // create new adapter of Moreapps
                adapter = new MoreAppsAdapter(WishlistActivity.this, wishlistStore.getAllWishlist());
                // set layout manager
                recyclerView.setLayoutManager(layoutManager);
                // set adapter
                recyclerView.setAdapter(adapter);
            }


        }else{
            // show check network message
            if (checkNetworkLayout.getVisibility() == View.GONE) {
                checkNetworkLayout.setVisibility(View.VISIBLE);
            } else if (recyclerView.getVisibility() == View.VISIBLE)
                recyclerView.setVisibility(View.GONE);

            ToastUtils.showToast(getResources().getString(R.string.no_network_found),false);

        }
        // when user click on try again
        tryAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting reruns onCreate, so the network check and the wishlist query happen
                // again from scratch.
                restartActivity();
            }
        });
    }
}
