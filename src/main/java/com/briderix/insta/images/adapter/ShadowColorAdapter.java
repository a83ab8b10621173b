package com.briderix.insta.images.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Shadow colour swatches, shown as ColorAdapter shows the text colours. A tap reports the swatch's
 * position.
 */
public class ShadowColorAdapter extends ColorAdapter {

    public interface ShadowColorItemClickListener extends ColorItemClickListener {
    }

    public ShadowColorAdapter(Activity activity, ArrayList<String> colors) {
        super(activity, colors);
    }
}
