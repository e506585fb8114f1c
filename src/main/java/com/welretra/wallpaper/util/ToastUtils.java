/*
 * Shows a short custom toast near the bottom of the screen, with its message box on either a black
 * or a transparent background. The choice is written to a static flag and read straight back, so
 * isBlackBackground also reports the last choice. Inflation and resources go through
 * AppContext.getActivity, so AppContext must hold an Activity.
 */
package com.welretra.wallpaper.util;

import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;

public class ToastUtils {
	static boolean blackBackground = false;

	public static void showToast(String msgText, boolean blackBackground) {
		ToastUtils.setBlackBackground(blackBackground);
		Toast toast = new Toast(AppContext.getContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		// Bottom gravity, lifted 50 pixels from the screen edge.
		toast.setGravity(Gravity.BOTTOM, 0, 50);
		LayoutInflater inflater = AppContext.getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) AppContext.getRootView()
				.findViewById(R.id.linear_custom_toast));
		TextView myMsg = (TextView) layout.findViewById(R.id.txt_custom_toast);
		LinearLayout linearLayout = (LinearLayout) layout
				.findViewById(R.id.linear_toast_msg);

		if (isBlackBackground()) {
			if (Build.VERSION.SDK_INT < 21) {
				linearLayout.setBackgroundDrawable(AppContext.getActivity().getResources()
						.getDrawable(R.drawable.custom_toast_black));
			} else {
				linearLayout.setBackground(AppContext.getActivity().getResources()
						.getDrawable(R.drawable.custom_toast_black));
			}
		} else {
			if (Build.VERSION.SDK_INT < 21) {
				linearLayout.setBackgroundDrawable(AppContext.getActivity().getResources()
						.getDrawable(R.drawable.custom_toast_transparent));
			} else {
				linearLayout.setBackground(AppContext.getActivity().getResources()
						.getDrawable(R.drawable.custom_toast_transparent));
			}
		}
		// The text is set on the inflated layout before it becomes the toast's view, so the
		// message is in place when show is called.
		myMsg.setText(msgText);
		toast.setView(layout);
		toast.show();
	}

	public static void setBlackBackground(boolean blackBackground) {
		ToastUtils.blackBackground = blackBackground;
	}

	public static boolean isBlackBackground() {
		return blackBackground;
	}
}
