/*
 * Runs a square photo editor: the picture kept in the application's Global state is shown twice,
 * blurred as a full-size background in mainImageView and with a thin white margin as a movable
 * foreground in childView. Each toolbar button goes through onClick, which shows one option panel,
 * hides the others and applies a single edit: re-blur, border width, rotation, shadow, frame
 * overlays, pattern backgrounds, or a crop round trip through CropActivity. Text tags are
 * EditTexts added to tagFrame by the snap button. Stickers come from a dialog fed by emoji asset
 * lists, which are filled on a background task, and from text bitmaps returned by TextActivity.
 * Saving renders the root layout to a JPEG and then opens MyPhotoAlbum.
 */
package com.briderix.insta.images.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blur.util.BitmapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.crash.FirebaseCrash;
import com.briderix.insta.images.CommonDataUtils.Global;
import com.briderix.insta.images.CommonDataUtils.RatioRelativeLayout;
import com.briderix.insta.images.CommonDataUtils.SpacingItemDecoration;
import com.briderix.insta.images.EffectAdapter;
import com.briderix.insta.images.EffectItem;
import com.briderix.insta.images.FramedImageView;
import com.briderix.insta.images.MultiTouchListener;
import com.briderix.insta.images.R;
import com.briderix.insta.images.adapter.DrawableItem;
import com.briderix.insta.images.adapter.EmojiAdapter;
import com.briderix.insta.images.adapter.FrameAdapter;
import com.briderix.insta.images.adapter.StickerAdapter;
import com.briderix.insta.images.sticker.EmojiItem;
import com.briderix.insta.images.sticker.StickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InstaSquareActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tag passed to FirebaseCrash.logcat for this screen's log lines.
     */
    private static String TAG = "InstaSquareActivity";

    private Global globalState;
    /**
     * Frame overlays offered by the frame-border picker. A click position in that picker indexes
     * straight into this list, so the adapter and the click handler must both see this same list
     * in this order.
     */
    public static List<DrawableItem> frameItems = new ArrayList<>();

    static {
        // The static block runs once per class load, so the list holds these ten entries for the
        // life of the process.
        frameItems.add(new DrawableItem(R.drawable.f1));
        frameItems.add(new DrawableItem(R.drawable.f2));
        frameItems.add(new DrawableItem(R.drawable.f3));
        frameItems.add(new DrawableItem(R.drawable.f4));
        frameItems.add(new DrawableItem(R.drawable.f5));
        frameItems.add(new DrawableItem(R.drawable.f6));
        frameItems.add(new DrawableItem(R.drawable.f7));
        frameItems.add(new DrawableItem(R.drawable.f8));
        frameItems.add(new DrawableItem(R.drawable.f9));
        frameItems.add(new DrawableItem(R.drawable.f10));
    }

    /**
     * Inline images offered in the text-tag panel. A tap at a grid position is looked up here and
     * drawn into the active tag's text, so the StickerAdapter must be built from this same list.
     */
    public static List<DrawableItem> stickerItems;

    static {
        stickerItems = new ArrayList<>();
        stickerItems.add(new DrawableItem(R.drawable.s1));
        stickerItems.add(new DrawableItem(R.drawable.s2));
        stickerItems.add(new DrawableItem(R.drawable.s4));
        stickerItems.add(new DrawableItem(R.drawable.s5));
        stickerItems.add(new DrawableItem(R.drawable.s6));
        stickerItems.add(new DrawableItem(R.drawable.s7));
        stickerItems.add(new DrawableItem(R.drawable.s9));
        stickerItems.add(new DrawableItem(R.drawable.s10));
        stickerItems.add(new DrawableItem(R.drawable.s11));
        stickerItems.add(new DrawableItem(R.drawable.s12));
        stickerItems.add(new DrawableItem(R.drawable.s13));
        stickerItems.add(new DrawableItem(R.drawable.s14));
        stickerItems.add(new DrawableItem(R.drawable.s15));
        stickerItems.add(new DrawableItem(R.drawable.s16));
        stickerItems.add(new DrawableItem(R.drawable.s17));
        stickerItems.add(new DrawableItem(R.drawable.s18));
        stickerItems.add(new DrawableItem(R.drawable.s19));
        stickerItems.add(new DrawableItem(R.drawable.s20));
        stickerItems.add(new DrawableItem(R.drawable.s21));
        stickerItems.add(new DrawableItem(R.drawable.s22));
        stickerItems.add(new DrawableItem(R.drawable.s23));
        stickerItems.add(new DrawableItem(R.drawable.s24));
        stickerItems.add(new DrawableItem(R.drawable.s25));
        stickerItems.add(new DrawableItem(R.drawable.s26));
        stickerItems.add(new DrawableItem(R.drawable.s28));
        stickerItems.add(new DrawableItem(R.drawable.s29));
        stickerItems.add(new DrawableItem(R.drawable.s30));
        stickerItems.add(new DrawableItem(R.drawable.s31));
        stickerItems.add(new DrawableItem(R.drawable.s32));
        stickerItems.add(new DrawableItem(R.drawable.s33));
        stickerItems.add(new DrawableItem(R.drawable.s34));
        stickerItems.add(new DrawableItem(R.drawable.s35));
        stickerItems.add(new DrawableItem(R.drawable.s36));
        stickerItems.add(new DrawableItem(R.drawable.s37));
        stickerItems.add(new DrawableItem(R.drawable.s38));
        stickerItems.add(new DrawableItem(R.drawable.s39));
        stickerItems.add(new DrawableItem(R.drawable.s41));
        stickerItems.add(new DrawableItem(R.drawable.s42));
        stickerItems.add(new DrawableItem(R.drawable.s43));
        stickerItems.add(new DrawableItem(R.drawable.s44));
    }

    Boolean editing = false;
    /**
     * Radius passed to BitmapUtils.blur when the background is built at start, after a crop
     * returns, and when the pattern panel's reset is pressed.
     */
    int blurRadius = 50;
    /**
     * Snapshot of the background view's drawing cache, taken when the blur panel opens. Every
     * slider move blurs this fixed snapshot, so moving the slider back lowers the blur instead of
     * stacking it.
     */
    Bitmap blurSource;
    Bitmap previewBitmap;
    int borderColor = Color.BLACK;
    /**
     * Working foreground image. It starts as the Global bitmap, is replaced by a shadowed copy or
     * a crop result, and is the input to the frame, frame-blur and frame-border tools and to the
     * crop hand-off.
     */
    private Bitmap currentBitmap;
    /**
     * Flips on every rotate press. Both branches turn the image by the same 90 degrees.
     */
    boolean rotated = true;

    ImageButton snapButton;
    ImageView blurView;
    RelativeLayout parentLayout;
    ImageView stickerView;
    ImageView borderView;
    ImageView animationView;
    ImageView effect2View;
    ImageButton frameButton;
    ImageView effect1View;
    ImageView saveView;
    ImageButton frameBlurButton;
    LinearLayout blurLayout;
    LinearLayout patternLayout;
    LinearLayout textLayout;
    LinearLayout effectsLayout;
    LinearLayout stickerLayout;
    LinearLayout borderLayout;
    LinearLayout rotateLayout;
    LinearLayout effectContainer;
    LinearLayout cropLayout;
    LinearLayout backgroundLayout;
    LinearLayout blurSeekLayout;
    LinearLayout borderSeekLayout;
    LinearLayout frameBorderLayout;
    LinearLayout frameOptionsLayout;
    LinearLayout displayLayout;
    LinearLayout keyboardLayout;
    LinearLayout smilyLayout;
    LinearLayout doneLayout;
    LinearLayout bottomLayout;
    private ImageView adLoadView;
    ImageButton shadowButton;
    /**
     * File written by the last saveImage call; it is handed to the media scanner.
     */
    File savedFile;
    FrameLayout smilyFrame;
    RecyclerView smilyRecycler;
    EffectAdapter effectAdapter;
    ImageView resetView;
    FramedImageView mainFrame;
    ImageView childView;
    ImageView mainImageView;
    SeekBar blurSeek;
    SeekBar borderSeek;
    /**
     * Sticker currently in edit mode, or null before the first sticker is added. It is cleared
     * through setInEdit(false) but the reference is kept.
     */
    private StickerView activeSticker;
    RecyclerView effectRecycler;
    RecyclerView frameRecycler;
    Uri imageUri;
    private Activity activity;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private RatioRelativeLayout ratioLayout;
    /**
     * Filled in onCreate from effectIcons, one entry per icon and in the same order. It backs the
     * pattern picker, where a click position indexes this list.
     */
    private List<EffectItem> effectItems = new ArrayList<EffectItem>();
    /**
     * Pattern backgrounds for the pattern picker. Their order here is the order of the choices the
     * user sees.
     */
    public Integer[] effectIcons = new Integer[]{R.drawable.e1,
            R.drawable.e2,
            R.drawable.e3,
            R.drawable.e4,
            R.drawable.e55,
            R.drawable.e6,
            R.drawable.e7,
            R.drawable.e8,
            R.drawable.e9,
            R.drawable.e10,};
    /**
     * Kept so that opening the sticker dialog again first dismisses the previous instance.
     */
    private Dialog stickerDialog;

    /**
     * Returns a copy of the image on a white canvas, with a margin of thickness px on every side.
     * For example, 100x80 with thickness 10 gives 120x100 with the image at (10,10). The source
     * bitmap's config is kept.
     */
    private Bitmap withBorder(Bitmap blurBitmap, int thickness) {
        Bitmap dstBmp = Bitmap.createBitmap(
                blurBitmap.getWidth() + thickness * 2,
                blurBitmap.getHeight() + thickness * 2,
                blurBitmap.getConfig());
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(blurBitmap, thickness, thickness, null);
        return dstBmp;
    }

    /**
     * Renders v into a new bitmap the size of the view. The view must already be laid out, since
     * createBitmap rejects a zero width or height. RGB_565 keeps no alpha and uses half the memory
     * of ARGB_8888.
     */
    public static Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        v.draw(new Canvas(b));
        return b;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    int tabIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_square);
        activity = this;
        FirebaseCrash.logcat(Log.INFO, TAG, "InstaSquareActivity Acitivity");
        // Started first so the six asset lists fill on a background thread while the layout is
        // built. They are read only later, when the sticker dialog opens.
        loadEmojiAssets();
        // The application object must be a Global. It carries the image between this screen and
        // CropActivity in both directions.
        globalState = (Global) getApplication();
        RelativeLayout relativeParent = (RelativeLayout) findViewById(R.id.relativeLayoutParent);
        // A tap on empty space in the root layout ends editing of the active sticker.
        relativeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearActiveSticker();
            }
        });

        blurLayout = (LinearLayout) findViewById(R.id.llBlur);
        blurLayout.setOnClickListener(this);
        patternLayout = (LinearLayout) findViewById(R.id.llPattern);
        patternLayout.setOnClickListener(this);
        textLayout = (LinearLayout) findViewById(R.id.llText);
        textLayout.setOnClickListener(this);

        effectsLayout = (LinearLayout) findViewById(R.id.lleffects);
        effectsLayout.setOnClickListener(this);
        effectContainer = (LinearLayout) findViewById(R.id.lleffectlayout);
        effectContainer.setOnClickListener(this);

        shadowButton = (ImageButton) findViewById(R.id.llshadow);
        shadowButton.setOnClickListener(this);
        snapButton = (ImageButton) findViewById(R.id.llsnap);
        snapButton.setOnClickListener(this);
        ratioLayout = (RatioRelativeLayout) findViewById(R.id.frame);
        final FrameLayout tagFrame = (FrameLayout) findViewById(R.id.tagframe);
        frameButton = (ImageButton) findViewById(R.id.llframe);
        frameButton.setOnClickListener(this);
        frameBlurButton = (ImageButton) findViewById(R.id.llframeblur);
        frameBlurButton.setOnClickListener(this);
        cropLayout = (LinearLayout) findViewById(R.id.llcrop);
        cropLayout.setOnClickListener(this);
        backgroundLayout = (LinearLayout) findViewById(R.id.llBackGround);
        blurSeekLayout = (LinearLayout) findViewById(R.id.llblurseek);
        borderSeekLayout = (LinearLayout) findViewById(R.id.llborderseek);
        frameBorderLayout = (LinearLayout) findViewById(R.id.llframeborder);
        frameBorderLayout.setOnClickListener(this);
        frameOptionsLayout = (LinearLayout) findViewById(R.id.llframelayout);
        frameRecycler = (RecyclerView) findViewById(R.id.recyclerviewframe);
        smilyFrame = (FrameLayout) findViewById(R.id.llsmilylayout);
        keyboardLayout = (LinearLayout) findViewById(R.id.llkeyboard);
        smilyLayout = (LinearLayout) findViewById(R.id.llsmily);
        displayLayout = (LinearLayout) findViewById(R.id.lldisplaylayout);
        smilyRecycler = (RecyclerView) findViewById(R.id.recyclerviewsmily);
        smilyRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), smilyRecycler, new RecyclerItemClickListener.ItemClickCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        DrawableItem item = stickerItems.get(position);
                        Log.d("hii", stickerItems.get(position).toString());
                        int icon = item.getResId();
                        Drawable d = getResources().getDrawable(icon);
                        // Each inline image is drawn at a fixed 50 by 50 px, whatever its
                        // intrinsic size.
                        d.setBounds(0, 0, 50, 50);
                        // Insert a placeholder character and cover it with the sticker image
                        int selStart = activeTagEdit.getSelectionStart();
                        activeTagEdit.getText().insert(selStart, ".");
                        // After the insert the cursor sits just past the new dot. For example,
                        // with "abc" and the cursor at 3, the text becomes "abc." with the cursor
                        // at 4, so the span covers positions 3 to 4, which is exactly the dot.
                        int selEnd = activeTagEdit.getSelectionStart();
                        final SpannableStringBuilder sb = new SpannableStringBuilder(activeTagEdit.getText());
                        ImageSpan is = new ImageSpan(d);
                        sb.setSpan(is, selEnd - ".".length(), selEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // setText replaces the content, which moves the cursor. The next line puts
                        // it back just after the image.
                        activeTagEdit.setText(sb);
                        activeTagEdit.setSelection(selEnd);

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );
        doneLayout = (LinearLayout) findViewById(R.id.lldone);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlayout);
        stickerLayout = (LinearLayout) findViewById(R.id.llSticker);
        stickerLayout.setOnClickListener(this);
        borderLayout = (LinearLayout) findViewById(R.id.llBorder);
        borderLayout.setOnClickListener(this);
        rotateLayout = (LinearLayout) findViewById(R.id.llRotate);
        rotateLayout.setOnClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title font is loaded from the assets folder; a missing file makes createFromAsset
        // throw here.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "BLKCHCRY.TTF");
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("Insta Square");
        txtTitle.setTypeface(typeface);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // Back navigation closes the screen with a slide-out transition.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        parentLayout = (RelativeLayout) findViewById(R.id.relativeLayoutParent);
        // relativeLayoutParent is the same view as relativeParent above. A view holds one click
        // listener, so this one replaces the earlier one with the same effect.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearActiveSticker();
            }
        });
        blurView = (ImageView) findViewById(R.id.blur);
        mainFrame = (FramedImageView) findViewById(R.id.main);
        mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearActiveSticker();
            }
        });
        // This second listener replaces the one just set. A tap on mainFrame therefore closes the
        // effect and text panels, shows the bottom bar and hides the keyboard.
        mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectContainer.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                displayLayout.setVisibility(View.GONE);
                smilyFrame.setVisibility(View.GONE);
                InputMethodManager inputManager = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        effectRecycler = (RecyclerView) findViewById(R.id.r1);
        resetView = (ImageView) findViewById(R.id.reset);

        blurSeek = (SeekBar) findViewById(R.id.s1);
        borderSeek = (SeekBar) findViewById(R.id.seekbarBorder);
        childView = (ImageView) findViewById(R.id.child);
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearActiveSticker();
            }
        });
        mainImageView = (ImageView) findViewById(R.id.mainimg);
        // Returning false lets the touch continue to the view's normal handling after sticker
        // editing ends.
        mainImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearActiveSticker();
                return false;
            }
        });
        effect1View = (ImageView) findViewById(R.id.effect1);
        effect2View = (ImageView) findViewById(R.id.effect2);
        stickerView = (ImageView) findViewById(R.id.sticker);
        borderView = (ImageView) findViewById(R.id.imgBorder);
        animationView = (ImageView) findViewById(R.id.animation);
        saveView = (ImageView) findViewById(R.id.imgSave);
        currentBitmap = globalState.getBitmap();
        // The full picture is blurred with blurRadius for the background, while the foreground
        // gets the unblurred picture with a 1 px white margin.
        previewBitmap = BitmapUtils.blur(currentBitmap, blurRadius);
        mainImageView.setImageBitmap(previewBitmap);
        childView.setImageBitmap(withBorder(currentBitmap, 1));
        childView.setOnTouchListener(new MultiTouchListener());
        // One EffectItem per pattern icon, so effectItems and effectIcons share indexes.
        for (int i = 0; i < effectIcons.length; i++) {
            EffectItem item = new EffectItem(effectIcons[i]);
            effectItems.add(item);
        }
        final ViewGroup rootLayout = (ViewGroup) findViewById(R.id.relativeLayoutParent);
        // Touching anywhere on the root ends sticker editing. Returning false keeps clicks and
        // child touches working.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearActiveSticker();
                return false;
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            // Sticker edit mode is cleared before the capture, so no sticker is in edit mode in
            // the saved image. The save runs on the main thread before the album screen starts.
            @Override
            public void onClick(View view) {
                loadAdmobAd();
                clearActiveSticker();
                Bitmap bitmap = captureView(rootLayout);
                saveImage(bitmap);
                loadAdmobAd();
                Intent intent = new Intent(InstaSquareActivity.this, MyPhotoAlbum.class);
                startActivity(intent);
            }
        });

        // A touch listener is held one per view, so this one is replaced by the MultiTouchListener
        // set right after, which is the one that stays on childView.
        childView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearActiveSticker();
                return true;
            }
        });
        childView.setOnTouchListener(new MultiTouchListener());
        mainFrame.invalidate();
        // The framed view starts with no image and no background, so only mainImageView and
        // childView show the picture.
        mainFrame.setImage(null);
        mainFrame.setBackgroundResource(0);
        adLoadView = (ImageView) findViewById(R.id.imgAdLoad);
        adLoadView.setOnClickListener(this);
        // The ad hint icon slides 20 px right and back in 250 ms steps, forever.
        TranslateAnimation anim = new TranslateAnimation(0, 20f, 0, 0);
        anim.setDuration(250);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        adLoadView.startAnimation(anim);
        snapButton.setOnClickListener(new View.OnClickListener() {
            // Each press of snap adds a new text tag and makes it the active one. It also opens
            // the emoji and keyboard strip if that strip is hidden.
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                // The animation stored in slide_down is the R.anim.slide_up resource, and it is
                // the one played when the strip opens.
                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

                if (smilyFrame.getVisibility() == View.GONE) {
                    smilyFrame.startAnimation(slide_down);
                    smilyFrame.setVisibility(View.VISIBLE);
                    displayLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    effectContainer.setVisibility(View.GONE);
                }

                // These three listeners are set again on every snap press. Because a view holds
                // one click listener, each press replaces the previous ones rather than adding to
                // them.
                keyboardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        bottomLayout.setVisibility(View.GONE);
                        effectContainer.setVisibility(View.GONE);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Shows the soft keyboard and hides the bottom bar and effect panel so
                        // they don't sit behind it.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                });
                smilyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayLayout.setVisibility(View.VISIBLE);
                        // The inline-image grid is five columns over stickerItems; taps are
                        // handled by the item listener set in onCreate.
                        smilyRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
                        StickerAdapter adapter = new StickerAdapter(activity, stickerItems);
                        smilyRecycler.setAdapter(adapter);
                    }
                });
                doneLayout.setOnClickListener(new View.OnClickListener() {
                    // Done returns the screen to normal editing: effect and bottom bars shown, the
                    // text strip hidden and the keyboard closed.
                    @Override
                    public void onClick(View v) {
                        effectContainer.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        displayLayout.setVisibility(View.GONE);
                        smilyFrame.setVisibility(View.GONE);
                        InputMethodManager inputManager = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                });
                LayoutInflater inflater = (LayoutInflater) InstaSquareActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View tagView = inflater.inflate(R.layout.taglayout, null);
                final EditText tagEditText = (EditText) tagView.findViewById(R.id.edtTag);
                // The previous tag loses focus so that only the new one receives typing and inline
                // images.
                if (activeTagEdit != null)
                    activeTagEdit.clearFocus();
                activeTagEdit = tagEditText;
                tagView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                activeTagEdit.requestFocus();
                activeTagEdit.setBackground(getResources().getDrawable(R.drawable.edtborder));
                tagFrame.addView(activeTagEdit);
                tagFrame.bringToFront();
                activeTagEdit.setBackground(getResources().getDrawable(R.drawable.tagborder));
                activeTagEdit.setCompoundDrawables(null, null, null, null);
                FrameLayout frlMain = (FrameLayout) findViewById(R.id.tagframe);
                // A press on the tag frame outside the focused tag's on-screen rectangle ends text
                // editing. It restores the plain tag look, closes the text strip and hides the
                // keyboard. Returning false lets the touch go on to the frame's children.
                frlMain.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                Log.e("1111", "1>" + activeTagEdit.getText().toString());
                                activeTagEdit.setBackground(getResources().getDrawable(R.drawable.tagborder));

                                activeTagEdit.setCompoundDrawables(null, null, null, null);

                                if (activeTagEdit.isFocused()) {
                                    Rect outRect = new Rect();
                                    activeTagEdit.getGlobalVisibleRect(outRect);

                                    // getGlobalVisibleRect and getRawX/getRawY are both in screen
                                    // coordinates, so the containment test compares like with
                                    // like.
                                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                        Log.e("22222222", "222222");

                                        activeTagEdit.setBackground(getResources().getDrawable(R.drawable.tagborder));
                                        activeTagEdit.setCompoundDrawables(null, null, null, null);
                                        activeTagEdit.clearFocus();
                                        tagEditText.setSelected(false);
                                        effectContainer.setVisibility(View.VISIBLE);
                                        bottomLayout.setVisibility(View.VISIBLE);
                                        displayLayout.setVisibility(View.GONE);
                                        smilyFrame.setVisibility(View.GONE);
                                        InputMethodManager inputManager = (InputMethodManager) v.getContext()
                                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                    }
                                }
                                break;
                        }
                        return false;
                    }
                });
                activeTagEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    // When a tag loses focus it goes back to the plain border with no delete icon,
                    // whatever took the focus away.
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (!hasFocus) {

                            activeTagEdit.setBackground(getResources().getDrawable(R.drawable.tagborder));
                            activeTagEdit.setCompoundDrawables(null, null, null, null);
                        }
                    }
                });
                tagEditText.setOnTouchListener(new View.OnTouchListener() {
                    // Every touch on a tag makes it the active one, opens the text strip and shows
                    // the editing border with a delete icon on the right. The same touch may also
                    // ask to delete the tag or drag it.
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        activeTagEdit.clearFocus();
                        tagEditText.clearFocus();
                        activeTagEdit = tagEditText;
                        activeTagEdit.requestFocus();
                        effectContainer.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        smilyFrame.setVisibility(View.VISIBLE);
                        displayLayout.setVisibility(View.VISIBLE);
                        Log.e(">>>>", activeTagEdit.getText().toString());
                        Drawable deleteIcon = getResources().getDrawable(R.drawable.ic_deletes);
                        // Bounds must be set before setCompoundDrawables, which uses the
                        // drawable's existing bounds. The delete test below reads the width from
                        // these bounds.
                        deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
                        activeTagEdit.setCompoundDrawables(null, null, deleteIcon, null);
                        activeTagEdit.setBackground(getResources().getDrawable(R.drawable.edtborder));
                        // A tap released on the delete icon at the right edge asks to remove the text
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // The delete zone is the icon's width measured in from the tag's right
                            // edge. For example, with getRight() 1080 and a 60 px icon, a release
                            // at raw x 1020 or more opens the confirmation.
                            if (event.getRawX() >= (activeTagEdit.getRight() - activeTagEdit.getCompoundDrawables()[2].getBounds().width())) {

                                AlertDialog.Builder builder;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    builder = new AlertDialog.Builder(InstaSquareActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                                } else {
                                    builder = new AlertDialog.Builder(InstaSquareActivity.this);
                                }
                                builder.setTitle("Alert!");
                                builder.setMessage("Are You want to Remove the text?");
                                // OK removes the tag view from tagFrame; Cancel leaves it in
                                // place.
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        tagFrame.removeView(tagView);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                                hideKeyboard(InstaSquareActivity.this);
                            }
                        }

                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        final int height = displaymetrics.heightPixels;
                        final int width = displaymetrics.widthPixels;

                        // Drag the text vertically inside the tag frame
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            // On press, the offset between the finger and the tag's top is stored.
                            // This lets a drag keep the tag under the same point of the finger.
                            case MotionEvent.ACTION_DOWN: {
                                displayLayout.setVisibility(View.INVISIBLE);
                                smilyFrame.setVisibility(View.GONE);
                                InputMethodManager inputManager = (InputMethodManager) v.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                touchStartY = v.getY();
                                moved = false;
                                touchOffsetY = event.getRawY() - v.getY();
                                touchStartTime = System.currentTimeMillis();
                                break;
                            }

                            case MotionEvent.ACTION_POINTER_UP:
                                break;

                            case MotionEvent.ACTION_UP:
                                break;
                            case MotionEvent.ACTION_MOVE: {
                                displayLayout.setVisibility(View.INVISIBLE);
                                smilyFrame.setVisibility(View.GONE);
                                InputMethodManager inputManager = (InputMethodManager) v.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                moved = true;
                                // The new top is the finger's screen y minus the stored offset.
                                // For example, with an offset of 400 and rawY 700, y is 300.
                                float y = event.getRawY() - touchOffsetY;
                                if (Math.abs(touchStartY - v.getY()) > 3)
                                    moved = true;
                                else
                                    moved = false;

                                // A move is applied only when the tag stays fully inside the
                                // frame. With a 1000 px frame and a 120 px tag, y must be above 0
                                // and below 880. Positions outside that range are ignored, so the
                                // tag stays at its last valid place.
                                if (y <= 0 || y >= tagFrame.getHeight() - activeTagEdit.getHeight()) {

                                } else {
                                    v.setY(y);
                                }

                                break;
                            }
                        }


                        // Consuming every event means the EditText's own onTouchEvent does not
                        // run. Focus comes from the requestFocus call above instead.
                        return true;
                    }

                });
                activeTagEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    // Send, Done, Next, Go, Search or a hardware Enter closes the keyboard and
                    // drops focus from the tag. Other actions return false so the IME keeps its
                    // default handling.
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_SEND
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_NEXT
                                || actionId == EditorInfo.IME_ACTION_GO
                                || actionId == EditorInfo.IME_ACTION_SEARCH
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            hideKeyboard(InstaSquareActivity.this);
                            Log.e("focus", "focus loosed");
                            activeTagEdit.clearFocus();
                            handled = true;
                        }
                        return handled;
                    }
                });

            }

        });
    }

    /**
     * Takes edit mode off the active sticker if there is one. The reference is kept, so a later
     * setActiveSticker still switches away from it.
     */
    public void clearActiveSticker() {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
    }

    private void hideKeyboard(Activity activity) {
        // Needs a focused view in the activity, since the token is read from getCurrentFocus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /*
     * Marks the given sticker as the one being edited and takes edit mode
     * off the previously active sticker.
     */
    private void setActiveSticker(final StickerView v) {
        // Any exception while switching stickers is printed and swallowed, so the caller carries
        // on.
        try {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
            activeSticker = v;
            activeSticker.setInEdit(true);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Hands the saved file to the media scanner so gallery apps can list it. The completion
     * callback does nothing.
     */
    private void scanMediaFile(File photo) {
        MediaScannerConnection.scanFile(this,
                new String[]{photo.toString()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                }
        );
    }

    /**
     * Writes the bitmap as a JPEG to Pictures/<app_folder>/ on external storage. The name comes
     * from the local time to the second followed by _Image.jpg. If two saves fall in the same
     * second, createNewFile leaves the existing file and the stream then overwrites it.
     */
    private void saveImage(Bitmap finalBitmap) {
        clearActiveSticker();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageName = timeStamp + "_Image";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole JPEG at quality 100 is built in memory before any file is opened.
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String folder = Environment.getExternalStorageDirectory() + "/Pictures/" + getString(R.string.app_folder) + "/";
        File myDir = new File(folder);
        if (!myDir.isDirectory())
            myDir.mkdirs();
        String fname = imageName + ".jpg";
        savedFile = new File(myDir, fname);
        try {
            // A success toast appears only after the write and the scan request. Any IOException
            // skips the toast and is reported to FirebaseCrash.
            savedFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(savedFile);
            fo.write(bytes.toByteArray());
            fo.close();
            scanMediaFile(savedFile);
            Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            FirebaseCrash.logcat(Log.ERROR, TAG, "CropActivity  Saved Image InstaSquareActivity");
            FirebaseCrash.report(e);
        }
    }

    /**
     * Returns the bitmap with a blurred halo around its opaque shape. The blurred alpha is
     * extracted, copied to a mutable ARGB_8888 bitmap so a Canvas can draw on it, and then the
     * original is drawn over it.
     */
    private Bitmap createShadow(Bitmap bitmap) {
        int shadowSize = 25;
        BlurMaskFilter filter = new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.OUTER);
        Paint p = new Paint();
        p.setAlpha(60);
        p.setMaskFilter(filter);
        int[] offset = new int[2];
        // extractAlpha with an OUTER blur returns a larger bitmap and writes into offset where the
        // original's origin sits relative to it. The offsets come back negative, for example (-25,
        // -25).
        Bitmap shadow = bitmap.extractAlpha(p, offset).copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas(shadow);
        // Drawing at minus the offset puts the original back in the halo's middle. With an offset
        // of (-25, -25), the original lands at (25, 25), so the result is about 50 px wider and
        // taller than the input.
        c.drawBitmap(bitmap, -offset[0], -offset[1], null);
        return shadow;
    }

    private void loadEmojiAssets() {
        new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    AssetManager am = getAssets();
                    // All folder listings run before any list is cleared. An IOException from a
                    // listing therefore leaves every list as it was.
                    String[] emoji1Names = am.list("emoji1");
                    String[] emoji2Names = am.list("emoji2");
                    String[] emoji3Names = am.list("emoji3");
                    String[] emoji4Names = am.list("emoji4");
                    String[] emoji5Names = am.list("emoji5");
                    String[] emoji6Names = am.list("emoji6");

                    // Each list is cleared before it is refilled, so running the task again
                    // replaces entries instead of adding duplicates.
                    emojiSet1.clear();
                    for (String asset : emoji1Names) {
                        EmojiItem item = new EmojiItem();
                        item.path = "emoji1/" + asset;
                        emojiSet1.add(item);
                    }

                    emojiSet2.clear();
                    for (String asset : emoji2Names) {
                        EmojiItem item = new EmojiItem();
                        item.path = "emoji2/" + asset;
                        emojiSet2.add(item);
                    }

                    emojiSet3.clear();
                    for (String asset : emoji3Names) {
                        EmojiItem item = new EmojiItem();
                        item.path = "emoji3/" + asset;
                        emojiSet3.add(item);
                    }

                    emojiSet4.clear();
                    for (String asset : emoji4Names) {
                        EmojiItem item = new EmojiItem();
                        item.path = "emoji4/" + asset;
                        emojiSet4.add(item);
                    }

                    emojiSet5.clear();
                    for (String asset : emoji5Names) {
                        EmojiItem item = new EmojiItem();
                        item.path = "emoji5/" + asset;
                        emojiSet5.add(item);
                    }

                    emojiSet6.clear();
                    for (String asset : emoji5Names) {
                        EmojiItem item = new EmojiItem();
                        item.path = "emoji5/" + asset;
                        emojiSet6.add(item);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

        }.execute();


    }

    /**
     * Scales bitmap1 to bitmap2's size and draws it over bitmap2, so a frame with transparent
     * areas shows the photo through them. The result is RGB_565, so the output keeps no
     * transparency. The scaled bitmap is recycled after drawing; if the sizes already match,
     * createScaledBitmap may return bitmap1 itself, so callers must not use bitmap1 afterwards.
     */
    public Bitmap overlayBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        bitmap1 = Bitmap.createScaledBitmap(bitmap1, bitmap2.getWidth(), bitmap2.getHeight(), true);
        Bitmap bmOverlay = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bitmap2, 0, 0, null);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        if (bitmap1 != null) {
            bitmap1.recycle();
        }
        Runtime.getRuntime().gc();
        return bmOverlay;
    }

    /**
     * Draws bmp at full size, then overlay, overlay2 and overlay3 scaled into rectangles inset by
     * 35, 70 and 105 px. For a 500 by 500 bmp those are squares of 430, 360 and 290 px centred on
     * it. Any exception is printed and whatever was created so far is returned, which is null if
     * the bitmap itself could not be made.
     */
    public Bitmap frameBitmap(Bitmap bmp, Bitmap overlay, Bitmap overlay2, Bitmap overlay3) {
        Bitmap bmOverlay = null;
        try {
            bmOverlay = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp, null, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), null);
            canvas.drawBitmap(overlay, null, new Rect(35, 35, bmp.getWidth() - 35, bmp.getHeight() - 35), null);
            canvas.drawBitmap(overlay2, null, new Rect(70, 70, bmp.getWidth() - 70, bmp.getHeight() - 70), null);
            canvas.drawBitmap(overlay3, null, new Rect(105, 105, bmp.getWidth() - 105, bmp.getHeight() - 105), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmOverlay;
    }

    /**
     * Same nested layout as frameBitmap, but every layer is drawn with an INNER blur mask of
     * radius 130. This softens each layer's edges inward so the nested copies blend.
     */
    public Bitmap blurFrame(Bitmap bmp, Bitmap overlay, Bitmap overlay2, Bitmap overlay3) {
        Bitmap bmOverlay = null;
        try {
            bmOverlay = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setMaskFilter(new BlurMaskFilter(130, BlurMaskFilter.Blur.INNER));
            canvas.drawBitmap(bmp, null, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
            canvas.drawBitmap(overlay, null, new Rect(35, 35, bmp.getWidth() - 35, bmp.getHeight() - 35), paint);
            canvas.drawBitmap(overlay2, null, new Rect(70, 70, bmp.getWidth() - 70, bmp.getHeight() - 70), paint);
            canvas.drawBitmap(overlay3, null, new Rect(105, 105, bmp.getWidth() - 105, bmp.getHeight() - 105), paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmOverlay;
    }

    public void loadAdmobAd() {
        // Each call creates a new interstitial, which the field then points to, and shows it as
        // soon as it finishes loading. Nothing is shown if loading fails.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // Set the ad unit ID for the interstitial ad
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitial));
        // Create interstitial ad AdRequest
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Prepare an intersitital ad listener
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Call display when the ad is loaded
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    public void loadFacebookAd() {
        // Uses a local interstitial that shows itself once loaded. The remaining callbacks are
        // left empty, so errors and dismissals have no effect on the screen.
        final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_full));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                if (interstitialAd != null && interstitialAd.isAdLoaded())
                    interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 444 is the text screen. Its result is the path of an image file in the text_path
        // extra, which is decoded and added as a sticker.
        if (requestCode == 444 && resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
            String fileName = data.getStringExtra("text_path");
            // A null or empty path ends the method here, which is harmless because the crop branch
            // below needs a different request code.
            if (fileName == null || fileName.length() == 0) {
                return;
            }

            try {
                Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                // decodeFile returns null for a missing or unreadable file, in which case no
                // sticker is added.
                if (bitmap != null) {
                    System.out.println("AlexdecodeFile getHeight is " + bitmap.getHeight());
                    System.out.println("AlexdecodeFile getHeight is " + bitmap.getWidth());
                    addSticker(bitmap);
                }
            } catch (Exception e) {
                FirebaseCrash.logcat(Log.ERROR, TAG, "CropActivity  Text Sticker InstaSquareActivity");
                FirebaseCrash.report(e);
            }

        }
        // The crop result arrives through the global state, not the intent. The child view is
        // rebuilt with a 1 px border, and the background with a blur of blurRadius.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            currentBitmap = globalState.getBitmap();
            childView.setImageBitmap(withBorder(currentBitmap, 1));
            previewBitmap = BitmapUtils.blur(currentBitmap, blurRadius);
            mainImageView.setImageBitmap(previewBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same pattern: it marks its own tab as selected and the others as
        // not, hides the other option panels, then applies its edit. Sticker edit mode is always
        // cleared first.
        clearActiveSticker();
        switch (v.getId()) {

            // Pattern panel: lists the pattern backgrounds for mainImageView and sets reset to go
            // back to the blurred picture.
            case R.id.llPattern: {
                effectsLayout.setSelected(false);
                textLayout.setSelected(false);
                patternLayout.setSelected(true);
                blurLayout.setSelected(false);
                stickerLayout.setSelected(false);
                borderLayout.setSelected(false);
                cropLayout.setSelected(false);
                frameBorderLayout.setSelected(false);
                clearActiveSticker();
                childView.setOnTouchListener(new MultiTouchListener());
                resetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainImageView.setVisibility(View.VISIBLE);
                        // Reset blurs currentBitmap rather than the Global bitmap, so a shadow or
                        // crop already applied is kept in the new background.
                        Bitmap bitmap = BitmapUtils.blur(currentBitmap, blurRadius);
                        mainImageView.setImageBitmap(bitmap);
                    }
                });
                mainImageView.setVisibility(View.VISIBLE);
                backgroundLayout.setVisibility(View.VISIBLE);
                blurSeekLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                effectContainer.setVisibility(View.GONE);
                frameOptionsLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyFrame.setVisibility(View.GONE);

                // The blur slider is set to 0 so the blur panel starts from no blur after a
                // pattern is picked.
                blurSeek.setProgress(0);
                effectAdapter = new EffectAdapter(effectItems, effectRecycler, mainFrame, activity, mainImageView);
                // The true argument lays the patterns out in reverse, starting from the right
                // edge.
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, true);
                effectRecycler.setLayoutManager(horizontalLayoutManager);
                effectAdapter.notifyDataSetChanged();
                effectRecycler.setAdapter(effectAdapter);
                effectRecycler.addOnItemTouchListener(
                        new RecyclerItemClickListener(getApplicationContext(), effectRecycler, new RecyclerItemClickListener.ItemClickCallback() {
                            @Override
                            public void onItemClick(View view, int position) {
                                EffectItem item = effectItems.get(position);
                                mainImageView.setVisibility(View.VISIBLE);
                                // Each pattern is loaded with disk and memory caching off, so it
                                // is decoded again on every pick.
                                Glide.with(activity).load(item.getResId())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true).into(mainImageView);

                            }

                            @Override
                            public void onLongItemClick(View view, int position) {

                            }
                        })
                );

                break;
            }
            case R.id.lleffects: {
                effectsLayout.setSelected(true);
                textLayout.setSelected(false);
                patternLayout.setSelected(false);
                blurLayout.setSelected(false);
                stickerLayout.setSelected(false);
                borderLayout.setSelected(false);
                cropLayout.setSelected(false);
                frameBorderLayout.setSelected(false);
                frameOptionsLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyFrame.setVisibility(View.GONE);
                // Effects only shows the effect panel; choosing a pattern is handled by the
                // pattern case.
                effectContainer.setVisibility(View.VISIBLE);
                break;

            }
            // Blur panel: the slider blurs whatever the background view shows at the moment the
            // panel opens, which may be the blurred picture or a pattern.
            case R.id.llBlur: {
                loadFacebookAd();
                effectsLayout.setSelected(false);
                textLayout.setSelected(false);
                patternLayout.setSelected(false);
                blurLayout.setSelected(true);
                stickerLayout.setSelected(false);
                borderLayout.setSelected(false);
                cropLayout.setSelected(false);
                frameBorderLayout.setSelected(false);
                clearActiveSticker();
                backgroundLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.VISIBLE);
                borderSeekLayout.setVisibility(View.GONE);
                effectContainer.setVisibility(View.GONE);
                frameOptionsLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyFrame.setVisibility(View.GONE);
                mainImageView.buildDrawingCache();
                // The snapshot is taken once here. Later slider moves all start from it, so the
                // slider sets an absolute blur level instead of adding to the previous one.
                blurSource = mainImageView.getDrawingCache();
                blurSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The slider's progress is used directly as the blur radius.
                        Bitmap bitmap = BitmapUtils.blur(blurSource, progress);
                        mainImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                break;
            }
            // Border panel: the slider sets the width of the white margin around the foreground
            // image.
            case R.id.llBorder: {
                effectsLayout.setSelected(false);
                textLayout.setSelected(false);
                patternLayout.setSelected(false);
                blurLayout.setSelected(false);
                stickerLayout.setSelected(false);
                borderLayout.setSelected(true);
                cropLayout.setSelected(false);
                frameBorderLayout.setSelected(false);
                loadAdmobAd();
                clearActiveSticker();
                frameOptionsLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                effectContainer.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyFrame.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.VISIBLE);
                borderSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress 0 or below becomes a 2 px margin. For example, progress 15
                        // gives a 15 px white margin on every side.
                        if (progress <= 0) {
                            progress = 2;
                        }
                        // The margin is built from the Global bitmap, not currentBitmap, so a
                        // shadow applied earlier is dropped from the foreground.
                        childView.setImageBitmap(withBorder(globalState.getBitmap(), progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            }
            case R.id.llText: {

                effectsLayout.setSelected(false);
                textLayout.setSelected(true);
                patternLayout.setSelected(false);
                blurLayout.setSelected(false);
                stickerLayout.setSelected(false);
                borderLayout.setSelected(false);
                cropLayout.setSelected(false);
                frameBorderLayout.setSelected(false);
                frameOptionsLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                effectContainer.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyFrame.setVisibility(View.GONE);
                // The text screen returns its rendered text as an image path under request 444,
                // which onActivityResult turns into a sticker.
                Intent in = new Intent(activity, TextActivity.class);
                startActivityForResult(in, 444);
                loadAdmobAd();
                break;
            }
            case R.id.llSticker: {
                effectsLayout.setSelected(false);
                textLayout.setSelected(false);
                patternLayout.setSelected(false);
                blurLayout.setSelected(false);
                stickerLayout.setSelected(true);
                borderLayout.setSelected(false);
                cropLayout.setSelected(false);
                frameBorderLayout.setSelected(false);
                frameOptionsLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                effectContainer.setVisibility(View.GONE);
                showStickerDialog(activity);
                break;
            }
            // Rotate turns the foreground as currently displayed, margin included. currentBitmap
            // is not changed, so later frame and shadow tools start from the unrotated image.
            case R.id.llRotate: {
                clearActiveSticker();
                loadFacebookAd();
                effectContainer.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                frameOptionsLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyFrame.setVisibility(View.GONE);
                // rotated alternates on each press. Each branch turns the image a further 90
                // degrees clockwise, taken from the view's drawing cache at its displayed size.
                if (rotated == true) {
                    Matrix matrix = new Matrix();
                    // The drawing cache holds the view's rendering at its displayed size, so the
                    // rotated bitmap matches what is on screen rather than the source resolution.
                    childView.buildDrawingCache();
                    Bitmap bmp = childView.getDrawingCache();
                    matrix.postRotate(90);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    childView.setImageBitmap(rotatedBitmap);
                    rotated = false;
                } else {
                    Matrix matrix = new Matrix();
                    childView.buildDrawingCache();
                    Bitmap bmp = childView.getDrawingCache();
                    matrix.postRotate(90);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    childView.setImageBitmap(rotatedBitmap);
                    childView.setTag(70);
                    rotated = true;
                }
                break;
            }
            // Crop: hands currentBitmap to CropActivity through the Global state and resets both
            // sliders. The result comes back under request 10, which rebuilds both views.
            case R.id.llcrop: {
                frameBorderLayout.setSelected(false);
                effectsLayout.setSelected(false);
                textLayout.setSelected(false);
                patternLayout.setSelected(false);
                blurLayout.setSelected(false);
                stickerLayout.setSelected(false);
                borderLayout.setSelected(false);
                cropLayout.setSelected(true);

                frameOptionsLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                effectContainer.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyFrame.setVisibility(View.GONE);
                globalState.setBitmap(currentBitmap);
                borderSeek.setProgress(0);
                blurSeek.setProgress(0);
                Intent intent = new Intent(this, CropActivity.class);
                startActivityForResult(intent, 10);
                break;
            }
            case R.id.llshadow: {
                displayLayout.setVisibility(View.GONE);
                smilyFrame.setVisibility(View.GONE);
                // The shadow is built from the Global bitmap, so pressing again replaces the
                // shadow instead of stacking a second one. The shadowed copy becomes
                // currentBitmap, so frame tools then include it.
                currentBitmap = createShadow(globalState.getBitmap());
                childView.setImageBitmap(currentBitmap);
                break;
            }
            case R.id.imgAdLoad: {
                clearActiveSticker();
                break;
            }
            case R.id.llframe: {
                displayLayout.setVisibility(View.GONE);
                smilyFrame.setVisibility(View.GONE);
                // The frame tool nests three smaller copies of the current image inside itself, at
                // the insets used by frameBitmap.
                Bitmap bitmap = frameBitmap(currentBitmap, currentBitmap, currentBitmap, currentBitmap);
                childView.setImageBitmap(bitmap);
                break;
            }
            // Frame-border panel: lists frameItems. A pick overlays the chosen frame on
            // currentBitmap and shows only the result.
            case R.id.llframeborder: {
                effectsLayout.setSelected(false);
                textLayout.setSelected(false);
                patternLayout.setSelected(false);
                blurLayout.setSelected(false);
                stickerLayout.setSelected(false);
                borderLayout.setSelected(false);
                cropLayout.setSelected(false);
                frameBorderLayout.setSelected(true);
                frameOptionsLayout.setVisibility(View.VISIBLE);
                effectContainer.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyFrame.setVisibility(View.GONE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                frameRecycler.setLayoutManager(layoutManager);
                final FrameAdapter frameAdapter = new FrameAdapter(activity, frameItems);
                frameRecycler.setAdapter(frameAdapter);
                frameRecycler.addOnItemTouchListener(
                        new RecyclerItemClickListener(getApplicationContext(), frameRecycler, new RecyclerItemClickListener.ItemClickCallback() {
                            @Override
                            public void onItemClick(View view, int position) {
                                DrawableItem item = frameItems.get(position);
                                Bitmap frame = BitmapFactory.decodeResource(getResources(), item.getResId());
                                // currentBitmap is left unchanged, so picking another frame
                                // replaces the previous one instead of layering over it. The
                                // decoded frame is recycled inside overlayBitmap.
                                Bitmap bitmap = overlayBitmap(frame, currentBitmap);
                                childView.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {

                            }
                        })
                );
                break;
            }
            case R.id.llframeblur: {
                displayLayout.setVisibility(View.GONE);
                smilyFrame.setVisibility(View.GONE);
                // Same nesting as the frame tool, with each layer's edges blurred.
                Bitmap bitmap = blurFrame(currentBitmap, currentBitmap, currentBitmap, currentBitmap);
                childView.setImageBitmap(bitmap);
                break;
            }
        }
    }

    /**
     * Wraps a bitmap in a StickerView that fills parentLayout, records it and makes it the one in
     * edit mode. A null bitmap is ignored and any exception is printed and swallowed.
     */
    public void addSticker(Bitmap resource) {
        if (null != resource) {
            try {
                stickerAdded = true;
                final StickerView sticker = new StickerView(InstaSquareActivity.this);
                sticker.setBitmap(resource);
                sticker.setOperationListener(new StickerView.StickerOperationListener() {
                    @Override
                    public void onDelete() {
                        // Deleting removes the sticker from both the tracking list and the layout,
                        // so neither keeps a stale view.
                        stickerViews.remove(sticker);
                        parentLayout.removeView(sticker);
                    }

                    @Override
                    public void onEdit(StickerView editedSticker) {
                        // Edit mode moves from the previously active sticker to the one being
                        // edited.
                        activeSticker.setInEdit(false);
                        activeSticker = editedSticker;
                        stickerAdded = true;
                        activeSticker.setInEdit(true);
                    }
                });
                // The sticker view spans the whole parent. Where the sticker image sits inside it
                // is up to StickerView.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                parentLayout.addView(sticker, layoutParams);
                stickerViews.add(sticker);
                setActiveSticker(sticker);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Every sticker currently on the canvas, in the order added.
     */
    private ArrayList<View> stickerViews = new ArrayList<View>();

    /**
     * Emoji asset lists filled by loadEmojiAssets. Lists 1 to 5 match the five category tabs of
     * the sticker dialog.
     */
    ArrayList<EmojiItem> emojiSet1 = new ArrayList<>();
    ArrayList<EmojiItem> emojiSet2 = new ArrayList<>();
    ArrayList<EmojiItem> emojiSet3 = new ArrayList<>();
    ArrayList<EmojiItem> emojiSet4 = new ArrayList<>();
    ArrayList<EmojiItem> emojiSet5 = new ArrayList<>();
    ArrayList<EmojiItem> emojiSet6 = new ArrayList<>();
    ArrayList<EmojiItem> emojiSet7 = new ArrayList<>();

    /**
     * Most recently created or touched text tag; null until the snap button is first pressed.
     */
    EditText activeTagEdit;
    /**
     * Drag state for text tags: touchOffsetY is the finger-to-top distance from the last press and
     * touchStartY is the tag's top at that press.
     */
    float touchOffsetY, touchStartY;
    long touchStartTime;
    boolean moved = false;

    boolean stickerAdded = false;

    /**
     * Selects which emoji list a dialog click position is looked up in. It runs from 1 to 5 and is
     * reset to 1 each time the dialog opens.
     */
    int emojiCategory = 1;

    @Override
    protected void onDestroy() {
        // A collection hint before teardown; the platform may ignore it.
        System.gc();
        super.onDestroy();
    }

    /**
     * Builds a full-screen sticker picker with a transparent window and no title, which does not
     * close on an outside touch. A pick loads the emoji from assets and adds it as a sticker, then
     * closes the dialog.
     */
    public void showStickerDialog(Context mContext) {
        if (stickerDialog != null) {
            stickerDialog.dismiss();
            stickerDialog = null;
        }
        stickerDialog = new Dialog(mContext);
        Window window = stickerDialog.getWindow();
        // requestWindowFeature must come before setContentView, or the platform throws.
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        stickerDialog.setCanceledOnTouchOutside(false);
        emojiCategory = 1;
        RecyclerView recyclerViewEmojie = (RecyclerView) window.findViewById(R.id.recyclerViewEmojie);
        recyclerViewEmojie.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerViewEmojie.addItemDecoration(new SpacingItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.inline_padding)));
        // Half the spacing as left and right padding on the list itself.
        recyclerViewEmojie.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2,
                0,
                getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2,
                0);
        final EmojiAdapter emojiAdapter = new EmojiAdapter(activity, emojiSet6);
        recyclerViewEmojie.setAdapter(emojiAdapter);
        emojiAdapter.setOnEmojiClickListener(new EmojiAdapter.EmojiClickListener() {
            @Override
            public void onEmojiClick(View view, final int position) {
                // The position is looked up in the list of the current category. Each tab sets the
                // category and the adapter's list together, so the index matches what was tapped.
                // A category outside 1 to 5 leaves imageUri as it was.
                if (emojiCategory == 1) {
                    imageUri = Uri.parse("file:///android_asset/" + emojiSet1.get(position).path);
                } else if (emojiCategory == 2) {
                    imageUri = Uri.parse("file:///android_asset/" + emojiSet2.get(position).path);
                } else if (emojiCategory == 3) {
                    imageUri = Uri.parse("file:///android_asset/" + emojiSet3.get(position).path);
                } else if (emojiCategory == 4) {
                    imageUri = Uri.parse("file:///android_asset/" + emojiSet4.get(position).path);
                } else if (emojiCategory == 5) {
                    imageUri = Uri.parse("file:///android_asset/" + emojiSet5.get(position).path);

                }
                // Glide decodes the asset off the main thread and calls back with the bitmap. The
                // sticker is added and the dialog closed only once it is ready.
                Glide.with(getApplicationContext()).load(imageUri).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        addSticker(resource);
                        stickerDialog.dismiss();
                    }

                });
            }
        });
        ImageView imageViewBack = (ImageView) window.findViewById(R.id.imgBack);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerDialog.dismiss();
            }
        });

        RelativeLayout rl1 = (RelativeLayout) window.findViewById(R.id.rlEmoji1);
        RelativeLayout rl2 = (RelativeLayout) window.findViewById(R.id.rlEmoji2);
        RelativeLayout rl3 = (RelativeLayout) window.findViewById(R.id.rlEmoji3);
        RelativeLayout rl4 = (RelativeLayout) window.findViewById(R.id.rlEmoji4);
        RelativeLayout rl5 = (RelativeLayout) window.findViewById(R.id.rlEmoji5);

        // The adapter is built with emojiSet6 and then switched here to emojiSet1, to match
        // emojiCategory being 1.
        emojiAdapter.updateItems(emojiSet1);
        // Each tab sets both the category and the adapter's list, so a click position and the
        // visible grid always refer to the same list.
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiAdapter.updateItems(emojiSet1);
                emojiCategory = 1;

            }
        });

        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiCategory = 2;
                emojiAdapter.updateItems(emojiSet2);

            }
        });

        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiCategory = 3;
                emojiAdapter.updateItems(emojiSet3);


            }
        });

        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiCategory = 4;
                emojiAdapter.updateItems(emojiSet4);

            }
        });

        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiCategory = 5;
                emojiAdapter.updateItems(emojiSet5);
            }
        });
        stickerDialog.show();
    }
}
