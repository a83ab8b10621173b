package com.briderix.insta.images.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.briderix.insta.images.R;

/**
 * A bitmap sticker drawn over the canvas through a matrix. The view fills its parent but takes
 * only touches that land on its bitmap, or on its handles while in edit; other touches fall
 * through to the views below. One finger drags the bitmap; the corner handle, or two fingers,
 * scale and rotate it around its centre.
 */
public class StickerView extends View {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int HANDLE = 2;
    private static final int PINCH = 3;
    private static final int DELETE = 4;

    private Bitmap bitmap;
    private Bitmap deleteIcon;
    private Bitmap resizeIcon;
    private Matrix matrix = new Matrix();
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean inEdit;
    private boolean centred;
    private StickerOperationListener operationListener;

    private int mode = NONE;
    private float lastX, lastY;
    private float lastDistance, lastAngle;

    /**
     * Told when the delete icon is tapped, and when a sticker not in edit is touched.
     */
    public interface StickerOperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_deletes);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_resize);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the bitmap to show; it is centred in the view when next drawn.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        centred = false;
        invalidate();
    }

    /**
     * Shows or hides the edit frame with its delete icon and scale/rotate handle.
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Places the bitmap in the middle of the view, shrunk to fit if it is larger than the view.
     */
    private void centre() {
        float scale = Math.min(1f, Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        centred = true;
    }

    /**
     * Returns the bitmap's four corners in view coordinates: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    /**
     * Returns the bitmap's centre in view coordinates.
     */
    private float[] centrePoint() {
        float[] pt = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(pt);
        return pt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!centred) {
            centre();
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = corners();
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[4], p[5],
                    p[4], p[5], p[6], p[7], p[6], p[7], p[0], p[1]}, framePaint);
            canvas.drawBitmap(deleteIcon, p[0] - deleteIcon.getWidth() / 2f, p[1] - deleteIcon.getHeight() / 2f, null);
            canvas.drawBitmap(resizeIcon, p[4] - resizeIcon.getWidth() / 2f, p[5] - resizeIcon.getHeight() / 2f, null);
        }
    }

    /**
     * Tells whether (x, y) lies within the icon drawn centred on the corner (cx, cy).
     */
    private boolean onIcon(Bitmap icon, float cx, float cy, float x, float y) {
        return Math.abs(x - cx) <= icon.getWidth() / 2f && Math.abs(y - cy) <= icon.getHeight() / 2f;
    }

    /**
     * Tells whether (x, y) lands on the bitmap, tested through the inverted matrix.
     */
    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] >= 0 && pt[1] <= bitmap.getHeight();
    }

    /**
     * Distance from the bitmap's centre to (x, y).
     */
    private float distanceFromCentre(float x, float y) {
        float[] c = centrePoint();
        return (float) Math.hypot(x - c[0], y - c[1]);
    }

    /**
     * Angle in degrees of the line from the bitmap's centre to (x, y).
     */
    private float angleFromCentre(float x, float y) {
        float[] c = centrePoint();
        return (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                if (inEdit && onIcon(deleteIcon, p[0], p[1], x, y)) {
                    mode = DELETE;
                } else if (inEdit && onIcon(resizeIcon, p[4], p[5], x, y)) {
                    mode = HANDLE;
                    lastDistance = distanceFromCentre(x, y);
                    lastAngle = angleFromCentre(x, y);
                } else if (onBitmap(x, y)) {
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                    mode = DRAG;
                    lastX = x;
                    lastY = y;
                } else {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == DRAG && event.getPointerCount() == 2) {
                    mode = PINCH;
                    lastDistance = pinchDistance(event);
                    lastAngle = pinchAngle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] c = centrePoint();
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == HANDLE || mode == PINCH) {
                    float distance = mode == HANDLE ? distanceFromCentre(x, y) : pinchDistance(event);
                    float angle = mode == HANDLE ? angleFromCentre(x, y) : pinchAngle(event);
                    matrix.postScale(distance / lastDistance, distance / lastDistance, c[0], c[1]);
                    matrix.postRotate(angle - lastAngle, c[0], c[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                return true;
            case MotionEvent.ACTION_UP:
                // The delete icon acts only when the finger is lifted still on it.
                p = corners();
                if (mode == DELETE && onIcon(deleteIcon, p[0], p[1], x, y)) {
                    operationListener.onDelete();
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    /**
     * Distance between the first two pointers.
     */
    private float pinchDistance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    /**
     * Angle in degrees of the line from the first pointer to the second.
     */
    private float pinchAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
