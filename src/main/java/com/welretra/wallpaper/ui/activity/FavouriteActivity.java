/*
 * Lists the images stored as favourites in a local database, in a three-column staggered grid with
 * a banner ad and an interstitial that is reloaded after each close. Loading depends on a network
 * check: checkNetworkAndLoad either calls loadFavourites or shows a try-again panel that restarts
 * the activity. loadFavourites sets favouriteStore, favourites and favouritesAdapter. The
 * delete-all menu, its dialog and the removal callback from DetailsActivity read those fields
 * later, so they expect a load to have run first.
 */
package com.welretra.wallpaper.ui.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.welretra.wallpaper.adapter.FavoriteAdapter;
import com.welretra.wallpaper.database.FavoriteImageDatabase;
import com.welretra.wallpaper.callback.OnItemSelectedListener;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.touch.ColorGradients;
import com.welretra.wallpaper.util.ConnectivityChecker;
import com.welretra.wallpaper.util.FontProvider;
import com.welretra.wallpaper.util.ToastUtils;
import com.welretra.wallpaper.util.ActivityUtils;

import java.util.ArrayList;

public class FavouriteActivity extends AppCompatActivity {
    AdView adView;
    RelativeLayout mainContainer;
    FrameLayout containerFrame;
    LinearLayout emptyFavouritesLayout;
    TextView emptyFavouritesText;
    InterstitialAd interstitialAd;
    LinearLayout networkCheckLayout;
    RecyclerView recyclerView;
    Toolbar toolbar;
    TextView toolbarTitle;
    LinearLayout tryAgainLayout;
    FavoriteAdapter favouritesAdapter;
    /**
     * Null until loadFavourites runs, for example while offline; the menu handler checks for null
     * before using it.
     */
    ArrayList<WallpaperItem> favourites;

    /**
     * Replaced with a new instance on every loadFavourites call; the delete dialog uses the latest
     * one.
     */
    FavoriteImageDatabase favouriteStore;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_favourite);
        initViews();
        setupToolbar();
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        ColorGradients.applyGradientForIndex(this.mainContainer, 20);
        ColorGradients.applyGradientForIndex(this.containerFrame, 4);
        // These views are looked up here rather than in initViews. They must be found before
        // checkNetworkAndLoad, which reads networkCheckLayout and tryAgainLayout.
        this.emptyFavouritesLayout = (LinearLayout) findViewById(R.id.linear_favorites_is_empty);
        this.networkCheckLayout = (LinearLayout) findViewById(R.id.linear_check_network);
        this.tryAgainLayout = (LinearLayout) findViewById(R.id.linear_connection_try_again);
        this.emptyFavouritesText = (TextView) findViewById(R.id.txt_favorites_is_empty);
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_app_unit_id));
        setupAds();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));
        // The first interstitial is requested here, and the listener below requests another each
        // time one closes.
        requestAd();
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                FavouriteActivity.this.requestAd();
            }
        });
        // Runs at once during onCreate; with no network nothing is loaded, and favourites and
        // favouritesAdapter stay null.
        checkNetworkAndLoad();
        // DetailsActivity passes the grid position of an image removed from favourites. The
        // adapter drops it, and when the count reaches zero the screen reloads so the empty state
        // can be shown.
        DetailsActivity.setRemovalListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                FavouriteActivity.this.favouritesAdapter.removeItem(position);
                if (FavouriteActivity.this.favouritesAdapter.getItemCount() <= 0) {
                    FavouriteActivity.this.checkNetworkAndLoad();
                }
            }
        });
    }

    private void requestAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, getResources().getString(R.string.remove_all_images)).setIcon(R.drawable.ic_delete_sweep_black_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 0) {
            // Delete-all is refused below API 19 and while offline, and it also needs a loaded,
            // non-empty list; each failed check gives its own toast.
            if (Build.VERSION.SDK_INT >= 19) {
                if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
                    if (this.favourites != null && this.favourites.size() > 0) {
                        showDeleteAllDialog();
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.no_image_found), false);
                    }
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.no_network_found), false);
                }
            } else {
                ToastUtils.showToast(getResources().getString(R.string.your_device_is_not_support), true);
            }
            // Returning true marks the delete item as handled; any other id goes to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Loads the banner; the listener set next shows it once an ad has loaded and hides it on
     * onAdClosed.
     */
    public void setupAds() {
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_unit_id));
        this.adView.loadAd(new AdRequest.Builder().build());
        setupAdListener();
    }

    public void setupAdListener() {
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                FavouriteActivity.this.adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                FavouriteActivity.this.adView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up only the container, grid and banner views; the empty-state and network views are
     * found in onCreate.
     */
    public void initViews() {
        this.mainContainer = (RelativeLayout) findViewById(R.id.main_container);
        this.containerFrame = (FrameLayout) findViewById(R.id.container_frame);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.adView = (AdView) findViewById(R.id.adView);
    }

    /**
     * Hides the built-in title and shows the favorites title in the custom txt_toolbar view with
     * the FontProvider font. Below API 21 it also sets the toolbar background to transparent by
     * hand.
     */
    public void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        ActivityUtils.setStatusBarTransparent(this);
        if (Build.VERSION.SDK_INT < 21) {
            int color = getApplicationContext().getResources().getColor(android.R.color.transparent);
            this.toolbar.setBackgroundColor(color);
        }
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.toolbarTitle = (TextView) findViewById(R.id.txt_toolbar);
        this.toolbarTitle.setText(getResources().getString(R.string.favorites));
        this.toolbarTitle.setTextSize(20.0f);
        this.toolbarTitle.setTypeface(FontProvider.loadMahdiFont(this));
    }

    /**
     * When online, it hides the network panel if it is showing, then loads. When offline, it shows
     * the panel, and try-again restarts the whole activity through ActivityUtils, so the check
     * runs again from onCreate.
     */
    public void checkNetworkAndLoad() {
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            if (this.networkCheckLayout.getVisibility() == View.VISIBLE) {
                this.networkCheckLayout.setVisibility(View.GONE);
            }
            loadFavourites();
            return;
        }
        if (this.networkCheckLayout.getVisibility() == View.GONE) {
            this.networkCheckLayout.setVisibility(View.VISIBLE);
        }
        this.tryAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.restartActivity(FavouriteActivity.this);
            }
        });
    }

    /**
     * Reads every favourite through a new FavoriteImageDatabase and switches the empty state to
     * match. It always binds a new FavoriteAdapter, even to an empty list. The layout manager and
     * fixed-size flag are set again on every call.
     */
    public void loadFavourites() {
        this.favouriteStore = new FavoriteImageDatabase(this);
        this.favourites = this.favouriteStore.getAllFavorites();
        if (this.favourites.isEmpty()) {
            showEmptyState(true, View.VISIBLE);
        } else {
            showEmptyState(false, View.GONE);
        }
        this.favouritesAdapter = new FavoriteAdapter(this, this.favourites);
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.favouritesAdapter);
    }

    /**
     * The show flag only decides whether the text is rebuilt, while visibility is applied in both
     * cases. The text is favorites_is in white, followed by empty in pink.
     */
    public void showEmptyState(boolean show, int visibility) {
        this.emptyFavouritesLayout.setVisibility(visibility);
        if (show) {
            this.emptyFavouritesText.setText(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.favorites_is) + "</font> <font color='#E61A5F'>" + getResources().getString(R.string.empty) + "</font>"));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed already sets this same transition; it is set once more after that call
        // returns.
        onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.trans_right_out);
        return true;
    }

    public void showDeleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.are_you_sure_delete_all_images));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // clearFavorites takes the activity and returns a boolean. On true, the adapter
                // drops the listed items, the grid is hidden and a success toast is shown. This
                // path does not reload, so the empty-state text is not shown from here.
                if (FavouriteActivity.this.favouriteStore.clearFavorites(FavouriteActivity.this)) {
                    FavouriteActivity.this.favouritesAdapter.removeItems(FavouriteActivity.this.favourites);
                    FavouriteActivity.this.recyclerView.setVisibility(View.GONE);
                    ToastUtils.showToast(FavouriteActivity.this.getResources().getString(R.string.all_image_removed_success), false);
                    return;
                }
                ToastUtils.showToast("Exception...!!!", false);
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel and dismiss both close the dialog, and nothing is removed.
                dialogInterface.cancel();
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the transition after super returns, so the screen slides out to the right.
        overridePendingTransition(R.anim.nothing, R.anim.trans_right_out);
        finish();
    }
}
