/*
 * Resizes bitmaps.
 */
package com.cyrerex.lib.utils;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class ImageUtils {

    /**
     * 缩放到给定的宽高（新图，原图不变）
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // With filtering on, a downscaled image is smoothed rather than point-sampled.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
