package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.export.R;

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
}
