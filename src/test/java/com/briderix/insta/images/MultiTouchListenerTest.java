/*
 * Tests the gesture handling on the editor's child view by dispatching hand-built one- and
 * two-pointer events to the canvas that holds it. One pointer translates the view. Two pointers
 * scale it by the ratio of their distances and rotate it by the change in the angle of the line
 * between them. All points are in canvas coordinates, and x and y start at the child's centre.
 */
package com.briderix.insta.images;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MultiTouchListenerTest {
    private View canvas, child;
    private float x, y;
    /**
     * The pointer id that send gives an event carrying a single pointer. It is 0 by default and
     * set to 1 to model the first finger having lifted.
     */
    private int lone;

    @Before
    public void open() throws Exception {
        Activity editor = AppFlow.openEditor(AppFlow.photo(200, 160));
        canvas = editor.findViewById(R.id.relativeLayoutParent);
        child = editor.findViewById(R.id.child);
        x = child.getLeft() + child.getWidth() / 2f;
        y = child.getTop() + child.getHeight() / 2f;
    }

    @Test
    public void oneFingerDragsTwoPinchAndRotate() {
        // A drag of 30 right and 20 down sets the translation to exactly that.
        send(ACTION_DOWN, x, y);
        send(ACTION_MOVE, x + 30, y + 20);
        send(ACTION_UP, x + 30, y + 20);
        assertEquals(30, child.getTranslationX(), 0.01f);
        assertEquals(20, child.getTranslationY(), 0.01f);

        x += 30;
        y += 20;
        // Two fingers 40 apart on a horizontal line move to 80 apart on a vertical line. The
        // distance ratio 80 / 40 gives a scale of 2, and the line turns from horizontal to
        // vertical, which is 90 degrees.
        send(ACTION_DOWN, x - 20, y);
        send(ACTION_POINTER_2_DOWN, x - 20, y, x + 20, y);
        send(ACTION_MOVE, x, y - 40, x, y + 40);
        assertEquals(2, child.getScaleX(), 0.01f);
        assertEquals(2, child.getScaleY(), 0.01f);
        assertEquals(90, child.getRotation(), 0.01f);
    }

    @Test
    public void liftedFingerLeavesDragToTheOther() {
        send(ACTION_DOWN, x - 20, y);
        send(ACTION_POINTER_2_DOWN, x - 20, y, x + 20, y);
        // The spread grows from 40 to 60, so the scale becomes 1.5.
        send(ACTION_MOVE, x - 30, y, x + 30, y);
        // Pointer index 0 lifts and id 1 stays at x + 30. Its move to x + 40, y + 10 gives a
        // translation of 10 on each axis.
        send(ACTION_POINTER_UP, x - 30, y, x + 30, y);
        lone = 1;
        send(ACTION_MOVE, x + 40, y + 10);
        assertEquals(1.5f, child.getScaleX(), 0.01f);
        assertEquals(10, child.getTranslationX(), 0.01f);
        assertEquals(10, child.getTranslationY(), 0.01f);
    }

    // one or two pointers at these canvas points; ids 0 and 1, or lone
    private void send(int action, float... xy) {
        // Two floats per pointer: x then y.
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = n == 1 ? lone : i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        canvas.dispatchTouchEvent(e);
        e.recycle();
    }
}
