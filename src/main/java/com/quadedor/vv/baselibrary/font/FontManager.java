/*
 * Picks a Typeface for TextViews from ThemeShapeUtils.isOs14OrLater and from whether the file at
 * customFontPath is a symlink whose target contains defaultFontFamily. On the newer OS it returns
 * a system typeface from a hidden Typeface method reached by reflection and cached in
 * variantCache, or else Typeface.DEFAULT. On older systems it builds variable fonts from system
 * font files with font-variation-settings, cached in typefaceCache. applyFontWeight and
 * applyFontWeightEnum are the TextView entry points. When the custom font is active they set a
 * weighted typeface; otherwise they adjust the paint stroke and try FallbackFontProvider.
 */
package com.quadedor.vv.baselibrary.font;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import com.vivo.adsdk.common.adview.e.SystemPropertyReader;

/**
 * 字体管理工具类 - 统一管理字体设置和字重
 */
public abstract  class FontManager {
    /**
     * 字体粗细枚举，每个等级对应一个字重值
     */
    public enum FontWeight {
        /**
         * These values are not CSS weights: the variable-font path multiplies them by 10, so
         * REGULAR_400's 55 becomes 'wght' 550, while the newer OS path passes the raw value to the
         * system lookup.
         */
        EXTRA_LIGHT_200(35),
        LIGHT_300(45),
        REGULAR_400(55),
        MEDIUM_500(65),
        MEDIUM_550(70),
        SEMI_BOLD_600(75),
        BOLD_700(85),
        EXTRA_BOLD_800(95);
        
        final int weight;
        FontWeight(int weight) { this.weight = weight; }
    }
    
    /** 是否为海外版本 */
    private static final boolean overseasBuild = "yes".equals(SystemPropertyReader.getString("ro.vivo.product.overseas", "no"));
    /** 系统默认字号属性值 */
    public static final int systemDefaultSize = SystemPropertyReader.getInt("persist.vivo.defaultsize", 550);
    private static float fontScale = 0.0F;
    /** 上次记录的海外状态（用于状态切换时重置缓存） */
    private static boolean lastOverseas;
    /** 定制字体软链接指向的目标路径（缓存） */
    private static String customFontTarget;
    /** 定制字体软链接目标是否包含 defaultFontFamily（缓存） */
    private static boolean customFontLinked;

    /**
     * 替代 Typeface.createFromAsset 的安全版本
     * 当 isOs14OrLater 为 true 时不加载，返回 null
     */
    public static Typeface createFromAssetSafe(android.content.res.AssetManager mgr, String fileName) {
        Typeface typeface = null;
        try {
            // On the newer OS path this returns null without touching the asset; callers must
            // handle null, just as they must when loading fails.
            if (!ThemeShapeUtils.isOs14OrLater()) {
                typeface = Typeface.createFromAsset(mgr, fileName);
            }

        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return typeface;
    }

    /**
     * 创建可变字体 Typeface。
     * 设置为空时使用 HYLiLiangHeiJ，否则使用 DroidSansFallbackMonster 并应用设置。
     *
     * @param settings font-variation-settings 字符串（如 "'wght' 500"），
     *                 为空时仅返回默认字形 Typeface
     */
    private static Typeface createVariableFont(String settings) {
        // Empty settings select the first font file with no variation, and any non-empty string
        // selects the other file, so a weight request and the plain default use different font
        // files.
        if (settings.isEmpty()) {
            return buildCachedTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return buildCachedTypeface("system/fonts/DroidSansFallbackMonster.ttf", settings);
    }

    /**
     * 获取字重和字宽适配
     * @param fontWeightValue 字重值，乘以 10 后作为 wght（如 55 对应 550）
     * @param fontWidth   字宽值，乘以 100 后使用；为 0 时不设置 wdth
     * @return 生成的Typeface实例
     */
    @Nullable
    public static Typeface getTypefaceByWeightWidth(int fontWeightValue, int fontWidth) {
        // On this path fontWidth is ignored and only fontWeightValue reaches the system lookup.
        if (ThemeShapeUtils.isOs14OrLater()) {
            if (isCustomFontActive()) {
                return getSystemTypeface(fontWeightValue, "default");
            } else if (Settings.Global.getInt(GlobalContext.get().getContentResolver(), "cur_old_def_font_type", 0) == 1) {
                return getSystemTypeface(fontWeightValue, "vivoqihei");
            }
            return Typeface.DEFAULT;
        }

        // 旧版本使用可变字体
        if(fontWeightValue != 0 || fontWidth != 0) {
            // Examples: (65, 0) gives "'wght' 650"; (0, 1) gives "'wdth' 100"; (55, 1) gives
            // "'wght' 550,'wdth' 100".
            String fontVariationSettings;
            if(fontWidth == 0) {
                fontVariationSettings = "'wght' " + fontWeightValue * 10;
            } else if (fontWeightValue == 0) {
                fontVariationSettings = "'wdth' " + fontWidth * 100;
            } else {
                fontVariationSettings = "'wght' " + fontWeightValue * 10 + ",'wdth' " + fontWidth * 100;
            }
            // The result is null if the font cannot be built; only getTypeface replaces that null,
            // and other callers pass it on as is.
            return createVariableFont(fontVariationSettings);
        } else {
            return createVariableFont("");
        }
    }

    /**
     * 常规字重(55)的字体; the system default when none can be built.
     */
    public static Typeface getTypeface() {
        // Requests weight 55 with no width, the same as FontWeight.REGULAR_400.
        Typeface typeface = getTypefaceByWeightWidth(55, 0);
        return typeface != null ? typeface : Typeface.DEFAULT;
    }

    /**
     * 以 fontFace + 字重为键缓存的系统字体。
     * 通过反射调用 Typeface 的隐藏方法获取，失败时返回 Typeface.DEFAULT。
     */
    private static HashMap<String, Typeface> variantCache = new HashMap<>();
    private static Typeface getSystemTypeface(int inputResult, String fontFace) {
        Typeface typeface = null;
        // The key joins face and weight, for example "default55"; the face only splits the cache,
        // since the reflective call receives just the weight.
        String key = fontFace + inputResult;
        if(variantCache.containsKey(key)) {
            typeface = variantCache.get(key);
        } else {
            Class<?> clz;
            try {
                clz = Class.forName("android.graphics.Typeface");
                Method method = clz.getDeclaredMethod("getVivoTypeface", Integer.TYPE);
                if(method != null) {
                    method.setAccessible(true);
                    // The method is static, so Method.invoke ignores the receiver argument.
                    Object ret = method.invoke(clz, inputResult);
                    if(ret instanceof Typeface) {
                        typeface = (Typeface) ret;
                        variantCache.put(key, typeface);
                    }
                }
            } catch (Exception e) {
            }
            // Failures are not cached: DEFAULT is returned, exceptions are dropped without
            // logging, and the next call with the same key tries the reflection again.
            if(typeface == null) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;

    }

    @Nullable
    private static Typeface buildCachedTypeface(@NonNull String path, String fontVariationSettings) {
        // The key is path plus settings, so each distinct weight and width pair builds and stores
        // its own Typeface.
        String cacheKey = path + fontVariationSettings;
        Typeface typeface = typefaceCache.get(cacheKey);
        if (typeface != null) {
            return typeface;
        }

        try {
            // Only a non-empty settings string is applied; the empty string builds the file's
            // default instance.
            if(!fontVariationSettings.isEmpty()) {
                typeface = new Typeface.Builder(path).setFontVariationSettings(fontVariationSettings).build();
            } else {
                typeface = new Typeface.Builder(path).build();
            }
            typefaceCache.put(cacheKey, typeface);
            return typeface;
        } catch (Exception e) {
            // A failed build is logged at debug level and not cached, so the next call retries and
            // this call returns null.
            VideoLog.debug("FontTypeFaceUtils", "getTypeface exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * A concurrent map keeps lookups and inserts from several threads consistent; two threads can
     * still build the same font, and the later put wins.
     */
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<String, Typeface>();
    
    /**
     * 设置画笔描边样式与宽度，并在有回退字体时应用回退字体。
     * @param textView
     * @param strokeWidth
     */
    private static void applyDefaultFont(@Nullable final TextView textView, float strokeWidth) {
        if (textView == null) return;
        Paint tvPaint = textView.getPaint();
        if (tvPaint != null) {
            // Stroke width only thickens glyphs when the style draws strokes; where
            // shouldFillAndStroke is false, the width is stored but the paint keeps its current
            // style.
            if(shouldFillAndStroke()) {
                tvPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            tvPaint.setStrokeWidth(strokeWidth);
        }
        // FallbackFontProvider.getFallbackTypeface as shown returns null, so the method ends here
        // and leaves the typeface unchanged.
        Typeface typeface = FallbackFontProvider.getFallbackTypeface();
        if (typeface == null) return;
        textView.setTypeface(typeface);
    }

    /**
     * 定制字体有效时按字重设置字体，否则应用默认字体样式。
     */
    public static void applyFontWeight(@Nullable final TextView textView, int fontWeight, float strokeWidth) {
        if (textView == null)
            return;
        // With the custom font active, the typeface is replaced and strokeWidth is ignored;
        // otherwise only the paint and fallback path run.
        if (isCustomFontActive()) {
            textView.setTypeface(getTypefaceByWeightWidth(fontWeight, 0));
        } else {
            applyDefaultFont(textView, strokeWidth);
        }
    }

    public static void applyFontWeightEnum(@Nullable final TextView textView, @Nullable FontWeight fontWeight) {
        if (textView == null)
            return;
        // A null weight means regular, 55; the non-custom branch always uses stroke width 1.0.
        int weight = fontWeight != null ? fontWeight.weight : 55;
        if (isCustomFontActive()) {
            textView.setTypeface(getTypefaceByWeightWidth(weight, 0));
        } else {
            applyDefaultFont(textView, 1.0f);
        }
    }

    /**
     * Matched as a substring of the symlink target, not as a full path.
     */
    public static String defaultFontFamily = "DroidSansFallbackBBK";
    /**
     * API 31 and above read the link under /data/vfonts; older releases read it under /data/fonts.
     */
    public static String customFontPath = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";

    /**
     * 定制字体是否有效
     * 海外版本返回 false；否则当软链接目标包含 defaultFontFamily 时返回 true
     */
    private static boolean isCustomFontActive() {
        // Builds whose overseas system property reads "yes" never use the custom font and never
        // check the file.
        if (overseasBuild) return false;

        // 缓存：状态切换时重置目标路径
        if (lastOverseas != overseasBuild) {
            customFontTarget = null;
            lastOverseas = overseasBuild;
        }

        // Once a link target has been read, its result is reused for the rest of the process, so a
        // later change of the link is not seen.
        if (customFontTarget != null) {
            return customFontLinked;
        }

        // If readlink fails, for example because the path is missing or is not a symlink, the
        // target stays null and the next call reads it again.
        try {
            // Os.readlink() 读取符号链接指向的路径
            customFontTarget = Os.readlink(customFontPath);
            // 目标包含 defaultFontFamily 说明定制字体有效
            customFontLinked = customFontTarget.contains(defaultFontFamily);
            return customFontLinked;
        } catch (ErrnoException e) {
            customFontTarget = null;
            VideoLog.printStackTrace(e);
            return false;
        }
    }



    /**
     * 从 assets 加载字体文件并返回 Typeface，失败时返回 null
     *
     * @param assetManager Asset 管理器
     * @param assetFileName assets 目录下的相对路径
     */
    @Nullable
    public static Typeface loadAssetTypeface(@NonNull AssetManager assetManager,
                                             @NonNull String assetFileName) {
        Typeface tf = null;
        try {
            // Unlike createFromAssetSafe, this loads on every OS version and logs any failure
            // before returning null.
            tf =  Typeface.createFromAsset(assetManager, assetFileName);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
         return tf;

    }

    /**
     * 判断是否需要设置 FILL_AND_STROKE 样式
     * - API 27 以上，或 AppInfoUtils.needFillAndStroke() 为 true 时返回 true
     */
    private static boolean shouldFillAndStroke() {
        // SDK above O_MR1 means API 28 or higher; below that, the AppInfoUtils check decides.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 || AppInfoUtils.needFillAndStroke();
    }
}
