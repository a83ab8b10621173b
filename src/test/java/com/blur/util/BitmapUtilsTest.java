/*
 * Checks BitmapUtils.blur on tiny gray bitmaps. A radius below one must return a separate,
 * pixel-equal copy. A positive radius must average a box horizontally and then vertically,
 * clamping neighbours to the edge and rounding down.
 */
package com.blur.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
    @Test
    public void radiusUnderOneCopies() {
        Bitmap src = grays(3, 2, 0, 90, 200, 10, 20, 30);
        for (int r : new int[]{0, -4}) {
            Bitmap copy = BitmapUtils.blur(src, r);
            assertNotSame(src, copy);
            assertTrue(copy.sameAs(src));
            // Blackening the copy and then rereading the source shows that the two bitmaps do not
            // share pixels.
            copy.eraseColor(Color.BLACK);
            assertEquals(gray(90), src.getPixel(1, 0));
        }
    }

    @Test
    public void boxMixesBothWaysAndClampsEdges() {
        Bitmap src = grays(3, 3, 255, 0, 0, 0, 0, 0, 0, 0, 0);
        Bitmap kept = src.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap out = BitmapUtils.blur(src, 1);
        assertTrue(src.sameAs(kept));
        assertEquals(3, out.getWidth());
        assertEquals(3, out.getHeight());
        // The row pass gives (255+255+0)/3 = 170 at x=0 and 85 at x=1. The column pass then gives
        // (170+170+0)/3 = 113 at (0,0) and 170/3 = 56 at (0,1).
        assertEquals(gray(113), out.getPixel(0, 0));
        assertEquals(gray(56), out.getPixel(1, 0));
        assertEquals(gray(56), out.getPixel(0, 1));
        assertEquals(gray(28), out.getPixel(1, 1));
        assertEquals(gray(0), out.getPixel(2, 2));

        // The 11-wide window clamps: x=0 sees six 0s and five 90s, giving 450/11 = 40, and x=1
        // sees five 0s and six 90s, giving 540/11 = 49.
        out = BitmapUtils.blur(grays(2, 1, 0, 90), 5);
        assertEquals(gray(40), out.getPixel(0, 0));
        assertEquals(gray(49), out.getPixel(1, 0));
    }

    private static int gray(int v) {
        return Color.rgb(v, v, v);
    }

    private static Bitmap grays(int w, int h, int... v) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < v.length; i++) {
            // Values are laid out row-major, so value i goes to column i % w and row i / w.
            b.setPixel(i % w, i / w, gray(v[i]));
        }
        return b;
    }
}
