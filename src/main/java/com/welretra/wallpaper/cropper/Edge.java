/*
 * Holds the crop window as four enum constants whose coordinates are static state, read and
 * written by CropImageView and the edge handlers. adjustCoordinate moves the dragged edge within
 * the image and size limits, and adjustToAspectRatio rebuilds another edge from the other three.
 * isNewRectangleOutOfBounds tests a snap before it is made. snapToRect and offset return or take a
 * distance, so the opposite edge can follow. Each fit reads the current values of the other edges,
 * so the order in which a handler adjusts them changes the result.
 */
package com.welretra.wallpaper.cropper;

import android.graphics.Rect;

/**
 * The four edges of the crop window, each holding its coordinate in view pixels. They are shared,
 * so one crop window is edited at a time.
 */
enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    /** The crop window is never made narrower or shorter than this, in pixels. */
    static final float MIN_LENGTH = 40;

    private float coordinate;

    float getCoordinate() {
        return coordinate;
    }

    void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    void offset(float distance) {
        coordinate += distance;
    }

    /**
     * Moves this edge to the touch point, snapped to the image side within snapRadius and kept
     * inside the image, at least MIN_LENGTH from the opposite edge, and no farther from it than
     * the image allows the other side to grow at this aspect ratio.
     */
    void adjustCoordinate(float x, float y, Rect imageRect, float snapRadius, float aspectRatio) {
        // Horizontal edges take y and vertical ones take x. The raw touch survives only if the
        // checks below leave it alone.
        coordinate = (this == LEFT || this == RIGHT) ? x : y;
        // A point past the side, or within snapRadius of it, lands exactly on the side.
        if (isOutsideMargin(imageRect, snapRadius)) {
            coordinate = sideOf(imageRect);
        }
        // These are the longest each side may grow at this ratio. Example: a 1000 by 500 image at
        // ratio 1 gives maxWidth min(1000, 500) = 500 and maxHeight min(500, 1000) = 500.
        float maxWidth = Math.min(imageRect.width(),
                AspectRatioUtil.calculateWidth(imageRect.top, imageRect.bottom, aspectRatio));
        float maxHeight = Math.min(imageRect.height(),
                AspectRatioUtil.calculateHeight(imageRect.left, imageRect.right, aspectRatio));
        switch (this) {
            case LEFT:
                // Example with that image and RIGHT at 800: LEFT stays between max(0, 300) = 300
                // and 760, so a touch at 100 puts it at 300.
                coordinate = clamp(coordinate, Math.max(imageRect.left, RIGHT.coordinate - maxWidth),
                        RIGHT.coordinate - MIN_LENGTH);
                break;
            case RIGHT:
                coordinate = clamp(coordinate, LEFT.coordinate + MIN_LENGTH,
                        Math.min(imageRect.right, LEFT.coordinate + maxWidth));
                break;
            case TOP:
                coordinate = clamp(coordinate, Math.max(imageRect.top, BOTTOM.coordinate - maxHeight),
                        BOTTOM.coordinate - MIN_LENGTH);
                break;
            case BOTTOM:
                coordinate = clamp(coordinate, TOP.coordinate + MIN_LENGTH,
                        Math.min(imageRect.bottom, TOP.coordinate + maxHeight));
                break;
        }
    }

    /**
     * Whether snapping the given edge to the image, with its opposite edge moved by the same
     * amount, and then fitting this edge to the aspect ratio would leave the image.
     */
    boolean isNewRectangleOutOfBounds(Edge edge, Rect imageRect, float aspectRatio) {
        // Example: window from 100 to 300 across and 100 to 200 down, image 400 by 300, ratio 2,
        // edge TOP. The shift is -100, giving top 0 and bottom 100. As RIGHT, this gives right =
        // 100 + 100 * 2 = 300, which is inside the image, so the result is false.
        float shift = edge.sideOf(imageRect) - edge.coordinate;
        float left = LEFT.coordinate, top = TOP.coordinate, right = RIGHT.coordinate, bottom = BOTTOM.coordinate;
        if (edge == LEFT || edge == RIGHT) {
            left += shift;
            right += shift;
        } else {
            top += shift;
            bottom += shift;
        }
        // Only this edge is refitted; the other three keep their shifted or current values.
        switch (this) {
            case LEFT:
                left = right - AspectRatioUtil.calculateWidth(top, bottom, aspectRatio);
                break;
            case RIGHT:
                right = left + AspectRatioUtil.calculateWidth(top, bottom, aspectRatio);
                break;
            case TOP:
                top = bottom - AspectRatioUtil.calculateHeight(left, right, aspectRatio);
                break;
            case BOTTOM:
                bottom = top + AspectRatioUtil.calculateHeight(left, right, aspectRatio);
                break;
        }
        return left < imageRect.left || top < imageRect.top || right > imageRect.right || bottom > imageRect.bottom;
    }

    /** Sets this edge from the other three so that the window has the aspect ratio. */
    void adjustToAspectRatio(float aspectRatio) {
        // Example: LEFT 100, TOP 50, BOTTOM 150 and ratio 1.5 put RIGHT at 100 + 100 * 1.5 = 250.
        switch (this) {
            case LEFT:
                coordinate = RIGHT.coordinate - AspectRatioUtil.calculateWidth(TOP.coordinate, BOTTOM.coordinate, aspectRatio);
                break;
            case RIGHT:
                coordinate = LEFT.coordinate + AspectRatioUtil.calculateWidth(TOP.coordinate, BOTTOM.coordinate, aspectRatio);
                break;
            case TOP:
                coordinate = BOTTOM.coordinate - AspectRatioUtil.calculateHeight(LEFT.coordinate, RIGHT.coordinate, aspectRatio);
                break;
            case BOTTOM:
                coordinate = TOP.coordinate + AspectRatioUtil.calculateHeight(LEFT.coordinate, RIGHT.coordinate, aspectRatio);
                break;
        }
    }

    /** Whether this edge is past the matching side of rect, or nearer to it than margin. */
    boolean isOutsideMargin(Rect rect, float margin) {
        // A coordinate exactly margin away is not outside. One past the side gives a negative
        // distance, so it counts as outside for any margin of zero or more.
        switch (this) {
            case LEFT:
                return coordinate - rect.left < margin;
            case TOP:
                return coordinate - rect.top < margin;
            case RIGHT:
                return rect.right - coordinate < margin;
            default:
                return rect.bottom - coordinate < margin;
        }
    }

    /**
     * Moves this edge onto the matching side of rect and returns the old coordinate less the new
     * one, so the opposite edge keeps the window's size when offset by the negated result.
     */
    float snapToRect(Rect rect) {
        float old = coordinate;
        coordinate = sideOf(rect);
        return old - coordinate;
    }

    private float sideOf(Rect rect) {
        switch (this) {
            case LEFT:
                return rect.left;
            case TOP:
                return rect.top;
            case RIGHT:
                return rect.right;
            default:
                return rect.bottom;
        }
    }

    /**
     * If min exceeds max, min wins. Example: RIGHT at 30 with the image starting at 0 gives LEFT
     * the range 0 to -10, so LEFT ends at 0 and the window is narrower than MIN_LENGTH.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
