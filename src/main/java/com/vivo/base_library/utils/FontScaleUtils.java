package com.vivo.base_library.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The system's font size levels: the property "persist.vivo.font_size_level" lists their scales,
 * separated by ";", with a seven-level table when it is missing or unreadable. Level n is
 * scales[n - 1].
 */
public abstract class FontScaleUtils {
    private static float[] fontScales = null;

    public static float[] getFontScales() {
        if (fontScales != null) {
            return fontScales;
        }
        String value = SystemPropertyUtil2.getPropertyOrDefault("persist.vivo.font_size_level", "");
        try {
            if (value != null && !value.isEmpty()) {
                String[] levels = value.split(";");
                float[] scales = new float[levels.length];
                for (int i = 0; i < levels.length; i++) {
                    scales[i] = Float.parseFloat(levels[i]);
                }
                fontScales = scales;
                return fontScales;
            }
        } catch (NumberFormatException e) {
            LogUtils2.error("FontScaleUtils", "getFontScales error " + e.getMessage());
        }
        fontScales = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontScales;
    }

    /**
     * Keeps the text of textView from growing past the given level: above that level's scale, its
     * size is brought back to what that scale would give.
     */
    public static void limitFontScale(Context context, TextView textView, int limitLevel) {
        if (context == null || textView == null) {
            return;
        }
        float[] scales = getFontScales();
        if (limitLevel <= 0 || limitLevel > scales.length) {
            return;
        }
        float current = context.getResources().getConfiguration().fontScale;
        float limit = scales[limitLevel - 1];
        if (current > limit) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / current * limit);
        }
    }
}
