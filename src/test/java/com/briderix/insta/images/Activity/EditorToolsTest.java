/*
 * Exercises each editor tool through its button, seek bar or list. For the effects panel, frame,
 * soft frame and shadow are checked on a green photo with a blue inset. Results are read back from
 * the child and background image views. Tools are activated by clicking a button and letting the
 * looper run. List items are chosen with raw touches through their RecyclerView.
 */
package com.briderix.insta.images.Activity;

import static com.briderix.insta.images.AppFlow.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.blur.util.BitmapUtils;
import com.briderix.insta.images.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EditorToolsTest {
    private InstaSquareActivity ed;

    private ImageView view(int id) {
        return (ImageView) ed.findViewById(id);
    }

    /**
     * Lets queued work finish after the click, so the assertions see the tool's result.
     */
    private View press(int id) {
        ed.findViewById(id).performClick();
        idle();
        return ed.findViewById(id);
    }

    /** Taps the item at this adapter position and returns its thumbnail as drawn. */
    private Bitmap tap(int listId, int position) {
        RecyclerView list = (RecyclerView) ed.findViewById(listId);
        idle();
        // Every tool list checked here holds ten entries.
        assertEquals(10, list.getAdapter().getItemCount());
        ImageView item = (ImageView) list.findViewHolderForAdapterPosition(position).itemView;
        // The thumbnail is drawn before the touch, so it shows the item as listed.
        Bitmap thumb = draw(item);
        int x = item.getLeft() + item.getWidth() / 2, y = item.getTop() + item.getHeight() / 2;
        // A down and up pair sent to the list itself counts as a tap only through the list's own
        // touch handling, not through a click on the item.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        return thumb;
    }

    private static int center(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void patternShowsTappedEffectAndResetRestoresBlur() throws Exception {
        Bitmap photo = photo(200, 100);
        ed = openEditor(photo);
        press(R.id.llPattern);
        int color = center(BitmapFactory.decodeResource(ed.getResources(), R.drawable.e2));
        // Item at position 1 of the pattern list shows drawable e2.
        assertEquals(color, center(tap(R.id.r1, 1)));
        final ImageView main = view(R.id.mainimg);
        // Applying the pattern finishes later, so this polls until the background's centre pixel
        // matches.
        waitFor(() -> main.getDrawable() != null && center(draw(main)) == color);
        press(R.id.reset);
        // Reset brings back the background as the photo blurred at radius 50.
        assertTrue(BitmapUtils.blur(photo, 50).sameAs(shown(main)));
    }

    @Test
    public void blurBarBlursBackgroundSnapshot() throws Exception {
        ed = openEditor(photo(200, 100));
        ImageView main = view(R.id.mainimg);
        Bitmap before = draw(main);
        press(R.id.llBlur);
        SeekBar bar = (SeekBar) ed.findViewById(R.id.s1);
        bar.setProgress(20);
        // The blur is taken from the snapshot made before the bar moved, so progress 0 restores it
        // exactly rather than blurring again.
        assertTrue(BitmapUtils.blur(before, 20).sameAs(shown(main)));
        assertFalse(before.sameAs(shown(main)));
        bar.setProgress(0);
        assertTrue(before.sameAs(shown(main)));
    }

    @Test
    public void borderBarRedrawsWithWhiteBorder() throws Exception {
        ed = openEditor(photo(200, 100));
        press(R.id.llBorder);
        SeekBar bar = (SeekBar) ed.findViewById(R.id.seekbarBorder);
        bar.setProgress(10);
        Bitmap b = shown(view(R.id.child));
        // Progress 10 adds a 10 px white band on every side: 200+20 by 100+20, with the photo from
        // x=10 to x=209.
        assertEquals(220, b.getWidth());
        assertEquals(120, b.getHeight());
        assertEquals(Color.WHITE, b.getPixel(9, 60));
        assertEquals(Color.RED, b.getPixel(10, 60));
        assertEquals(Color.BLUE, b.getPixel(209, 109));
        assertEquals(Color.WHITE, b.getPixel(210, 110));
        bar.setProgress(0);
        b = shown(view(R.id.child));
        // At progress 0 a 2 px white border still remains, giving 204 px.
        assertEquals(204, b.getWidth());
        assertEquals(Color.WHITE, b.getPixel(1, 50));
        assertEquals(Color.RED, b.getPixel(2, 50));
    }

    @Test
    public void rotateTurnsAFurtherQuarterOnEachPress() throws Exception {
        ed = openEditor(photo(200, 100));
        ImageView child = view(R.id.child);
        int w = child.getWidth(), h = child.getHeight();
        press(R.id.llRotate);
        Bitmap b = shown(child);
        // One press swaps width and height; the red side moves to the top and the blue side to the
        // bottom.
        assertEquals(h, b.getWidth());
        assertEquals(w, b.getHeight());
        assertEquals(Color.RED, b.getPixel(h / 2, 10));
        assertEquals(Color.BLUE, b.getPixel(h / 2, w - 10));
        press(R.id.llRotate);
        b = shown(child);
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
        // A second press leaves red and blue swapped left to right compared with the original
        // photo.
        assertEquals(Color.BLUE, b.getPixel(10, h / 2));
        assertEquals(Color.RED, b.getPixel(w - 10, h / 2));
        assertEquals(70, child.getTag());
    }

    @Test
    public void effectsPanelFrameSoftFrameAndShadow() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(photo).drawRect(20, 20, 380, 280, blue);
        ed = openEditor(photo);
        press(R.id.lleffects);
        assertEquals(View.VISIBLE, ed.findViewById(R.id.lleffectlayout).getVisibility());
        ImageView child = view(R.id.child);

        press(R.id.llframe);
        Bitmap f = shown(child);
        assertEquals(400, f.getWidth());
        // Along the middle row out to x=130, the frame result alternates between the photo's green
        // and blue at these points.
        int[] xs = {10, 30, 40, 60, 75, 90, 110, 130};
        int[] want = {Color.GREEN, Color.BLUE, Color.GREEN, Color.BLUE, Color.GREEN, Color.BLUE, Color.GREEN, Color.BLUE};
        for (int i = 0; i < xs.length; i++) {
            assertEquals("x=" + xs[i], want[i], f.getPixel(xs[i], 150));
        }

        press(R.id.llframeblur);
        Bitmap g = shown(child);
        assertEquals(400, g.getWidth());
        // The soft frame fades the outer edge below half opacity and keeps the centre opaque.
        assertTrue(Color.alpha(g.getPixel(1, 150)) < 128);
        assertEquals(255, Color.alpha(g.getPixel(200, 150)));

        press(R.id.llshadow);
        Bitmap s = shown(child);
        // The shadow grows the bitmap by an equal pad of more than 10 px on each side, with the
        // photo drawn inside it.
        int pad = (s.getWidth() - 400) / 2;
        assertTrue(pad > 10);
        assertEquals(s.getHeight() - 300, pad * 2);
        assertEquals(Color.GREEN, s.getPixel(pad + 5, 150 + pad));
        assertEquals(Color.BLUE, s.getPixel(200 + pad, 150 + pad));
        int near = Color.alpha(s.getPixel(pad - 3, 150 + pad)), far = Color.alpha(s.getPixel(1, 150 + pad));
        // The shadow's alpha lies strictly between clear and opaque next to the photo and is lower
        // still at the outer edge.
        assertTrue(near > 0 && near < 255 && far < near);
    }

    @Test
    public void framesStretchTappedFrameOverPhoto() throws Exception {
        ed = openEditor(photo(200, 100));
        press(R.id.llframeborder);
        Bitmap thumb = tap(R.id.recyclerviewframe, 1);
        int edge = BitmapFactory.decodeResource(ed.getResources(), R.drawable.f2).getPixel(1, 50);
        // The thumbnail is drawn at a different scale, so frame pixel (1,50) shows up at thumbnail
        // pixel (2,30).
        assertEquals(edge, thumb.getPixel(2, 30));
        Bitmap b = shown(view(R.id.child));
        assertEquals(200, b.getWidth());
        assertEquals(100, b.getHeight());
        // Only the top 5 red bits and top 6 green bits are compared, so small rounding changes
        // from stretching still pass.
        assertEquals(Color.red(edge) >> 3, Color.red(b.getPixel(1, 50)) >> 3);
        assertEquals(Color.green(edge) >> 2, Color.green(b.getPixel(1, 50)) >> 2);
        // The frame's middle lets the photo show through: blue on the right and red on the left.
        assertEquals(Color.BLUE, b.getPixel(150, 50));
        assertEquals(Color.RED, b.getPixel(50, 50));
    }
}
