/*
 * Tests stickers placed on the editor canvas through addSticker. Only the newest sticker starts in
 * edit mode, which is detected by its red delete icon. A one-finger drag moves a sticker, the
 * corner handle or two fingers scale and rotate it, taps switch or clear edit mode, and the delete
 * icon removes it. open records the canvas's child count before adding stickers, so index n is the
 * first sticker. c is half the canvas width and is used as the centre on both axes.
 */
package com.briderix.insta.images.sticker;

import static android.view.MotionEvent.*;
import static com.briderix.insta.images.AppFlow.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.briderix.insta.images.Activity.InstaSquareActivity;
import com.briderix.insta.images.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StickerViewTest {
    private ViewGroup canvas;
    private int n, c;

    private void open(Bitmap... stickers) throws Exception {
        InstaSquareActivity a = openEditor(photo(200, 200));
        canvas = a.findViewById(R.id.relativeLayoutParent);
        n = canvas.getChildCount();
        c = canvas.getWidth() / 2;
        for (Bitmap b : stickers) a.addSticker(b);
        idle();
        draw(canvas);
    }

    // in edit, the red delete icon shows
    private static boolean inEdit(StickerView v) {
        Bitmap b = draw(v);
        int k = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getPixel(x, y) == 0xFFE53935) k++;
        // More than 100 pixels of exactly 0xFFE53935 count as the icon, so a few stray pixels of
        // that colour do not.
        return k > 100;
    }

    private static void tap(ViewGroup g, float x, float y) {
        touch(g, ACTION_DOWN, x, y);
        touch(g, ACTION_UP, x, y);
    }

    /**
     * Builds one event with pointer ids 0, 1 and so on, in the order the points are given.
     */
    private static void fingers(ViewGroup g, int action, float... xy) {
        int k = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[k];
        MotionEvent.PointerCoords[] q = new MotionEvent.PointerCoords[k];
        for (int i = 0; i < k; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            q[i] = new MotionEvent.PointerCoords();
            q[i].x = xy[2 * i];
            q[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, action, k, p, q, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void stickersDragScaleRotateSwitchEditAndDelete() throws Exception {
        // Adds a green 60x60 sticker and a red/blue photo sticker. The second one added starts in
        // edit mode.
        Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        open(green, photo(60, 60));
        StickerView first = (StickerView) canvas.getChildAt(n);
        StickerView second = (StickerView) canvas.getChildAt(n + 1);
        assertFalse(inEdit(first));
        assertTrue(inEdit(second));

        // A drag from the centre 80 to the right moves only the sticker in edit mode.
        touch(canvas, ACTION_DOWN, c, c);
        touch(canvas, ACTION_MOVE, c + 80, c);
        touch(canvas, ACTION_UP, c + 80, c);
        // handle at the bottom-right corner: twice as far from the centre, a quarter turn on
        touch(canvas, ACTION_DOWN, c + 110, c + 30);
        // Relative to the moved centre (c + 80, c), the handle goes from (30, 30) to (-60, 60).
        // The distance doubles from 30√2 to 60√2, and the angle turns from 45 to 135 degrees.
        touch(canvas, ACTION_MOVE, c + 20, c + 60);
        touch(canvas, ACTION_UP, c + 20, c + 60);
        Bitmap shot = draw(second);
        // After a clockwise quarter turn the red left half sits 50 above the centre and the blue
        // half below. The canvas centre is transparent in this sticker but still green in the
        // first one.
        assertEquals(Color.RED, shot.getPixel(c + 80, c - 50));
        assertEquals(Color.BLUE, shot.getPixel(c + 80, c + 50));
        assertEquals(0, shot.getPixel(c, c));
        assertEquals(Color.GREEN, draw(first).getPixel(c, c));

        // A tap on the green sticker moves edit mode to it, and a tap near the corner clears edit
        // mode altogether.
        tap(canvas, c - 20, c);
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));
        tap(canvas, 10, 10);
        assertFalse(inEdit(first));

        // Selects the first sticker again and taps its icon at (-30, -30) from the centre. That
        // removes it, and the second sticker moves to index n.
        tap(canvas, c - 20, c);
        tap(canvas, c - 30, c - 30);
        assertEquals(n + 1, canvas.getChildCount());
        assertSame(second, canvas.getChildAt(n));
    }

    @Test
    public void twoFingersScaleAndRotateAndDeleteNeedsTheLiftOnTheIcon() throws Exception {
        open(photo(60, 60));
        StickerView s = (StickerView) canvas.getChildAt(n);
        // Pointer index 1 shifted into the action's index bits.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        touch(canvas, ACTION_DOWN, c - 10, c);
        // Measured from the first finger at (c - 10, c), the second goes from (20, 0) to (0, 40).
        // That doubles the distance and turns the line by 90 degrees, which puts red on top.
        fingers(canvas, ACTION_POINTER_DOWN | second, c - 10, c, c + 10, c);
        fingers(canvas, ACTION_MOVE, c - 10, c, c - 10, c + 40);
        fingers(canvas, ACTION_POINTER_UP | second, c - 10, c, c - 10, c + 40);
        touch(canvas, ACTION_UP, c - 10, c);
        Bitmap shot = draw(s);
        assertEquals(Color.RED, shot.getPixel(c, c - 50));
        assertEquals(Color.BLUE, shot.getPixel(c, c + 50));

        // the delete icon now sits at the top-right corner
        touch(canvas, ACTION_DOWN, c + 60, c - 60);
        // A down on the icon with the lift elsewhere deletes nothing; only a full tap on the icon
        // removes the sticker.
        touch(canvas, ACTION_UP, c, c);
        assertEquals(n + 1, canvas.getChildCount());
        tap(canvas, c + 60, c - 60);
        assertEquals(n, canvas.getChildCount());
    }
}
