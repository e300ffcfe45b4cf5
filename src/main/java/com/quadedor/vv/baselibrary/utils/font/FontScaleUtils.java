/*
 * Reads a font-size level table and uses it to cap text sizes. getFontSizeLevels lazily loads the
 * table from a system property through reflection, caches it in levelCache and falls back to a
 * seven-entry default; every level-based method reads through it. Scale factors come from two
 * sources: the configuration fontScale (getFontSizeLevel, limitFontSize, isFontScaleLarge) and
 * scaledDensity divided by baseScale (setLimitedTextSize, applyTextSizeLevelLimit,
 * getDensityRatio). Levels are 1-based in the public methods, so level n is read at index n - 1 of
 * the table.
 */
package com.quadedor.vv.baselibrary.utils.font;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

import java.lang.reflect.Method;

public abstract class FontScaleUtils {
    // 默认密度
    public static final float baseScale = ResourceUtils.getDefaultDensity();
    // 档位的系数
    private static float[] levelCache = null;

    /**
     * 获取第五档(偏大)的系数，档位不足时返回1.0
     */
    public static float getLimitScale() {
        // With the default table this returns levels[4], which is 1.25. A loaded table shorter
        // than five entries yields 1.0.
        float limitScale = 1.0F;
        float[] levels = getFontSizeLevels();
        if (5 <= levels.length) {
            return levels[4];
        }
        return limitScale;
    }

    /**
     * 限制系统最大字体
     *
     * @param context  用于读取getResources().getConfiguration().fontScale
     * @param textSize 原尺寸（px）
     */
    public static float limitFontSize(Context context, float textSize) {
        if (context == null) {
            return textSize;
        }
        try {
            float curr = context.getResources().getConfiguration().fontScale;
            float[] levels = getFontSizeLevels();
            // 最大档位
            if (5 < levels.length && curr > levels[4]) {
                // This only runs when the table has more than five entries and fontScale exceeds
                // the fifth level. The size is divided by the current scale and multiplied by the
                // fifth level: 30 px at fontScale 1.54 with the default table becomes 30 / 1.54 ×
                // 1.25 ≈ 24.35 px.
                textSize = textSize / curr * levels[4];
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return textSize;
    }

    /**
     * 获取当前字体大小档位
     *
     * @param context 只要能getResources().getConfiguration().fontScale的context
     */
    public static int getFontSizeLevel(Context context) {
        if (context == null) {
            //兜底返回中等
            return 3;
        }
        float curr = context.getResources().getConfiguration().fontScale;
        float[] levels = getFontSizeLevels();

        int result = 3;

        // Returns the 1-based position of the first level not below fontScale, with a 0.001
        // tolerance for float rounding. With the default table, 1.12 maps to 4 and 1.2 maps to 5.
        for (int i = 0; i < levels.length; i++) {
            //找到第一个不小于当前系数的档位
            if (curr < (levels[i] + 0.001f)) {
                result = i + 1;
                break;
            }
        }
        return result;
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Any
            // failure is logged and yields null, which makes getFontSizeLevels use its defaults.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // 获取get(String key)方法。
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            // 设置私有方法可访问。
            getMethod.setAccessible(true);
            return (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            VideoLog.error("FontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return null;
    }

    /**
     * 将scaledDensity限制在默认密度的1.88倍以内
     *
     * @param metrics app中的displayMetrics
     */
    public static void clampScaledDensity(DisplayMetrics metrics) {
        // The cap mutates metrics in place. With baseScale 3.0 it is 5.64, the same multiple as
        // the largest default level of 1.88.
        float cap = baseScale * 1.88F;
        if (metrics.scaledDensity > cap) {
            metrics.scaledDensity = cap;

        }
    }

    /**
     * 根据系统字体大小限制值动态限制字体大小
     *
     * @param textSize      期望大小(sp)
     * @param limitLevel    限制字号等级
     * @return 是否采取了限制措施
     */
    public static boolean setLimitedTextSize(Activity activity, TextView textView, float textSize, int limitLevel) {
        if (activity == null) {
            return false;
        }
        try {
            // 当前系统字号设置等级
            int current = FontScaleUtils.getFontSizeLevel(activity);
            float[] levels = FontScaleUtils.getFontSizeLevels();

            // current is only range-checked and logged; the decision below uses the scaledDensity
            // ratio, not the configuration level.
            if (limitLevel > 0 && current > 0 && current <= levels.length) {
                // 当前厂商放大系数
                float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
                // factor is the scaling relative to baseScale. When it exceeds the allowed level,
                // the requested size in px is scaled back by level / factor. A limitLevel larger
                // than the table's length throws here, lands in the catch and returns false.
                float factor = scaledDensity / FontScaleUtils.baseScale;
                // 档位系数 > 最大允许值
                if (factor > levels[limitLevel - 1]) {
                    // 换算出期望大小在当前厂商档位系数下的px
                    float expect = ResourceUtils.spToPx(activity, textSize) / factor * levels[limitLevel - 1];
                    VideoLog.debug("FontSizeUtils", "need limit font size, current sys level=" + current
                            + ", limit level=" + limitLevel + ", current size=" + textView.getTextSize() + ", limit size=" + expect);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, expect);
                    return true;
                }
                // 未超过限制值，按期望值设置sp大小渲染
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                // Below the cap, the text is set in sp so it follows normal system scaling; unlike
                // applyTextSizeLevelLimit, this branch rewrites the size.
                return false;
            }
        } catch (Exception e) {
            VideoLog.error("FontSizeUtils", "setTextSizeLimitLevel error=" + e.getMessage());
        }
        // 未做限制时返回false
        return false;
    }

    /**
     * 根据系统字体大小限制值动态限制字体大小(从textView内部获取textsize)
     *
     * @param limitLevel 限制字号等级
     * @return 是否采取了限制措施
     */
    public static boolean applyTextSizeLevelLimit(Activity activity, TextView textView, int limitLevel) {
        if (activity == null) {
            return false;
        }
        // getTextSizeUnit exists only from API 30, so older versions return false without touching
        // the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (textView != null && textView.getTextSizeUnit() == TypedValue.COMPLEX_UNIT_SP) {
                // The ignore tag is set before any check, so the view counts as handled even when
                // no limit applies or an exception follows.
                try {
                    // 标记已处理，避免重复限制
                    textView.setTag(R.id.ignore_max_text_level, 1);
                    // 当前系统字号设置等级
                    int current = FontScaleUtils.getFontSizeLevel(activity);
                    float[] levels = FontScaleUtils.getFontSizeLevels();

                    if (limitLevel > 0 && current > 0 && current <= levels.length) {
                        // 当前厂商放大系数
                        float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
                        float factor = scaledDensity / FontScaleUtils.baseScale;
                        // 档位系数 > 最大允许值
                        if (factor > levels[limitLevel - 1]) {
                            // 换算出期望大小在当前厂商档位系数下的px
                            float expect = textView.getTextSize() / factor * levels[limitLevel - 1];
                            VideoLog.debug("FontSizeUtils", "need limit font size, current sys level=" + current
                                    + ", limit level=" + limitLevel + ", current size=" + textView.getTextSize() + ", limit size=" + expect);
                            // Works from the current px size. For example, 60 px with factor 1.54
                            // and the fifth level at 1.25 becomes 60 / 1.54 × 1.25 ≈ 48.7 px, and
                            // the unit becomes px. When factor is within the level, the size is
                            // left unchanged.
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, expect);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    VideoLog.error("FontSizeUtils", "setTextSizeLimitLevel error=" + e.getMessage());
                }
            }
        }
        // 未做限制时返回false
        return false;
    }

    /**
     * The font scale of the given context's configuration; 1.0 without a context.
     */
    public static float getFontScale(Context context) {
        return context == null ? 1.0F : context.getResources().getConfiguration().fontScale;
    }

    /**
     * 系统字体缩放系数
     * 1.0为标准档
     */
    public static float getSystemFontScale() {
        Configuration configuration = GlobalContext.get().getResources().getConfiguration();
        return configuration.fontScale;
    }

    public static int getDensityIndex(final Context context) {
        // Reads an integer from secure settings and returns -1 when the key is absent. The context
        // must not be null.
        return Settings.Secure.getInt(
                context.getContentResolver(),
                "vivo_settings_density_index", -1);
    }

    /**
     * 获取厂商放大的系数
     *
     * @return 1.0 标准档
     */
    public static float getDensityRatio(Context context) {
        if (context == null) {
            return 1.0f;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return 1.0f;
        }

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (null != displayMetrics) {
            // Same ratio as factor in the limit methods; 1.0 when the context, resources or
            // metrics are missing.
            return displayMetrics.scaledDensity / baseScale;
        }

        return 1.0f;
    }

    /**
     * 字体缩放是否超过标准档(第三档)
     */
    public static boolean isFontScaleLarge() {
        float[] levels = FontScaleUtils.getFontSizeLevels();

        float currentLevel = GlobalContext.get().getResources().getConfiguration().fontScale;
        // Compares against the third level, 1.0 in the default table, so any fontScale above it
        // counts as large.
        if (3 <= levels.length && currentLevel > levels[2]) {
            return true;
        }
        return false;
    }

    private static float[] getFontSizeLevels() {
        if (null != levelCache) {
            return levelCache;
        }
        try {
            // The property is split on semicolons and parsed as floats. levelCache is assigned
            // before parsing, and a parse failure drops into the catch, where the default table
            // overwrites it.
            String sysLevel = getSystemProperty("persist.vivo.font_size_level");
            VideoLog.debug("FontSizeUtils", "getSysLevel: " + sysLevel);
            if (sysLevel != null) {
                String[] levels = sysLevel.split(";");
                levelCache = new float[levels.length];

                for (int i = 0; i < levels.length; i++) {
                    float level = Float.parseFloat(levels[i]);
                    levelCache[i] = level;
                }
                return levelCache;
            }
        } catch (Exception e) {
            VideoLog.error("FontSizeUtils", "getSysLevel error=" + e.getMessage());
        }

        // 默认值以免一直异常了会一直调，缓存起来
        levelCache = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        // The default is cached too, so later calls do not retry the reflection.
        return levelCache;
    }
}
