package com.briderix.insta.images.CommonDataUtils;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * The application object. Holds the bitmap being edited, which the screens hand to each other.
 */
public class Global extends Application {
    private Bitmap bitmap;

    /**
     * Returns the bitmap being edited.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Stores the bitmap being edited.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
