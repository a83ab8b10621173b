package com.briderix.insta.images.CommonDataUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that is always square: its height is made equal to its width.
 */
public class RatioRelativeLayout extends RelativeLayout {

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width's measure spec is used for the height too.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
