package com.briderix.insta.images.Activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briderix.insta.images.CommonDataUtils.Global;
import com.briderix.insta.images.R;

/**
 * Crops the global bitmap: the user drags a rectangle over the photo and Done stores the cropped
 * part back in Global and returns RESULT_OK. Back, or Done without a rectangle, returns
 * RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    private Global globalState;
    private Bitmap bitmap;
    private ImageView cropImage;
    private View cropRect;
    private boolean dragged;
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        globalState = (Global) getApplication();
        bitmap = globalState.getBitmap();
        cropImage = (ImageView) findViewById(R.id.cropImage);
        cropRect = findViewById(R.id.cropRect);
        cropImage.setImageBitmap(bitmap);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.btnDone).setOnClickListener(this);
        // Touch down fixes one corner; each move (and the lift) sets the other and redraws the box.
        cropImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        dragged = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();
                        dragged = true;
                        showRect();
                        break;
                }
                return true;
            }
        });
    }

    /** Places the border view over the dragged rectangle; the image sits at the top left of its frame. */
    private void showRect() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropRect.getLayoutParams();
        params.leftMargin = (int) Math.min(startX, endX);
        params.topMargin = (int) Math.min(startY, endY);
        params.width = (int) Math.abs(endX - startX);
        params.height = (int) Math.abs(endY - startY);
        cropRect.setLayoutParams(params);
        cropRect.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btnDone:
                done();
                break;
        }
    }

    /** Crops to the dragged rectangle and returns RESULT_OK, or RESULT_CANCELED if there is none. */
    private void done() {
        Rect rect = dragged ? toBitmapRect(startX, startY, endX, endY, cropImage.getWidth(), cropImage.getHeight(),
                bitmap.getWidth(), bitmap.getHeight()) : new Rect();
        if (rect.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            globalState.setBitmap(Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()));
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Maps the rectangle between view points (x1, y1) and (x2, y2), in any order, to bitmap pixels,
     * for a view of viewWidth x viewHeight showing a bitmapWidth x bitmapHeight bitmap with
     * scaleType fitCenter (scaled to fit, centred). The result is clamped to the bitmap, so it is
     * empty when the rectangle misses the bitmap.
     */
    static Rect toBitmapRect(float x1, float y1, float x2, float y2, int viewWidth, int viewHeight,
                             int bitmapWidth, int bitmapHeight) {
        float scale = Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight);
        float offsetX = (viewWidth - bitmapWidth * scale) / 2;
        float offsetY = (viewHeight - bitmapHeight * scale) / 2;
        int left = clamp(Math.round((Math.min(x1, x2) - offsetX) / scale), bitmapWidth);
        int top = clamp(Math.round((Math.min(y1, y2) - offsetY) / scale), bitmapHeight);
        int right = clamp(Math.round((Math.max(x1, x2) - offsetX) / scale), bitmapWidth);
        int bottom = clamp(Math.round((Math.max(y1, y2) - offsetY) / scale), bitmapHeight);
        return new Rect(left, top, right, bottom);
    }

    /** Keeps value within 0..max. */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
