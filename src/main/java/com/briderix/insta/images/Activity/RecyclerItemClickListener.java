/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks by running them
 * through a GestureDetector. onInterceptTouchEvent finds the child under each touch and reports a
 * tap once the detector recognises a single tap up, while the detector's own long-press hook
 * reports long presses. Both report the adapter position of the touched child.
 */
package com.briderix.insta.images.Activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private ItemClickCallback listener;

    /**
     * Receiver for both gestures; position is whatever getChildPosition returns for the touched
     * child view.
     */
    interface ItemClickCallback {
        void onItemClick(View v, int position);

        void onLongItemClick(View v, int position);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final ItemClickCallback listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Returning true makes gestureDetector.onTouchEvent return true on the
                        // lifting of a tap, which is the signal onInterceptTouchEvent waits for.
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        View v = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        // A press over a gap between children has no view and reports nothing.
                        if (v == null)
                            return;
                        if (listener != null)
                            listener.onLongItemClick(v, recyclerView.getChildPosition(v));
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        final View v = recyclerView.findChildViewUnder(e.getX(), e.getY());

        // Because of the short-circuit order, events that land outside any child never reach the
        // detector.
        if (v != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(v, recyclerView.getChildPosition(v));
        }
        // Always false, so the RecyclerView keeps its own scrolling and the empty handlers below
        // are never needed.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
