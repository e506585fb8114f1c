/*
 * Derives the storage folder name from app_name when the class loads, so AppContext must be
 * initialised before first use.
 */
package com.welretra.wallpaper.util;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;

public class AppConstants {

    public static final String appFolder = AppContext.getResources()
	    .getString(R.string.app_name).replace(" ", "_");
}
