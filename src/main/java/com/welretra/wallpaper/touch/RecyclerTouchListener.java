/*
 * Turns single taps on a RecyclerView's items into item-click callbacks that carry the tapped
 * child view and its adapter position. Intercepted touches go to a GestureDetector whose
 * onSingleTapUp returns true, so only the event that completes a single tap fires the listener.
 */
package com.welretra.wallpaper.touch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public RecyclerTouchListener(Context c, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(c, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // child is null when the touch lands between items. Because of short-circuiting, the
        // detector only sees events that hit a child while a listener is set.
        if (child != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            // The position can be RecyclerView.NO_POSITION (-1) if the child is no longer bound to
            // an adapter item.
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so scrolling and the children's own touch
        // handling keep working, and onTouchEvent is not called for this listener.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
