/*
 * Shows a wallpaper that is already saved on the device, chosen by the "id" extra and read as a
 * bitmap from WallpaperStorage. It lets the user set the image as the wallpaper or delete it. As
 * on the online details screen, each button plays a 200 ms scale-down animation and acts in
 * onAnimationEnd. A successful delete closes the screen and passes the id to the static
 * removalListener. A banner ad and an interstitial ad are set up in onCreate, and the interstitial
 * is requested again whenever one is closed.
 */
package com.welretra.wallpaper.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.welretra.wallpaper.callback.OnItemSelectedListener;
import com.welretra.wallpaper.storage.WallpaperStorage;
import com.welretra.wallpaper.util.ActivityUtils;
import com.welretra.wallpaper.util.ToastUtils;
import com.welretra.wallpaper.util.SineInterpolator;
import com.welretra.wallpaper.util.WallpaperSetter;

public class DetailsDownloadedActivity extends AppCompatActivity {
	ImageView backArrow;
	ImageView wallpaperButton;
	ImageView deleteButton;
	/**
	 * Created in onCreate and used both to load the bitmap and to delete the file by imageId.
	 */
	public WallpaperStorage downloadStore;
	private int imageId;
	ImageView imageView;
	AdView adView;

	InterstitialAd interstitialAd;

	ProgressBar progressBar;

	/**
	 * Static and shared by every instance. It must be set before a delete can succeed, because a
	 * successful delete calls it with imageId.
	 */
	public static OnItemSelectedListener removalListener;

	public static void setRemovalListener(OnItemSelectedListener listener) {
		removalListener = listener;
	}


	/**
	 * Used by setupInterstitialAd and by the ad's onAdClosed, so a new ad is requested after each
	 * one is dismissed.
	 */
	private void loadInterstitialAd() {
		interstitialAd.loadAd(
				new AdRequest.Builder()
						.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
						.build());

	}


	/**
	 * Has to run after setContentView so that the ids resolve against this layout.
	 */
	public void bindViews() {
		progressBar=(ProgressBar) findViewById(R.id.progressBar);
		backArrow = (ImageView)findViewById(R.id.img_arrow_back);
		adView=(AdView)findViewById(R.id.adView);
		imageView=(ImageView)findViewById(R.id.img);
		deleteButton=(ImageView)findViewById(R.id.btn_set_as_delete);
		wallpaperButton=(ImageView)findViewById(R.id.btn_set_as_wallpaper);
	}

	public void setupInterstitialAd(){
		//Initialize the Interstitial Ad
		interstitialAd = new InterstitialAd(DetailsDownloadedActivity.this);
		// Insert the Ad Unit ID
		interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));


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
	}

	/**
	 * The banner's listener shows the banner once an ad loads and hides it when the ad closes.
	 */
	public void setupAds(){
		MobileAds.initialize(this,getResources().getString(R.string.admob_app_unit_id));

		adView.loadAd(new AdRequest.Builder().build());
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



	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.setFullScreen(this);
		setContentView(R.layout.activity_details_downloaded);

		bindViews();

		// getInt returns 0 when the key is missing, so imageId 0 is used if no "id" extra was
		// sent.
		imageId=getIntent().getExtras().getInt("id");

		MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_app_unit_id));

		setupAds();
		setupInterstitialAd();

		downloadStore=new WallpaperStorage();
		// The image comes from local storage, so there is no connectivity check or progress
		// handling on this screen.
		imageView.setImageBitmap(downloadStore.loadBitmap(imageId));

		wallpaperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				ViewCompat.animate(view).setDuration(200).scaleX(0.9f)
						.scaleY(0.9f).setInterpolator(new SineInterpolator())
						.setListener(new ViewPropertyAnimatorListener() {
							public void onAnimationStart(View view) {}
							public void onAnimationEnd(View view) {
								// Uses the bitmap already set on imageView, so nothing is loaded
								// again.
								WallpaperSetter.setWallpaperFromImage(imageView);
							}

							public void onAnimationCancel(View view) {

							}
						});
			}
						});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				ViewCompat.animate(v).setDuration(200).scaleX(0.9f)
						.scaleY(0.9f).setInterpolator(new SineInterpolator())
						.setListener(new ViewPropertyAnimatorListener() {
							public void onAnimationStart(View view) {
							}

							public void onAnimationEnd(View view) {
								// deleteWallpaper returns whether the removal worked. Only on
								// success does the screen close and the list get notified.
								if(downloadStore.deleteWallpaper(imageId)){
									onBackPressed();
									// finish() does not stop the method, so the listener and the
									// toast still run after the screen starts closing.
									removalListener.onItemSelected(imageId);
									ToastUtils.showToast(getResources().getString(R.string.image_removed_success),true);
								}else{
									ToastUtils.showToast(getResources().getString(R.string.error_remove_image), true);
								}

							}

							public void onAnimationCancel(View view) {

							}
						});



			}
		});


// The back arrow closes the screen only after its press animation ends.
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

	}
}
