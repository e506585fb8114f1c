/*
 * Re-fits the crop box after a horizontal edge is dragged while an aspect ratio is locked. The
 * dragged edge moves first. The width the ratio needs for the new height is then spread over the
 * left and right edges. All four positions live in the shared Edge constants, so fit reads and
 * writes state that every other handler also sees.
 */
package com.welretra.wallpaper.cropper;

import android.graphics.Rect;

class HorizontalEdgeHandler extends EdgeHandler {

    // *************************************************************************
    // Instance variables
    // *************************************************************************

    private Edge edge;

    // *************************************************************************
    // Constructor
    // *************************************************************************

    HorizontalEdgeHandler(Edge anEdge) {
        // The edge goes into the base handler's horizontal slot, and the vertical slot stays null.
        super(anEdge, null);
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

        float minWidth = AspectRatioUtil.calculateWidth(topEdge, bottomEdge, anAspectRatio);
        float actualWidth = rightEdge - leftEdge;
        // Half the difference goes to each side: with minWidth 240 and an actual width of 200,
        // diffWidth is 20. A negative result narrows the box instead of widening it.
        float diffWidth = (minWidth - actualWidth) / 2;

        // Move left and right equally so the width matches the aspect ratio.
        Edge.LEFT.setCoordinate(leftEdge - diffWidth);
        Edge.RIGHT.setCoordinate(rightEdge + diffWidth);
        // This runs when LEFT is past the image margin and the box re-fitted against LEFT would
        // stay inside the image. LEFT then snaps to the image, RIGHT is offset by the negated
        // amount snapToRect returns, and the dragged edge is re-fitted to the ratio. The RIGHT
        // check below then runs on these updated values.
        if ((Edge.LEFT.isOutsideMargin(anImage, aSnapRadius)) && (!edge.isNewRectangleOutOfBounds(Edge.LEFT, anImage, anAspectRatio))) {
            float anOverflow = Edge.LEFT.snapToRect(anImage);
            Edge.RIGHT.offset(-anOverflow);
            edge.adjustToAspectRatio(anAspectRatio);
        }
        if ((Edge.RIGHT.isOutsideMargin(anImage, aSnapRadius)) && (!edge.isNewRectangleOutOfBounds(Edge.RIGHT, anImage, anAspectRatio))) {
            float anOverflow = Edge.RIGHT.snapToRect(anImage);
            Edge.LEFT.offset(-anOverflow);
            edge.adjustToAspectRatio(anAspectRatio);
        }
    }

}
