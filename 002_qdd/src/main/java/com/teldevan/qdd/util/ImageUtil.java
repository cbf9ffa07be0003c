package com.teldevan.qdd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具类
 */
public class ImageUtil {
    /** Longest side, in pixels, of a bitmap prepared for upload. */
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the image file at path scaled down by a power of two until its longest side is at
     * most 1280 px. Returns null when the file cannot be decoded.
     */
    public static Bitmap getCompressBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (side / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
