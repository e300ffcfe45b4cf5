/*
 * Caps text sizes when the system font scale sits above a caller-chosen level. getSysLevel builds
 * a table of scale factors, one per level, from a system property and caches it, with a
 * seven-entry fallback. getCurFontLevel maps the current fontScale onto that table as a 1-based
 * level. Both resize paths divide a size by fontScale and multiply it by the limit level's factor,
 * on SDK versions up to UPSIDE_DOWN_CAKE.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FontSizeLimitUtils {

    private static final String TAG = "FontSizeUtils";
    private static final float FONT_SCALE_THRESHLOD = 0.001f;
    private static float[] sSysFontLevel;

    /**
     * 当前系统字号等级超过限制等级时，将字号限制到限制等级对应的大小
     */
    public static boolean resetFontsizeIfneeded(Context context, List<TextView> textViews, int limitLevel) {
        try {
            int curLevel = getCurFontLevel(context);
            float[] sysLevel = getSysLevel();
            // Because limitLevel < curLevel <= length, limitLevel - 1 is always a valid index. A
            // non-positive limit, or a level at or below it, returns false. An empty list still
            // returns true.
            if (limitLevel > 0 && curLevel > limitLevel && curLevel > 0 && curLevel <= sysLevel.length && textViews != null &&
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                for (TextView t : textViews) {

                    // If the size was set in sp, getTextSize already includes fontScale, so
                    // dividing gives the size at scale 1.0. Example with the fallback table:
                    // fontScale 1.5 is level 6, and a 45px view with limitLevel 4 becomes 45 / 1.5
                    // * 1.12 = 33.6px. A second call starts from 33.6 and shrinks it to about
                    // 25.1px.
                    float limitSize = (t.getTextSize() / context.getResources().getConfiguration().fontScale) * sysLevel[limitLevel - 1];
                    VADLog.d(TAG, "need limt font size, current sys level=" + curLevel + ", limit level=" + limitLevel + ", " +
                            "current size=" + t.getTextSize() + ", limit size=" + limitSize);
                    t.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitSize);
                }
                return true;
            }
        } catch (Throwable e) {
            // A null TextView in the list lands here after the earlier views were already resized.
            VADLog.e(TAG, "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }

    /**
     * 单个TextView的字号限制
     */
    public static boolean resetFontsizeIfneeded(Context context, TextView textView, int limitLevel) {
        if (textView != null) {
            List<TextView> tvs = new ArrayList<>();
            tvs.add(textView);
            return resetFontsizeIfneeded(context, tvs, limitLevel);
        }
        return false;
    }

    /**
     * 获取vivo support的real font size level
     */
    private static int getCurFontLevel(Context context) {
        int level = 0;
        float realScale = context.getResources().getConfiguration().fontScale;
        float[] levels = getSysLevel();
        for (int i = 0; i < levels.length; i++) {
            // The 0.001 margin lets a scale that equals an entry within float error match it. With
            // the fallback table, 1.12 stops at index 3, which is level 4, not level 5.
            if (realScale < levels[i] + FONT_SCALE_THRESHLOD) {
                level = i + 1;
                return level;
            }
        }
        // A scale above every entry falls back to the top level.
        return levels.length;
    }

    public static float getLimitSize(Context context, int fontSize, int limitLevel) {
        try {
            int curLevel = getCurFontLevel(context);
            float[] sysLevel = getSysLevel();
            if (limitLevel > 0 && curLevel > limitLevel && curLevel > 0 && curLevel <= sysLevel.length && Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Same formula with a caller-supplied size. For example, 30 at fontScale 1.5 with
                // limitLevel 4 gives 22.4; if no cap applies, the size is returned unchanged.
                float limitSize = (fontSize / context.getResources().getConfiguration().fontScale) * sysLevel[limitLevel - 1];
                return limitSize;
            }
        } catch (Throwable e) {
            VADLog.e(TAG, "getLimitSize error=" + e.getMessage());
        }
        return fontSize;
    }


    public static float getMaxFontWithoutConsiderDisplaySize() {
        try {
            String props = getSystemProperties("persist.vivo.max_font_without_consider_display_size");
            if (props != null) {
                float size = Float.parseFloat(props);
                return size;
            }
        } catch (Throwable e) {
            VADLog.e(TAG, "getMaxFontWithoutConsiderDisplaySize error=" + e.getMessage());
        }
        return 1.55f;
    }

    public static float[] getSysLevel() {
        if (sSysFontLevel != null) {
            return sSysFontLevel;
        }
        try {
            String props = getSystemProperties("persist.vivo.font_size_level");
            VADLog.d(TAG, "getSysLevel: " + props);
            if (props != null) {
                // Entries are read as semicolon-separated floats in rising order, which
                // getCurFontLevel relies on.
                String[] strs = props.split(";");
                sSysFontLevel = new float[strs.length];
                for (int i = 0; i < strs.length; i++) {
                    sSysFontLevel[i] = Float.parseFloat(strs[i]);
                }
                return sSysFontLevel;
            }
        } catch (Throwable e) {
            VADLog.e(TAG, "getSysLevel error=" + e.getMessage());
        }
        // Reached when the property is absent or any entry fails to parse; this also replaces the
        // partly filled array.
        sSysFontLevel = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return sSysFontLevel;
    }

    public static String getSystemProperties(String key) {
        try {
            // 通过反射调用android.os.SystemProperties.get（）方法获取系统属性
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // SystemProperties is a hidden platform class, so it is reached by reflection, and any
            // failure returns null.
            Method m = clazz.getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            return (String) m.invoke(null, key);
        } catch (Throwable e) {
            VADLog.e(TAG, "getSystemProperties exception, e = " + e.getMessage());
            return null;
        }
    }
}
