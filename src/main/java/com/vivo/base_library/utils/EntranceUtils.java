/*
 * Maps the system font scale to a level in a table of font ratios and uses that level to cap text
 * sizes, pick per-level widths and set web view text zoom; it also reads the status bar height and
 * applies it as top padding. The ratio table is read from a system property once by getFontLevels,
 * falls back to defaultFontRatios, and stays in a static field for the life of the process.
 * getCurFontLevel searches that table and keeps the last scale and its level, so repeat calls with
 * an unchanged scale skip the search. The capping methods divide a px size by the current
 * fontScale and multiply by the limit level's ratio.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.webkit.WebViewClient;

import com.vivo.ic.multiwebview.HtmlWebViewClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class EntranceUtils {
    /**
     * Ratio table indexed by font level, filled on the first getFontLevels call and returned as is
     * afterwards; on fallback it is the defaultFontRatios array itself.
     */
    private static float[] fontScaleLevels;
    /**
     * Font scale whose level is held in cachedFontLevel; -1 after resetCache, so the next real
     * scale misses the cache. A null context also stores -1 here, with level 2.
     */
    private static float cachedFontScale = -1;
    private static int cachedFontLevel = -1;

    public static int getCurFontLevel(Context context) {
        // Level 2 is the result when the context is null or the scale is above every entry in the
        // table.
        int curFontLevel = 2;
        float fontScale = -1;
        if (context != null) {
            fontScale = context.getResources().getConfiguration().fontScale;
            // Cache hit: the scale equals the last one seen, so the stored level is returned
            // without searching or logging.
            if (cachedFontScale == fontScale) {
                return cachedFontLevel;
            }

            float[] fontlevels = EntranceUtils.getFontLevels();
            // Picks the first level whose ratio is at least the scale, with 0.001 of slack for
            // float rounding. With the default table, a scale of 1.0 passes 0.80 and 0.90 and
            // stops at 1.00, giving level 2; a scale of 1.3 passes 1.25 and stops at 1.54, giving
            // level 5.
            for (int level = 0; level < fontlevels.length; level++) {
                if (fontScale < (fontlevels[level] + 0.001F)) {
                    curFontLevel = level;
                    break;
                }
            }
        }
        cachedFontScale = fontScale;
        cachedFontLevel = curFontLevel;
        LogUtils2.debug("FontSizeLimitUtils", "getCurFontLevel:" + curFontLevel);
        return curFontLevel;
    }

    public static float getFontRatio(int fontLevel) {
        try {
            float[] fontLevels = EntranceUtils.getFontLevels();
            // A level outside the table throws inside the try and lands in the catch, which
            // returns the fixed ratio 2.
            return fontLevels[fontLevel];
        } catch (Exception e) {
            LogUtils2.errorTrace("FontSizeLimitUtils", "getFontRation: ", e);
            return 2;
        }
    }

    /**
     * 获得字体缩放比例
     *
     * @param context
     * @return 字体缩放比例
     */
    public static float getCurFontRatio(Context context) {
        int curFontLevel = 0;
        try {
            // Same fallback as getFontRatio: a level past the table's end returns 2.
            curFontLevel = EntranceUtils.getCurFontLevel(context);
            float[] fontLevels = EntranceUtils.getFontLevels();
            return fontLevels[curFontLevel];
        } catch (Exception e) {
            LogUtils2.errorTrace("FontSizeLimitUtils", "getFontRation: ", e);
            return 2;
        }
    }


    /**
     * 获取字体限制之后的字体大小
     * 如果当前字体大小小于或等于设置范围内，则直接返回该值，
     * 如果大于设置的范围则重新计算出字体大小并返回
     *
     * @param context
     * @param currentSize 当前字体大小
     * @param fontLimit   字体限制等级
     * @return 字号大小。Note: 单位是px!!!!!!!!!!!!!!!!
     */
    public static float getLimitSize(Context context, int currentSize, int fontLimit) {
        if (context == null) {
            return currentSize;
        }

        try {
            int curFontLevel = getCurFontLevel(context);
            float[] fontLevels = EntranceUtils.getFontLevels();
            // Sizes are left alone when the limit is negative, when the current level is already
            // at or below the limit, or when the level is outside the table.
            if (fontLimit < 0 || curFontLevel <= fontLimit
                    || curFontLevel >= fontLevels.length) {
                return currentSize;
            }
            // Removes the system scale to get the unscaled px size, then applies the limit level's
            // ratio. Example: 30px at scale 1.54 (level 5) with limit 3 gives 30 / 1.54 ≈ 19.48,
            // times 1.12 ≈ 21.82px.
            float baseSize =
                    currentSize / (context.getResources().getConfiguration().fontScale);
            float limitTextSize = baseSize * (fontLevels[fontLimit]);
            LogUtils2.debug("FontSizeLimitUtils",
                    "get limit font size, current sys level=" + curFontLevel + ", limit level="
                            + fontLimit + ",sysFontLevel[curFontLevel]:"
                            + fontLevels[curFontLevel] + ",sysFontLevel[fontLimit]:"
                            + fontLevels[fontLimit] + ", current size=" + currentSize
                            + ", limit size="
                            + limitTextSize);
            return limitTextSize;
        } catch (Exception e) {
            LogUtils2.error("FontSizeLimitUtils", "getLimitSize:" + ",Exception:" + e);
        }
        // Any caught failure, such as a limit past the table's end, yields the unchanged size.
        return currentSize;
    }

    /**
     * Fallback ratio table, one entry per level from 0 to 6, used when the property is absent or
     * cannot be parsed.
     */
    public static final float[] defaultFontRatios =
            new float[]{0.80f, 0.90f, 1.00f, 1.12f, 1.25f, 1.54f, 1.88f};

    /**
     * 获取最大字号比例
     *
     * @return 最大的比例值
     */
    public static float getMaxFontRatio() {
        try {
            float[] fontLevels = EntranceUtils.getFontLevels();
            // Takes the last entry, which is the largest ratio when the table is ascending, as
            // defaultFontRatios is.
            return fontLevels[fontLevels.length - 1];
        } catch (Exception e) {
            LogUtils2.errorTrace("FontSizeLimitUtils", "getFontRation: ", e);
            return defaultFontRatios[defaultFontRatios.length -1];
        }
    }

    public static float getBaseTextSize(Context context, TextView textView) {
        if (context == null || textView == null) {
            return 0;
        }

        float baseTextSize = 0;
        try {
            float curTextSize = textView.getTextSize();
            float fontScale = context.getResources().getConfiguration().fontScale;
            // Undoes the system scale: a 24px text size at fontScale 1.2 gives 20. A result of 0
            // means a null argument or a caught failure.
            baseTextSize = curTextSize / fontScale;
        } catch (Exception e) {
            LogUtils2.error("FontSizeLimitUtils", "restrictFontChange error=" + e.getMessage());
        }
        return baseTextSize;
    }

    /**
     * 获取系统字体缩放等级列表
     *
     * @return 系统字体缩放级别
     */
    public static float[] getFontLevels() {
        // Parsing runs only once per process; resetCache does not clear this table.
        if (fontScaleLevels != null) {
            return fontScaleLevels;
        }
        try {
            String systemLevel = EntranceUtils.getSystemProperty("persist.vivo.font_size_level");
            LogUtils2.debug("FontSizeLimitUtils", "getSysLevel: " + systemLevel);
            if (systemLevel != null) {
                // The property holds one ratio per level separated by semicolons, so "0.8;1.0;1.2"
                // gives a three-level table. Any entry that fails to parse throws, and the whole
                // table falls back to the defaults.
                String[] systemLevels = systemLevel.split(";");
                fontScaleLevels = new float[systemLevels.length];
                for (int i = 0; i < systemLevels.length; i++) {
                    fontScaleLevels[i] = Float.parseFloat(systemLevels[i]);
                }
            } else {
                fontScaleLevels = defaultFontRatios;
            }
        } catch (Exception e) {
            fontScaleLevels = defaultFontRatios;
            LogUtils2.error("FontSizeLimitUtils", "getSysLevel error=" + e.getMessage());
        }

        return fontScaleLevels;
    }

    /**
     * 反射获取系统属性
     *
     * @param propertyString 属性字符串
     * @return 属性值
     */
    public static String getSystemProperty(String propertyString) {
        String propertyValue = null;
        try {
            // SystemProperties is not part of the public SDK, so its static get(String) is looked
            // up and invoked by reflection with a null receiver; any failure is logged and gives
            // null, which getFontLevels treats as absent.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            propertyValue = (String) get.invoke(null, propertyString);
        } catch (Exception e) {
            LogUtils2.error("FontSizeLimitUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return propertyValue;
    }

    /**
     * Forces the next getCurFontLevel call to search again; the parsed ratio table is kept.
     */
    public static void resetCache(){
        cachedFontScale = -1;
        cachedFontLevel = -1;
    }
    /**
     * 限制字体最多只能在fontLimit
     *
     * @param textview
     * @param fontLimit 缩放等级，表示不能大于该数值。
     * @return 是否进行了字体限制。 fale:没有进行限制，使用的是真实的字体等级； true：进行了限制，并且该限制已经设置进去
     */
    public static boolean limitTextViewFontSize(Context context, TextView textview,
                                                int fontLimit) {
        // Wraps the single view in a list so the same checks and resizing as
        // limitTextViewsFontSize apply.
        if (context != null & textview != null) {
            List<TextView> textViews = new ArrayList<>();
            textViews.add(textview);
            return limitTextViewsFontSize(context, textViews, fontLimit);
        }
        return false;
    }

    /**
     * 限制列表里的字体最多只能在fontLimit
     *
     * @param textViews
     * @param fontLimit 缩放等级，表示不能大于该数值。
     * @return 是否进行了字体限制。 fale:没有进行限制，使用的是真实的字体等级； true：进行了限制，并且该限制已经设置进去
     */
    public static boolean limitTextViewsFontSize(Context context, List<TextView> textViews,
                                                 int fontLimit) {
        if (null == context) {
            return false;
        }
        try {
            int curFontLevel = getCurFontLevel(context);
            float[] fontLevels = EntranceUtils.getFontLevels();
            // Same skip rules as getLimitSize, plus a null list; an empty list passes and returns
            // true with nothing changed.
            if (fontLimit < 0 || curFontLevel <= fontLimit
                    || curFontLevel >= fontLevels.length || textViews == null) {
                return false;
            }
            for (TextView tempview : textViews) {
                // Each view is scaled from its own current px size, and setTextSize is given px
                // units so the platform does not apply the font scale again.
                float baseSize = tempview.getTextSize()
                        / (context.getResources().getConfiguration().fontScale);
                float limitTextSize = baseSize * (fontLevels[fontLimit]);
                LogUtils2.debug("FontSizeLimitUtils", "need limt font size, current sys level="
                        + curFontLevel + ", limit level=" + fontLimit + ",sysFontLevel[curFontLevel]:"
                        + fontLevels[curFontLevel] + ",sysFontLevel[fontLimit]:" + fontLevels[fontLimit]
                        + ", current size=" + tempview.getTextSize() + ", limit size="
                        + limitTextSize);
                tempview.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitTextSize);
            }

            return true;
        } catch (Exception e) {
            LogUtils2.error("FontSizeLimitUtils", "resetFontSizeIfNeeded error=" + e.getMessage());
        }
        return false;
    }

    /**
     * @param widthArray    字号各个等级最大最大宽度(单位是dp)
     * @param textViewWidth 需要设置宽度的view
     * @description 根据当前文字的大小修改文字的宽度
     */
    public static void setMaxWidthByLevel(Context context, TextView textViewWidth, int[] widthArray) {

        if (context == null) {
            return;
        }
        if (textViewWidth == null) {
            return;
        }
        if (widthArray == null) {
            return;
        }

        try {
            int curFontLevel = getCurFontLevel(context);
            // widthArray is indexed by level and holds dp values converted to px; an array too
            // short for the current level throws, is caught, and leaves the width unchanged.
            int maxWidth = DimenUtil2.dp2px(context, widthArray[curFontLevel]);
            LogUtils2.debug("FontSizeLimitUtils", "setMaxWidth:,curFontLevel:" + curFontLevel
                    + ",maxWidth:" + widthArray[curFontLevel]
                    + ",maxWidth:" + maxWidth
                    + ",widthArray:" + Arrays.toString(widthArray)
                    + ",textView:" + textViewWidth);
            textViewWidth.setMaxWidth(maxWidth);
        } catch (Exception e) {
            LogUtils2.error("FontSizeLimitUtils", "setMaxWidth exception " + e);
        }
    }

    public static void setWebViewTextZoom(CommonWebView webView, int fontLevel) {
        if (webView == null) {
            return;
        }
        try {
            WebViewClient webViewClient = webView.getWebViewClient();
            float ration = EntranceUtils.getFontRatio(fontLevel);
            // Web cores that support font multiples get the ratio plus the maximum ratio as a cap;
            // others get a percentage text zoom, so a ratio of 1.25 becomes 125.
            if (webViewClient instanceof HtmlWebViewClient
                    && ((HtmlWebViewClient) webViewClient).isWebCoreSupportFontMultiple()) {
                LogUtils2.info("FontSizeLimitUtils", "setWebviewTextZoom html: " + fontLevel + ", ration="
                        + ration);
                HtmlWebViewClient mClient = (HtmlWebViewClient) webViewClient;
                mClient.setFontMultiple(true, ration, getMaxFontRatio());
            } else {
                webView.getSettings().setTextZoom((int) (ration * 100));
            }
        } catch (Exception e) {
            LogUtils2.errorTrace("FontSizeLimitUtils", "setWebviewTextZoom: ", e);
        }
    }

    /**
     * The status bar height, which content laid out edge to edge keeps clear at its top.
     */
    public static int getTopInset(Context context) {
        // Looks up the platform's status_bar_height dimension by name and returns 0 when no
        // resource id is found; a null context throws.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Sets the view's top padding to the given inset, keeping its other paddings.
     */
    public static void setTopInset(android.view.View view, int topInsetPx) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), topInsetPx, view.getPaddingRight(), view.getPaddingBottom());
    }
}
