/*
 * Tests the sticker dialog from the editor. Each of the five tabs must list the images from its
 * emoji asset folder. Tapping one must close the dialog and add a StickerView, in edit mode, to
 * the editor's parent layout. Back must add nothing, and reopening must start again on folder 1.
 * The editor is built once per test and reused across dialog openings.
 */
package com.briderix.insta.images.Activity;

import static com.briderix.insta.images.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.briderix.insta.images.R;
import com.briderix.insta.images.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StickerDialogTest {
    private InstaSquareActivity a;
    /**
     * The parent layout's child count before any sticker is added, so a new sticker is expected at
     * index n.
     */
    private int n;

    private int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private int asset(int folder, int file) throws Exception {
        return centre(BitmapFactory.decodeStream(a.getAssets().open("emoji" + folder + "/e" + file + ".png")));
    }

    // Glide's thumbnails fade in, so the clock moves on while waiting.
    private static void until(Callable<Boolean> c) throws Exception {
        // Tries at most 100 times, sleeping 10 ms of real time and advancing the main looper by
        // 100 ms each time; the final assert fails if the condition never held.
        for (int i = 0; i < 100 && !c.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(c.call());
    }

    private Dialog open() throws Exception {
        if (a == null) {
            a = openEditor(photo(200, 200));
            // Waits until the fifth emoji set has loaded its three entries before counting layout
            // children.
            waitFor(() -> a.emojiSet5.size() == 3);
            n = a.parentLayout.getChildCount();
        }
        a.findViewById(R.id.llSticker).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void showsFolder(Dialog d, int folder) throws Exception {
        RecyclerView list = d.findViewById(R.id.recyclerViewEmojie);
        int first = asset(folder, 1);
        // A folder counts as shown once the list has three cells and the first cell's centre
        // matches that folder's e1.png.
        until(() -> list.getChildCount() == 3 && centre(draw(list.getChildAt(0))) == first);
    }

    private StickerView tap(Dialog d, int item) throws Exception {
        RecyclerView list = d.findViewById(R.id.recyclerViewEmojie);
        list.getChildAt(item).performClick();
        waitFor(() -> a.parentLayout.getChildCount() == n + 1);
        assertFalse(d.isShowing());
        // The new sticker is appended after the children counted in n.
        return (StickerView) a.parentLayout.getChildAt(n);
    }

    @Test
    public void tabsShowTheirFoldersAndATapAddsTheImageInEdit() throws Exception {
        Dialog d = open();
        assertTrue(d.isShowing());
        showsFolder(d, 1);
        int[] tabs = {R.id.rlEmoji2, R.id.rlEmoji3, R.id.rlEmoji4, R.id.rlEmoji5};
        for (int k = 0; k < 4; k++) {
            d.findViewById(tabs[k]).performClick();
            showsFolder(d, k + 2);
        }
        // After the last tab the list shows folder 5, so item 1 is e2.png from emoji5.
        StickerView s = tap(d, 1);
        Bitmap shot = draw(s);
        assertEquals(asset(5, 2), centre(shot));
        // edit frame: the delete icon's colour shows
        assertEquals(0xFFE53935, shot.getPixel(shot.getWidth() / 2 - 38, shot.getHeight() / 2 - 38));
    }

    @Test
    public void backAddsNothingAndReopeningStartsOnCategoryOne() throws Exception {
        Dialog d = open();
        // Switching to tab 3 before going back checks that the next opening resets to the first
        // tab.
        d.findViewById(R.id.rlEmoji3).performClick();
        d.findViewById(R.id.imgBack).performClick();
        assertFalse(d.isShowing());
        assertEquals(n, a.parentLayout.getChildCount());

        d = open();
        showsFolder(d, 1);
        // Item 0 of folder 1 is e1.png, so the added sticker's centre must match it.
        assertEquals(asset(1, 1), centre(draw(tap(d, 0))));
    }
}
