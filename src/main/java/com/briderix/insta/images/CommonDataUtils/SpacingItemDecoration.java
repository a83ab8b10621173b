package com.briderix.insta.images.CommonDataUtils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the given spacing on each side of every item, so neighbours are a full spacing apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int halfSpacing;

    public SpacingItemDecoration(int spacingPx) {
        this.halfSpacing = spacingPx / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
