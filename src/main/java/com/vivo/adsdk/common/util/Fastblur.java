/*
 * Softens a bitmap by shrinking it, then box-blurring it along rows and then columns. fastBlur
 * only moves fastBlurWorker onto ThreadUtils.commonExecute and posts the outcome back through a
 * main-looper Handler. fastBlurWorker does the scaling and runs blurPass twice.
 */
package com.vivo.adsdk.common.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.vivo.adsdk.common.util.thread.ThreadUtils;

/**
 * Box blur of a bitmap scaled down by a factor: fastBlurWorker blurs on the calling thread,
 * fastBlur on the common executor with its result handed to the listener on the main thread.
 */
public class Fastblur {
    private static final String TAG = "Fastblur";

    public interface FastBlurListener {
        void onError();

        void onReady(Bitmap resultBitmap);
    }

    public static void fastBlur(final Bitmap source, final float scale, final int radius, final FastBlurListener listener) {
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = fastBlurWorker(source, scale, radius);
                // The listener always hears on the main thread, whichever thread ran the blur; a
                // null listener drops the result.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (result == null) {
                            listener.onError();
                        } else {
                            listener.onReady(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null when the source is missing or recycled or the blur fails.
     */
    public static Bitmap fastBlurWorker(Bitmap source, float scale, int radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        try {
            // A scale below 1 counts as 1, so the blur never enlarges; e.g. 1080x1920 at scale 4
            // gives 270x480, and each side is at least 1.
            int width = Math.max(1, Math.round(source.getWidth() / Math.max(scale, 1f)));
            int height = Math.max(1, Math.round(source.getHeight() / Math.max(scale, 1f)));
            // copy(..., true) gives a mutable ARGB_8888 bitmap that setPixels can write to; the
            // source bitmap is never written.
            Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
            int r = Math.max(1, Math.min(radius, Math.max(width, height)));
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] out = new int[pixels.length];
            // The first pass blurs rows into out, transposed; the second blurs those (the original
            // columns) and transposes back, so pixels ends in its original layout.
            blurPass(pixels, out, width, height, r);
            blurPass(out, pixels, height, width, r);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Throwable e) {
            // Any Throwable, out-of-memory included, turns into null, which fastBlur reports as
            // onError.
            VADLog.e(TAG, "fastBlurWorker " + e.getMessage());
            return null;
        }
    }

    /** Blurs each row of in (w by h) and writes it transposed into out (h by w). */
    private static void blurPass(int[] in, int[] out, int w, int h, int r) {
        int div = r * 2 + 1;
        for (int y = 0; y < h; y++) {
            int a = 0, red = 0, g = 0, b = 0;
            int row = y * w;
            // The first window repeats the edge pixel for positions outside the row.
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(w - 1, Math.max(i, 0))];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // Sliding the window adds the pixel entering on the right and drops the one
                // leaving on the left, both clamped to the row; e.g. r=1 over the blue values
                // 0,30,60 gives sums 30, 90, 150 and outputs 10, 30, 50.
                int add = in[row + Math.min(x + r + 1, w - 1)];
                int sub = in[row + Math.max(x - r, 0)];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }
}
