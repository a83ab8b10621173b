/*
 * Tests the album screen over files written to Pictures/PhotoEditor under external storage. Grid
 * cells come from .jpg and .png files only. Tapping a cell opens a dialog whose ViewPager starts
 * at that image. Share and delete act on the page currently shown, and imagePaths maps grid
 * positions to file URIs. Thumbnails and pages load asynchronously, so helpers run the looper and
 * some checks poll.
 */
package com.briderix.insta.images.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.briderix.insta.images.AppFlow;
import com.briderix.insta.images.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyPhotoAlbumTest {
    private static File dir() {
        return new File(Environment.getExternalStorageDirectory(), "Pictures/PhotoEditor");
    }

    private static void put(String name, int color) throws Exception {
        // The folder may not exist on a fresh test filesystem; mkdirs creates it along with any
        // parents.
        dir().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir(), name))) {
            // A name that does not end in .png is written as JPEG, including the .txt file, which
            // the album must still ignore.
            b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private static MyPhotoAlbum album() {
        // visible() attaches the window so the grid lays out real child views that can be clicked
        // and drawn.
        MyPhotoAlbum album = Robolectric.buildActivity(MyPhotoAlbum.class).setup().visible().get();
        AppFlow.idle();
        return album;
    }

    private static RecyclerView grid(MyPhotoAlbum album) {
        return album.findViewById(R.id.recyclerView);
    }

    private static ViewPager open(MyPhotoAlbum album, int index) {
        // Indexes are grid children, which match adapter positions only while every cell fits on
        // screen, as here with two images.
        grid(album).getChildAt(index).performClick();
        AppFlow.idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.pager);
    }

    private static void swipe(ViewPager pager, float from, float to) {
        float y = pager.getHeight() / 2f, w = pager.getWidth();
        AppFlow.touch(pager, MotionEvent.ACTION_DOWN, w * from, y);
        // Ten evenly spaced moves between start and end give the pager a steady drag that it can
        // turn into a page change.
        for (int i = 1; i <= 10; i++) {
            AppFlow.touch(pager, MotionEvent.ACTION_MOVE, w * (from + (to - from) * i / 10), y);
        }
        AppFlow.touch(pager, MotionEvent.ACTION_UP, w * to, y);
        AppFlow.idle();
    }

    @Test
    public void gridShowsJpgAndPngFilesInThreeColumns() throws Exception {
        put("a.jpg", Color.BLUE);
        put("b.png", Color.RED);
        put("c.txt", Color.GREEN);
        MyPhotoAlbum album = album();
        RecyclerView grid = grid(album);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // The listing order is not assumed, so each cell's expected colour comes from its own
            // path's extension.
            int want = album.imagePaths.get(i).endsWith(".png") ? Color.RED : Color.BLUE;
            View cell = grid.getChildAt(i);
            AppFlow.waitFor(() -> AppFlow.draw(cell).getPixel(cell.getWidth() / 2, cell.getHeight() / 2) != 0);
            int got = AppFlow.draw(cell).getPixel(cell.getWidth() / 2, cell.getHeight() / 2);
            // The tolerance of 30 over red and blue allows for JPEG colour loss.
            assertTrue(Math.abs(Color.red(got) - Color.red(want)) + Math.abs(Color.blue(got) - Color.blue(want)) < 30);
        }
    }

    @Test
    public void missingOrEmptyFolderGivesEmptyGrid() {
        // The first album runs before the folder exists, and the second runs once it exists but is
        // empty.
        assertEquals(0, grid(album()).getAdapter().getItemCount());
        dir().mkdirs();
        assertEquals(0, grid(album()).getAdapter().getItemCount());
    }

    @Test
    public void tapOpensPagerOnThatImageAndSwipeMoves() throws Exception {
        put("a.jpg", Color.BLUE);
        put("b.png", Color.RED);
        MyPhotoAlbum album = album();
        ViewPager pager = open(album, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Dragging rightward from 10% to 90% of the width moves back one page, from 1 to 0.
        swipe(pager, 0.1f, 0.9f);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void shareSendsContentUriOfShownImage() throws Exception {
        put("a.jpg", Color.BLUE);
        put("b.png", Color.RED);
        MyPhotoAlbum album = album();
        ViewPager pager = open(album, 0);
        // Dragging leftward moves from page 0 to page 1, so share acts on the second image.
        swipe(pager, 0.9f, 0.1f);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The read-grant flag lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.insta.square.images.provider", uri.getAuthority());
        // Paths in imagePaths are file URIs, so getPath gives the file system path.
        File shown = new File(Uri.parse(album.imagePaths.get(1)).getPath());
        assertEquals(shown.getName(), uri.getLastPathSegment());
        try (InputStream in = album.getContentResolver().openInputStream(uri)) {
            // The provider serves the whole file: the bytes available equal the file's length.
            assertEquals(shown.length(), in.available());
        }
    }

    @Test
    public void deleteRemovesShownImageAndClosesDialog() throws Exception {
        put("a.jpg", Color.BLUE);
        put("b.png", Color.RED);
        MyPhotoAlbum album = album();
        ViewPager pager = open(album, 0);
        swipe(pager, 0.9f, 0.1f);
        File shown = new File(Uri.parse(album.imagePaths.get(1)).getPath());
        File other = new File(Uri.parse(album.imagePaths.get(0)).getPath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDelete).performClick();
        AppFlow.idle();
        assertFalse(shown.exists());
        assertTrue(other.exists());
        assertEquals(1, grid(album).getAdapter().getItemCount());
        // The grid and the pager both drop to one view after the delete, not just the adapter
        // count.
        assertEquals(1, grid(album).getChildCount());
        assertEquals(1, pager.getChildCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backIconAndBackKeyCloseAlbum() {
        MyPhotoAlbum album = album();
        album.findViewById(R.id.imgBack).performClick();
        assertTrue(album.isFinishing());
        album = album();
        album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(album.isFinishing());
    }
}
