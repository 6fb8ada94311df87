/*
 * Watches a RecyclerView's touches and turns a completed single tap on a row into a callback with
 * that row's view and adapter position.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a RecyclerView row as onItemClick with the row's view and adapter position.
 */
public class RecyclerItemClickHelper implements RecyclerView.OnItemTouchListener {
    private ColorClickCallback callback;
    private GestureDetector gestureDetector;

    public interface ColorClickCallback {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickHelper(Context context, ColorClickCallback callback) {
        this.callback = callback;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report true only on the tap-up of a single
                // tap, so drags, flings and long presses never reach the callback.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position is RecyclerView.NO_POSITION when the row has no adapter position, for
            // example while it is being removed.
            callback.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so the list still scrolls and row views still
        // receive their own touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
