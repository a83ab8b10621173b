package com.blur.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * Returns a new ARGB_8888 copy of the source blurred with a box of 2 * radius + 1 pixels,
     * across and then down, with pixels past the edges taken from the nearest edge pixel. The
     * source is not changed. A radius under 1 gives an unblurred copy.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius >= 1) {
            int[] turned = new int[w * h];
            blurRows(pixels, turned, w, h, radius);
            blurRows(turned, pixels, h, w, radius);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs each row of in (w x h) with a sliding box and writes it as a column of out (h x w), so
     * a second call on out blurs the other direction and turns the image back.
     */
    private static void blurRows(int[] in, int[] out, int w, int h, int radius) {
        int size = radius * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | b / size;
                int in1 = in[row + Math.min(x + radius + 1, w - 1)];
                int out1 = in[row + Math.max(x - radius, 0)];
                a += (in1 >>> 24) - (out1 >>> 24);
                r += ((in1 >> 16) & 0xff) - ((out1 >> 16) & 0xff);
                g += ((in1 >> 8) & 0xff) - ((out1 >> 8) & 0xff);
                b += (in1 & 0xff) - (out1 & 0xff);
            }
        }
    }
}
