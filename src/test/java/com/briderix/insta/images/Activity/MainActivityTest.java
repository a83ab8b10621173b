/*
 * Covers the entry screens. The splash must hand off to MainActivity after exactly three seconds
 * of looper time. A picked image, given as a file or content URI, must open the editor with the
 * decoded bitmap stored in Global. A file that is empty or missing must show a toast and leave
 * MainActivity open. The pick and album buttons must start the matching intents.
 */
package com.briderix.insta.images.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.briderix.insta.images.AppFlow;
import com.briderix.insta.images.CommonDataUtils.Global;
import com.briderix.insta.images.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void splashOpensMainAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The 2900 ms step proves nothing starts early, and the next 100 ms reaches the
        // three-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pickedFileOrContentOpensEditor() throws Exception {
        Bitmap photo = AppFlow.photo(40, 30);
        assertOpened(AppFlow.pick(AppFlow.photoFile(photo)), photo);

        photo = AppFlow.photo(20, 50);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the bitmap decoded from the content stream can match the source
        // pixel for pixel.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri content = Uri.parse("content://media/external/images/media/1");
        // The shadow content resolver serves these PNG bytes for the fake media URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(content, new ByteArrayInputStream(png.toByteArray()));
        assertOpened(AppFlow.pick(content), photo);
    }

    @Test
    public void buttonsAskPickerAndOpenAlbum() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnPick).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        main.findViewById(R.id.btnAlbum).performClick();
        assertEquals(MyPhotoAlbum.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void undecodablePickToastsAndStays() throws Exception {
        File junk = File.createTempFile("junk", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        new FileOutputStream(junk).close();
        // One URI names a zero-byte file and the other names a path that does not exist.
        Uri[] bad = {Uri.fromFile(junk), Uri.parse("file:///no.png")};
        for (Uri uri : bad) {
            ShadowToast.reset();
            MainActivity main = AppFlow.pick(uri);
            assertEquals("Could not open this image", ShadowToast.getTextOfLatestToast());
            // The next started intent is a content pick rather than the editor.
            assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).getNextStartedActivity().getAction());
            assertFalse(main.isFinishing());
        }
    }

    private static void assertOpened(MainActivity main, Bitmap photo) {
        assertEquals(InstaSquareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The bitmap decoded from the pick is kept on the application object for the editor to
        // use.
        assertTrue(photo.sameAs(((Global) main.getApplication()).getBitmap()));
    }
}
