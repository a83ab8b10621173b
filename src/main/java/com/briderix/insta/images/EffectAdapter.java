package com.briderix.insta.images;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.briderix.insta.images.adapter.FrameAdapter;

import java.util.List;

/**
 * Shows the effect drawables as thumbnails, as FrameAdapter shows the frames. Taps are handled by
 * the caller's RecyclerItemClickListener, so the list view, framed image and background passed in
 * are not kept.
 */
public class EffectAdapter extends FrameAdapter {

    public EffectAdapter(List<EffectItem> items, RecyclerView recyclerView, FramedImageView framedImageView,
                         Activity activity, ImageView background) {
        super(activity, items);
    }
}
