package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps a text from growing past a given scale when the system's font or display size is set
 * large, on the factor {@link FontScaleUtils} measures.
 */
public final class TextSizeUtils {

    /** The px size each view was last capped to, for systems that cannot report the unit. */
    private static final Map<TextView, Float> CAPPED_SIZES = new WeakHashMap<>();

    private TextSizeUtils() {
    }

    /**
     * Caps the text of a view at maxScale times its standard size. Only a size still in sp follows
     * the system setting; once capped it is in px, so a second call leaves it alone.
     */
    public static void limitFontScale(TextView textView, float maxScale) {
        if (textView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && textView.getTextSizeUnit() != TypedValue.COMPLEX_UNIT_SP) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Float capped = CAPPED_SIZES.get(textView);
            if (capped != null && capped.floatValue() == textView.getTextSize()) {
                return;
            }
        }
        float factor = FontScaleUtils.getDensityRatio(textView.getContext());
        if (factor > maxScale) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / factor * maxScale);
            CAPPED_SIZES.put(textView, textView.getTextSize());
        }
    }

    /** Caps the text at the largest standard level (the fifth). */
    public static void adjustFontScale(TextView textView) {
        limitFontScale(textView, FontScaleUtils.getLimitScale());
    }

    public static void adjustTextSize(TextView textView) {
        adjustFontScale(textView);
    }

    public static void adjustTextSize(TextView textView, float maxScale) {
        limitFontScale(textView, maxScale);
    }

    public static void limitTextScale(TextView textView, float maxScale) {
        limitFontScale(textView, maxScale);
    }

    public static void scaleText(TextView textView, float maxScale) {
        limitFontScale(textView, maxScale);
    }

    public static void scaleTextNumber(TextView textView, float maxScale) {
        limitFontScale(textView, maxScale);
    }

    public static void scaleTextSize(TextView textView, float maxScale) {
        limitFontScale(textView, maxScale);
    }

    public static void applyTextScale(TextView textView, float maxScale) {
        limitFontScale(textView, maxScale);
    }

    public static void setFontScale(TextView textView, float maxScale) {
        limitFontScale(textView, maxScale);
    }

    public static void setScaledTextSize(TextView textView, float maxScale) {
        limitFontScale(textView, maxScale);
    }

    public static void setTextScale(TextView textView, float maxScale) {
        limitFontScale(textView, maxScale);
    }

    /** The system's display-size level; -1 when the setting is absent. */
    public static int getDensityIndexSetting(Context context) {
        return FontScaleUtils.getDensityIndex(context);
    }

    /** Caps the text at the given font level. */
    public static boolean limitTextSizeLevel(Activity activity, TextView textView, int limitLevel) {
        return FontScaleUtils.applyTextSizeLevelLimit(activity, textView, limitLevel);
    }
}
