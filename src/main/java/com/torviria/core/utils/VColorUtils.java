package com.torviria.core.utils;

import android.graphics.Color;

/**
 * Colour helpers of the controls.
 */
public class VColorUtils {
    /** The gray level (0 black to 255 white) of a colour, by the luma weights 0.299, 0.587, 0.114. */
    public static double getColorGray(int color) {
        return Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114;
    }
}
