package com.vivo.base_library.utils;

import android.content.Context;

/**
 * Tells whether a context's font scale is above the standard level (the third of the system's
 * font size levels, see FontScaleUtils).
 */
public class FontScaleChecker {
    private final Context context;

    public FontScaleChecker(Context context) {
        this.context = context;
    }

    public boolean isLargeFontScale() {
        float[] scales = FontScaleUtils.getFontScales();
        return scales.length >= 3 && context.getResources().getConfiguration().fontScale > scales[2];
    }
}
