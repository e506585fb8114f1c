/*
 * Re-fits the crop box after a vertical edge is dragged while an aspect ratio is locked. The
 * dragged edge moves first. The height the ratio needs for the new width is then spread over the
 * top and bottom edges. All four positions live in the shared Edge constants, so fit reads and
 * writes state that every other handler also sees.
 */
package com.welretra.wallpaper.cropper;

import android.graphics.Rect;

class VerticalEdgeHandler extends EdgeHandler {

    // *************************************************************************
    // Instance variables
    // *************************************************************************

    private Edge edge;

    // *************************************************************************
    // Constructor
    // *************************************************************************

    VerticalEdgeHandler(Edge anEdge) {
        // The edge goes into the base handler's vertical slot, and the horizontal slot stays null.
        super(null, anEdge);
        edge = anEdge;
    }

    // *************************************************************************
    // Specializing: EdgeHandler
    // *************************************************************************

    @Override
    void fit(float anX, float anY, float anAspectRatio, Rect anImage, float aSnapRadius) {
        edge.adjustCoordinate(anX, anY, anImage, aSnapRadius, anAspectRatio);

        float leftEdge = Edge.LEFT.getCoordinate();
        float topEdge = Edge.TOP.getCoordinate();
        float rightEdge = Edge.RIGHT.getCoordinate();
        float bottomEdge = Edge.BOTTOM.getCoordinate();

        float minHeight = AspectRatioUtil.calculateHeight(leftEdge, rightEdge, anAspectRatio);
        float actualHeight = bottomEdge - topEdge;
        // Half the difference goes to each side: with minHeight 300 and an actual height of 260,
        // diffHeight is 20. A negative result makes the box shorter.
        float diffHeight = (minHeight - actualHeight) / 2;

        // Move top and bottom equally so the height matches the aspect ratio.
        Edge.TOP.setCoordinate(topEdge - diffHeight);
        Edge.BOTTOM.setCoordinate(bottomEdge + diffHeight);
        // This runs when TOP is past the image margin and the box re-fitted against TOP would stay
        // inside the image. TOP then snaps to the image, BOTTOM is offset by the negated amount
        // snapToRect returns, and the dragged edge is re-fitted to the ratio. The BOTTOM check
        // below then runs on these updated values.
        if ((Edge.TOP.isOutsideMargin(anImage, aSnapRadius)) && (!edge.isNewRectangleOutOfBounds(Edge.TOP, anImage, anAspectRatio))) {
            float anOverflow = Edge.TOP.snapToRect(anImage);
            Edge.BOTTOM.offset(-anOverflow);
            edge.adjustToAspectRatio(anAspectRatio);
        }
        if ((Edge.BOTTOM.isOutsideMargin(anImage, aSnapRadius)) && (!edge.isNewRectangleOutOfBounds(Edge.BOTTOM, anImage, anAspectRatio))) {
            float anOverflow = Edge.BOTTOM.snapToRect(anImage);
            Edge.TOP.offset(-anOverflow);
            edge.adjustToAspectRatio(anAspectRatio);
        }
    }

}
