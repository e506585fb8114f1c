package com.welretra.wallpaper.ui.activity;

import android.os.Bundle;
import android.support.v4.i.q;
import android.support.v4.i.v;
import android.support.v7.app.e;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;
import com.google.android.gms.ads.h;
import com.welretra.wallpaper.callback.OnItemSelectedListener;
import com.welretra.wallpaper.storage.WallpaperStorage;
import com.welretra.wallpaper.util.ActivityUtils;
import com.welretra.wallpaper.util.MessageUtils;
import com.welretra.wallpaper.util.SineInterpolator;
import com.welretra.wallpaper.util.WallpaperSetter;

/**
 * Shows a saved wallpaper chosen by the "id" extra. The user can set it as the wallpaper or delete
 * it.
 */
public class DetailsDownloadedActivity extends e {
	ImageView backArrow;
	ImageView wallpaperButton;
	ImageView deleteButton;
	public WallpaperStorage downloadStore;
	private int imageId;
	ImageView imageView;
	AdView adView;

	g interstitialAd;

	ProgressBar progressBar;

	/**
	 * Static and shared by every instance, so the last setRemovalListener call wins. It is called
	 * with imageId after a successful delete.
	 */
	public static OnItemSelectedListener removalListener;

	public static void setRemovalListener(OnItemSelectedListener listener) {
		removalListener = listener;
	}


	private void loadInterstitialAd() {
		interstitialAd.a(
				new c_2.a()
						.b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
						.a());

	}


	public void bindViews() {
		progressBar=(ProgressBar) findViewById(R.id.progressBar);
		backArrow = (ImageView)findViewById(R.id.img_arrow_back);
		adView=(AdView)findViewById(R.id.adView);
		imageView=(ImageView)findViewById(R.id.img);
		deleteButton=(ImageView)findViewById(R.id.btn_set_as_delete);
		wallpaperButton=(ImageView)findViewById(R.id.btn_set_as_wallpaper);
	}

	/**
	 * Must run before the click handlers are used, since they all read interstitialAd.
	 */
	public void setupInterstitialAd(){
		//Initialize the Interstitial Ad
		interstitialAd = new g(DetailsDownloadedActivity.this);
		// Insert the Ad Unit ID
		interstitialAd.a(getResources().getString(R.string.admob_interstitial_unit_id));


		interstitialAd.a(new a_2() {
			@Override
			public void c() {
				//Load the next interstitial.
				loadInterstitialAd();
			}
		});

		//Load the Interstitial Ad
		loadInterstitialAd();

		//Show the Interstitial Ad
		if (interstitialAd.a()) {
			interstitialAd.b();
		}
	}

	public void setupAds(){
		h.a(this,getResources().getString(R.string.admob_app_unit_id));

		adView.a(new c_2.a().a());
		adView.setAdListener(new a_2() {
			@Override
			public void a() {
				super.a();
				adView.setVisibility(View.VISIBLE);
			}
			@Override
			public void c() {
				super.c();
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
		ActivityUtils.initWindow(this);
		setContentView(R.layout.activity_details_downloaded);

		bindViews();

		// The intent must carry an extras bundle. getInt returns 0 when "id" is absent.
		imageId=getIntent().getExtras().getInt("id");

		h.a(getApplicationContext(), getResources().getString(R.string.admob_app_unit_id));

		setupAds();
		setupInterstitialAd();

		downloadStore=new WallpaperStorage();
		// downloadStore is created here, before the delete handler below uses it.
		imageView.setImageBitmap(downloadStore.loadBitmap(imageId));

		wallpaperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (interstitialAd.a()) {
					interstitialAd.b();
				}
				q.k(view).a(200).c(0.9f)
						.d(0.9f).a(new SineInterpolator())
						.a(new v() {
							public void a(View view) {}
							public void b(View view) {
								WallpaperSetter.setWallpaperFromImage(imageView);
							}

							public void c(View view) {

							}
						});
			}
						});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (interstitialAd.a()) {
					interstitialAd.b();
				}
				q.k(v).a(200).c(0.9f)
						.d(0.9f).a(new SineInterpolator())
						.a(new v() {
							public void a(View view) {
							}

							public void b(View view) {
								// On success, finish does not end this method. removalListener is
								// still called and the message still shows afterwards. On failure,
								// the screen stays open.
								if(downloadStore.deleteWallpaper(imageId)){
									onBackPressed();
									removalListener.onItemSelected(imageId);
									MessageUtils.show(getResources().getString(R.string.image_removed_success),true);
								}else{
									MessageUtils.show(getResources().getString(R.string.error_remove_image), true);
								}

							}

							public void c(View view) {

							}
						});



			}
		});


// The back arrow runs its action from the animation listener, like the other buttons.
backArrow.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {
		q.k(view).a(200).c(0.9f)
				.d(0.9f).a(new SineInterpolator())
				.a(new v() {
					public void a(View view) {
					}

					public void b(View view) {
						onBackPressed();
					}

					public void c(View view) {

					}
				});
	}
});

	}
}
