package com.vivo.base_library.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Font-size levels of the system font scale (0 smallest to 6 largest, 2 the default) and the caps
 * the screens put on a text's size: a text capped at level N keeps the size it has at level N when
 * the user picks a larger font.
 */
public final class TextStyleUtils {
    private static final String TAG = "TextStyleUtils";

    public static final float[] fontScaleLevels = {0.80f, 0.90f, 1.00f, 1.12f, 1.25f, 1.54f, 1.88f};
    private static final int DEFAULT_LEVEL = 2;

    /** Each view's size at the system scale, kept so that a second cap starts from it again. */
    private static final Map<TextView, Float> sBaseSizes = new WeakHashMap<>();
    private static float sCachedScale = -1;
    private static int sCachedLevel = DEFAULT_LEVEL;

    private TextStyleUtils() {
    }

    public static float getFontScale(Context context) {
        return context == null ? 1f : context.getResources().getConfiguration().fontScale;
    }

    /** The level whose scale is the first at or above the system font scale. */
    public static int getFontSizeLevel(Context context) {
        float scale = getFontScale(context);
        if (scale == sCachedScale) {
            return sCachedLevel;
        }
        int level = fontScaleLevels.length - 1;
        for (int i = 0; i < fontScaleLevels.length; i++) {
            if (scale < fontScaleLevels[i] + 0.001f) {
                level = i;
                break;
            }
        }
        sCachedScale = scale;
        sCachedLevel = level;
        return level;
    }

    public static int getScreenLevel(Context context) {
        return getFontSizeLevel(context);
    }

    public static int getTextStyle(Context context) {
        return getFontSizeLevel(context);
    }

    public static int getDefaultFontLevel(Context context) {
        return DEFAULT_LEVEL;
    }

    public static float getFontRatio(int level) {
        return fontScaleLevels[Math.max(0, Math.min(level, fontScaleLevels.length - 1))];
    }

    public static float levelToScale(int level) {
        return getFontRatio(level);
    }

    /** Forgets the cached level, for a changed system font scale. */
    public static void refresh() {
        sCachedScale = -1;
    }

    public static void reset() {
        refresh();
        sBaseSizes.clear();
    }

    /** A size in pixels at the system scale, as it stands when the scale is capped at maxLevel. */
    public static float adjustTextSize(Context context, float sizePx, int maxLevel) {
        float scale = getFontScale(context);
        float cap = getFontRatio(maxLevel);
        if (scale <= cap || scale <= 0) {
            return sizePx;
        }
        return sizePx / scale * cap;
    }

    public static float scaleTextSize(Context context, float sizePx, int maxLevel) {
        return adjustTextSize(context, sizePx, maxLevel);
    }

    /** Caps the view's text at maxLevel; true when its size changed. */
    public static boolean limitTextViewFontSize(Context context, TextView textView, int maxLevel) {
        if (context == null || textView == null) {
            return false;
        }
        Float base = sBaseSizes.get(textView);
        if (base == null) {
            base = textView.getTextSize();
            sBaseSizes.put(textView, base);
        }
        float size = adjustTextSize(context, base, maxLevel);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        LogUtils2.debug(TAG, "limit level " + maxLevel + ": " + base + " -> " + size);
        return size != base;
    }

    public static void limitFontScale(Context context, TextView textView, int maxLevel) {
        limitTextViewFontSize(context, textView, maxLevel);
    }

    public static void applyTextStyle(Context context, TextView textView, int maxLevel) {
        limitTextViewFontSize(context, textView, maxLevel);
    }

    public static void applyTextStyle(Context context, List<? extends TextView> textViews, int maxLevel) {
        if (textViews == null) {
            return;
        }
        for (TextView textView : textViews) {
            limitTextViewFontSize(context, textView, maxLevel);
        }
    }

    public static void applyTextStyles(Context context, List<? extends TextView> textViews, int maxLevel) {
        applyTextStyle(context, textViews, maxLevel);
    }

    public static void applyStyle(Context context, TextView textView, int maxLevel) {
        limitTextViewFontSize(context, textView, maxLevel);
    }

    public static void applyStyle(Context context, List<? extends TextView> textViews, int maxLevel) {
        applyTextStyle(context, textViews, maxLevel);
    }

    public static void setTextStyle(Context context, TextView textView, int maxLevel) {
        limitTextViewFontSize(context, textView, maxLevel);
    }

    public static void setTextStyle(Context context, List<? extends TextView> textViews, int maxLevel) {
        applyTextStyle(context, textViews, maxLevel);
    }

    public static void setTextStyles(Context context, List<? extends TextView> textViews, int maxLevel) {
        applyTextStyle(context, textViews, maxLevel);
    }

    public static void adjustTextSize(Context context, List<? extends TextView> textViews, int maxLevel) {
        applyTextStyle(context, textViews, maxLevel);
    }

    /** The view's size capped at level 4, or 0 when the system font is not above that level. */
    public static float getLimitedTextSize(Context context, TextView textView) {
        if (textView == null || getFontSizeLevel(context) <= 4) {
            return 0f;
        }
        return adjustTextSize(context, textView.getTextSize(), 4);
    }

    /** Sets the view's size to percents[level] percent of its size at the current level. */
    public static void setTextGradient(Context context, TextView textView, int[] percents) {
        if (textView == null || percents == null || percents.length == 0) {
            return;
        }
        Float base = sBaseSizes.get(textView);
        if (base == null) {
            base = textView.getTextSize();
            sBaseSizes.put(textView, base);
        }
        int level = Math.min(getFontSizeLevel(context), percents.length - 1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, base * percents[level] / 100f);
    }
}
