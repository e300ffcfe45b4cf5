/*
 * Picks colours by theme. The first two methods return colour resource IDs for night or day mode,
 * not colour values, so callers must resolve them. getThemeColor passes through either the system
 * primary colour or the caller's value.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.export.R;
import com.torviria.core.utils.VThemeIconUtils;

public abstract class ThemeColorUtils {
    public static int getSheetTitleColor() {
        boolean isNight = NightModeUtils.isNightModeEnabled();
        if (isNight) {
            return R.color.kxk_color_sheet_title_dark;
        } else {
            return R.color.kxk_color_sheet_title_light;
        }
    }

    public static int getSecondaryTextColor() {
        boolean isNight = NightModeUtils.isNightModeEnabled();
        if (isNight) {
            return R.color.kxk_color_text_page_secondary_dark;
        } else {
            return R.color.kxk_color_text_page_secondary_light;
        }
    }

    /**
     * The system theme's primary colour when the caller follows it and the phone has one; else the
     * given colour.
     */
    public static int getThemeColor(int defaultColor, boolean followSystemColor) {
        // Zero stands for no system colour, so a system colour that is exactly 0 also falls back
        // to defaultColor.
        int systemColor = followSystemColor ? VThemeIconUtils.getSystemPrimaryColor() : 0;
        return systemColor != 0 ? systemColor : defaultColor;
    }
}
