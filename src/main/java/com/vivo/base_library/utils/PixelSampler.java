/*
 * Downscales a bitmap to roughly 12544 pixels of area, copies its ARGB pixels into an array and
 * hands them to ColorCutQuantizer. getPixelCount returns that quantizer's getPrimaryRawColor
 * result.
 */
package com.vivo.base_library.utils;

import android.graphics.Bitmap;

import com.vivo.magazine.classloader.util.ColorCutQuantizer;

public class PixelSampler {
    private ColorCutQuantizer colorHolder;

    private PixelSampler(Bitmap bitmap) {
        colorHolder = new ColorCutQuantizer(toPixelArray(scaleBitmap(bitmap)));
    }

    public static PixelSampler create(Bitmap bitmap) {
        return new PixelSampler(bitmap);
    }

    /**
     * One int per pixel, row after row, with the stride equal to the width.
     */
    private int[] toPixelArray(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /**
     * Bitmaps of 12544 pixels or fewer are returned unchanged. Larger ones scale each side by
     * sqrt(12544 / area), rounded up: 200×100 (area 20000) scales by about 0.792 to 159×80, so the
     * result can slightly exceed the limit.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int bitmapArea = bitmap.getWidth() * bitmap.getHeight();
        double scaleRatio = -1;
        if (bitmapArea > 12544) {
            scaleRatio = Math.sqrt(12544 / (double) bitmapArea);
        }
        if (scaleRatio <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap,
                (int) Math.ceil(bitmap.getWidth() * scaleRatio),
                (int) Math.ceil(bitmap.getHeight() * scaleRatio), false);
    }

    public int getPixelCount() {
        return colorHolder.getPrimaryRawColor();
    }
}
