/*
 * Reads the device's font scale steps from a system property once, falling back to a built-in
 * table. It uses them either to pick a step for the current font scale or to cap a text size at a
 * chosen step, and both public methods share the cached result of getSystemFontLevels.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.Context;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Method;

/**
 * 字体大小工具类，用于处理系统字体大小设置
 *
 */
public abstract class FontSizeUtils {

    /**
     * Fallback steps used when the property is missing, unreadable, or holds any negative or
     * unparseable entry.
     */
    private static final float[] fontScaleLevels = {0.80f, 0.90f, 1.00f, 1.12f, 1.25f, 1.54f, 1.88f};
    private static float[] cachedSystemLevels = null;

    /**
     * 获取字体缩放级别
     *
     * @param context 应用上下文
     * @return 字体的缩放级别，未匹配到时取第三档，最高取第四档
     */
    public static float getFontScaleLevel(Context context) {
        int levelIndex = 3;
        if (context != null) {
            float fontScale = context.getResources().getConfiguration().fontScale;
            float[] systemLevels = getSystemFontLevels();
            // Finds the first step at or above fontScale, with a 0.001 tolerance, as a one-based
            // level. With the default table, fontScale 1.0 gives level 3.
            for (int index = 0; index < systemLevels.length; index++) {
                if (fontScale < systemLevels[index] + 0.001f) {
                    levelIndex = index + 1;
                    break;
                }
            }
        }
        float[] systemLevels2 = getSystemFontLevels();
        // Levels above 4 are clamped. So fontScale 1.3 (first step 1.54, level 6) returns the
        // fourth step, 1.12, and a scale beyond every step keeps level 3 and returns 1.00.
        int adjustedIndex = levelIndex > 4 ? 4 : levelIndex;
        if (adjustedIndex <= 0 || adjustedIndex > systemLevels2.length) {
            return systemLevels2[3];
        }
        return systemLevels2[adjustedIndex - 1];
    }

    /**
     * A text size in px at the current font scale, held at the size it has at the given level
     * (1-based) when the scale is above that level.
     */
    public static float getLimitedSize(Context context, float textSize, int maxLevel) {
        if (context == null) {
            return textSize;
        }
        float fontScale = context.getResources().getConfiguration().fontScale;
        float[] levels = getSystemFontLevels();
        // Example: textSize 30 px at fontScale 1.5 with maxLevel 3 and the default table gives 30
        // / 1.5 * 1.00 = 20 px.
        if (maxLevel >= 1 && maxLevel <= levels.length && fontScale > levels[maxLevel - 1]) {
            return textSize / fontScale * levels[maxLevel - 1];
        }
        return textSize;
    }

    /**
     * 获取系统属性
     *
     * @param key 属性键
     * @return 对应的属性值
     */
    private static String getSystemProperty(String key) {
        try {
            // The class is reached by reflection because it is outside the public SDK; any failure
            // is logged and yields null.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            return (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * 获取系统字体级别
     *
     * @return 字体缩放级别数组
     */
    private static float[] getSystemFontLevels() {
        if (cachedSystemLevels != null) {
            return cachedSystemLevels;
        }
        try {
            String levelStr = getSystemProperty("persist.vivo.font_size_level");
            VideoLog.debug("FontSizeUtils", "getSysLevel: " + levelStr);
            if (levelStr != null) {
                // Entries are split on ';'. A single entry below zero, including the -1 given for
                // unparseable text, replaces the whole array with the fallback table.
                String[] levels = levelStr.split(";");
                cachedSystemLevels = new float[levels.length];
                for (int i = 0; i < levels.length; i++) {
                    cachedSystemLevels[i] = NumberUtils2.parseFloatOrDefault(levels[i], -1.0f);
                    if (cachedSystemLevels[i] < 0.0f) {
                        cachedSystemLevels = fontScaleLevels;
                        return cachedSystemLevels;
                    }
                }
                return cachedSystemLevels;
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        cachedSystemLevels = fontScaleLevels;
        return cachedSystemLevels;
    }
}
