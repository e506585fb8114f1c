/*
 * Shows the wallpapers saved in the download folder in a three-column staggered grid, with a
 * banner ad and an interstitial that is reloaded after each close. All loading goes through
 * checkPermissionAndLoad. On API 23 and up it may first ask for write-storage permission, and the
 * answer arrives in onRequestPermissionsResult, which either loads or shows a tap-to-retry
 * message. loadDownloads fills downloadedItems, downloadedStore and adapter. The delete-all menu,
 * its dialog and the removal callback from DetailsDownloadedActivity all read those fields, so
 * they expect a load to have run first.
 */
package com.welretra.wallpaper.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActivityCompat;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.welretra.wallpaper.adapter.DownloadedAdapter;
import com.welretra.wallpaper.callback.OnItemSelectedListener;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.storage.WallpaperStorage;
import com.welretra.wallpaper.touch.ColorGradients;
import com.welretra.wallpaper.util.FontProvider;
import com.welretra.wallpaper.util.ToastUtils;
import com.welretra.wallpaper.util.ActivityUtils;

import java.util.ArrayList;

public class DownloadsActivity extends AppCompatActivity {
    AdView adView;
    DownloadedAdapter adapter;
    FrameLayout containerFrame;
    WallpaperStorage downloadedStore;
    /**
     * Starts as an empty list so the menu's size check works before any load; each loadDownloads
     * call replaces it with a fresh listing.
     */
    ArrayList<WallpaperItem> downloadedItems = new ArrayList<>();
    LinearLayout emptyLayout;
    LinearLayout emptyDownloadsLayout;
    TextView emptyText;
    InterstitialAd interstitialAd;
    RelativeLayout mainContainer;
    String noItemsMessage;
    LinearLayout permissionDeniedLayout;
    TextView permissionDeniedText;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    Toolbar toolbar;
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_downloaded);
        initViews();
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        setupToolbar();
        ColorGradients.applyGradientForIndex(this.mainContainer, 20);
        ColorGradients.applyGradientForIndex(this.containerFrame, 4);
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_app_unit_id));
        setupAds();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));
        // The first interstitial is requested here, and the listener below requests a new one each
        // time one closes, so a fresh ad is always being loaded after use.
        requestAd();
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                DownloadsActivity.this.requestAd();
            }
        });
        // Three columns laid out top to bottom; setHasFixedSize tells RecyclerView that adapter
        // changes never change its own size.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        this.recyclerView.setHasFixedSize(true);
        // The first load runs 500 ms after onCreate on the main thread. The progress bar is hidden
        // afterwards in every case: items found, none found, or only a permission request sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadsActivity.this.checkPermissionAndLoad();
                DownloadsActivity.this.progressBar.setVisibility(View.GONE);
            }
        }, 500);
        // DetailsDownloadedActivity passes the grid position of a deleted image. The adapter drops
        // that item, and once none remain the folder is read again so the empty state can be
        // shown.
        DetailsDownloadedActivity.setRemovalListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                DownloadsActivity.this.adapter.removeItem(position);
                if (DownloadsActivity.this.adapter.getItemCount() <= 0) {
                    DownloadsActivity.this.checkPermissionAndLoad();
                    DownloadsActivity.this.progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads the banner with a plain request; the listener set next makes it visible once an ad has
     * loaded and hides it on onAdClosed.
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
                DownloadsActivity.this.adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                DownloadsActivity.this.adView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called once from onCreate and again from the interstitial's onAdClosed.
     */
    private void requestAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group 0, item id 0, order 0, shown in the toolbar as the delete-sweep icon;
        // onOptionsItemSelected matches on that id 0.
        menu.add(0, 0, 0, getResources().getString(R.string.remove_all_images)).setIcon(R.drawable.ic_delete_sweep_black_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 0) {
            // Permission is checked before the list, so a user who refused it sees the permission
            // toast rather than the no-image toast.
            if (hasStoragePermission()) {
                // downloadedItems is empty until loadDownloads has run, which also creates
                // downloadedStore and adapter that the dialog relies on.
                if (this.downloadedItems.size() > 0) {
                    showDeleteAllDialog();
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.no_image_found), false);
                }
            } else {
                ToastUtils.showToast(getResources().getString(R.string.permission_denied), false);
            }
            return true;
        }
        // Any id other than the delete item is left to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the storage permission request.
        if (requestCode == 1) {
            // An empty grantResults array is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(getResources().getString(R.string.permission_granted), true);
                // Loads first, then hides the permission-denied panel that an earlier refusal may
                // have shown.
                checkPermissionAndLoad();
                showPermissionDenied(false, View.GONE);
                return;
            }
            ToastUtils.showToast(getResources().getString(R.string.permission_denied), false);
            // The panel stays visible until a later grant hides it; tapping its text asks again.
            showPermissionDenied(true, View.VISIBLE);
        }
    }

    /**
     * Both emptyLayout and emptyDownloadsLayout are bound to the same linear_downloads_is_empty
     * view; showEmptyState works through emptyDownloadsLayout.
     */
    public void initViews() {
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.mainContainer = (RelativeLayout) findViewById(R.id.main_container);
        this.containerFrame = (FrameLayout) findViewById(R.id.container_frame);
        this.adView = (AdView) findViewById(R.id.adView);
        this.emptyLayout = (LinearLayout) findViewById(R.id.linear_downloads_is_empty);
        this.emptyDownloadsLayout = (LinearLayout) findViewById(R.id.linear_downloads_is_empty);
        this.permissionDeniedLayout = (LinearLayout) findViewById(R.id.linear_permission_denied);
        this.emptyText = (TextView) findViewById(R.id.txt_downloads_is_empty);
        this.permissionDeniedText = (TextView) findViewById(R.id.txt_permission_denied);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.noItemsMessage = getResources().getString(R.string.no_items);
    }

    /**
     * The built-in title is turned off and the txt_toolbar view shows the title in the
     * FontProvider font. Below API 21 the toolbar background is also set to transparent, alongside
     * the transparent status bar from ActivityUtils.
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
        this.toolbarTitle.setText(getResources().getString(R.string.downloaded));
        this.toolbarTitle.setTextSize(20.0f);
        this.toolbarTitle.setTypeface(FontProvider.loadMahdiFont(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like Back, including the slide-out transition.
        onBackPressed();
        return true;
    }

    /**
     * On API 23 and up without permission, this only sends request code 1, and loading then
     * happens in onRequestPermissionsResult. Below API 23 it loads at once.
     */
    public void checkPermissionAndLoad() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (hasStoragePermission()) {
                loadDownloads();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            loadDownloads();
        }
    }

    /**
     * The show flag only decides whether the text is rebuilt, while visibility is applied either
     * way; for example, (false, GONE) hides the layout and leaves its text untouched.
     */
    public void showEmptyState(boolean show, int visibility) {
        this.emptyDownloadsLayout.setVisibility(visibility);
        if (show) {
            String message = "<font color='#FFFFFF'>" + getResources().getString(R.string.downloads_is) + "</font>";
            // Html.fromHtml renders two font spans joined by a space: the downloads_is text in
            // white and the empty text in pink.
            this.emptyText.setText(Html.fromHtml(message + " <font color='#E61A5F'>" + getResources().getString(R.string.empty) + "</font>"));
        }
    }

    public void showPermissionDenied(boolean show, int visibility) {
        this.permissionDeniedLayout.setVisibility(visibility);
        if (show) {
            String message = "<font color='#FFFFFF'>" + getResources().getString(R.string.permission_denied_click_to) + "</font>";
            String action = "<font color='#FF3366'>" + getResources().getString(R.string.permission_allow) + "</font>";
            // The allow label is upper-cased before rendering, and every call with show true sets
            // a new click listener on the text.
            this.permissionDeniedText.setText(Html.fromHtml(message + " " + action.toUpperCase()));
            this.permissionDeniedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-runs the check, which on API 23 and up sends the permission request
                    // again.
                    DownloadsActivity.this.checkPermissionAndLoad();
                }
            });
        }
    }

    /**
     * Creates a new WallpaperStorage on every call and replaces downloadedItems with what
     * listWallpapers returns. With items, it hides the empty state and binds a new
     * DownloadedAdapter built on that list. With none, it shows the empty state and leaves the
     * recycler's current adapter as it was.
     */
    public void loadDownloads() {
        this.downloadedStore = new WallpaperStorage();
        this.downloadedStore.getFolder();
        this.downloadedItems = this.downloadedStore.listWallpapers();
        if (!this.downloadedItems.isEmpty()) {
            showEmptyState(false, View.GONE);
            this.adapter = new DownloadedAdapter(this, this.downloadedItems);
            if (this.adapter != null) {
                this.recyclerView.setAdapter(this.adapter);
                this.adapter.notifyDataSetChanged();
            }
            return;
        }
        showEmptyState(true, View.VISIBLE);
    }

    public boolean hasStoragePermission() {
        // Runtime permissions only exist from API 23 on.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public void showDeleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.are_you_sure_delete_all_images));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // clearFolder reports success as a boolean. On true, the adapter drops the listed
                // items, the grid is hidden and a new load runs, which shows the empty state if
                // the listing comes back empty. On false, only a toast is shown.
                if (DownloadsActivity.this.downloadedStore.clearFolder()) {
                    ToastUtils.showToast(DownloadsActivity.this.getResources().getString(R.string.all_image_removed_success), false);
                    DownloadsActivity.this.adapter.removeItems(DownloadsActivity.this.downloadedItems);
                    DownloadsActivity.this.recyclerView.setVisibility(View.GONE);
                    DownloadsActivity.this.checkPermissionAndLoad();
                    return;
                }
                ToastUtils.showToast("Exception...!!!", false);
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel and dismiss both close the dialog, and nothing is deleted.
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
