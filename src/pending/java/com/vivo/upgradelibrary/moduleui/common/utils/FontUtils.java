/*
 * Picks the typeface for upgrade UI text from the device's font link and font-size settings.
 * getVivoFont is the entry point: it checks the legacy font mode and whether the font path is a
 * symlink to the fallback font. It then hands off either to getVivoTypeface, which calls a
 * Typeface method by reflection, or to getWeightTypeface, which builds a variable-weight font
 * through createTypeface. Both paths cache results in static maps, so each font is built once per
 * key.
 */
package com.vivo.upgradelibrary.moduleui.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;

import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.AppUtils;
import com.vivo.upgradelibrary.common.utils.DeviceUtils2;
import com.vivo.upgradelibrary.common.utils.SystemPropertyUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FontUtils {
    public static final ConcurrentHashMap typefaceCache = new ConcurrentHashMap();
    /**
     * The font link lives in a different directory on SDK levels above 30.
     */
    public static final String VIVO_FONT_PATH = Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    /**
     * This is read once at class load, and 550 is used when the property is unset.
     */
    public static final int DEFAULT_FONT_SIZE = SystemPropertyUtils.getInt(550, "persist.vivo.defaultsize");
    public static final String FALLBACK_FONT_NAME = "DroidSansFallbackBBK";
    public static final HashMap vivoTypefaces = new HashMap();

    public static Typeface getVivoFont(int index) {
        Context context = ModuleBridge.provider.getContext();
        if (context == null) {
            return Typeface.DEFAULT;
        }
        if (DeviceUtils2.isLegacyFontMode()) {
            if (isFallbackFontLinked()) {
                return getVivoTypeface(index, "default");
            }
            if (Settings.Global.getInt(context.getContentResolver(), "cur_old_def_font_type", 0) == 1) {
                return getVivoTypeface(index, "vivoqihei");
            }
            return Typeface.DEFAULT;
        }
        if (isFallbackFontLinked()) {
            // Scale the weight by the user font size relative to the default size
            float ratio = (SystemPropertyUtils.getInt(DEFAULT_FONT_SIZE, "persist.system.vivo.fontsize") * 1.0F) / DEFAULT_FONT_SIZE;
            // Example: a font size of 660 against a default of 550 gives a ratio of 1.2, so index
            // 50 becomes weight 60. The cast drops any fraction.
            return getWeightTypeface((int) (index * ratio));
        }
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getVivoTypeface(int index, String type) {
        // Keys join type and index, so "vivoqihei" and 3 give "vivoqihei3".
        String cacheKey = type + index;
        if (vivoTypefaces.containsKey(cacheKey)) {
            Log2.info("FontUtils", "mVivoTypefaces containsKey key:" + cacheKey + ", mVivoTypefaces size:" + vivoTypefaces.size());
            return (Typeface) vivoTypefaces.get(cacheKey);
        }
        try {
            Class typefaceClass = Class.forName("android.graphics.Typeface");
            Method method = typefaceClass.getDeclaredMethod("getVivoTypeface", new Class[]{Integer.TYPE});
            if (method != null) {
                method.setAccessible(true);
                Object obj = method.invoke(typefaceClass, new Object[]{index});
                if (obj instanceof Typeface) {
                    Typeface typeface = (Typeface) obj;
                    vivoTypefaces.put(cacheKey, typeface);
                    return typeface;
                }
            }
        } catch (Exception e) {
            Log2.error("FontUtils", "getVivoTypeface error :" + e.getMessage());
        }
        // Failed lookups are not cached, so the reflective call is tried again on the next
        // request.
        return Typeface.DEFAULT;
    }

    public static boolean isFallbackFontLinked() {
        if (AppUtils.disableVivoFont) {
            return false;
        }
        String linkPath = "";
        try {
            // A missing file, or a path that is not a symlink, raises ErrnoException, which is
            // treated as not linked.
            linkPath = Os.readlink(VIVO_FONT_PATH);
        } catch (ErrnoException e) {
            return false;
        }
        return linkPath.contains(FALLBACK_FONT_NAME);
    }

    /**
     * Returns null, uncached, when the build throws. fontVariationSettings must not be null
     * because isEmpty is called on it.
     */
    public static Typeface createTypeface(String fontPath, String fontVariationSettings) {
        String cacheKey = fontPath + fontVariationSettings;
        if (typefaceCache.containsKey(cacheKey)) {
            return (Typeface) typefaceCache.get(cacheKey);
        }
        try {
            Typeface typeface;
            if (!fontVariationSettings.isEmpty()) {
                typeface = new Typeface.Builder(fontPath).setFontVariationSettings(fontVariationSettings).build();
            } else {
                typeface = new Typeface.Builder(fontPath).build();
            }
            typefaceCache.put(cacheKey, typeface);
            return typeface;
        } catch (Exception e) {
            Log2.error("FontUtils", "getTypeface exception: " + e.getMessage());
            return null;
        }
    }

    public static Typeface getWeightTypeface(int weight) {
        if (weight == 0) {
            return createTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        // The weight is scaled by ten, so weight 60 gives the setting 'wght' 600 on the variable
        // fallback font.
        String fontSettings = "'wght' " + (weight * 10);
        if (fontSettings.isEmpty()) {
            return createTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return createTypeface("system/fonts/DroidSansFallbackMonster.ttf", fontSettings);
    }
}
