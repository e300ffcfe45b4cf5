/*
 * Chooses the typeface for a given weight. When the build is not marked overseas and the symlink
 * at vivoFontPath points to a name containing fallbackFontName, text gets a font loaded from a
 * system font file with a 'wght' variation setting; otherwise it keeps Typeface.DEFAULT. Loaded
 * typefaces are cached in a concurrent map keyed by path plus variation, shared across threads.
 */
package com.quadedor.vv.baselibrary.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.util.concurrent.ConcurrentHashMap;

import com.vivo.adsdk.common.adview.e.SystemPropertyReader;

/**
 * 处理海伊变粗相关的工具类
 */
public abstract class FontUtils {

    private static final String ROBOTO_VARIATION_SETTINGS = "\'wght\' ";
    private static final ConcurrentHashMap typefaceCache = new ConcurrentHashMap();
    public static String fallbackFontName = "DroidSansFallbackBBK";
    /**
     * Above API level 30 (Android R), the link is read from the vfonts directory.
     */
    public static String vivoFontPath = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    private static final String HanYiVariableFontPath = "system/fonts/HYLiLiangHeiJ.ttf";
    private static final String FallBackFontPath = "system/fonts/DroidSansFallbackMonster.ttf";
    /**
     * Read once when the class loads; the property must equal yes exactly.
     */
    private static final boolean isOverseas = "yes".equals(SystemPropertyReader.getString("ro.vivo.product.overseas", "no"));
    public static final int defaultFontSize = SystemPropertyReader.getInt("persist.vivo.defaultsize", 550);
    private static float cachedScale = 0;

    private static Typeface typefaceForWeight(int weight) {
        // Weight 0 loads HanYiVariableFontPath with no variation; any other weight w loads
        // FallBackFontPath with "'wght' " plus w*10, so 75 becomes "'wght' 750".
        return weight == 0 ? typefaceForVariation("") :
                typefaceForVariation(ROBOTO_VARIATION_SETTINGS + weight * 10);
    }

    public static void setPaintWeight(Paint paint, int weight) {
        Typeface base = Typeface.DEFAULT;
        if (paint == null || base == null) {
            return;
        }
        paint.setTypeface(weightedTypeface(weight, base));
    }

    public static void applyDefaultWeight(TextView textView) {
        Typeface base = Typeface.DEFAULT;
        if (textView == null || base == null) {
            return;
        }
        textView.setTypeface(weightedTypeface(75, base));
    }

    /**
     * The typeface of a weight (75 a title, 70 a button, 60 body text) in the given style.
     */
    public static Typeface getTypeface(int weight, int style) {
        return Typeface.create(weightedTypeface(weight, Typeface.DEFAULT), style);
    }

    /**
     * The link is read again on every call, so each typeface request reflects the link's current
     * target.
     */
    private static boolean isVivoFontLinked() {
        return !isOverseas && readlinkOf_vivoFontPath().contains(fallbackFontName);
    }

    private static String readlinkOf_vivoFontPath() {
        String target = "";
        try {
            target = Os.readlink(vivoFontPath);
        } catch (ErrnoException e) {
            VideoLog.printStackTrace(e);
        }
        return target;
    }

    private static Typeface weightedTypeface(int weight, Typeface base) {
        if (isVivoFontLinked()) {
            return typefaceForWeight(weight);
        }
        return base;
    }

    private static Typeface typefaceForVariation(String variation) {
        if (variation.isEmpty()) {
            return loadTypeface(HanYiVariableFontPath, variation);
        }
        return loadTypeface(FallBackFontPath, variation);
    }

    private static Typeface loadTypeface(String path, String variation) {
        String key = path + variation;
        if (typefaceCache.containsKey(key)) {
            return (Typeface) typefaceCache.get(key);
        } else {
            Typeface typeface = null;
            try {
                if (!variation.isEmpty()) {
                    typeface = new Typeface.Builder(path).setFontVariationSettings(variation).build();
                } else {
                    typeface = new Typeface.Builder(path).build();
                }
                // Only successful loads are cached; a failed build returns null and is tried again
                // on the next request.
                typefaceCache.put(key, typeface);
                return typeface;
            } catch (Exception e) {
                VideoLog.debug("HanYiVarViVoUtils", "getTypeface exception: " + e.getMessage());
            }
            return typeface;
        }
    }

}
