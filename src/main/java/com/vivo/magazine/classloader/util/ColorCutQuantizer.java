package com.vivo.magazine.classloader.util;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * A color quantizer which performs the following steps:
 *
 * <ol>
 * <li>Quantize the given pixel array to RGB555 and build a histogram of the quantized colors.</li>
 * <li>Take the quantized color with the most hits as the primary color.</li>
 * </ol>
 */
public class ColorCutQuantizer {
    /**
     * Quantized colors are kept as their decimal string form. generatePrimaryColorImpl parses that
     * string back with Integer.parseInt, so both sides must use the same format.
     */
    private static final String TAG = "ColorCutQuantizer";

    private HashMap<String, Integer> hist = new HashMap<>();
    /**
     * Holds a 15-bit RGB555 value, not an ARGB color. It stays 0 when the histogram is empty, so
     * getPrimaryRawColor then returns opaque black.
     */
    private int primaryRawColor; //主色，命中次数最多的量化颜色

    /**
     * Expand a quantized RGB555 color back to RGB888.
     */
    private int approximateToRgb888(int color) {
        // Expands each 5-bit channel by a left shift of 3, so the result never goes above 248. For
        // example, 31 becomes 248, and pure white comes back as (248, 248, 248).
        return approximateToRgb888(quantizedRed(color), quantizedGreen(color), quantizedBlue(color));
    }

    /**
     * Expand the 5-bit color components back to an RGB888 color.
     */
    private int approximateToRgb888(int r, int g, int b) {
        return Color.rgb(modifyWordWidth(r, 5, 8),
                modifyWordWidth(g, 5, 8),
                modifyWordWidth(b, 5, 8));
    }

    /**
     * Histogram building must run first, because the primary color is chosen from it. The caller's
     * pixel array is overwritten in place with RGB555 values.
     */
    public ColorCutQuantizer(int[] pixels) {
        markColorHits(pixels);
        generatePrimaryColor();
    }


    private void generatePrimaryColor() {
        try {
            // Any exception, such as a failed parse of a key, is logged and swallowed.
            // primaryRawColor then keeps whatever value it held at that point.
            generatePrimaryColorImpl();
        } catch (Exception e) {
            MSLog.w(TAG, "generatePrimaryColor: " + e.getMessage());
        }
    }

    private void generatePrimaryColorImpl() {
        int primaryMaxColorHits = 0;

        for (Map.Entry<String, Integer> entry : hist.entrySet()) {
            Integer colorHits = entry.getValue();
            if (null == colorHits) {
                continue;
            }
            // The comparison is strict, so on a tie the first entry seen wins. HashMap iteration
            // order is unspecified, so tied colors may resolve either way.
            if (colorHits > primaryMaxColorHits) {
                primaryMaxColorHits = colorHits;
                primaryRawColor = Integer.parseInt(entry.getKey());
            }
        }
    }

    private void increaseColorHits(int color) {
        String key = String.valueOf(color);
        Integer colorHits = hist.get(key);
        if (null == colorHits) {
            hist.put(key, 1);
        } else {
            hist.put(key, colorHits + 1);
        }
    }

    private void markColorHits(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int quantizedColor = quantizeFromRgb888(pixels[i]);
            // Now update our array
            pixels[i] = quantizedColor;
            // And update the hits
            increaseColorHits(quantizedColor);
        }
    }

    /**
     * Modifies the bit-width of the integer
     */
    private static int modifyWordWidth(int value, int currentWidth, int targetWidth) {
        int newValue;
        if (targetWidth > currentWidth) {
            // If we're approximating up in word width, we'll shift up
            newValue = value << (targetWidth - currentWidth);
        } else {
            // Else, we will just shift and keep the MSB
            newValue = value >> (currentWidth - targetWidth);
        }
        // The mask keeps only targetWidth bits. Narrowing 8 to 5 bits gives 255 >> 3 = 31, and
        // widening 5 to 8 bits gives 31 << 3 = 248.
        return newValue & ((1 << targetWidth) - 1);
    }

    private static int quantizeFromRgb888(int color) {
        int r = modifyWordWidth(Color.red(color), 8, 5);
        int g = modifyWordWidth(Color.green(color), 8, 5);
        int b = modifyWordWidth(Color.blue(color), 8, 5);
        // The layout is 5 bits red, then 5 green, then 5 blue, and alpha is dropped. For example,
        // pure red gives 31 << 10 = 31744.
        return r << 10 | (g << 5) | b;
    }

    private int quantizedBlue(int color) {
        return color & 0x1f;
    }

    private int quantizedGreen(int color) {
        return (color >> 5) & 0x1f;
    }

    private int quantizedRed(int color) {
        return (color >> 10) & 0x1f;
    }

    public int getPrimaryRawColor() {
        int primaryColor = approximateToRgb888(primaryRawColor);
        return primaryColor;
    }
}
