package com.briderix.insta.images.sticker;

/**
 * One emoji image in the sticker dialog.
 */
public class EmojiItem {
    /** Path of the image, relative to the assets folder. */
    public String path;

    public EmojiItem() {
    }
}
