/*
 * Tests the crop overlay of the set-as-wallpaper screen. The crop window lives in the static
 * coordinates of the four Edge constants, which both the view and the edge handlers update, so the
 * tests read and set those coordinates directly. NATIVE graphics mode gives real bitmap pixels,
 * and a custom shadow is installed for DeviceWallpaperSize. Covered are edge drags through touch
 * events, the fit rules of the edge handlers, the center-crop rectangle of a bitmap inside the
 * view, and the wallpaper finally set from the cropped region.
 */
package com.welretra.wallpaper.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.DeviceWallpaperSize;
import com.welretra.wallpaper.Host;
import com.welretra.wallpaper.storage.WallpaperStorage;
import com.welretra.wallpaper.ui.activity.ActivitySetAsWallpaper;
import com.welretra.wallpaper.util.AppContext;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceWallpaperSize.class)
public class CropTest {

    /**
     * Width-to-height ratio the crop window must keep, 1:2, the same as the 240x480 test bitmap.
     */
    private static final float RATIO = 0.5f;

    private static float width() {
        return Edge.RIGHT.getCoordinate() - Edge.LEFT.getCoordinate();
    }

    private static float height() {
        return Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate();
    }

    /**
     * Checks the crop window against image, the bitmap's rectangle in view coordinates: ratio
     * within 0.01 and all four edges inside it.
     */
    private static void assertRatioInside(Rect image) {
        assertEquals(RATIO, width() / height(), 0.01);
        assertTrue(Edge.LEFT.getCoordinate() >= image.left && Edge.TOP.getCoordinate() >= image.top);
        assertTrue(Edge.RIGHT.getCoordinate() <= image.right && Edge.BOTTOM.getCoordinate() <= image.bottom);
    }

    /**
     * One DOWN, MOVE, UP sequence, starting on the edge to be moved and ending at the target.
     */
    private static void drag(CropImageView view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void dragKeepsRatioAndBoundsAndTheButtonSetsTheCroppedPart() throws Exception {
        // 240x480 bitmap whose left 120 columns stay red and whose right 120 columns are set to
        // blue; only a crop inside the right half yields an all-blue wallpaper.
        Bitmap halves = Bitmap.createBitmap(240, 480, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        halves.setPixels(blue(120 * 480), 0, 120, 120, 0, 120, 480);
        // Saved into the wallpaper folder, where image_id 0 then refers to it as the only file.
        try (FileOutputStream out = new FileOutputStream(new File(new WallpaperStorage().getFolder(), "halves.png"))) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivitySetAsWallpaper screen = Robolectric.buildActivity(ActivitySetAsWallpaper.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySetAsWallpaper.class).putExtra("image_id", 0))
                .setup().get();
        AppContext.initialize(screen);
        CropImageView view = (CropImageView) screen.findViewById(R.id.CropImageView);
        // Recomputes where the view drew the bitmap, used as the bounds every edge must stay
        // inside.
        Rect image = CenterCropCalculator.computeCenterCrop(240, 480, view.getWidth(), view.getHeight());
        assertRatioInside(image);

        float middle = (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2;
        // Moving the left edge right by 55% of the displayed width puts it past the red/blue
        // boundary at 50%.
        float left = Edge.LEFT.getCoordinate() + image.width() * 0.55f;
        drag(view, Edge.LEFT.getCoordinate(), middle, left, middle);
        assertEquals(left, Edge.LEFT.getCoordinate(), 0.5);
        assertRatioInside(image);

        middle = (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2;
        // Dragging the right edge 100 px beyond the image clamps it to image.right, and the left
        // edge stays where it was put.
        drag(view, Edge.RIGHT.getCoordinate(), middle, image.right + 100, middle);
        assertEquals(image.right, Edge.RIGHT.getCoordinate(), 0.5);
        assertEquals(left, Edge.LEFT.getCoordinate(), 0.5);
        assertRatioInside(image);

        // The cropped bitmap keeps the ratio within 0.02, looser than the on-screen check to allow
        // for pixel rounding.
        Bitmap cropped = view.getCroppedImage();
        assertEquals(RATIO, (float) cropped.getWidth() / cropped.getHeight(), 0.02);
        screen.findViewById(R.id.setAsWallpaper).performClick();
        // The click is not assumed to finish the screen synchronously, so the test idles until it
        // is finishing before reading the wallpaper.
        Host.idleUntil(screen::isFinishing);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Both corners blue means no red column from the left half entered the crop.
        assertEquals(Color.BLUE, wallpaper.getPixel(0, 0));
        assertEquals(Color.BLUE, wallpaper.getPixel(wallpaper.getWidth() - 1, wallpaper.getHeight() - 1));
        assertTrue(screen.isFinishing());
    }

    private static int[] blue(int size) {
        int[] pixels = new int[size];
        java.util.Arrays.fill(pixels, Color.BLUE);
        return pixels;
    }

    @Test
    public void edgeNearTheImageSnapsToItAndCannotPassIt() {
        // A 200x600 image with a 100x200 window already at the 0.5 ratio.
        Rect image = new Rect(0, 0, 200, 600);
        Edge.LEFT.setCoordinate(50);
        Edge.RIGHT.setCoordinate(150);
        Edge.TOP.setCoordinate(200);
        Edge.BOTTOM.setCoordinate(400);
        // x = 10 is within 20 of the image's left side at 0, so the edge snaps to 0; the window
        // then adjusts to keep the ratio.
        new VerticalEdgeHandler(Edge.LEFT).fit(10, 300, RATIO, image, 20);
        assertEquals(0, Edge.LEFT.getCoordinate(), 0.01);
        assertRatioInside(image);

        // A target of 900 lies past the image, so the right edge stops at 200.
        new VerticalEdgeHandler(Edge.RIGHT).fit(900, 300, RATIO, image, 20);
        assertEquals(200, Edge.RIGHT.getCoordinate(), 0.01);
        assertRatioInside(image);

        // Pulling the bottom to just below the top cannot shrink the height under Edge.MIN_LENGTH.
        new HorizontalEdgeHandler(Edge.BOTTOM).fit(100, Edge.TOP.getCoordinate() + 1, RATIO, image, 20);
        assertEquals(Edge.MIN_LENGTH, height(), 0.01);
        assertRatioInside(image);
    }

    @Test
    public void centerCropFitsTheBitmapInsideTheView() {
        // A 2000x1000 bitmap in a 1000x1000 view scales to 1000x500, centred at top 250; 1000x3000
        // in 500x500 scales to about 167x500, starting near x 167; a 100x50 bitmap in 1000x1000
        // keeps its size at 450,475, so small bitmaps are not enlarged.
        assertEquals(new Rect(0, 250, 1000, 750), CenterCropCalculator.computeCenterCrop(2000, 1000, 1000, 1000));
        assertEquals(new Rect(167, 0, 334, 500), CenterCropCalculator.computeCenterCrop(1000, 3000, 500, 500));
        assertEquals(new Rect(450, 475, 550, 525), CenterCropCalculator.computeCenterCrop(100, 50, 1000, 1000));
    }
}
