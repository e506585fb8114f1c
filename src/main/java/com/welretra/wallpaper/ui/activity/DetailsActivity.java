/*
 * Shows one wallpaper whose id, name, count, link and favorite flag arrive as intent extras, and
 * offers to set it as the wallpaper, toggle it as a favorite, or save it to storage. onCreate
 * builds a WallpaperItem from those extras and checks connectivity. With a network it loads the
 * image through Glide and wires the action buttons. Without one it shows a retry panel instead.
 * Each button first plays a 200 ms scale-down animation and does its work in onAnimationEnd. An
 * interstitial ad is shown, when one is loaded, before the set-wallpaper and favorite actions and
 * after a save, and a new ad is requested whenever one is closed.
 */
package com.welretra.wallpaper.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.welretra.wallpaper.database.FavoriteImageDatabase;
import com.welretra.wallpaper.callback.OnItemSelectedListener;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.storage.WallpaperStorage;
import com.welretra.wallpaper.util.ActivityUtils;
import com.welretra.wallpaper.util.AppContext;
import com.welretra.wallpaper.util.FontProvider;
import com.welretra.wallpaper.util.ToastUtils;
import com.welretra.wallpaper.util.SineInterpolator;
import com.welretra.wallpaper.util.WallpaperSetter;

public class DetailsActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbarTitle;

    ImageView imageView;
    private InterstitialAd interstitialAd;
    ImageView wallpaperButton;
    ImageView favoriteButton;
    ImageView backArrow;
    ImageView downloadButton;
    /**
     * Null when the intent carries no "link" extra. Every action checks it and shows the no-image
     * toast instead of acting.
     */
    String imageLink;
    LinearLayout networkLayout;
    FloatingActionButton facebookButton;
    FloatingActionButton twitterButton;
    FloatingActionButton whatsappButton;
    ProgressBar progressBar;
    LinearLayout contentLayout;

    /**
     * Favorite records are matched by link when setting the heart icon and when deciding whether a
     * tap adds or removes.
     */
    private FavoriteImageDatabase favoritesStore;
    /**
     * Checks whether the wallpaper is already saved and downloads it when it is not.
     */
    private WallpaperStorage downloadStore;
    /**
     * Built once in onCreate from the intent extras and passed unchanged to both stores.
     */
    private WallpaperItem wallpaper;
    int imageId;
    String imageName;
    int imageCount;
    AdView adView;

    /**
     * Static, so it is shared by every instance and must be set before this screen can remove a
     * favorite that was opened from the favorites list. It receives the removed imageId.
     */
    public static OnItemSelectedListener removalListener;

    /**
     * Replaces any earlier listener; only the most recent caller is notified.
     */
    public static void setRemovalListener(OnItemSelectedListener listener) {
        removalListener = listener;
    }

    /**
     * Called once in onCreate and again from the interstitial's onAdClosed, so a fresh ad is
     * requested each time one is dismissed.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());

    }


    /**
     * Needs setContentView to have run first; before that findViewById has no layout to search and
     * every field would be null.
     */
    public void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        facebookButton = (FloatingActionButton) findViewById(R.id.fab_facebook);
        twitterButton = (FloatingActionButton) findViewById(R.id.fab_twitter);
        whatsappButton = (FloatingActionButton) findViewById(R.id.fab_whatsapp);
        adView = (AdView) findViewById(R.id.adView);
        backArrow = (ImageView) findViewById(R.id.img_arrow_back);
        wallpaperButton = (ImageView) findViewById(R.id.btn_set_as_wallpaper);
        favoriteButton = (ImageView) findViewById(R.id.btn_set_as_favorite);
        downloadButton = (ImageView) findViewById(R.id.btn_set_as_download);
        imageView = (ImageView) findViewById(R.id.img);
        contentLayout = (LinearLayout) findViewById(R.id.linear_content);
        networkLayout = (LinearLayout) findViewById(R.id.linear_check_network);
    }

    /**
     * Both version branches apply the same translucent toolbar color, so the result does not
     * depend on the API level.
     */
    public void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ActivityUtils.setStatusBarTransparent(this);
        // parseColor reads this string as #AARRGGBB, which gives black with partial alpha.
        int color = Color.parseColor("#5f000000");
        if (Build.VERSION.SDK_INT < 21) {
            getApplicationContext().getResources().getColor(android.R.color.transparent);
            toolbar.setBackgroundColor(color);
        } else {
            toolbar.setBackgroundColor(color);
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The built-in title is hidden because the custom TextView below shows the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbarTitle = (TextView) findViewById(R.id.txt_toolbar);
        // The title is fixed to the favorites string, whatever list the screen was opened from.
        toolbarTitle.setText(getResources().getString(R.string.favorites));
        toolbarTitle.setTextSize(20);
        toolbarTitle.setTypeface(FontProvider.loadMahdiFont(this));
    }

    /**
     * Reached from checkStoragePermission once the write permission is known to be granted, or
     * from onRequestPermissionsResult after the user grants it.
     */
    public void saveWallpaper() {

        if (imageLink != null) {

            // if image is already saved, then don't try to download it
            if (downloadStore.isDownloaded(wallpaper)) {
                ToastUtils.showToast(getResources().getString(R.string.image_already_saved), true);

            } else {
                downloadStore.download(wallpaper);
            }
        } else {
            ToastUtils.showToast(getResources().getString(R.string.no_image_found), true);
        }

        // Runs after every path through this method, including the no-image and already-saved
        // cases.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * From API 23, WRITE_EXTERNAL_STORAGE is a runtime permission, so a missing grant is requested
     * and the save waits for onRequestPermissionsResult. Request code 1 must match the case
     * handled there. On older versions the permission is granted at install, so the save runs at
     * once.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);

            } else {
                saveWallpaper();
            }
        } else {
            saveWallpaper();
        }
    }

    /**
     * Loads the banner and attaches the listener that shows the banner only once an ad has
     * arrived.
     */
    public void setupAds() {
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_unit_id));

        adView.loadAd(new AdRequest.Builder().build());
        setupAdListener();
    }


    /**
     * Finishes this activity directly. The back arrow, the toolbar home item and removing an
     * opened favorite all go through here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setFullScreen(this);
        // The layout has to be set before setupToolbar and bindViews look up their views.
        setContentView(R.layout.activity_full_details);
        // Runs before the toast calls that follow.
        AppContext.initialize(this);
        setupToolbar();
        bindViews();
        favoritesStore = new FavoriteImageDatabase(this);
        downloadStore = new WallpaperStorage();

        Intent detailIntent = this.getIntent();
        imageName = detailIntent.getStringExtra("name");
        // Missing integer extras default to 0, so an intent without "count" or "id" still builds a
        // WallpaperItem with 0 in those fields.
        imageCount = detailIntent.getIntExtra("count", 0);
        imageLink = detailIntent.getStringExtra("link");
        imageId = detailIntent.getIntExtra("id", 0);
        // Declared final so the favorite button's inner listener can read it. It is true only when
        // the caller sends "isfav", and only then does removing the favorite also close the screen
        // and notify removalListener.
        final boolean isFavorite = detailIntent.getBooleanExtra("isfav", false);

        wallpaper = new WallpaperItem(imageId, imageName, imageCount, imageLink);

        // The heart icon starts filled when at least one favorite record matches the link, and
        // outlined when none does.
        if (favoritesStore.countByImageLink(imageLink) == 0) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorite_black_24dp);
        }

        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_app_unit_id));

        setupAds();

        //Initialize the Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));


        // Reloading on close keeps an ad ready for the next action that checks isLoaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //Load the next interstitial.
                loadInterstitialAd();
            }
        });

        //Load the Interstitial Ad
        loadInterstitialAd();

        //Show the Interstitial Ad
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        // The three share buttons only play the press animation; their listeners do nothing when
        // the animation ends.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewCompat.animate(view).setDuration(200).scaleX(0.9f)
                        .scaleY(0.9f).setInterpolator(new SineInterpolator())
                        .setListener(new ViewPropertyAnimatorListener() {
                            public void onAnimationStart(View view) {
                            }

                            public void onAnimationEnd(View view) {
                            }

                            public void onAnimationCancel(View view) {

                            }
                        });
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewCompat.animate(view).setDuration(200).scaleX(0.9f)
                        .scaleY(0.9f).setInterpolator(new SineInterpolator())
                        .setListener(new ViewPropertyAnimatorListener() {
                            public void onAnimationStart(View view) {
                            }

                            public void onAnimationEnd(View view) {
                            }

                            public void onAnimationCancel(View view) {

                            }
                        });
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewCompat.animate(view).setDuration(200).scaleX(0.9f)
                        .scaleY(0.9f).setInterpolator(new SineInterpolator())
                        .setListener(new ViewPropertyAnimatorListener() {
                            public void onAnimationStart(View view) {
                            }

                            public void onAnimationEnd(View view) {
                            }

                            public void onAnimationCancel(View view) {

                            }
                        });
            }
        });


        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // before isConnected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (isConnected) {
            networkLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // Glide downscales the bitmap to at most 500 by 1000 and skips both the memory and the
            // disk cache, so each opening fetches the image from the link again.
            Glide
                    .with(this)
                    .load(imageLink)
                    .asBitmap()
                    .override(500, 1000)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target<Bitmap> target,
                                         boolean isFirstResource, boolean isFromMemoryCache) {
                            // The progress bar is hidden only on success. On failure it stays
                            // visible.
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide place the bitmap into imageView itself.
                            return false;
                        }


                        @Override
                        public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's default
                            // behaviour.
                            return false;
                        }

                    })
                    .into(imageView);

            // The back navigation waits for the press animation to end.
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewCompat.animate(view).setDuration(200).scaleX(0.9f)
                            .scaleY(0.9f).setInterpolator(new SineInterpolator())
                            .setListener(new ViewPropertyAnimatorListener() {
                                public void onAnimationStart(View view) {
                                }

                                public void onAnimationEnd(View view) {
                                    onBackPressed();
                                }

                                public void onAnimationCancel(View view) {

                                }
                            });
                }
            });

            wallpaperButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The ad is checked when the button is tapped, before the animation starts.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    ViewCompat.animate(view).setDuration(200).scaleX(0.9f)
                            .scaleY(0.9f).setInterpolator(new SineInterpolator())
                            .setListener(new ViewPropertyAnimatorListener() {
                                public void onAnimationStart(View view) {
                                }

                                public void onAnimationEnd(View view) {
                                    if (imageLink == null) {
                                        ToastUtils.showToast(getResources().getString(R.string.no_image_found), true);

                                    } else {
                                        // The wallpaper is taken from whatever imageView is
                                        // showing when the animation ends.
                                        WallpaperSetter.setWallpaperFromImage(imageView);
                                    }
                                }

                                public void onAnimationCancel(View view) {

                                }
                            });
                }
            });

            // Toggles the favorite. If the link already has a match it removes the record and
            // shows the outlined heart; otherwise it inserts the record and shows the filled
            // heart.
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    ViewCompat.animate(view).setDuration(200).scaleX(0.9f)
                            .scaleY(0.9f).setInterpolator(new SineInterpolator())
                            .setListener(new ViewPropertyAnimatorListener() {
                                public void onAnimationStart(View view) {
                                }

                                public void onAnimationEnd(View view1) {
                                    if (imageLink == null) {
                                        ToastUtils.showToast(getResources().getString(R.string.no_image_found), true);
                                    } else if (favoritesStore.countByImageLikeLink(imageLink) > 0) {
                                        favoritesStore.deleteFavorite(wallpaper);
                                        favoriteButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                                        ToastUtils.showToast(getResources().getString(R.string.image_removed_from_fav_success), true);
                                        if (isFavorite) {
                                            // finish() does not stop this method, so the listener
                                            // below is still called with imageId after the screen
                                            // starts closing.
                                            onBackPressed();
                                            removalListener.onItemSelected(imageId);
                                        }
                                    } else {
                                        favoritesStore.insertFavorite(wallpaper);
                                        favoriteButton.setImageResource(R.drawable.ic_favorite_black_24dp);
                                        ToastUtils.showToast(getResources().getString(R.string.added_to_fav_successfully), true);
                                    }
                                }

                                public void onAnimationCancel(View view) {

                                }
                            });
                }
            });

            // Saving goes through the permission check first, so on API 23 and above the first tap
            // may only show the system permission dialog.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewCompat.animate(view).setDuration(200).scaleX(0.9f)
                            .scaleY(0.9f).setInterpolator(new SineInterpolator())
                            .setListener(new ViewPropertyAnimatorListener() {
                                public void onAnimationStart(View view) {
                                }

                                public void onAnimationEnd(View view) {
                                    checkStoragePermission();
                                }

                                public void onAnimationCancel(View view) {

                                }
                            });
                }
            });
        } else {
            // With no network, the image is not requested and none of the action buttons get
            // listeners. Tapping the panel restarts the activity, which runs the connectivity
            // check again.
            networkLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            networkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ActivityUtils.restartActivity(DetailsActivity.this);
                }
            });
            ToastUtils.showToast(getResources().getString(R.string.no_network_found), false);

        }
    }


    /**
     * No menu resource is inflated; only the toolbar's home item appears.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The home arrow reuses onBackPressed, and the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only request code 1, the one sent from checkStoragePermission, is handled. Other codes are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    ToastUtils.showToast(getResources().getString(R.string.permission_granted), true);

                    // Starts the save as soon as the permission is granted, so the user does not
                    // have to tap again.
                    saveWallpaper();

                } else {

                    ToastUtils.showToast(getResources().getString(R.string.permission_denied), true);

                }
                return;
            }
        }
    }

    /**
     * The banner becomes visible only once an ad has loaded, and is hidden again when the ad is
     * closed.
     */
    public void setupAdListener() {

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
