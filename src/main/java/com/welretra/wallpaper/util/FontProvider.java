/*
 * Loads typefaces from the assets fonts folder. Each call builds a new Typeface and also stores it
 * in the shared typeface field, replacing the previous one.
 */
package com.welretra.wallpaper.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontProvider {

	public static Typeface typeface;
	public static String fontDir = "fonts";

	public static Typeface loadMahdiFont(Context context) {
		typeface = Typeface.createFromAsset(context.getAssets(), fontDir
				+ "/mahdi_font.ttf");
		return typeface;
	}
	
	
	public static Typeface loadRobotoLight(Context context) {
		typeface = Typeface.createFromAsset(context.getAssets(), fontDir
				+ "/Roboto-Light.ttf");
		return typeface;
	}

}
