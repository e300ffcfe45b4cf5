package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;

/** Caps the system font scale of a text at a given font level (1 is the smallest level). */
public class VFontSizeLimitUtils {
    private static final float[] SYS_LEVEL = {0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.45f, 1.6f};

    public static float[] getSysLevel() {
        return SYS_LEVEL;
    }

    public static int getCurFontLevel(Context context) {
        float scale = context.getResources().getConfiguration().fontScale;
        int level = 1;
        for (int i = 0; i < SYS_LEVEL.length; i++) {
            if (scale >= SYS_LEVEL[i] - 0.001f) {
                level = i + 1;
            }
        }
        return level;
    }

    /** The largest font scale allowed at the given level, or the current one when that is smaller. */
    public static float getCurrentLimitScale(Context context, int level) {
        float scale = context.getResources().getConfiguration().fontScale;
        if (level < 1 || level > SYS_LEVEL.length) {
            return scale;
        }
        return Math.min(scale, SYS_LEVEL[level - 1]);
    }

    /** A size already scaled by the system font scale, scaled down to the given level's limit. */
    public static float getFontSizeIfNeeded(Context context, float size, int level) {
        float scale = context.getResources().getConfiguration().fontScale;
        if (scale <= 0 || getCurFontLevel(context) <= level) {
            return size;
        }
        return size / scale * getCurrentLimitScale(context, level);
    }

    public static float resetFontsizeIfneeded(Context context, int size, int level) {
        return getFontSizeIfNeeded(context, size, level);
    }

    /** Sets the text to sizeSp, scaled by the system font scale but no further than the level allows. */
    public static void resetFontsizeIfneeded(Context context, TextView textView, float sizeSp, int level) {
        if (textView == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSp * density * getCurrentLimitScale(context, level));
    }

    public static void resetFontsizeIfneeded(Context context, TextView textView, int level) {
        if (textView == null || getCurFontLevel(context) <= level) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        float sp = textView.getTextSize() / (density * context.getResources().getConfiguration().fontScale);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp * density * getCurrentLimitScale(context, level));
    }

    public static void resetFontsizeIfneeded(Context context, List<? extends TextView> textViews, int level) {
        if (textViews != null) {
            for (TextView textView : textViews) {
                resetFontsizeIfneeded(context, textView, level);
            }
        }
    }
}
