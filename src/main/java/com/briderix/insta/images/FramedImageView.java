package com.briderix.insta.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view laid over the editor's canvas.
 */
public class FramedImageView extends ImageView {

    public FramedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows this bitmap. A null bitmap clears the view.
     */
    public void setImage(Bitmap bitmap) {
        if (bitmap == null) {
            setImageDrawable(null);
        } else {
            setImageBitmap(bitmap);
        }
    }
}
