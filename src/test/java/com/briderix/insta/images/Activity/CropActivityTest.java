/*
 * Drives cropping end to end. The editor's crop button must start CropActivity for result with
 * request code 10. A drag over the shown photo sets the rectangle, and Done stores the cut bitmap
 * in the Global application object. The saved request is then fed back to the editor so it can
 * rebuild its views. A direct check of toBitmapRect covers the view-to-bitmap mapping, including
 * clamping and empty results.
 */
package com.briderix.insta.images.Activity;

import static com.briderix.insta.images.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.blur.util.BitmapUtils;
import com.briderix.insta.images.CommonDataUtils.Global;
import com.briderix.insta.images.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CropActivityTest {
    /**
     * Both fields are set by openCrop and kept so a test can later hand the crop result back to
     * this same editor.
     */
    private InstaSquareActivity ed;
    private Intent request;

    private CropActivity openCrop() throws Exception {
        ed = openEditor(photo(200, 100));
        ed.findViewById(R.id.llcrop).performClick();
        ShadowActivity.IntentForResult started = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        request = started.intent;
        assertEquals(CropActivity.class.getName(), request.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request).setup().visible().get();
        idle();
        return crop;
    }

    /** Drags over the crop image from (x1, y1) to (x2, y2), offsets from the photo's top left in view pixels. */
    private static void drag(CropActivity crop, float x1, float y1, float x2, float y2) {
        View image = crop.findViewById(R.id.cropImage);
        // The 2:1 photo fills the view's width, so it is drawn width/2 tall and centred
        // vertically; this is the gap above it.
        float top = (image.getHeight() - image.getWidth() / 2f) / 2;
        touch(image, MotionEvent.ACTION_DOWN, x1, top + y1);
        touch(image, MotionEvent.ACTION_MOVE, x2, top + y2);
        touch(image, MotionEvent.ACTION_UP, x2, top + y2);
    }

    private static Global global() {
        return (Global) org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void doneCropsToDraggedRectAndEditorRebuilds() throws Exception {
        CropActivity crop = openCrop();
        assertEquals(360, crop.findViewById(R.id.cropImage).getWidth());
        // The drag runs bottom-right to top-left over 144 view pixels, and 144 × 200/360 = 80
        // bitmap pixels, so the cut is the square from (10,10) to (90,90).
        drag(crop, 162, 162, 18, 18);
        assertEquals(View.VISIBLE, crop.findViewById(R.id.cropRect).getVisibility());
        crop.findViewById(R.id.btnDone).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cut = global().getBitmap();
        assertEquals(80, cut.getWidth());
        assertEquals(80, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(79, 79));

        shadowOf(ed).receiveResult(request, Activity.RESULT_OK, null);
        Bitmap child = shown((ImageView) ed.findViewById(R.id.child));
        // The editor's child image comes back two pixels wider than the 80-pixel cut.
        assertEquals(82, child.getWidth());
        assertEquals(Color.RED, child.getPixel(80, 80));
        // The background is the cut photo blurred at radius 50.
        assertTrue(BitmapUtils.blur(cut, 50).sameAs(shown((ImageView) ed.findViewById(R.id.mainimg))));
    }

    @Test
    public void backNoRectOrEmptyRectCancels() throws Exception {
        CropActivity crop = openCrop();
        Bitmap photo = global().getBitmap();
        Bitmap child = shown((ImageView) ed.findViewById(R.id.child));
        crop.findViewById(R.id.imgBack).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());

        crop = Robolectric.buildActivity(CropActivity.class, request).setup().visible().get();
        crop.findViewById(R.id.btnDone).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());

        crop = Robolectric.buildActivity(CropActivity.class, request).setup().visible().get();
        idle();
        // Both y offsets are negative, so the rectangle lies entirely above the photo and maps to
        // an empty bitmap area.
        drag(crop, 20, -5, 100, -40);
        crop.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // After a cancel, Global still holds the very same bitmap object, not a copy.
        assertSame(photo, global().getBitmap());

        shadowOf(ed).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertSame(child, shown((ImageView) ed.findViewById(R.id.child)));
    }

    @Test
    public void toBitmapRectMapsViewToBitmap() {
        // The arguments are the two drag corners in view pixels, then the view size, then the
        // bitmap size. Here the photo is drawn 400×200 with a 100 px top gap at scale 2, so x
        // 100..300 maps to 50..150 and y 50..200 maps to -25..50, which clamps to 0..50.
        assertEquals(new Rect(50, 0, 150, 50), CropActivity.toBitmapRect(300, 200, 100, 50, 400, 400, 200, 100));
        // A 100×200 bitmap fills 200×400 with a 100 px left gap; x -25..200 clamps to 0..100 and y
        // 0..250 clamps to 0..200.
        assertEquals(new Rect(0, 0, 100, 200), CropActivity.toBitmapRect(50, 0, 500, 500, 400, 400, 100, 200));
        // At ten bitmap pixels per view pixel with a 25 px top gap, y 25..50 maps to 0..250.
        assertEquals(new Rect(100, 0, 200, 250), CropActivity.toBitmapRect(10, 25, 20, 50, 100, 100, 1000, 500));
        // Both y values land above the drawn photo, so the rectangle collapses to zero height.
        assertEquals(new Rect(0, 0, 200, 0), CropActivity.toBitmapRect(-10, 20, 500, 90, 400, 400, 200, 100));
    }
}
