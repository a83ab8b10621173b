/*
 * Robolectric tests of the editor's tag frame, where each press of the snap button adds an
 * EditText tag to a FrameLayout. The tests check three things: an emoji goes in at the cursor,
 * dragging a tag stays inside the frame, and a delete icon near a tag's right edge removes the tag
 * only after the dialog is confirmed. Every test gets its tags through snap, which opens the
 * editor on its first call and adds one tag on each call. askDelete gives the tag focus before it
 * taps, because Robolectric reports no focused view otherwise.
 */
package com.briderix.insta.images.Activity;

import static android.view.MotionEvent.*;
import static com.briderix.insta.images.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.briderix.insta.images.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TagTest {
    /**
     * Stays null until the first snap call opens the editor. JUnit builds a new instance for each
     * test method, so every test starts with a fresh editor.
     */
    private InstaSquareActivity a;
    /**
     * The frame that receives one EditText per snap, with the newest tag as its last child.
     */
    private FrameLayout tags;

    /**
     * Only the first call opens the editor on a 200x200 photo and presses the effects button.
     * Every call presses snap and returns the frame's last child, which is the tag just added, so
     * two calls leave two children.
     */
    private EditText snap() throws Exception {
        if (a == null) {
            a = openEditor(photo(200, 200));
            a.findViewById(R.id.lleffects).performClick();
            tags = a.findViewById(R.id.tagframe);
        }
        a.findViewById(R.id.llsnap).performClick();
        // Runs the work the click posted, so the new tag is in the frame before it is read.
        idle();
        return (EditText) tags.getChildAt(tags.getChildCount() - 1);
    }

    private int vis(int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Sends a tap 4 px in from the tag's right edge at y 10, where the delete icon is expected,
     * and returns the dialog that Robolectric recorded as shown last.
     */
    private AlertDialog askDelete(EditText tag) {
        // Robolectric's getCurrentFocus is only what a test sets
        shadowOf(a).setCurrentFocus(tag);
        float x = tag.getRight() - 4;
        touch(tag, ACTION_DOWN, x, 10);
        touch(tag, ACTION_UP, x, 10);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void snapAddsTagsAndAnEmojiGoesInAtTheCursor() throws Exception {
        // Snap twice to get two tags. The first tag stays empty all through the test, which proves
        // the emoji goes only into the tag being edited.
        EditText first = snap();
        EditText tag = snap();
        assertEquals(2, tags.getChildCount());
        assertEquals(View.VISIBLE, vis(R.id.llsmilylayout));
        assertEquals(View.GONE, vis(R.id.bottomlayout));

        // Text "ab" with the cursor at 1, between the two letters.
        tag.setText("ab");
        tag.setSelection(1);
        // however often Stickers is pressed, one tap inserts one image
        a.findViewById(R.id.llsmily).performClick();
        a.findViewById(R.id.llsmily).performClick();
        idle();
        RecyclerView grid = a.findViewById(R.id.recyclerviewsmily);
        // Taps the centre of the grid's first cell with a down and an up, in the grid's own
        // coordinates.
        View cell = grid.getChildAt(0);
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        touch(grid, ACTION_DOWN, x, y);
        touch(grid, ACTION_UP, x, y);

        Editable text = tag.getText();
        // "ab" plus one emoji character makes length 3. The single ImageSpan starts at 1, between
        // a and b, and the cursor moves past it to 2.
        assertEquals(3, text.length());
        ImageSpan[] spans = text.getSpans(0, 3, ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(2, tag.getSelectionStart());
        assertEquals(0, first.getText().length());
        // Matches the centre pixel (32, 32) of drawable s1 against the span's bitmap, to show that
        // the first cell inserts s1.
        int s1 = BitmapFactory.decodeResource(a.getResources(), R.drawable.s1).getPixel(32, 32);
        assertEquals(s1, ((BitmapDrawable) spans[0].getDrawable()).getBitmap().getPixel(32, 32));

        // Done closes the emoji and display panels and brings back the bottom and effect bars.
        a.findViewById(R.id.lldone).performClick();
        assertEquals(View.GONE, vis(R.id.llsmilylayout));
        assertEquals(View.GONE, vis(R.id.lldisplaylayout));
        assertEquals(View.VISIBLE, vis(R.id.bottomlayout));
        assertEquals(View.VISIBLE, vis(R.id.lleffectlayout));
    }

    @Test
    public void dragMovesTheTagOnlyInsideTheFrame() throws Exception {
        EditText tag = snap();
        float top = tag.getY();
        // A down at y 100 then a move to 200 moves the tag by 100. A move past the frame's bottom
        // and a move toward its top must both leave Y at top + 100. Moving to 150 then gives top +
        // 50.
        touch(tag, ACTION_DOWN, 100, 100);
        touch(tag, ACTION_MOVE, 100, 200);
        assertEquals(top + 100, tag.getY(), 0.01);
        touch(tag, ACTION_MOVE, 100, 200 + tags.getHeight());
        assertEquals(top + 100, tag.getY(), 0.01);
        touch(tag, ACTION_MOVE, 100, 100 - top);
        assertEquals(top + 100, tag.getY(), 0.01);
        touch(tag, ACTION_MOVE, 100, 150);
        assertEquals(top + 50, tag.getY(), 0.01);
    }

    @Test
    public void deleteIconAsksAndOnlyOkRemoves() throws Exception {
        EditText tag = snap();
        // A tap at x 20, far from the right-edge icon, must open no dialog.
        touch(tag, ACTION_DOWN, 20, 10);
        touch(tag, ACTION_UP, 20, 10);
        assertNull(ShadowDialog.getLatestDialog());

        AlertDialog ask = askDelete(tag);
        assertTrue(ask.isShowing());
        // Cancel closes the dialog and keeps the same tag as child 0.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertSame(tag, tags.getChildAt(0));

        // A second askDelete opens a new dialog. OK removes the tag and leaves the frame empty.
        askDelete(tag).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, tags.getChildCount());
    }
}
