/*
 * Sets the device wallpaper from a bitmap or from an ImageView's bitmap, stretching it to a target
 * size and reporting the outcome in a toast. setWallpaper scales to the activity's desired minimum
 * wallpaper size. setWallpaperFromImage stores the ImageView's bitmap in static fields, reads the
 * screen size with initScreenSize, stretches the bitmap with scaleToScreen, sets it, and then
 * suggests the screen size as the desired dimensions. scaleToScreen reads that static state, so it
 * must run after both steps have filled it in.
 */
package com.welretra.wallpaper.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;

import java.io.IOException;

public class WallpaperSetter {

    private static DisplayMetrics screenMetrics = null;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static WallpaperManager wallpaperManager;
    private static BitmapDrawable sourceDrawable;
    private static Bitmap sourceBitmap, scaledBitmap;

    /**
     * Height comes before width in the parameters. Each axis is scaled on its own, so the aspect
     * ratio is not kept. Example: a 1000x500 bitmap with newWidth 1080 and newHeight 1920 gets
     * factors 1.08 and 3.84 and becomes 1080x1920.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newHeight, int newWidth) {
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((((float) newWidth) / ((float) width)), ((float) newHeight) / ((float) height));
        // The false flag turns off bilinear filtering during the transform.
        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, false);
    }

    public static void initScreenSize() {
        screenMetrics = new DisplayMetrics();
        // Reads the screen through AppContext's activity, not through any parameter.
        AppContext.getActivity().getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        screenWidth = screenMetrics.widthPixels;
        screenHeight = screenMetrics.heightPixels;
    }

    public static void setWallpaper(Activity activity, Bitmap bitmap) {
        int desiredWidth = activity.getWallpaperDesiredMinimumWidth(), desiredHeight = activity.getWallpaperDesiredMinimumHeight();
        try {
            WallpaperManager.getInstance(activity).setBitmap(scaleBitmap(bitmap, desiredHeight, desiredWidth));
            ToastUtils.showToast(AppContext.getActivity().getResources().getString(R.string.set_wallpaper_success), true);
        } catch (IOException iOException) {
            iOException.printStackTrace();
            ToastUtils.showToast("Exception " + iOException, true);
        }
    }

    public static void setWallpaperFromImage(ImageView imageView) {
        int desiredWidth = AppContext.getActivity().getWallpaperDesiredMinimumWidth(), desiredHeight = AppContext.getActivity().getWallpaperDesiredMinimumHeight();
        wallpaperManager = WallpaperManager.getInstance(AppContext.getActivity());
        // The ImageView must hold a BitmapDrawable; any other drawable makes this cast throw
        // ClassCastException.
        sourceDrawable = (BitmapDrawable) imageView.getDrawable();
        sourceBitmap = sourceDrawable.getBitmap();
        initScreenSize();
        scaleToScreen();
        wallpaperManager = WallpaperManager.getInstance(AppContext.getActivity());
        try {
            wallpaperManager.setBitmap(scaledBitmap);
            // The dimensions are suggested after the bitmap is set, and both calls share the same
            // IOException handling.
            wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
            ToastUtils.showToast(AppContext.getActivity().getResources().getString(R.string.set_wallpaper_success), true);
        } catch (IOException iOException) {
            iOException.printStackTrace();
            ToastUtils.showToast("Exception " + iOException, true);
        }
    }

    public static void scaleToScreen() {
        // Stretches to the exact screen pixel size without filtering, which distorts images whose
        // shape differs from the screen's.
        scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, screenHeight, false);
    }
}
