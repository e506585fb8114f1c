package com.welretra.wallpaper.cropper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * This class calculates the centered rectangle in which a bitmap is drawn inside a view.
 */
public class CenterCropCalculator {

    /**
     * Calculate the center crop rectangular area given the input bitmap, the view's width and
     * view's height respectively.
     *
     * @return The optimal rect given an image size and maximum size of its container.
     */
    public static Rect computeCenterCrop(int bitmapWidth, int bitmapHeight, int viewWidth,
            int viewHeight) {
        return centerCropRect(bitmapWidth, bitmapHeight, viewWidth, viewHeight);
    }

    /**
     * Calculate the center crop rectangular area given the input bitmap and the target view.
     *
     * @return The optimal rect given an image size and maximum size of its container.
     */
    public static Rect computeCenterCropForView(Bitmap bitmap, View view) {
        return centerCropRect(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(),
                view.getHeight());
    }

    /**
     * Calculates the center crop algorithm
     */
    private static Rect centerCropRect(int bitmapWidth, int bitmapHeight, int viewWidth,
            int viewHeight) {
        // Infinity marks a side that already fits, so the other side's ratio always wins the
        // comparison below.
        double widthRatio = Double.POSITIVE_INFINITY;
        double heightRatio = Double.POSITIVE_INFINITY;

        // Check if the image is larger than the view area in terms of width or height.
        if (viewWidth < bitmapWidth) {
            widthRatio = (double) viewWidth / (double) bitmapWidth;
        }
        if (viewHeight < bitmapHeight) {
            heightRatio = (double) viewHeight / (double) bitmapHeight;
        }

        double scaledWidth; // We want to hold the scaled width and the scaled height of
        double scaledHeight; // the bitmap we are about to render on the screen.

        // Both the image sides fit within the view's sides
        if (widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY) {

            // We'll keep the bitmap's original size.
            scaledWidth = bitmapWidth;
            scaledHeight = bitmapHeight;

        } else { // At least one of the bitmap's sides is larger than the view's sides.

            // The smaller ratio is the side that must shrink most, and scaling by it keeps the
            // whole bitmap inside the view. A 2000x1000 bitmap in a 1000x1000 view gives 0.5
            // against infinity, so the result is 1000x500.
            if (widthRatio <= heightRatio) {       // Center-crop on the Y axis
                scaledWidth = viewWidth;
                // scaledWidth is a double, so this product cannot overflow int arithmetic.
                scaledHeight = scaledWidth * bitmapHeight / bitmapWidth;
            } else {                       // Center-crop on the X axis
                scaledHeight = viewHeight;
                scaledWidth = scaledHeight * bitmapWidth / bitmapHeight;
            }

        }

        // Left and top are rounded to the nearest pixel, while width and height are rounded up
        // when the rect is built, so a fractional size is never cut short.
        int left, top; // Left and Top are the starting point of the resulting Rectangle

        // If the scaled width is equal to the view's width
        if (scaledWidth == viewWidth) { // then top point will center on the Y axis.

            left = 0;
            // In the example above, top is (1000 - 500) / 2 = 250, giving the rect (0, 250, 1000,
            // 750).
            top = (int) Math.round((viewHeight - scaledHeight) / 2);

        } else if (scaledHeight == viewHeight) { // If the scaled height is equal to the view's height

            left = (int) Math.round((viewWidth - scaledWidth) / 2);
            top = 0;

        } else { // Neither side matches the view's size: center on both axes.

            left = (int) Math.round((viewWidth - scaledWidth) / 2);
            top = (int) Math.round((viewHeight - scaledHeight) / 2);

        }

        // Return the rect created from our center coordinates and the scaled with and height.
        return new Rect(left, top, left + (int) Math.ceil(scaledWidth),
                top + (int) Math.ceil(scaledHeight));
    }

}
