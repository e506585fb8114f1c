// Stand-in for Android 16's WallpaperDescription, for the host only: Robolectric 4.18.1's
// WallpaperManager shadow names this class in its methods, and the Android 15 framework it runs on
// lacks it, so without it no wallpaper can be set in the tests. Nothing calls it.
package android.app.wallpaper;

/**
 * Has no members, unlike Android 16's WallpaperDescription, which has a Builder and getters.
 */
public final class WallpaperDescription {
}
