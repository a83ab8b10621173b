package com.briderix.insta.images.adapter;

import android.app.Activity;

import java.util.List;

/**
 * Shows thumbnails of the sticker drawables, as FrameAdapter shows the frames. Taps are handled by
 * the caller's touch listener.
 */
public class StickerAdapter extends FrameAdapter {

    public StickerAdapter(Activity activity, List<DrawableItem> items) {
        super(activity, items);
    }
}
