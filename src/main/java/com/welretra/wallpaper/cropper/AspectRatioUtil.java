/*
 * Derives one side of a window from the other: height times the ratio gives the width, and width
 * divided by it gives the height.
 */
package com.welretra.wallpaper.cropper;

/**
 * Sizes of a crop window that keeps its aspect ratio, the ratio being width / height.
 */
class AspectRatioUtil {

    static float calculateWidth(float top, float bottom, float targetAspectRatio) {
        return (bottom - top) * targetAspectRatio;
    }

    static float calculateHeight(float left, float right, float targetAspectRatio) {
        return (right - left) / targetAspectRatio;
    }
}
