/*
 * Works out which colours and corner radii widgets should use from the phone's theme.
 * setSystemColorOS4 is the colour entry point. It chooses between the app's defaults, the Android
 * 12 dynamic palette and the ROM's published colour list, by night mode and ROM version, and
 * reports the choice through an ISystemColorRom14 callback. The published list, its mode and the
 * fillet level are read from system properties on every call, not cached. Two static flags, shared
 * process-wide, switch following the system colour and fillet; only the colour flag has a setter.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;

/**
 * The phone's theme for the widgets: the system accent colours (a list the ROM publishes), the
 * system fillet (corner) level, and the dynamic colour palette of Android 12 and later.
 */
public class VThemeIconUtils {
    private static final String TAG = "VThemeIconUtils";

    /**
     * Palette types for getMyDynamicColorByType; a value below MY_PRIMARY picks the primary
     * palette and one above MY_NEUTRAL_VARIANT picks the neutral-variant palette.
     */
    public static final int MY_PRIMARY = 1;
    public static final int MY_SECONDARY = 2;
    public static final int MY_TERTIARY = 3;
    public static final int MY_NEUTRAL = 4;
    public static final int MY_NEUTRAL_VARIANT = 5;

    // tones of the dynamic palette, 0 black to 100 white
    public static final int MY_INDEX_10 = 10;
    public static final int MY_INDEX_20 = 20;
    public static final int MY_INDEX_30 = 30;
    public static final int MY_INDEX_40 = 40;
    public static final int MY_INDEX_50 = 50;
    public static final int MY_INDEX_60 = 60;
    public static final int MY_INDEX_70 = 70;
    public static final int MY_INDEX_80 = 80;
    public static final int MY_INDEX_90 = 90;
    public static final int MY_INDEX_95 = 95;
    public static final int MY_INDEX_99 = 99;
    public static final int MY_INDEX_100 = 100;

    /**
     * Read by getThemeMainColor; setSystemColorOS4 takes its own flag as a parameter instead.
     */
    private static boolean sFollowSystemColor = true;
    /**
     * Read by both getFilletByStyle overloads; starts true.
     */
    private static boolean sFollowSystemFillet = true;

    /**
     * Callbacks for setSystemColorOS4, which calls exactly one of them per call with a non-null
     * callback. Every method except setViewDefaultColor defaults to it, so an implementer
     * overrides only the cases it styles.
     */
    public interface ISystemColorRom14 {
        default void setSystemColorByDayModeRom14(int[] colors) {
            setViewDefaultColor();
        }

        default void setSystemColorNightModeRom14(int[] colors) {
            setViewDefaultColor();
        }

        default void setSystemColorRom13AndLess(float romVersion) {
            setViewDefaultColor();
        }

        void setViewDefaultColor();

        default void setMyDynamicColor() {
            setViewDefaultColor();
        }

        default void setMyDynamicColorNightMode() {
            setViewDefaultColor();
        }
    }

    public static boolean getFollowSystemColor() {
        return sFollowSystemColor;
    }

    public static void setFollowSystemColor(boolean follow) {
        sFollowSystemColor = follow;
    }

    public static boolean getFollowSystemFillet() {
        return sFollowSystemFillet;
    }

    public static boolean isNightMode(Context context) {
        // A null context counts as day; only UI_MODE_NIGHT_YES counts as night, so an undefined
        // night mode is day too.
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** 0: the ROM publishes no system colour; otherwise the colour mode it is in. */
    public static int getSystemColorMode() {
        return VSystemPropertiesUtils.get("persist.sys.theme.color_mode", 0);
    }

    public static boolean isSystemColorModeEnable() {
        // Needs both a non-zero mode and a list that parses, and the list is parsed again on each
        // call.
        return getSystemColorMode() != 0 && getSystemColorList() != null;
    }

    /** The system accent colours as the ROM publishes them: a comma-separated list of #RRGGBB. */
    public static int[] getSystemColorList() {
        String value = VSystemPropertiesUtils.get("persist.sys.theme.color_list", "");
        if (value == null || value.isEmpty()) {
            return null;
        }
        String[] parts = value.split(",");
        int[] colors = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                // Color.parseColor also takes #AARRGGBB and colour names; a single bad entry
                // discards the whole list.
                colors[i] = Color.parseColor(parts[i].trim());
            }
        } catch (IllegalArgumentException e) {
            VLogUtils.e(TAG, "getSystemColorList: " + value);
            return null;
        }
        // Fewer than four colours counts as no list, so "#112233,#445566,#778899" gives null; this
        // also guarantees index 2 exists for getSystemPrimaryColor.
        return colors.length < 4 ? null : colors;
    }

    public static int getSystemPrimaryColor() {
        int[] colors = getSystemColorList();
        // The third entry is the primary; 0, transparent, when there is no list.
        return colors == null ? 0 : colors[2];
    }

    /** A black theme colour list: its primary is the darkest it can be. */
    public static boolean isBlackSystemColor(int[] colors) {
        // Only the RGB bits are tested, so 0xFF000000 and 0x00000000 both count as black.
        return colors != null && colors.length > 2 && (colors[2] & 0x00ffffff) == 0;
    }

    /** The colour laid over white at its alpha. */
    public static int overlayColorWhite(int color) {
        // Each channel is c*a + 255*(1-a), giving an opaque result. For 0x80FF0000, a = 128/255 ≈
        // 0.502, so red stays 255 and green and blue become round(255*0.498) = 127, giving
        // 0xFFFF7F7F.
        float a = Color.alpha(color) / 255f;
        return Color.rgb(Math.round(Color.red(color) * a + 255 * (1 - a)),
                Math.round(Color.green(color) * a + 255 * (1 - a)),
                Math.round(Color.blue(color) * a + 255 * (1 - a)));
    }

    public static int getThemeMainColor(Context context) {
        // The process-wide flag decides here, not a parameter; when the system list is in use, its
        // third entry wins over the theme's accent.
        if (getFollowSystemColor() && isSystemColorModeEnable()) {
            return getSystemPrimaryColor();
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        // Color.BLUE when the theme defines no colorAccent.
        int color = a.getColor(0, Color.BLUE);
        // The TypedArray has to be recycled once read.
        a.recycle();
        return color;
    }

    /** A colour the app names in its manifest's meta-data under the key, else the default. */
    public static int getThemeColor(Context context, String key, int defaultColor) {
        try {
            // Without GET_META_DATA the returned info's metaData is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                return info.metaData.getInt(key, defaultColor);
            }
        } catch (PackageManager.NameNotFoundException e) {
            VLogUtils.d(TAG, "getThemeColor: " + e);
        }
        return defaultColor;
    }

    public static void setSystemColorOS4(Context context, boolean followSystemColor, ISystemColorRom14 callback) {
        if (callback == null) {
            return;
        }
        // Used to pick the 14-and-above branch, and handed to the callback only in the branch for
        // ROMs below 14.
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        // Order matters. The caller's flag comes first, then the dynamic palette, which wins over
        // the ROM's list even on 14 and above; the last two branches cover ROMs below 14.
        if (!followSystemColor) {
            callback.setViewDefaultColor();
        } else if (isMyDynamicColorEnable(context)) {
            if (isNightMode(context)) {
                callback.setMyDynamicColorNightMode();
            } else {
                callback.setMyDynamicColor();
            }
        } else if (romVersion >= 14.0f) {
            int[] colors = getSystemColorList();
            // On 14 and above, a list with mode 0 still falls back to the defaults; otherwise
            // night mode chooses which list callback receives the colours.
            if (colors == null || getSystemColorMode() == 0) {
                callback.setViewDefaultColor();
            } else if (isNightMode(context)) {
                callback.setSystemColorNightModeRom14(colors);
            } else {
                callback.setSystemColorByDayModeRom14(colors);
            }
        } else if (!isSystemColorModeEnable()) {
            callback.setViewDefaultColor();
        } else {
            callback.setSystemColorRom13AndLess(romVersion);
        }
    }

    /** The dynamic palette is used where the ROM says so (Android 12 and later). */
    public static boolean isMyDynamicColorEnable(Context context) {
        // Both API level 31 (S) or later and the boolean property are required; the system_accent
        // and system_neutral colour resources exist only from S.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && VSystemPropertiesUtils.get("persist.sys.theme.dynamic_color", false);
    }

    /** A tone of the system's dynamic palette: type is MY_PRIMARY ... MY_NEUTRAL_VARIANT, index a tone. */
    public static int getMyDynamicColorByType(Context context, int type, int index) {
        // Tones line up with the resource suffixes in each row: tone 100 is suffix 0, white, and
        // tone 0 is suffix 1000, black.
        int[] tones = {100, 99, 95, 90, 80, 70, 60, 50, 40, 30, 20, 10, 0};
        int[][] palettes = {
                {android.R.color.system_accent1_0, android.R.color.system_accent1_10, android.R.color.system_accent1_50, android.R.color.system_accent1_100, android.R.color.system_accent1_200, android.R.color.system_accent1_300, android.R.color.system_accent1_400, android.R.color.system_accent1_500, android.R.color.system_accent1_600, android.R.color.system_accent1_700, android.R.color.system_accent1_800, android.R.color.system_accent1_900, android.R.color.system_accent1_1000},
                {android.R.color.system_accent2_0, android.R.color.system_accent2_10, android.R.color.system_accent2_50, android.R.color.system_accent2_100, android.R.color.system_accent2_200, android.R.color.system_accent2_300, android.R.color.system_accent2_400, android.R.color.system_accent2_500, android.R.color.system_accent2_600, android.R.color.system_accent2_700, android.R.color.system_accent2_800, android.R.color.system_accent2_900, android.R.color.system_accent2_1000},
                {android.R.color.system_accent3_0, android.R.color.system_accent3_10, android.R.color.system_accent3_50, android.R.color.system_accent3_100, android.R.color.system_accent3_200, android.R.color.system_accent3_300, android.R.color.system_accent3_400, android.R.color.system_accent3_500, android.R.color.system_accent3_600, android.R.color.system_accent3_700, android.R.color.system_accent3_800, android.R.color.system_accent3_900, android.R.color.system_accent3_1000},
                {android.R.color.system_neutral1_0, android.R.color.system_neutral1_10, android.R.color.system_neutral1_50, android.R.color.system_neutral1_100, android.R.color.system_neutral1_200, android.R.color.system_neutral1_300, android.R.color.system_neutral1_400, android.R.color.system_neutral1_500, android.R.color.system_neutral1_600, android.R.color.system_neutral1_700, android.R.color.system_neutral1_800, android.R.color.system_neutral1_900, android.R.color.system_neutral1_1000},
                {android.R.color.system_neutral2_0, android.R.color.system_neutral2_10, android.R.color.system_neutral2_50, android.R.color.system_neutral2_100, android.R.color.system_neutral2_200, android.R.color.system_neutral2_300, android.R.color.system_neutral2_400, android.R.color.system_neutral2_500, android.R.color.system_neutral2_600, android.R.color.system_neutral2_700, android.R.color.system_neutral2_800, android.R.color.system_neutral2_900, android.R.color.system_neutral2_1000}};
        // type 3 selects row 2, the accent3 palette; out-of-range types are clamped into the five
        // rows.
        int[] palette = palettes[Math.max(0, Math.min(palettes.length, type) - 1)];
        for (int i = 0; i < tones.length; i++) {
            // Scanning from light to dark, the first tone not above index is chosen, so an index
            // between tones rounds toward the darker one. 85 gives tone 80, suffix 200, and 100 or
            // more gives white.
            if (tones[i] <= index) {
                return context.getResources().getColor(palette[i], context.getTheme());
            }
        }
        // Reached only for a negative index, which gives the darkest tone, the same as index 0.
        return context.getResources().getColor(palette[tones.length - 1], context.getTheme());
    }

    /** The ROM's fillet (corner rounding) level, 0 to 3; 2 is the default. */
    public static int getSystemFilletLevel() {
        return VSystemPropertiesUtils.get("persist.sys.theme.fillet_level", 2);
    }

    public static int getSystemFilletRadiusResIdByLevel(int level0, int level1, int level2, int level3) {
        // Any level other than 0, 1 and 3, including 2 and unexpected values, picks the level2 id.
        switch (getSystemFilletLevel()) {
            case 0:
                return level0;
            case 1:
                return level1;
            case 3:
                return level3;
            default:
                return level2;
        }
    }

    /** The corner radius a level gives, as a multiple of the default level's. */
    public static float getFilletMultiply(int level) {
        // Level 0 makes corners square; unexpected levels scale like level 2.
        switch (level) {
            case 0:
                return 0f;
            case 1:
                return 0.5f;
            case 3:
                return 1.5f;
            default:
                return 1f;
        }
    }

    /** The corner radius, in pixels, of a style: 100 cards, 101 sheets and popups, 102 buttons, 103 inputs. */
    /** As getFilletByStyle, with the system fillet level capped at maxLevel. */
    public static int getFilletByStyle(Context context, int style, boolean followSystem, int maxLevel) {
        // Starts from the unscaled radius and then applies the capped level. Style 100 at density
        // 3 is 51 px; with system level 3 and maxLevel 2 the multiplier is 1, keeping 51, while
        // maxLevel 3 gives round(76.5) = 77.
        int radius = getFilletByStyle(context, style, false);
        if (followSystem && getFollowSystemFillet()) {
            radius = Math.round(radius * getFilletMultiply(Math.min(getSystemFilletLevel(), maxLevel)));
        }
        return radius;
    }

    public static int getFilletByStyle(Context context, int style, boolean followSystem) {
        int dp;
        // Any style other than 100, 101 and 102 gets 8 dp.
        switch (style) {
            case 100:
                dp = 17;
                break;
            case 101:
                dp = 24;
                break;
            case 102:
                dp = 12;
                break;
            default:
                dp = 8;
                break;
        }
        // Converts with the system display metrics, so the context does not affect the result: 24
        // dp at density 2.75 is round(66.0) = 66 px.
        float radius = VPixelUtils.dp2Px(dp);
        if (followSystem && getFollowSystemFillet()) {
            // System level 1 turns those 66 px into 33, and level 0 makes every style square.
            radius *= getFilletMultiply(getSystemFilletLevel());
        }
        return Math.round(radius);
    }
}
