/*
 * Runs the app's main screen: a toolbar, a navigation drawer whose items are built in code, a
 * container that holds a PopularFragment, a banner ad and an interstitial ad. onCreate() inflates
 * the layout, then initViews() caches views, strings and icons, then setupUi() builds the toolbar,
 * the drawer and the menu. That order matters because the setup methods read the fields
 * initViews() fills. The drawer items carry numeric ids, and onNavigationItemSelected() maps each
 * id to a fragment swap or to another activity. The interstitial is created in onCreate() and
 * reloaded after every close, and the drawer-open callback shows it when one is ready.
 */
package com.welretra.wallpaper.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.welretra.wallpaper.app.AppController;
import com.welretra.wallpaper.callback.OnRefreshListener;
import com.welretra.wallpaper.touch.ColorGradients;
import com.welretra.wallpaper.ui.popular.PopularFragment;
import com.welretra.wallpaper.util.ActivityUtils;
import com.welretra.wallpaper.util.AppContext;
import com.welretra.wallpaper.util.FontProvider;
import com.welretra.wallpaper.util.ConnectivityChecker;
import com.welretra.wallpaper.util.ToastUtils;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * App id passed to MobileAds.initialize(). Like the other strings below, it is null until
     * initViews() reads it from resources.
     */
    String adMobAppId;
    String appTitle;
    String appSubName;
    String recentTitle;
    String favoritesTitle;
    String downloadedTitle;
    String inviteFriendsTitle;
    String moreAppsTitle;
    String communicateTitle;
    String privacyTitle;
    String contactUsTitle;
    String rateItTitle;
    String shareItTitle;
    String aboutUsTitle;
    String shareSubject;
    String shareText;
    String shareVia;
    Drawable recentIcon;
    Drawable favoriteIcon;
    Drawable saveIcon;
    Drawable inviteIcon;
    Drawable shopIcon;
    Drawable supportIcon;
    Drawable rateIcon;
    Drawable shareIcon;
    Drawable helpIcon;
    /**
     * Holds the resource id android.R.color.transparent, not a resolved color value.
     */
    int transparentColor;
    /**
     * Ties the drawer to the toolbar's navigation button. It is created in setupDrawer().
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * The drawer's menu, filled in setupNavigationMenu(). onCreateOptionsMenu() has its own Menu
     * parameter, which shadows this field inside that method.
     */
    public Menu menu;
    /**
     * Created in onCreate() after setupUi(). onDrawerOpened() uses it, so it must exist before the
     * user can open the drawer.
     */
    InterstitialAd interstitialAd;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    Toolbar toolbar;
    TextView toolbarTitle;
    TextView toolbarSubtitle;
    LinearLayout navigationLayout;
    LinearLayout mainContentLayout;
    FrameLayout containerLayout;
    AdView adView;

    /**
     * A new request is built on every call, and it is called again from the onAdClosed() callbacks of the
     * interstitial listeners, so another ad is requested each time those run.
     */
    private void loadInterstitialAd() {
        // loadAd() is asynchronous, so isLoaded() checked right after this call reflects an
        // earlier finished load, not this one.
        interstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build());
    }

    // item ids are the ones added in setupNavigationMenu()
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Ids as added in setupNavigationMenu(): 1 recent, 2 favorites, 3 downloaded, 4 invite
        // friends, 5 more apps, 6 contact us, 8 rate it, 9 share it, 10 about us.
        int id = item.getItemId();
        // The drawer is closed before branching, so it is already shut when another activity opens
        // on top.
        drawerLayout.closeDrawers();
        if (id == 1) {
            // Id 1 swaps a fresh PopularFragment into the container. This call passes true as the
            // last argument, while the other replaceFragment() calls in this class pass false.
            ActivityUtils.replaceFragment(this, R.id.container_all, new PopularFragment(), "PopularFragment", true);
        } else if (id == 2) {
            ActivityUtils.openActivity(MainActivity.this, FavouriteActivity.class);
        } else if (id == 3) {
            ActivityUtils.openActivity(MainActivity.this, DownloadsActivity.class);
        } else if (id == 4) {
            ActivityUtils.openActivity(MainActivity.this, InviteFriendsActivity.class);
        } else if (id == 5) {
            // Id 5 opens the store page named by the store_name string.
            ActivityUtils.openDeveloperPage(MainActivity.this, getResources().getString(R.string.store_name), false);
        } else if (id == 6) {
            ActivityUtils.openActivity(MainActivity.this, SupportActivity.class);
        } else if (id == 8) {
            // Id 8, the rate item, opens this app's own package name through ActivityUtils.
            ActivityUtils.openAppWithNetworkCheck(MainActivity.this, getPackageName(), false, false);
        } else if (id == 9) {
            ActivityUtils.shareApp(MainActivity.this, false);
        } else if (id == 10) {
            ActivityUtils.openActivity(MainActivity.this, AboutActivity.class);
        } else {
            // Unknown ids return false, so NavigationView does not show the item as selected.
            return false;
        }
        return true;
    }

    /**
     * Must run after setContentView(), because every findViewById() here looks up views of
     * activity_main.
     */
    public void initViews() {
        adView = (AdView) findViewById(R.id.adView);
        mainContentLayout = (LinearLayout) findViewById(R.id.linear_main_content);
        containerLayout = (FrameLayout) findViewById(R.id.container_all);
        navigationLayout = (LinearLayout) findViewById(R.id.linear_navigation_view);
        toolbarSubtitle = (TextView) findViewById(R.id.txt_sub_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.txt_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        transparentColor = android.R.color.transparent;
        shareVia = getResources().getString(R.string.share_via);
        shareText = getResources().getString(R.string.share_text);
        shareSubject = getResources().getString(R.string.share_subject);
        aboutUsTitle = getResources().getString(R.string.aboutUs);
        shareItTitle = getResources().getString(R.string.shareIt);
        rateItTitle = getResources().getString(R.string.rateIt);
        contactUsTitle = getResources().getString(R.string.contact_us);
        privacyTitle = getResources().getString(R.string.privacy);
        communicateTitle = getResources().getString(R.string.communicate);
        moreAppsTitle = getResources().getString(R.string.more_apps);
        inviteFriendsTitle = getResources().getString(R.string.invite_friends);
        downloadedTitle = getResources().getString(R.string.downloaded);
        favoritesTitle = getResources().getString(R.string.favorites);
        recentTitle = getResources().getString(R.string.recent);
        appSubName = getResources().getString(R.string.app_sub_name);
        appTitle = getResources().getString(R.string.app_title);
        adMobAppId = getResources().getString(R.string.admob_app_unit_id);

        // Each icon is loaded once here and attached to its menu item in setupNavigationMenu().
        helpIcon = getResources().getDrawable(R.drawable.ic_help_black_24dp);
        shareIcon = getResources().getDrawable(R.drawable.ic_share_black_24dp);
        rateIcon = getResources().getDrawable(R.drawable.ic_stars_black_24dp);
        supportIcon = getResources().getDrawable(R.drawable.support);
        shopIcon = getResources().getDrawable(R.drawable.ic_shop_black_24dp);
        inviteIcon = getResources().getDrawable(R.drawable.ic_group_add_black_24dp);
        saveIcon = getResources().getDrawable(R.drawable.ic_action_save);
        favoriteIcon = getResources().getDrawable(R.drawable.ic_favorite_black_24px);
        recentIcon = getResources().getDrawable(R.drawable.ic_drawer_recent);
    }

    /**
     * setupToolbar() runs first, so the toolbar is already the support action bar when
     * setupDrawer() attaches the toggle to it.
     */
    public void setupUi() {
        setupToolbar();
        setupDrawer();
        setupNavigationMenu();
    }

    /**
     * The action bar's own title is hidden, and two TextViews inside the toolbar show the app
     * title and subtitle instead.
     */
    public void setupToolbar() {
        ActivityUtils.setStatusBarTransparent(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbarTitle.setText(appTitle);
        toolbarSubtitle.setVisibility(View.VISIBLE);
        toolbarSubtitle.setText(appSubName);
        toolbarTitle.setTypeface(FontProvider.loadMahdiFont(this));
        toolbarSubtitle.setTypeface(FontProvider.loadMahdiFont(this));

    }

    public void setupDrawer() {
        // The onDrawerOpened(View) override also loads, re-registers and possibly shows the interstitial. That
        // ad logic runs every time this callback fires, not once.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                // Makes the activity call onCreateOptionsMenu() again, so the toolbar actions are
                // rebuilt for the open or closed state.
                invalidateOptionsMenu();

                // A new load starts on each open. Only an ad that finished loading earlier passes
                // the isLoaded() check below, so the first opens may show nothing.
                loadInterstitialAd();
                // This replaces the listener set in onCreate() with one that does the same thing,
                // so closing the ad still starts the next load.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadInterstitialAd();
                    }
                });
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

        };
        // syncState() then sets the toggle icon to match the drawer's current open or closed
        // state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Items are added in display order, which differs from id order. Every item is in group 0 with
     * order 0, so they appear in insertion order. The ids must stay in step with the branches of
     * onNavigationItemSelected().
     */
    public void setupNavigationMenu() {
        menu = navigationView.getMenu();
        menu.add(0, 1, 0, recentTitle).setIcon(recentIcon);
        menu.add(0, 2, 0, favoritesTitle).setIcon(favoriteIcon);
        menu.add(0, 3, 0, downloadedTitle).setIcon(saveIcon);
        menu.add(0, 8, 0, rateItTitle).setIcon(rateIcon);
        menu.add(0, 9, 0, shareItTitle).setIcon(shareIcon);
        menu.add(0, 5, 0, moreAppsTitle).setIcon(shopIcon);
        menu.add(0, 4, 0, inviteFriendsTitle).setIcon(inviteIcon);
        menu.add(0, 6, 0, contactUsTitle).setIcon(supportIcon);
        menu.add(0, 10, 0, aboutUsTitle).setIcon(helpIcon);
        navigationView.invalidate();
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(1);
        // mark the first item as the start page
        menu.findItem(1).setChecked(true);
        // only one item of the group can be checked at a time
        menu.setGroupCheckable(0, true, true);
        // ColorStateList.valueOf() gives one color for every state, so icons and text stay white
        // whether or not they are checked.
        navigationView.setItemIconTintList(ColorStateList.valueOf(Color.WHITE));
        navigationView.setItemTextColor(ColorStateList.valueOf(Color.WHITE));
        ColorGradients.applyGradientForIndex(navigationView, 20);

        // The footer gets a listener with an empty body, so a tap on it is consumed and does
        // nothing.
        LinearLayout l = (LinearLayout) findViewById(R.id.linear_navigation_view_footer);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation instead of leaving, even while the drawer is open. No
        // dismisses the dialog and leaves everything as it was.
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setMessage(getResources().getString(R.string.app_exit_msg))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes launches the home screen in a new task, and finish() then removes
                        // this activity, so returning to the app recreates it.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView() must come before initViews(), and initViews() before setupUi() and
        // loadBannerAd(), because both read the views and strings it caches.
        setContentView(R.layout.activity_main);

        AppContext.initialize(this);
        initViews();
        setupUi();
        // Index 20 colors the outer layout and index 4 colors the fragment container, the same
        // pair SupportActivity uses for its layouts.
        ColorGradients.applyGradientForIndex(mainContentLayout, 20);
        ColorGradients.applyGradientForIndex(containerLayout, 4);
        //Initialize GoogleMobileAds.
        MobileAds.initialize(getApplicationContext(), adMobAppId);
        // Init Ad
        loadBannerAd();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));
        // Init Ad
        loadInterstitialAd();
        // Reloads after every close, so an ad can be ready for the next drawer open.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        // The interstitial shows right away only if isLoaded() is already true at this moment. Otherwise
        // nothing appears until the drawer callback checks again.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        // load popular fragment
        ActivityUtils.replaceFragment(MainActivity.this, R.id.container_all, new PopularFragment(), "PopularFragment", false);

        // The listener is registered through a static method of PopularFragment, not on an
        // instance. On refresh it swaps in a new PopularFragment, the same way onCreate() does.
        PopularFragment.setDataListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ActivityUtils.replaceFragment(MainActivity.this, R.id.container_all, new PopularFragment(), "PopularFragment", false);
            }
        });
    }

    // Show clear cache menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu() from the drawer callbacks.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Listen for clear cache menu item selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.clear_cache:
                AppController.clearCache(this);
                break;
            case R.id.refresh:
                // Refresh replaces the fragment only when a network is available. Offline, a toast
                // is shown and the current fragment stays.
                if (ConnectivityChecker.getInstance(MainActivity.this).isNetworkAvailable()) {
                    ActivityUtils.replaceFragment(MainActivity.this, R.id.container_all, new PopularFragment(), "PopularFragment", false);
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.no_network_found), false);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        // The banner is paused with the activity. The null check skips this when the banner view
        // was not found.
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        // Resumes the banner that onPause() paused.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Needs adMobAppId, so initViews() must have run first. The listener is attached after
     * loadAd() is called.
     */
    public void loadBannerAd() {
        MobileAds.initialize(this, adMobAppId);
        adView.loadAd(new AdRequest.Builder().build());
        setBannerAdListener();
    }

    /**
     * Banner visibility is only changed by these callbacks: onAdLoaded() shows the banner and onAdClosed() hides it.
     */
    public void setBannerAdListener() {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adView.setVisibility(View.GONE);
            }
        });
    }
}
