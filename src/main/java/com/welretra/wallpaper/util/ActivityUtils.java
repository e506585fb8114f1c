/*
 * Static helpers that act on a given Activity: full-screen and transparent status bar window
 * flags, opening store pages and other activities, sharing the app's store link, swapping
 * fragments and restarting the current screen. Store and share actions first ask
 * ConnectivityChecker whether a network is up. Otherwise they show a ToastUtils message with the
 * caller's background choice, which relies on AppContext holding an Activity. Store URLs come from
 * string resources with the app id appended.
 */
package com.welretra.wallpaper.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {
	
	public static void setFullScreen(Activity activity) {
		// requestWindowFeature has to run before the activity sets its content view, so call this
		// early in onCreate.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void openActivity(Activity activity, Class targetClass) {
		Intent intent = new Intent(activity, targetClass);
		// Every activity opened this way receives a backgrounds extra of 0.
		intent.putExtra("backgrounds", 0);
		activity.startActivity(intent);
	}

	public static void openMarketApps(Activity activity, String appId) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(activity.getResources().getString(
							R.string.market_apps_url)
							+ appId)));
		} catch (Exception e) {
			// This runs when the first URL cannot be started, for example when no app handles it.
			// An exception from this second attempt reaches the caller.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(activity.getResources().getString(
							R.string.play_store_apps_url)
							+ appId)));
		}
	}

	public static void openDeveloperPage(Activity activity, String appId,
			boolean blackBackground) {
		if (ConnectivityChecker.getInstance(activity).isNetworkAvailable()) {
			try {
				// A failure to start the page is swallowed, so nothing opens and no message is
				// shown.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(activity.getResources().getString(
								R.string.play_store_developr_url)
								+ appId)));
			} catch (Exception e) {
			}
		} else {
			ToastUtils.showToast(activity.getResources().getString(
					R.string.no_network_found), blackBackground);
		}
		
	}

	public static void openAppWithNetworkCheck(Activity activity, String appId,
			boolean closeApp, boolean blackBackground) {
		// With closeApp set, the network check is skipped: the store is opened, the activity is
		// finished and the process ends with System.exit, so nothing after this call runs.
		if (closeApp) {
			openMarketApps(activity, appId);
			activity.finish();
			System.exit(0);
		} else if (ConnectivityChecker.getInstance(activity).isNetworkAvailable()) {
			openMarketApps(activity, appId);
		} else {
			ToastUtils.showToast(activity.getResources().getString(
					R.string.no_network_found), blackBackground);
		}
	}

	public static void shareApp(Activity activity,
			boolean blackBackground) {
		if (ConnectivityChecker.getInstance(activity).isNetworkAvailable()) {
			Resources res = activity.getResources();
			Intent share = new Intent();
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.app_name));
			share.putExtra(
					Intent.EXTRA_TEXT,
					"\n" + res.getString(R.string.share_subject) + "\n\n"
							+ "https://play.google.com/store/apps/details?id="
							+ activity.getPackageName() + " \n"
							+ "\n");
			// activityIntent is only used as a query, to find every activity that accepts
			// plain-text ACTION_SEND.
			Intent activityIntent = new Intent(Intent.ACTION_SEND);
			activityIntent.setType("text/plain");
			Intent chooser = Intent.createChooser(share,
					res.getString(R.string.choose_an_share_client));
			PackageManager pm = activity.getPackageManager();
			List<ResolveInfo> appsList = pm.queryIntentActivities(
					activityIntent, 0);
			List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
			for (int i = 0; i < appsList.size(); i++) {
				ResolveInfo resInfo = appsList.get(i);
				String packageName = resInfo.activityInfo.packageName;
				// Each target gets its own explicit intent carrying the same subject and text. It
				// is wrapped with the target's label and icon so the chooser can show it.
				Intent myIntent = new Intent();
				myIntent.setComponent(new ComponentName(packageName,
						resInfo.activityInfo.name));
				myIntent.setAction(Intent.ACTION_SEND);
				myIntent.setType("text/plain");
				myIntent.putExtra(Intent.EXTRA_SUBJECT,
						res.getString(R.string.app_name));
				myIntent.putExtra(
						Intent.EXTRA_TEXT,
						"\n" + res.getString(R.string.share_subject) + "\n\n"
								+ "https://play.google.com/store/apps/details?id="
								+ activity.getPackageName() + "\n" + "\n");
				intentList.add(new LabeledIntent(myIntent, packageName,
						resInfo.loadLabel(pm), resInfo.icon));
			}
			// Offer each send target as an initial entry of the chooser.
			chooser.putExtra(
					Intent.EXTRA_INITIAL_INTENTS,
					intentList.toArray(new LabeledIntent[intentList.size()]));
			activity.startActivity(chooser);
		} else {
			ToastUtils.showToast(activity.getResources().getString(
					R.string.no_network_found), blackBackground);
		}
	}

	public static void replaceFragment(android.support.v7.app.AppCompatActivity activity, int placeHolder,
			android.support.v4.app.Fragment fragment, String tag, boolean animation) {

		android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		if (animation) {
			transaction.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_left_out);
		}
		transaction.replace(placeHolder, fragment, tag);
		// Adding to the back stack with a null name lets the back button undo the replacement.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public static void setStatusBarTransparent(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(
					Color.TRANSPARENT);
			// LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the transparent status
			// bar. Below Lollipop this method does nothing.
			activity.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}

	public static void restartActivity(Activity activity) {
		// The same intent, extras included, starts the new instance. finish runs first so the old
		// instance does not stay behind, and NO_ANIMATION suppresses the transition.
		Intent intent = activity.getIntent();
		activity.finish();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
	}

	public static boolean enabled = false;

}
