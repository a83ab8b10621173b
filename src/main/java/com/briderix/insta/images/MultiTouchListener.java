package com.briderix.insta.images;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view: one finger drags it, two fingers pinch-scale and rotate it. Touch points
 * are mapped into the parent's coordinates, which do not change as the view moves.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private float startDistance, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                start(view, event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted finger is left out, so the gesture goes on from the fingers still down.
                start(view, event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE: {
                float[] p = points(view, event, -1);
                if (p.length == 2) {
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                } else if (startDistance > 0) {
                    float scale = startScale * distance(p) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(p) - startAngle);
                }
                break;
            }
        }
        return true;
    }

    /**
     * Records where the gesture starts: the finger's point for a drag, or the distance and angle
     * between two fingers with the view's scale and rotation for a pinch.
     */
    private void start(View view, MotionEvent event, int skip) {
        float[] p = points(view, event, skip);
        if (p.length == 2) {
            lastX = p[0];
            lastY = p[1];
        } else if (p.length == 4) {
            startDistance = distance(p);
            startAngle = angle(p);
            startScale = view.getScaleX();
            startRotation = view.getRotation();
        }
    }

    /**
     * Returns the first one or two pointers, leaving out index skip, as x, y pairs in the
     * parent's coordinates.
     */
    private float[] points(View view, MotionEvent event, int skip) {
        int count = event.getPointerCount() - (skip >= 0 ? 1 : 0);
        float[] p = new float[Math.min(count, 2) * 2];
        int k = 0;
        for (int i = 0; k < p.length; i++) {
            if (i != skip) {
                p[k++] = event.getX(i);
                p[k++] = event.getY(i);
            }
        }
        view.getMatrix().mapPoints(p);
        return p;
    }

    private static float distance(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    /**
     * Angle in degrees of the line from the first point to the second.
     */
    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
