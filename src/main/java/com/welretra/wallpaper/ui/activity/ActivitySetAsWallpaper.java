/*
 * Lets the user crop a stored image to a fixed frame and set it as the device wallpaper. onCreate
 * starts an interstitial ad loading, loads the bitmap for the "image_id" extra into the crop view,
 * and wires the button to a SetWallpaperTask. The task shows a blocking progress dialog and crops
 * in the background. Back on the main thread it sets the wallpaper, dismisses the dialog, toasts,
 * shows the ad if it has loaded, and finishes the activity.
 */
package com.welretra.wallpaper.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welretra.wallpaper.cropper.CropImageView;
import com.welretra.wallpaper.storage.WallpaperStorage;
import com.welretra.wallpaper.util.ActivityUtils;
import com.welretra.wallpaper.util.ToastUtils;
import com.welretra.wallpaper.util.WallpaperSetter;

public class ActivitySetAsWallpaper extends AppCompatActivity {

    private CropImageView cropImageView;
    FloatingActionButton setAsWallpaperButton;
    /**
     * Created and loaded in onCreate, so it is never null when showInterstitialAd runs.
     */
    private InterstitialAd mInterstitialAd;

    int imageId;
    public WallpaperStorage imageProvider;

    private void loadInterstitialAd() {
        Log.d("TAG", "showAd");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * If the ad has not finished loading, nothing is shown and the caller carries on.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.setFullScreen(this);
        setContentView(R.layout.activity_set_as_wallpaper);
        imageProvider = new WallpaperStorage();
        // Loading starts at creation so the ad has time to load before the user sets a wallpaper.
        loadInterstitialAd();

        Intent intent = getIntent();
        // A missing extra gives 0, which is passed to loadBitmap unchanged.
        imageId = intent.getIntExtra("image_id", 0);

        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        // A 500 by 1000 ratio fixes the crop frame at width to height 1:2.
        cropImageView.setAspectRatio(500, 1000);

        setAsWallpaperButton = (FloatingActionButton) findViewById(R.id.setAsWallpaper);
        setAsWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made on each click because an AsyncTask instance can run only
                // once; the empty string argument is not read.
                new SetWallpaperTask(ActivitySetAsWallpaper.this).execute("");
            }
        });
        cropImageView.setImageBitmap(imageProvider.loadBitmap(imageId));

    }

    public class SetWallpaperTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private ProgressDialog progressDialog;
        /**
         * Written in doInBackground and read in finishSetWallpaper, which runs later on the main
         * thread.
         */
        Bitmap croppedBitmap = null;

        public SetWallpaperTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            // Cropping runs off the main thread; the returned null is passed through onPostExecute
            // unused.
            croppedBitmap = cropImageView.getCroppedImage();
            return null;
        }

        protected void onPostExecute(String result) {
            finishSetWallpaper(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the dialog stays up until finishSetWallpaper dismisses it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void finishSetWallpaper(String result) {
            // The wallpaper is set before the dialog is dismissed and the ad is shown before
            // finish closes the screen.
            WallpaperSetter.setWallpaper(ActivitySetAsWallpaper.this, croppedBitmap);
            progressDialog.dismiss();
            ToastUtils.showToast(getResources().getString(R.string.set_wallpaper_success), true);
            showInterstitialAd();
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuper;
        switch (item.getItemId()) {
            // Up is handled like Back; other items fall through to the superclass result.
            case android.R.id.home: {
                isSuper = true;
                onBackPressed();
                break;
            }
            default: {
                isSuper = super.onOptionsItemSelected(item);
                break;
            }
        }
        return isSuper;
    }
}
