package com.briderix.insta.images;

/**
 * One effect in the editor's effect list: the drawable shown as its thumbnail and loaded as the
 * background when tapped.
 */
public class EffectItem {
    private Integer resId;

    public EffectItem(Integer resId) {
        this.resId = resId;
    }

    /** The effect's drawable resource id. */
    public Integer getResId() {
        return resId;
    }
}
