/*
 * Base of the drag handlers: CropImageView creates one on touch-down and calls fit on every move
 * with the touch point, ratio, image bounds and touch radius.
 */
package com.welretra.wallpaper.cropper;

import android.graphics.Rect;

/**
 * Moves the edge that the user drags and fits the others to the aspect ratio. A handler is given a
 * horizontal edge (TOP or BOTTOM) or a vertical one (LEFT or RIGHT), the other slot being null.
 */
abstract class EdgeHandler {

    /** The slots tell which kind of edge the subclass drives; fit reads the edges itself. */
    EdgeHandler(Edge horizontalEdge, Edge verticalEdge) {
    }

    abstract void fit(float x, float y, float aspectRatio, Rect imageRect, float snapRadius);
}
