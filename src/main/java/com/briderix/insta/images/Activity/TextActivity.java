/*
 * Screen for composing one line of styled text and handing it back to the caller as a PNG file.
 * The TextView inside textViewLayout is the shared target: a text dialog sets its content,
 * horizontal RecyclerViews of fonts, colors, shadow colors and asset textures change its typeface,
 * shader, shadow and color, and seek bars set size, opacity and shadow geometry. One option panel
 * at a time is shown, since each toolbar button fades the other panels out before fading its own
 * in. Saving renders the layout's drawing cache to Text_1.png in app storage and returns the path
 * under "text_path"; back returns RESULT_CANCELED.
 */
package com.briderix.insta.images.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.briderix.insta.images.R;
import com.briderix.insta.images.adapter.ColorAdapter;
import com.briderix.insta.images.adapter.FontAdapter;
import com.briderix.insta.images.adapter.ShadowColorAdapter;
import com.briderix.insta.images.adapter.TextureAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class TextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set just before saveTextImage is called, which writes to and returns this file.
     */
    File outputFile;
    /**
     * Parent of textView; its drawing cache is what gets saved, so the exported image covers this
     * whole frame.
     */
    FrameLayout textViewLayout;
    TextView textView;
    LinearLayout addTextButton;
    LinearLayout fontButton;
    LinearLayout textColorToggleButton;
    LinearLayout shadowColorButton;
    LinearLayout textColorButton;
    LinearLayout fontLayout;
    LinearLayout colorMultiLayout;
    LinearLayout textStyleLayout;
    LinearLayout normalBoldLayout;
    LinearLayout textColorLayout;
    ImageView singleColorButton;
    ImageView multiColorButton;
    SeekBar textSizeSeekBar;
    SeekBar shadowXYSeekBar;
    SeekBar shadowRadiusSeekBar;
    SeekBar opacitySeekBar;
    CheckBox colorCheckBox;
    LinearLayout textBoldNormalLayout;
    TextView normalTextView;
    TextView boldTextView;
    TextView italicTextView;
    TextView boldItalicTextView;
    /**
     * Last text size from the seek bar; applyGradient also uses it as the vertical span of the
     * gradient.
     */
    private int textSize = 30;
    /**
     * Shadow offset is kept in fields so that changing either offset, radius or color re-applies
     * all three together through setShadowLayer.
     */
    private int shadowOffset = 0;
    private int shadowRadius = 0;
    /**
     * Decides whether a picked color replaces primaryColor or secondaryColor.
     */
    private boolean isPrimaryColorSelected = true;
    /**
     * Toggled by the single/multi color buttons; it only takes effect at the next color pick.
     */
    private boolean useSingleColor = true;
    /**
     * Colors are kept as strings from colorArray and parsed with Color.parseColor each time they
     * are applied.
     */
    private String primaryColor;
    private String secondaryColor;
    private String shadowColor;
    private Typeface typeface;
    private RecyclerView fontRecyclerView;
    private RecyclerView colorRecyclerView;
    private RecyclerView shadowColorRecyclerView;
    private Activity activity;
    private AlertDialog alertDialog;
    ArrayList<String> fontFamilies = new ArrayList<>();
    ArrayList<String> colors = new ArrayList<>();
    private RecyclerView textureRecyclerView;
    /**
     * Asset-relative paths such as "textures/<name>", filled by loadTextureList.
     */
    private ArrayList<String> textures = new ArrayList<>();
    /**
     * Set as soon as the first load starts, so repeated taps on the texture button start no second
     * load.
     */
    private boolean texturesLoaded = false;
    private ImageView saveImageView;

    /**
     * Gives the text dialog a light dialog theme from API 11 on and a plain light no-title theme
     * before that.
     */
    public static ContextThemeWrapper createThemedContext(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            return new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
        }
    }

    /**
     * REPEAT in both directions tiles the texture across glyphs of any size; the shader replaces
     * any gradient set before, and invalidate forces the redraw. A null bitmap is ignored.
     */
    private void applyTextureBitmap(Bitmap texture) {
        if (texture == null) return;
        try {
            BitmapShader shader = new BitmapShader(texture, Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);
            textView.getPaint().setShader(shader);
            textView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the "textures" asset folder off the UI thread, then builds the gallery on the UI
     * thread in onPostExecute.
     */
    private void loadTextureList() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // If listing throws, the clear below is skipped and the list keeps its
                    // previous contents, which is empty on the first load.
                    String[] textureFiles = getAssets().list("textures");
                    textures.clear();
                    for (String file : textureFiles) {
                        textures.add("textures/" + file);
                    }

                } catch (Exception e) {
                    System.out.println(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The adapter is attached only here, after the list is filled; until then the
                // texture RecyclerView has none.
                setupTextureGallery();
            }
        }.execute();
    }

    /**
     * Each tap loads the chosen asset as a Bitmap with Glide and applies it as a tiled shader once
     * the load completes.
     */
    private void setupTextureGallery() {
        TextureAdapter textureAdapter = new TextureAdapter(activity, textures);
        textureRecyclerView.setAdapter(textureAdapter);
        textureAdapter.setItemClickListener(new TextureAdapter.TextureItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes the same textures list the adapter was built from.
                Uri uri = Uri.parse("file:///android_asset/" + textures.get(position));
                Glide.with(getApplicationContext())
                        .load(uri)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                applyTextureBitmap(resource);
                            }
                        });
            }
        });
    }

    /**
     * Renders textViewLayout to a bitmap and writes it as PNG to outputFile, returning the
     * absolute path even when the write failed.
     */
    private String saveTextImage() {
        textViewLayout.setDrawingCacheEnabled(true);
        // Laying out at the measured size makes the drawing cache match the frame's current
        // dimensions.
        textViewLayout.layout(0, 0, textViewLayout.getMeasuredWidth(),
                textViewLayout.getMeasuredHeight());
        Bitmap bitmap = textViewLayout.getDrawingCache(true);

        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

        } catch (IOException e) {
            System.out.println(e);
        }
        System.out.println("Alextext_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();
    }

    /**
     * Closes any open panel and opens the edit dialog prefilled with the current text.
     */
    public void addText() {
        hideAllViews(null);

        showEditTextDialog(textView.getText().toString());

    }

    /**
     * OK copies the edited text into textView; Cancel just dismisses, leaving the text unchanged.
     * Any failure while building the dialog is printed and no dialog appears.
     */
    public void showEditTextDialog(String textString) {
        try {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(createThemedContext(activity));

            alertDialogBuilder.setTitle(R.string.enter_text);
            alertDialogBuilder.setCancelable(true);


            final EditText editText = new EditText(activity);
            editText.setHint(R.string.enter_your_text);
            editText.setText(textString);
            // Plain single-line text input.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

            alertDialogBuilder.setView(editText);

            alertDialogBuilder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface di, int id) {
                    try {

                        if (di != null) {
                            di.dismiss();
                        }

                        String text = editText.getText().toString();

                        textView.setText(text);

                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            });

            alertDialogBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                    }
                }
            });

            alertDialog = alertDialogBuilder.create();

            alertDialog.show();

            // getButton only returns the buttons once the dialog has been shown, so the colors are
            // set after show().
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));

        } catch (Exception e) {

            System.out.println(e);
        }
    }

    /**
     * Fills the text with a vertical gradient from c1 to c2; passing the same color twice gives a
     * solid fill. With textSize 30 the gradient runs from y=30 to y=60 px, and CLAMP extends the
     * end colors beyond that band. An unparseable color string throws inside the try and leaves
     * the paint unchanged.
     */
    public void applyGradient(String c1, String c2) {

        try {
            LinearGradient linearGradient = new LinearGradient(0, textSize, 0, textSize * 2,
                    new int[]{Color.parseColor(c1), Color.parseColor(c2)},
                    new float[]{0.0f, 1.0f},
                    Shader.TileMode.CLAMP);
            textView.getPaint().setShader(linearGradient);
            textView.getPaint().setStrokeWidth(5.00f);
            textView.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * ob is the panel to keep open; null hides every panel. Only panels that are currently visible
     * get the fade-out.
     */
    public void hideAllViews(View ob) {
        if (ob != null) {

            if (ob != colorMultiLayout && colorMultiLayout.getVisibility() == View.VISIBLE) {
                hideView(colorMultiLayout);
            }

            if (ob != fontLayout && fontLayout.getVisibility() == View.VISIBLE) {
                hideView(fontLayout);
            }

            if (ob != textStyleLayout && textStyleLayout.getVisibility() == View.VISIBLE) {
                hideView(textStyleLayout);
            }

            if (ob != normalBoldLayout && normalBoldLayout.getVisibility() == View.VISIBLE) {
                hideView(normalBoldLayout);
            }

            if (ob != textColorLayout && textColorLayout.getVisibility() == View.VISIBLE) {
                hideView(textColorLayout);
            }

        } else {
            // Same five panels as above, with none spared.
            if (colorMultiLayout.getVisibility() == View.VISIBLE) {
                hideView(colorMultiLayout);
            }

            if (fontLayout.getVisibility() == View.VISIBLE) {
                hideView(fontLayout);
            }

            if (textStyleLayout.getVisibility() == View.VISIBLE) {
                hideView(textStyleLayout);
            }
            if (normalBoldLayout.getVisibility() == View.VISIBLE) {
                hideView(normalBoldLayout);
            }
            if (textColorLayout.getVisibility() == View.VISIBLE) {
                hideView(textColorLayout);
            }
        }
    }

    /**
     * Fades the view out over 100 ms and sets it GONE when the fade ends; before API 16 it is
     * hidden at once. Each call replaces the animator listener, so a later showView on the same
     * view cancels this hide.
     */
    public void hideView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(0)
                    .setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.setVisibility(View.GONE);
                        }
                    });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 555 carries a string under "edttext_path"; despite the key, the value is shown
     * as the text itself. A missing or empty value leaves the text unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 555 && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                if (data.getExtras() != null) {

                    if (data.getExtras().containsKey("edttext_path")) {
                        String textPath = data.getStringExtra("edttext_path");
                        if (textPath != null && textPath.length() != 0) {

                            try {
                                textView.setText(textPath);
                            } catch (Exception e) {
                                System.out.println(e);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller receives no path.
        setResult(RESULT_CANCELED);
        // setResult must come before super, which finishes the activity and delivers whatever
        // result is set at that moment.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Panel buttons hide the other panels and show their own; style buttons re-style the
        // current typeface; save exports and finishes.
        switch (v.getId()) {

            case R.id.llAddText:
                addText();
                break;

            case R.id.llFont:
                hideAllViews(fontLayout);
                showView(fontLayout);
                break;

            case R.id.btn_textColor:
                hideAllViews(colorMultiLayout);
                showView(colorMultiLayout);

                break;

            case R.id.llShadowColor:
                // This button opens textStyleLayout, the panel holding the shadow controls.
                hideAllViews(textStyleLayout);
                showView(textStyleLayout);
                break;

            case R.id.llTextColor:

                try {
                    // Textures load on the first tap only; the panel is shown straight away and
                    // fills once the background listing ends.
                    if (!texturesLoaded) {
                        loadTextureList();
                        texturesLoaded = true;
                    }

                } catch (Exception ex) {
                    System.out.println(ex);
                }
                hideAllViews(textColorLayout);
                showView(textColorLayout);
                break;

            case R.id.llTextBoldNormal:
                hideAllViews(normalBoldLayout);
                showView(normalBoldLayout);
                break;

            case R.id.btn_singleColor:
                useSingleColor = true;
                break;

            case R.id.btn_multiColor:
                useSingleColor = false;
                break;

            case R.id.tvNormal:
                // Typeface.create derives a NORMAL variant of the current typeface, so the family
                // is kept and the style is dropped; the NORMAL style argument also clears any fake
                // bold and skew that an earlier style left on the paint.
                textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                textView.invalidate();

                break;

            case R.id.tvBold:
                // Styles from the current typeface; Android fakes bold or skew when the family has
                // no such variant.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.invalidate();

                break;

            case R.id.tvItalic:
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                textView.invalidate();

                break;
            case R.id.tvBItalic:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                textView.invalidate();

                break;

            case R.id.imgSave:
                // The fixed name means each save overwrites the previous image.
                outputFile = new File(getFilesDir(),"Text_1.png");

                Intent intent = new Intent();
                // saveTextImage must run after outputFile is set above.
                intent.putExtra("text_path", saveTextImage());
                setResult(RESULT_OK, intent);
                finish();

                break;
        }
    }

    /**
     * Wires the toolbar, panels, galleries and seek bars, then opens the text dialog so the user
     * starts by typing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textsticker);
        // A transparent, full-size window lets the screen sit over whatever lies behind it.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("ADD TEXT");

        saveImageView = (ImageView) toolbar.findViewById(R.id.imgSave);
        saveImageView.setVisibility(View.VISIBLE);
        saveImageView.setOnClickListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textViewLayout = (FrameLayout) findViewById(R.id.textviewLayout);
        textView = (TextView) findViewById(R.id.textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideAllViews(null);
                    addText();
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
        });

        addTextButton = (LinearLayout) findViewById(R.id.llAddText);
        fontButton = (LinearLayout) findViewById(R.id.llFont);
        textColorToggleButton = (LinearLayout) findViewById(R.id.btn_textColor);
        shadowColorButton = (LinearLayout) findViewById(R.id.llShadowColor);
        textColorButton = (LinearLayout) findViewById(R.id.llTextColor);
        fontLayout = (LinearLayout) findViewById(R.id.llFontLayout);
        colorMultiLayout = (LinearLayout) findViewById(R.id.llColorMultiLayout);
        textStyleLayout = (LinearLayout) findViewById(R.id.textStyleLayout);
        normalBoldLayout = (LinearLayout) findViewById(R.id.llNormalBoldLayout);
        textColorLayout = (LinearLayout) findViewById(R.id.llTextColorLayout);
        textBoldNormalLayout = (LinearLayout) findViewById(R.id.llTextBoldNormal);
        singleColorButton = (ImageView) findViewById(R.id.btn_singleColor);
        multiColorButton = (ImageView) findViewById(R.id.btn_multiColor);

        addTextButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        textColorToggleButton.setOnClickListener(this);
        shadowColorButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        textBoldNormalLayout.setOnClickListener(this);
        singleColorButton.setOnClickListener(this);
        multiColorButton.setOnClickListener(this);

        //FontFamilies
        fontFamilies.clear();
        // FontFamily entries are asset paths of font files, loaded with createFromAsset on tap.
        String[] fontFamilyList = getResources().getStringArray(R.array.FontFamily);
        Collections.addAll(fontFamilies, fontFamilyList);
        //TextColors

        colors.clear();
        String[] colorList = getResources().getStringArray(R.array.colorArray);
        Collections.addAll(colors, colorList);

        //fontRecycler.
        fontRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewFont);
        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(this);
        fontLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontRecyclerView.setLayoutManager(fontLayoutManager);
        fontRecyclerView.setItemAnimator(new DefaultItemAnimator());
        FontAdapter fontAdapter = new FontAdapter(activity, fontFamilies);
        fontRecyclerView.setAdapter(fontAdapter);
        fontAdapter.setItemClickListener(new FontAdapter.FontItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // The chosen font replaces the typeface, dropping any bold or italic style picked
                // earlier.
                typeface = Typeface.createFromAsset(activity.getAssets(), fontFamilies.get(position));
                textView.setTypeface(typeface);
            }
        });

        //TextColorRecycler
        colorRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewColorGallery);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecyclerView.setLayoutManager(colorLayoutManager);
        colorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ColorAdapter colorAdapter = new ColorAdapter(activity, colors);
        colorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.setItemClickListener(new ColorAdapter.ColorItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // A pick goes into one of the two color slots, then the gradient is rebuilt from
                // both.
                if (isPrimaryColorSelected) {
                    primaryColor = colors.get(position);
                } else {
                    secondaryColor = colors.get(position);
                }

                // Single mode passes the primary color twice, giving a solid color through the
                // same shader path.
                if (useSingleColor) {

                    applyGradient(primaryColor, primaryColor);
                } else {
                    applyGradient(primaryColor, secondaryColor);
                }
            }
        });

        // Default colors are taken by index, so colorArray needs at least 21 entries or onCreate
        // throws.
        primaryColor = colors.get(11);
        secondaryColor = colors.get(12);
        //ShadowColorRecycler
        shadowColorRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewShadowcolorGallery);
        LinearLayoutManager shadowColorLayoutManager = new LinearLayoutManager(this);
        shadowColorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shadowColorRecyclerView.setLayoutManager(shadowColorLayoutManager);
        shadowColorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ShadowColorAdapter shadowColorAdapter = new ShadowColorAdapter(activity, colors);
        shadowColorRecyclerView.setAdapter(shadowColorAdapter);
        shadowColorAdapter.setItemClickListener(new ShadowColorAdapter.ShadowColorItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                try {

                    shadowColor = colors.get(position);
                    // Clearing the shader lets the plain text color show; without it a gradient or
                    // texture would keep covering the glyphs.
                    textView.getPaint().setShader(null);
                    // Re-applies the stored radius and offset with the new shadow color.
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    // Text color is reset to the primary color, so multi-color gradients and
                    // textures are lost after a shadow pick.
                    textView.setTextColor(Color.parseColor(primaryColor));
                    textView.invalidate();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Default shadow color, needed before the first shadow seek-bar change parses it.
        shadowColor = colors.get(20);

        //TextureTurnPattern

        textureRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewTexturnPattern);
        // No adapter yet; setupTextureGallery attaches one after the first texture load.
        LinearLayoutManager textureLayoutManager = new LinearLayoutManager(this);
        textureLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textureRecyclerView.setLayoutManager(textureLayoutManager);
        textureRecyclerView.setItemAnimator(new DefaultItemAnimator());

        textSizeSeekBar = (SeekBar) findViewById(R.id.seekBarTextSize);
        textSizeSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        opacitySeekBar = (SeekBar) findViewById(R.id.textOpacitySeekBar);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        shadowXYSeekBar = (SeekBar) findViewById(R.id.shadwoXYSeekBar);
        shadowXYSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        shadowRadiusSeekBar = (SeekBar) findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiusSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        colorCheckBox = (CheckBox) findViewById(R.id.colorCheckBox);
        colorCheckBox.setOnClickListener(noOpClickListener);

        // Opens the text dialog as soon as the screen appears.
        addText();

        normalTextView = (TextView) findViewById(R.id.tvNormal);
        normalTextView.setOnClickListener(this);

        boldTextView = (TextView) findViewById(R.id.tvBold);
        boldTextView.setOnClickListener(this);

        italicTextView = (TextView) findViewById(R.id.tvItalic);
        italicTextView.setOnClickListener(this);

        boldItalicTextView = (TextView) findViewById(R.id.tvBItalic);
        boldItalicTextView.setOnClickListener(this);


    }

    /**
     * Consumes clicks on the color checkbox without doing anything.
     */
    View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * One listener serves all four seek bars and dispatches on the bar's id.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            switch (seekBar.getId()) {
                case R.id.shadwoXYSeekBar:
                    // Integer division puts zero in the middle: progress 0 gives -10, 50 gives 0,
                    // 52 gives 0 and 100 gives 10, the same shift for x and y.
                    shadowOffset = (progress / 5) - 10;
                    textView.setShadowLayer(shadowRadius, shadowOffset,
                            shadowOffset, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
                case R.id.shadowRadiosSeekBar:
                    // Progress 25 gives radius 5; below 5 the radius is 0, and Android removes the
                    // shadow layer when the radius is 0.
                    shadowRadius = progress / 5;
                    textView.setShadowLayer(shadowRadius, shadowOffset,
                            shadowOffset, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
                case R.id.seekBarTextSize:
                    textSize = progress;
                    // The value is taken in sp, and only the size changes; any gradient keeps the
                    // span it was built with.
                    textView.setTextSize(textSize);
                    break;
                case R.id.textOpacitySeekBar:

                    try {
                        // Progress 50 gives alpha 0.5; setAlpha fades the whole view, shadow
                        // included.
                        float opacity = progress / 100.0f;
                        textView.setAlpha(opacity);
                    } catch (Exception ex) {
                        System.out.println(ex);
                    }

                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Fades the view in over 100 ms but sets it VISIBLE only when the fade ends, so a GONE panel
     * appears at full alpha after 100 ms; before API 16 it appears at once.
     */
    public void showView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(1)
                    .setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

}
