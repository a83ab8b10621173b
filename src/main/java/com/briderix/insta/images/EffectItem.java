package com.briderix.insta.images;

import com.briderix.insta.images.adapter.DrawableItem;

/**
 * One effect in the editor's effect list: the drawable shown as its thumbnail and loaded as the
 * background when tapped.
 */
public class EffectItem extends DrawableItem {

    public EffectItem(Integer resId) {
        super(resId);
    }
}
