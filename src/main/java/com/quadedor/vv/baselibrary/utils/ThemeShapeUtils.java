/*
 * Adapts shapes and colours to the system theme. Corner radii are scaled by the system fillet
 * level, and a system accent colour is taken from a colour list or from the primary colour
 * depending on the OS version; both are applied to GradientDrawable backgrounds. The OS version is
 * read from a system property into cachedOsVersion, which both version checks share. A parse
 * failure leaves it 0, so later calls read the property again and report false. getThemeBlueColor
 * separately picks a resource colour by ROM version and night mode, or uses the host colour when
 * the AppSwitch check is false.
 */
package com.quadedor.vv.baselibrary.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VThemeIconUtils;

public abstract class ThemeShapeUtils {
    /**
     * 0 means the version has not been read yet or could not be parsed.
     */
    private static float cachedOsVersion;

    public static float adaptCornerRadius(float cornerRadius) {
        float scale = 1.0f;

        // Level 1 and any unlisted level leave the radius unchanged. For example, 12 dp becomes
        // 16.8 dp at level 2 and about 4 dp at level 0.
        switch (VThemeIconUtils.getSystemFilletLevel()) {
            case 0: // 小圆角：0.3333 倍
                scale = 0.3333f;
                break;

            case 2: // 大圆角：1.4 倍
                scale = 1.4f;
                break;

            case 3: // 超大圆角：1.96 倍
                scale = 1.96f;
                break;
        }
        cornerRadius = cornerRadius * scale;
        return cornerRadius;
    }

    /**
     * baseColor is also passed as the fallback with night mode off. When system colour mode is
     * disabled the result is therefore baseColor unchanged, and otherwise the day entry of the
     * colour list is used on OS 14 and up.
     */
    public static int applySystemColor(int baseColor) {
        // 保留 baseColor 的透明度 alpha，仅应用系统主色的 r/g/b
        return combineColorAlpha(baseColor, getSystemColor(baseColor, false));
    }

    /**
     * Example: base 0x80FFFFFF and system 0xFF3366CC give 0x803366CC.
     */
    public static int combineColorAlpha(int baseColor, int systemColor) {
        // baseColor 提供透明度 A，systemColor 提供 RGB
        return (baseColor & Color.parseColor("#FF000000"))
                | (systemColor & Color.parseColor("#00FFFFFF"));
    }

    public static int getSystemColor(int fallbackColor, boolean isNightMode) {
        if (!VThemeIconUtils.isSystemColorModeEnable()) {
            return fallbackColor;
        }
        int themeColor;
        // On OS 14 and up, index 1 is used only when the caller asks for night mode and night mode
        // is on; otherwise index 2 is used. A null or too-short list returns the fallback. Older
        // versions use the single primary colour.
        if (isVivoOs14OrLater()) {
            int[] colors = VThemeIconUtils.getSystemColorList();
            if (isNightMode && NightModeUtils.isNightModeEnabled()) {
                if (colors != null && colors.length > 1) {
                    themeColor = colors[1];
                } else {
                    return fallbackColor;
                }
            } else {
                if (colors != null && colors.length > 2) {
                    themeColor = colors[2];
                } else {
                    return fallbackColor;
                }
            }
        } else {
            themeColor = VThemeIconUtils.getSystemPrimaryColor();
        }
        return themeColor;
    }

    public static void setDrawableCornerRadius(Drawable background, float cornerRadiusDp) {
        if (!(background instanceof GradientDrawable)) {
            return;
        }
        cornerRadiusDp = adaptCornerRadius(cornerRadiusDp);
        // The radius is scaled by the fillet level before it is converted from dp to pixels.
        float cornerRadiusPx = ResourceUtils.dpToPx(cornerRadiusDp);
        ((GradientDrawable) background).setCornerRadius(cornerRadiusPx);
    }

    public static void setViewCornerRadius(View view, float cornerRadiusDp) {
        // Zero or negative radii and views without a background are left alone, whereas
        // setDrawableCornerRadius accepts any radius.
        if (view == null || cornerRadiusDp <= 0 || view.getBackground() == null) {
            return;
        }
        cornerRadiusDp = adaptCornerRadius(cornerRadiusDp);
        if (view.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            gradientDrawable.setCornerRadius(ResourceUtils.dpToPx(cornerRadiusDp));
            view.setBackground(gradientDrawable);
        }
    }

    public static void setViewSystemStroke(View view, int strokeWidth) {
        if (view == null || !VThemeIconUtils.isSystemColorModeEnable()) {
            return;
        }
        if (!(view.getBackground() instanceof GradientDrawable)) {
            return;
        }
        GradientDrawable background = (GradientDrawable) view.getBackground();
        // The colour is chosen as in the day branch of getSystemColor. On OS 14 and up, a list
        // with fewer than three entries leaves the stroke unchanged.
        if (isVivoOs14OrLater()) {
            int[] themeColors = VThemeIconUtils.getSystemColorList();
            if (themeColors != null && themeColors.length > 2) {
                background.setStroke(strokeWidth, themeColors[2]);
            }
        } else {
            background.setStroke(strokeWidth, VThemeIconUtils.getSystemPrimaryColor());
        }
        view.setBackground(background);
    }

    public static boolean isVivoOs14OrLater() {
        try {
            // A non-numeric property makes parseFloat throw and leaves 0, so the property is read
            // again on the next call.
            if (cachedOsVersion == 0f) {
                String osVersionStr = AppInfoUtils.getSystemProperty("ro.vivo.os.version", "");
                cachedOsVersion = Float.parseFloat(osVersionStr);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return cachedOsVersion >= 14.0f;
    }

    public static Drawable createRoundedDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // radius is used directly as pixels, with no fillet scaling and no dp conversion, unlike
        // the other corner helpers.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static boolean isVivoOs15OrLater() {
        try {
            // Shares the cache with isVivoOs14OrLater, so whichever check runs first reads the
            // property.
            if (cachedOsVersion == 0f) {
                String osVersionStr = AppInfoUtils.getSystemProperty("ro.vivo.os.version", "");
                cachedOsVersion = Float.parseFloat(osVersionStr);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return cachedOsVersion >= 15.0f;
    }

    public static int getThemeBlueColor() {
        // When the AppSwitch check is false, the host colour is used whatever the ROM version or
        // night mode.
        if (!AppSwitch.isVivoMagazine()) {
            return HostColorUtils.getHostColor();
        }

        boolean isNightModeEnabled = NightModeUtils.isNightModeEnabled();
        int themeColor;
        // The checks run from the newest ROM down, so the first match wins. ROM 9 up to below 12
        // always uses the dark blue, and anything below 9 uses the base dark colour.
        if (RomVersionUtils.isRom15OrLater()) {
            themeColor = isNightModeEnabled ? R.color.kxk_color_theme_blue_dark : R.color.kxk_color_theme_blue_light;
            return ContextCompat.getColor(GlobalContext.get(), themeColor);
        } else if (RomVersionUtils.isRom14OrLater()) {
            themeColor = isNightModeEnabled ? R.color.kxk_color_theme_blue_dark_os_14 : R.color.kxk_color_theme_blue_light_os_14;
            return ContextCompat.getColor(GlobalContext.get(), themeColor);
        } else if (RomVersionUtils.isRom12OrLater()) {
            themeColor = isNightModeEnabled ? R.color.kxk_color_theme_blue_dark_os_11 : R.color.kxk_color_theme_blue_light_os_11;
            return ContextCompat.getColor(GlobalContext.get(), themeColor);
        } else if (RomVersionUtils.isRom9OrLater()) {
            themeColor = R.color.kxk_color_theme_blue_dark_os_9;
            return ContextCompat.getColor(GlobalContext.get(), themeColor);
        }

        themeColor = R.color.kxk_color_theme_blue_dark_os;
        return ContextCompat.getColor(GlobalContext.get(), themeColor);
    }

    // The forms the module's callers use, each onto the member above that does that work.

    public static boolean isOs14OrLater() {
        return isVivoOs14OrLater();
    }

    public static boolean isOs15OrLater() {
        return isVivoOs15OrLater();
    }
}
