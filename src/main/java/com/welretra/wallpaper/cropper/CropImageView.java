/*
 * Draws a bitmap scaled into the rectangle from CenterCropCalculator, with a crop window over it
 * whose four sides live in the shared Edge constants, not in this view. Setting the bitmap, the
 * ratio or the view size rebuilds the window through initCropWindow. A touch-down picks an
 * EdgeHandler, each move lets it refit the edges, and then the view redraws. getCroppedImage maps
 * the edges back into bitmap pixels.
 */
package com.welretra.wallpaper.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap where CenterCropCalculator places it and a crop window of a fixed aspect ratio
 * over it. Dragging near an edge moves that edge; getCroppedImage returns the bitmap's pixels under
 * the window.
 */
public class CropImageView extends View {

    private final Paint borderPaint = new Paint();
    private final Paint shadePaint = new Paint();
    /**
     * Reach of a finger in pixels, 24 dp. It chooses the dragged edge and is also the snap
     * distance passed to the handler.
     */
    private final float touchRadius;
    private Bitmap bitmap;
    private Rect imageRect;
    private float aspectRatio = 1;
    /**
     * Set on touch-down and cleared on any action other than down or move, so moves act only
     * within one drag.
     */
    private EdgeHandler edgeHandler;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchRadius = 24 * getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0xAA000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        initCropWindow();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // The cast comes before the division, so 16 and 9 give about 1.78 rather than 1.
        aspectRatio = (float) aspectRatioX / aspectRatioY;
        initCropWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // initCropWindow skips a bitmap that is set before layout, so the window is built here
        // once the size is known.
        initCropWindow();
    }

    /** Places the largest window of the aspect ratio that fits the image, centred on it. */
    private void initCropWindow() {
        // Without a bitmap or a width there is nothing to fit. imageRect then stays null, which
        // also turns off drawing and touch.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        imageRect = CenterCropCalculator.computeCenterCropForView(bitmap, this);
        // The width is capped by the image width and by the width the image height allows.
        // Example: a 900 by 600 image at ratio 2 gives min(900, 1200) = 900 wide and 450 high; at
        // ratio 1 it gives 600 by 600.
        float width = Math.min(imageRect.width(),
                AspectRatioUtil.calculateWidth(imageRect.top, imageRect.bottom, aspectRatio));
        float height = AspectRatioUtil.calculateHeight(0, width, aspectRatio);
        Edge.LEFT.setCoordinate(imageRect.exactCenterX() - width / 2);
        Edge.RIGHT.setCoordinate(imageRect.exactCenterX() + width / 2);
        Edge.TOP.setCoordinate(imageRect.exactCenterY() - height / 2);
        Edge.BOTTOM.setCoordinate(imageRect.exactCenterY() + height / 2);
        invalidate();
    }

    /**
     * The top and bottom shade bands span the full image width, and the side bands span only the
     * window's height, so no area is shaded twice. The border is drawn last, on top of the shade.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (imageRect == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        float left = Edge.LEFT.getCoordinate(), top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate(), bottom = Edge.BOTTOM.getCoordinate();
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, top, shadePaint);
        canvas.drawRect(imageRect.left, bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, top, left, bottom, shadePaint);
        canvas.drawRect(right, top, imageRect.right, bottom, shadePaint);
        canvas.drawRect(left, top, right, bottom, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageRect == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                edgeHandler = handlerAt(event.getX(), event.getY());
                // Returning false on a down away from every edge means the view gets no further
                // events of that gesture.
                return edgeHandler != null;
            case MotionEvent.ACTION_MOVE:
                if (edgeHandler != null) {
                    edgeHandler.fit(event.getX(), event.getY(), aspectRatio, imageRect, touchRadius);
                    invalidate();
                }
                return true;
            default:
                edgeHandler = null;
                return true;
        }
    }

    /** The handler of the edge within touch reach of the point, or null. */
    private EdgeHandler handlerAt(float x, float y) {
        float left = Edge.LEFT.getCoordinate(), top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate(), bottom = Edge.BOTTOM.getCoordinate();
        // The reach extends touchRadius past each corner, so a touch just beyond the window's end
        // still grabs the edge.
        boolean acrossWidth = x > left - touchRadius && x < right + touchRadius;
        boolean acrossHeight = y > top - touchRadius && y < bottom + touchRadius;
        // The order of checks settles ties: top, then bottom, then left, then right. Near a
        // corner, or on a window shorter than twice the reach, the top edge wins.
        if (acrossWidth && Math.abs(y - top) < touchRadius) {
            return new HorizontalEdgeHandler(Edge.TOP);
        } else if (acrossWidth && Math.abs(y - bottom) < touchRadius) {
            return new HorizontalEdgeHandler(Edge.BOTTOM);
        } else if (acrossHeight && Math.abs(x - left) < touchRadius) {
            return new VerticalEdgeHandler(Edge.LEFT);
        } else if (acrossHeight && Math.abs(x - right) < touchRadius) {
            return new VerticalEdgeHandler(Edge.RIGHT);
        }
        return null;
    }

    /** The part of the bitmap under the crop window, in the bitmap's own pixels. */
    public Bitmap getCroppedImage() {
        // Needs a bitmap and a laid-out view, since imageRect is null before then. One scale,
        // taken from the widths, serves both axes. Example: a 2000-pixel-wide bitmap in a
        // 1000-pixel-wide imageRect gives scale 2, so a left edge 150 pixels inside imageRect
        // starts at x = 300.
        float scale = (float) bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((Edge.LEFT.getCoordinate() - imageRect.left) * scale));
        int y = Math.max(0, Math.round((Edge.TOP.getCoordinate() - imageRect.top) * scale));
        // Rounding can push the region past the bitmap. Capping width and height at what remains
        // after x and y keeps it inside, because createBitmap rejects a region beyond its source.
        int width = Math.min(bitmap.getWidth() - x,
                Math.round((Edge.RIGHT.getCoordinate() - Edge.LEFT.getCoordinate()) * scale));
        int height = Math.min(bitmap.getHeight() - y,
                Math.round((Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate()) * scale));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }
}
