// Stand-in for the device's wallpaper service hints, for the host only: Robolectric's wallpaper
// service answers 0 for the desired wallpaper size, where a device answers what its launcher asked
// for, here twice the screen's width by its height.
package com.welretra.wallpaper;

import android.app.WallpaperManager;
import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class DeviceWallpaperSize extends ShadowWallpaperManager {

    @Implementation
    protected int getDesiredMinimumWidth() {
        // This is always twice the display width; a real WallpaperManager reports the size last
        // passed to suggestDesiredDimensions.
        return 2 * Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
