package com.briderix.insta.images.adapter;

/**
 * One drawable in a thumbnail list (a frame or a sticker).
 */
public class DrawableItem {
    private int resId;

    public DrawableItem(int resId) {
        this.resId = resId;
    }

    /** The drawable resource id. */
    public int getResId() {
        return resId;
    }
}
