/*
 * Saves the editor canvas as JPEG and follows the hand-off to the album. The one file written to
 * Pictures/PhotoEditor must be the canvas size and close to its drawing. A success toast must
 * appear, and the next started intent must open the album listing that file.
 */
package com.briderix.insta.images.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briderix.insta.images.AppFlow;
import com.briderix.insta.images.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SaveTest {
    @Test
    public void saveWritesCanvasAsJpegAndOpensAlbumOnIt() throws Exception {
        InstaSquareActivity editor = AppFlow.openEditor(AppFlow.photo(200, 100));
        View canvas = editor.findViewById(R.id.relativeLayoutParent);
        // The canvas is captured before saving, as the reference the saved JPEG is compared with.
        Bitmap expected = AppFlow.draw(canvas);
        editor.findViewById(R.id.imgSave).performClick();

        File[] files = new File(Environment.getExternalStorageDirectory(), "Pictures/PhotoEditor").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(canvas.getHeight(), saved.getHeight());
        int w = saved.getWidth(), h = saved.getHeight();
        // Samples eight points on the diagonal at odd sixteenths, 1/16 through 15/16. Each allows
        // a combined RGB difference under 40 for JPEG loss.
        for (int i = 1; i < 16; i += 2) {
            int x = w * i / 16, y = h * i / 16;
            int a = expected.getPixel(x, y), b = saved.getPixel(x, y);
            assertTrue(x + "," + y, Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                    + Math.abs(Color.blue(a) - Color.blue(b)) < 40);
        }
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());

        Intent next = shadowOf(editor).getNextStartedActivity();
        MyPhotoAlbum album = Robolectric.buildActivity(MyPhotoAlbum.class, next).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("file://" + files[0].getPath(), album.imagePaths.get(0));
    }
}
