/*
 * Robolectric tests of the text screen that the photo editor opens. open presses the editor's text
 * button and builds TextActivity from the intent the editor asked to start. Each test then drives
 * the screen's buttons, lists and seek bars and reads the outcome from the preview TextView.
 * Colours are checked by painting the view's shader into a strip or by drawing the whole view. The
 * save and back tests replay TextActivity's result into the editor and count the StickerView
 * children on its canvas. Every helper reads the fields that open sets, so open comes first in
 * each test.
 */
package com.briderix.insta.images.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briderix.insta.images.AppFlow;
import com.briderix.insta.images.R;
import com.briderix.insta.images.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TextActivityTest {
    /**
     * The photo editor that launched the text screen; the last two tests send results back to it.
     */
    private InstaSquareActivity editor;
    /**
     * The intent the editor started for a result. Replaying a result against it routes that result
     * to the editor's result handling.
     */
    private Intent request;
    private TextActivity text;
    private TextView view;

    /**
     * Builds TextActivity from the editor's own request, so it receives whatever extras the editor
     * sent.
     */
    private void open() throws Exception {
        editor = AppFlow.openEditor(AppFlow.photo(200, 200));
        editor.findViewById(R.id.llText).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult().intent;
        text = Robolectric.buildActivity(TextActivity.class, request).setup().visible().get();
        AppFlow.idle();
        view = text.findViewById(R.id.textView);
    }

    /**
     * After the click, moves the main looper clock on by one second, so posts delayed by up to a
     * second run too, not only those already due.
     */
    private void tap(int id) {
        text.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Clicks the list's child at that index, which is its visible position in the list.
     */
    private void tapItem(int list, int position) {
        ((RecyclerView) text.findViewById(list)).getChildAt(position).performClick();
        AppFlow.idle();
    }

    /**
     * Sets progress in code. The tests rely on the bar's change listener reacting to it just as it
     * would to a drag.
     */
    private void bar(int id, int progress) {
        ((SeekBar) text.findViewById(id)).setProgress(progress);
    }

    /**
     * Depth-first search that returns the first EditText found in child order, or null if there is
     * none.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = edit(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Works on the latest dialog. It reads the prefilled text, types the answer, presses the
     * button and returns the text that was there before, so a test can check what the dialog
     * opened with.
     */
    private String answer(String typed, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = edit(dialog.getWindow().getDecorView());
        String shown = field.getText().toString();
        field.setText(typed);
        dialog.getButton(button).performClick();
        AppFlow.idle();
        return shown;
    }

    // Paints a 1x100 strip with the text's shader: the colours at its top and bottom.
    private int[] shaderEnds() {
        Bitmap strip = Bitmap.createBitmap(1, 100, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Only the shader is copied. The strip's colours therefore come from the shader alone, and
        // with no shader the paint's default black is drawn.
        paint.setShader(view.getPaint().getShader());
        new Canvas(strip).drawRect(0, 0, 1, 100, paint);
        return new int[]{strip.getPixel(0, 0), strip.getPixel(0, 99)};
    }

    // Pixels of that colour, or with 0 all opaque pixels.
    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                // A color of 0 is used as the "all opaque" flag, so this method can never count
                // fully transparent pixels.
                if (color == 0 ? Color.alpha(p) == 255 : p == color) n++;
            }
        }
        return n;
    }

    @Test
    public void editDialogOpensFilledAndOkOrCancel() throws Exception {
        open();
        // On first open the dialog is prefilled with "Text", and OK with "Hello" sets the preview.
        assertEquals("Text", answer("Hello", AlertDialog.BUTTON_POSITIVE));
        assertEquals("Hello", view.getText().toString());
        tap(R.id.llAddText);
        // The add-text button reopens the dialog filled with the current text, and Cancel leaves
        // the preview unchanged.
        assertEquals("Hello", answer("Other", AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Hello", view.getText().toString());
        // Tapping the preview also opens the dialog, and OK with an empty answer empties the text.
        tap(R.id.textView);
        answer("", AlertDialog.BUTTON_POSITIVE);
        assertEquals("", view.getText().toString());
    }

    @Test
    public void fontTapSetsThatFont() throws Exception {
        open();
        answer("Wiii", AlertDialog.BUTTON_POSITIVE);
        tap(R.id.llFont);
        assertEquals(View.VISIBLE, text.findViewById(R.id.llFontLayout).getVisibility());
        RecyclerView fonts = text.findViewById(R.id.recyclerViewFont);
        // The font list shows four entries.
        assertEquals(4, fonts.getChildCount());
        // Taps the last font and then the first, so the second tap proves the font switches back.
        for (int i : new int[]{3, 0}) {
            tapItem(R.id.recyclerViewFont, i);
            // Compares the width of "Wiii" under the expected asset font at the view's text size,
            // not the Typeface objects. The narrow i and the wide W make different fonts measure
            // differently.
            Paint expected = new Paint();
            expected.setTypeface(Typeface.createFromAsset(text.getAssets(), text.getResources().getStringArray(R.array.FontFamily)[i]));
            expected.setTextSize(view.getTextSize());
            assertEquals(expected.measureText("Wiii"), view.getPaint().measureText("Wiii"), 0.01f);
        }
    }

    @Test
    public void paletteTapPaintsSingleOrGradient() throws Exception {
        open();
        tap(R.id.btn_textColor);
        // In single mode, palette position 2 paints red at both the top and the bottom of the
        // strip.
        tapItem(R.id.recyclerViewColorGallery, 2);
        int red = Color.parseColor("#F44336");
        int green = Color.parseColor("#8BC34A");
        assertEquals(red, shaderEnds()[0]);
        assertEquals(red, shaderEnds()[1]);
        // In multi mode, position 3 gives a gradient from #E91E63 at the top to #8BC34A at the
        // bottom.
        tap(R.id.btn_multiColor);
        tapItem(R.id.recyclerViewColorGallery, 3);
        assertEquals(Color.parseColor("#E91E63"), shaderEnds()[0]);
        assertEquals(green, shaderEnds()[1]);
        // Going back to single mode with red must clear the gradient's green bottom.
        tap(R.id.btn_singleColor);
        tapItem(R.id.recyclerViewColorGallery, 2);
        assertEquals(red, shaderEnds()[1]);
        Bitmap drawn = AppFlow.draw(view);
        assertTrue(count(drawn, red) > 0);
        // Every opaque pixel in the drawn view is red, so no gradient colour remains.
        assertEquals(count(drawn, 0), count(drawn, red));
    }

    @Test
    public void shadowColourOffsetAndRadius() throws Exception {
        open();
        tap(R.id.btn_textColor);
        tapItem(R.id.recyclerViewColorGallery, 2);
        tap(R.id.llShadowColor);
        // Picks shadow colour position 5, which gives #673AB7. The text keeps its plain red: no
        // shader is left on it.
        tapItem(R.id.recyclerViewShadowcolorGallery, 5);
        assertEquals(Color.parseColor("#673AB7"), view.getShadowColor());
        assertNull(view.getPaint().getShader());
        assertEquals(Color.parseColor("#F44336"), view.getCurrentTextColor());
        // XY progress 100 gives an offset of 10 on both axes, and progress 0 gives -10. Radius
        // progress 23 gives a radius of 4.
        bar(R.id.shadwoXYSeekBar, 100);
        bar(R.id.shadowRadiosSeekBar, 23);
        assertEquals(10f, view.getShadowDx(), 0);
        assertEquals(10f, view.getShadowDy(), 0);
        assertEquals(4f, view.getShadowRadius(), 0);
        bar(R.id.shadwoXYSeekBar, 0);
        assertEquals(-10f, view.getShadowDx(), 0);
        // Changing the offset leaves the shadow colour as it was.
        assertEquals(Color.parseColor("#673AB7"), view.getShadowColor());
    }

    @Test
    public void textureTapFillsTextWithIt() throws Exception {
        open();
        tap(R.id.llTextColor);
        RecyclerView list = text.findViewById(R.id.recyclerViewTexturnPattern);
        // The texture list fills in asynchronously, so waitFor keeps idling until it shows three
        // children, and then until the shader is a BitmapShader.
        AppFlow.waitFor(() -> list.getChildCount() == 3);
        tapItem(R.id.recyclerViewTexturnPattern, 1);
        AppFlow.waitFor(() -> view.getPaint().getShader() instanceof BitmapShader);
        Bitmap t2 = BitmapFactory.decodeStream(text.getAssets().open("textures/t2.png"));
        // The strip's top pixel comes from the texture shader and must equal pixel (0, 0) of the
        // t2 asset.
        assertEquals(t2.getPixel(0, 0), shaderEnds()[0]);
    }

    @Test
    public void styleSizeAndOpacity() throws Exception {
        open();
        tap(R.id.llTextBoldNormal);
        // Pairs of button id and the Typeface style its tap should set. Normal comes last, so the
        // view ends plain.
        int[][] cases = {{R.id.tvBold, Typeface.BOLD}, {R.id.tvItalic, Typeface.ITALIC},
                {R.id.tvBItalic, Typeface.BOLD_ITALIC}, {R.id.tvNormal, Typeface.NORMAL}};
        for (int[] c : cases) {
            tap(c[0]);
            assertEquals(c[1], view.getTypeface().getStyle());
        }
        bar(R.id.seekBarTextSize, 60);
        // The size bar is in sp, so 60 becomes 60 times scaledDensity pixels.
        assertEquals(60 * text.getResources().getDisplayMetrics().scaledDensity, view.getTextSize(), 0.01f);
        bar(R.id.textOpacitySeekBar, 40);
        // The opacity bar is a percentage: 40 gives an alpha of 0.4.
        assertEquals(0.4f, view.getAlpha(), 0.001f);
    }

    /**
     * Counts only the StickerView children of the editor canvas; the canvas's other children are
     * ignored.
     */
    private int stickers() {
        ViewGroup parent = editor.findViewById(R.id.relativeLayoutParent);
        int n = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof StickerView) n++;
        }
        return n;
    }

    @Test
    public void saveReturnsPngThatBecomesSticker() throws Exception {
        open();
        answer("Hi", AlertDialog.BUTTON_POSITIVE);
        tap(R.id.imgSave);
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Intent result = shadowOf(text).getResultIntent();
        // The saved PNG's path comes back under "text_path". The image has the text frame's size,
        // a transparent corner and some black text pixels.
        Bitmap png = BitmapFactory.decodeFile(result.getStringExtra("text_path"));
        View frame = text.findViewById(R.id.textviewLayout);
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());
        assertEquals(0, Color.alpha(png.getPixel(0, 0)));
        assertTrue(count(png, Color.BLACK) > 0);
        // Passing the OK result to the editor adds exactly one sticker.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        AppFlow.idle();
        assertEquals(1, stickers());
    }

    @Test
    public void backOrMissingFileAddsNoSticker() throws Exception {
        open();
        text.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
        // Three results that must not add a sticker: a cancel, OK with a path to a file that does
        // not exist, and OK with an empty path.
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, shadowOf(text).getResultIntent());
        String missing = new File(text.getFilesDir(), "none.png").getAbsolutePath();
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("text_path", missing));
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("text_path", ""));
        AppFlow.idle();
        assertEquals(0, stickers());
    }
}
