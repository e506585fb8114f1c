package com.welretra.wallpaper.cropper;

import android.graphics.Rect;

/**
 * Moves the edge that the user drags and fits the others to the aspect ratio. A handler holds a
 * horizontal edge (TOP or BOTTOM) or a vertical one (LEFT or RIGHT); the other slot is null.
 */
abstract class EdgeHandler {

    final Edge horizontalEdge;
    final Edge verticalEdge;

    EdgeHandler(Edge horizontalEdge, Edge verticalEdge) {
        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
    }

    abstract void fit(float x, float y, float aspectRatio, Rect imageRect, float snapRadius);
}
