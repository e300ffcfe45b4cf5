/*
 * Picks a Typeface for a text size or weight. On ROM version 14 or later, read by reflection and
 * cached, it asks a hidden Typeface factory for a size-specific face. It does so when the default
 * font link points at the fallback family or a global setting equals 1, and otherwise returns
 * Typeface.DEFAULT. On older versions it builds faces from system font files with weight and width
 * variation settings, cached per path and setting, optionally scaling by a system font size ratio
 * first. A static block warms the caches for five sizes at class load.
 */
package com.vivo.adsdk.common.adview.e;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.Os;

import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * vivo 字体工具，自动适配默认字体效果。
 */
public class VivoFontHelper {

    private static final String TAG = "a";

    /**
     * Read once at load; when the value is yes, isDefaultFontLinked always returns false.
     */
    private static final boolean isOverseas = "yes".equals(SystemPropertyReader.getString("ro.vivo.product.overseas", "no"));//是否是海外版

    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    public static Typeface defaultTypeface;
    /**
     * Chosen once at load by whether the SDK is above R.
     */
    public static String defaultFontPath = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    // 字体族名称
    public static String fallbackFontFamily = "DroidSansFallbackBBK";
    /**
     * Divisor for the font size ratio; 0 is replaced by 550 before dividing.
     */
    public static int defaultFontSize = SystemPropertyReader.getInt("persist.vivo.defaultsize", 550);
    private static float fontScale = 0;
    public static final int TEXT_SIZE_MINI = 55;
    public static final int TEXT_SIZE_LITTLE = 60;
    public static final int TEXT_SIZE_MIDDLE = 65;
    public static final int TEXT_SIZE_LARGE = 70;
    public static final int TEXT_SIZE_HUGE = 80;
    /**
     * -1 means unknown, 0 at least 14, 1 below; only a successful read sets it.
     */
    private static int romVersionState = -1;
    // 缓存字体对象避免重复创建
    private static HashMap<String, Typeface> vivoTypefaces = new HashMap<>();

    static {
        // 预缓存字体
        getTypefaceForSize(TEXT_SIZE_MINI, 0, false, false);
        // Static initializers run in text order, so the fields and caches above already exist; the
        // size 60 result becomes defaultTypeface.
        defaultTypeface = getTypefaceForSize(TEXT_SIZE_LITTLE, 0, false, false);
        getTypefaceForSize(TEXT_SIZE_MIDDLE, 0, false, false);
        getTypefaceForSize(TEXT_SIZE_LARGE, 0, false, false);
        getTypefaceForSize(TEXT_SIZE_HUGE, 0, false, false);
    }

    /**
     * ROM 版本是否不低于 14
     *
     * @return boolean
     */
    public static boolean isVersionMoreThanU() {
        if (romVersionState == 0) {
            return true;
        } else if (romVersionState == 1) {
            return false;
        }

        // If the reflective call throws or returns a non-Float, false is returned without caching,
        // so the next call tries again.
        try {
            Class<?> ftBuildClass = Class.forName("android.os.FtBuild");
            Method method = ftBuildClass.getDeclaredMethod("getRomVersion");
            method.setAccessible(true);
            Object result = method.invoke(ftBuildClass);
            if (result instanceof Float) {
                // For example 13.5 stores 1 and returns false, while 14.0 stores 0 and returns
                // true.
                romVersionState = ((float) result) >= 14.0 ? 0 : 1;
                return ((float) result) >= 14.0;
            }
        } catch (Throwable exp) {
            VOpenLog.w(TAG, "isVersionMoreThanU: " + exp.getMessage());
        }

        return false;
    }

    /**
     * 支持简化的 Typeface API，获取不同字号的字体
     *
     * @param textSize   字体大小
     * @param widget     字宽
     * @param scaleFont  是否仅在默认字体已链接时返回字重字体
     * @param isVertical 是否按系统字号缩放
     * @return Typeface 字体对象
     */
    public static Typeface getTypefaceForSize(int textSize, int widget, boolean scaleFont, boolean isVertical) {
        // From version 14, widget, scaleFont and isVertical are ignored, and a linked default font
        // wins over the global setting.
        if (VivoFontHelper.isVersionMoreThanU()) {
            if (VivoFontHelper.isDefaultFontLinked()) {
                return loadVivoTypeface(textSize, "default");
            }
            Context context = VAdContext.getGAppContext();
            if (context != null && Settings.Global.getInt(context.getContentResolver(), "cur_old_def_font_type", 0) == 1) {
                return loadVivoTypeface(textSize, "vivoqihei");
            }
            return Typeface.DEFAULT;
        }

        // Below 14, textSize is passed on as the weight level, not as a size.
        if (scaleFont) {
            if (VivoFontHelper.isDefaultFontLinked()) {
                if (isVertical) {
                    if (defaultFontSize == 0) {
                        defaultFontSize = 550;
                    }
                    // For example a property of 660 over 550 gives 1.2, so textSize 60 becomes 72;
                    // the compound assignment truncates back to int.
                    fontScale = SystemPropertyReader.getInt("persist.system.vivo.fontsize", defaultFontSize) * 1.0f / defaultFontSize;
                    textSize *= fontScale;
                }
                return VivoFontHelper.getWeightTypeface(textSize, widget);
            }
            return Typeface.DEFAULT;
        } else {
            return VivoFontHelper.getWeightTypeface(textSize, widget);
        }
    }

    public static Typeface loadVivoTypeface(int textSize, String typefaceName) {
        // The name only keys the cache, as in default60; the reflective call receives the size
        // alone.
        String vivoTypefaceName = typefaceName + textSize;
        if (vivoTypefaces.containsKey(vivoTypefaceName)) {
            VADLog.i(TAG, "mVivoTypefaces containsKey key:" + vivoTypefaceName + ", " + "mVivoTypefaces size:" + vivoTypefaces.size());
            return vivoTypefaces.get(vivoTypefaceName);
        }

        Typeface typeface = Typeface.DEFAULT;
        try {
            Class<?> myClass = Class.forName("android.graphics.Typeface");
            Method methodGet = myClass.getDeclaredMethod("getVivoTypeface", int.class);
            if (methodGet != null) {
                methodGet.setAccessible(true);
                Object result = methodGet.invoke(myClass, textSize);
                if (result instanceof Typeface) {
                    typeface = (Typeface) result;
                    // Only a Typeface result is cached; otherwise DEFAULT is returned uncached and
                    // later calls retry.
                    vivoTypefaces.put(vivoTypefaceName, typeface);
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, "getVivoTypeface error :" + e.getMessage());
        }
        return typeface;
    }

    /**
     * 根据字重得到字体，该方法不支持调整字号，需要调整字号请使用getTypefaceForSize方法
     *
     * @param wght 字重级别
     * @param wdth 字宽
     * @return Typeface 字体对象
     */
    public static Typeface getWeightTypeface(int wght, int wdth) {
        Typeface typeface = null;
        // Weight levels are multiplied by 10 and width by 100. When only wdth is non-zero, it is
        // sent alone as 'wdth' (wdth * 100).
        if (wght == 0 && wdth == 0) {
            // For example wght 60 with wdth 0 gives 'wght' 600, wght 60 with wdth 1 gives 'wght'
            // 600,'wdth' 100, and both zero give an empty setting.
            typeface = getTypefaceBySettings("");
        } else if (wdth == 0) {
            typeface = getTypefaceBySettings("'wght' " + wght * 10);
        } else if (wght == 0) {
            typeface = getTypefaceBySettings("'wdth' " + wdth * 100);
        } else {
            typeface = getTypefaceBySettings("'wght' " + wght * 10 + ",'wdth' " + wdth * 100);
        }
        return typeface;
    }

    public static Typeface getTypefaceBySettings(String fontVariation) {
        String path;
        Typeface typeface = null;
        // An empty setting loads a fixed font file with no variation; any other setting loads the
        // variable fallback file.
        if (fontVariation.isEmpty()) {
            path = "system/fonts/HYLiLiangHeiJ.ttf";
            typeface = createTypeface(path, "");
        } else {
            path = "system/fonts/DroidSansFallbackMonster.ttf";
            typeface = createTypeface(path, fontVariation);
        }
        return typeface;
    }

    /**
     * 根据字体路径和style创建字体，并放到缓存。
     */
    public static Typeface createTypeface(String path, String fontVariation) {
        Typeface typeface;
        // The key joins path and setting, so each weight and width pair gets its own entry.
        String tag = path + fontVariation;
        if (typefaceCache.containsKey(tag)) {
            typeface = typefaceCache.get(tag);
        } else {
            try {
                if (!fontVariation.isEmpty()) {
                    typeface = new Typeface.Builder(path)
                            .setFontVariationSettings(fontVariation)
                            .build();
                } else {
                    typeface = new Typeface.Builder(path).build();
                }
                typefaceCache.put(tag, typeface);
            } catch (Exception e) {
                // Failures are not cached and yield null, which getTypefaceForSize passes on to
                // its caller.
                typeface = null;
                VADLog.d(TAG, "getTypeface exception: " + e.getMessage());
            }
        }
        return typeface;
    }

    /**
     * 检查默认字体是否链接
     */
    public static boolean isDefaultFontLinked() {
        String path = "";
        if (!isOverseas) {
            try {
                // readlink returns the link target; on any error path stays empty and the check
                // below is false.
                path = Os.readlink(defaultFontPath);
                VADLog.d(TAG, "Font Path: " + path);
            } catch (Throwable e) {
                VOpenLog.w(TAG, "verifyDefaultFont " + e.getMessage());
            }
            // True when the target path contains the fallback family name anywhere in it.
            return path.contains(fallbackFontFamily);
        }
        return false;
    }
}
