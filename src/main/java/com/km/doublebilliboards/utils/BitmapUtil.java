package com.km.doublebilliboards.utils;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * Scales the bitmap, keeping its aspect, to the largest size that fits width x height, for
     * example 600x400 into 300x300 gives 300x200. A null bitmap gives null.
     */
    public static Bitmap fitToViewByScale(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) width / bitmap.getWidth(),
                (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
