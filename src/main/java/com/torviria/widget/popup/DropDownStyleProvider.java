/*
 * Supplies the measurements, colors and flags a list popup window uses for its menu, items,
 * dividers and shadow. The choice depends on build region, ROM version, device class and a few
 * caller flags. The shared rule in isRom15Style splits most methods into an older and a newer
 * look. A responsive state with device 2 switches to tablet or pad resources, and a null state
 * falls back to the phone values. Most methods resolve resources into pixels or colors through the
 * context, but getDropDownOffset, getMenuBackgroundColor and getNormalTextColor return raw
 * resource ids that callers must resolve.
 */
package com.torviria.widget.popup;

import android.content.Context;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveManager2;
import com.torviria.widget.responsive.ResponsiveState;

public abstract class DropDownStyleProvider {

    /**
     * True for a domestic build at ROM version 15 or above, or for an overseas build at 7 or
     * above. For example, version 14 gives false on a domestic build but true on an overseas one.
     */
    private boolean isRom15Style(Context context, float romVersion) {
        return (!VReflectionUtils.isOverSeas() && romVersion >= 15)
                || (VReflectionUtils.isOverSeas() && romVersion >= 7);
    }

    /**
     * Reads the dimension without display-metric scaling. It takes the tablet count for device 2
     * and the phone count otherwise, including when the state is null.
     */
    public float getMaxShowItemCount(Context context, ResponsiveState responsiveState) {
        return (responsiveState != null && responsiveState.device == 2) ?
                VResUtils.getDimensionNoMetrics(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5) :
                VResUtils.getDimensionNoMetrics(context, R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5);
    }

    /**
     * Domestic style 15 takes the theme fillet at level 101. Otherwise the radius comes from the
     * level-based resource chosen by getCornerRadiusResId, converted to pixels.
     */
    public int getCornerRadius(Context context, float romVersion) {
        return VRomVersionUtils.isDomesticStyle15(context) ? VThemeIconUtils.getFilletByStyle(context, 101, true) : VResUtils.getDimensionPixelSize(context, getCornerRadiusResId(context, romVersion));
    }

    /**
     * Lets the system fillet level choose among four resource ids, ordered from level 0 to level
     * 3.
     */
    public int getCornerRadiusResId(Context context, float romVersion) {
        return VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vlistpopupwindow_corner_radius_leve0_rom13_5, R.dimen.torviria_vlistpopupwindow_corner_radius_leve1_rom13_5, R.dimen.torviria_vlistpopupwindow_corner_radius_leve2_rom13_5, R.dimen.torviria_vlistpopupwindow_corner_radius_leve3_rom13_5);
    }

    public int getRightSelectIconSize(Context context) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5, VRomVersionUtils.isGreaterThanVos6_0(context));
    }

    /**
     * Returns the horizontal offset and then the vertical offset as resource ids, not pixels, so
     * callers must resolve them.
     */
    public int[] getDropDownOffset(Context context, float romVersion, int curtWidth) {
        return new int[]{R.dimen.torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5, R.dimen.torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5};
    }

    public int getItemBackgroundColor(Context context, float romVersion, boolean noGlobalTheme) {
        int res;
        // The newer item background applies only when the rom15 rule holds and noGlobalTheme is
        // false. Every other case uses the older selector color.
        if (isRom15Style(context, romVersion) && !noGlobalTheme) {
            res = R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0;
        } else {
            res = R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0;
        }

        return VResUtils.getColor(context, res);
    }

    public boolean isAnimationEnabled(Context context, float romVersion) {

        return true;
    }

    /**
     * Returns a color resource id, unlike the neighboring methods that return resolved colors, so
     * the caller must look it up.
     */
    public int getMenuBackgroundColor(Context context, float romVersion) {
        if (!isRom15Style(context, romVersion)) return R.color.torviria_vlistpopupwindow_menu_background_rom13_0;
        return R.color.torviria_vlistpopupwindow_menu_background_rom15_0;
    }

    public int getPopupShadowColor(Context context, float romVersion) {
        int res;
        if (!isRom15Style(context, romVersion)) {
            res = R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0;
        } else {
            res = R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0;

        }

        return VResUtils.getColor(context, res);
    }

    /**
     * Elevation is 69 dp for the older look and 76 dp for the newer one, converted to pixels for
     * the current density.
     */
    public int getPopupElevation(Context context, float romVersion) {
        float elevation;
        if (!isRom15Style(context, romVersion)) {
            elevation = 69;
        } else {
            elevation = 76;

        }

        return VResUtils.dp2Px(context, elevation);
    }

    /**
     * Returns {start, end} shadow alphas. Start is always 0, and end is 0.13 for the older look or
     * 0.2 for the newer one.
     */
    public float[] getShadowAlphas(Context context, float romVersion) {
        float startAlpha = 0, endAlpha;
        if (!isRom15Style(context, romVersion)) {
            endAlpha = 0.13f;
        } else {
            endAlpha = 0.2f;

        }
        return new float[]{startAlpha, endAlpha};
    }

    public int getItemDividerHeight(Context context, float romVersion) {
        int res;
        if (!isRom15Style(context, romVersion)) {
            res = R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom13_5;
        } else {
            res = R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom15_0;

        }
        return VResUtils.getDimensionPixelSize(context, res);
    }

    /**
     * Returns {start, end} divider margins in pixels. When the rom15 rule holds, both resource ids
     * are replaced together.
     */
    public int[] getItemDividerMargins(Context context, float romVersion) {
        int dividerMarginStart = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom13_5;
        int dividerMarginEnd = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom13_5;

        if (isRom15Style(context, romVersion)) {
            dividerMarginStart = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom15_0;
            dividerMarginEnd = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom15_0;
        }

        return new int[]{VResUtils.getDimensionPixelSize(context, dividerMarginStart), VResUtils.getDimensionPixelSize(context, dividerMarginEnd)};
    }

    public int getGroupDividerColor(Context context, float romVersion, boolean noGlobalTheme) {
        int res;
        // Either the older look or noGlobalTheme selects the older divider color. Only the newer
        // look with noGlobalTheme false gets the rom15 color.
        if (!isRom15Style(context, romVersion) || noGlobalTheme) {
            res = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        } else {
            res = R.color.torviria_vlistpopupwindow_group_divider_color_rom15_0;

        }
        return VResUtils.getColor(context, res);
    }

    public int getRightIconSize(Context context) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_right_icon_size_rom13_5);
    }

    /**
     * Returns {minHeight, paddingTop, paddingBottom} in pixels, with top and bottom always taken
     * from the same resource. The fixed-title style ignores itemPos. Otherwise itemPos 3 uses the
     * one-item padding, 0 or 2 uses the top-bottom padding, and any other value uses the middle
     * padding. popupAutoWindowOpt swaps each case to its rom15 resource, and for 0 or 2 it takes
     * priority over the device 2 tablet padding. For example, itemPos 2 on a tablet with
     * popupAutoWindowOpt false gets the tablet resource.
     */
    public int[] getItemPaddings(Context context, float romVersion, ResponsiveState responsiveState, boolean showFixedItemTitle, int itemPos, boolean popupAutoWindowOpt) {
        int minHeight;
        int paddingTop;
        int paddingBottom;

        if (showFixedItemTitle) {
            minHeight = R.dimen.torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5;
            int defaultTopBotton = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5;
            if (popupAutoWindowOpt) {
                defaultTopBotton = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0;
            }
            paddingTop = defaultTopBotton;
            paddingBottom = defaultTopBotton;
        } else {
            minHeight = R.dimen.torviria_vlistpopupwindow_item_minHeight_rom13_5;
            if (itemPos == 3) {
                int defaultTopBotton = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom13_5;
                if (popupAutoWindowOpt) {
                    defaultTopBotton = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom15_0;
                }
                paddingTop = defaultTopBotton;
                paddingBottom = defaultTopBotton;
            } else if (itemPos == 0 || itemPos == 2) {
                int defaultTopBotton = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5;

                if (popupAutoWindowOpt) {
                    defaultTopBotton = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                } else if (responsiveState != null && responsiveState.device == 2) {
                    defaultTopBotton = R.dimen.torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5;
                }
                paddingTop = defaultTopBotton;
                paddingBottom = defaultTopBotton;
            } else {
                int defaultTopBotton = R.dimen.torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5;
                if (popupAutoWindowOpt) {
                    // With popupAutoWindowOpt set, the middle padding uses the same rom15 resource
                    // as the top and bottom items.
                    defaultTopBotton = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                }
                paddingTop = defaultTopBotton;
                paddingBottom = defaultTopBotton;
            }
        }

        // Each of the three lookups passes the isGreaterThanVos6_0 result to the resource helper
        // as its third argument.
        return new int[]{VResUtils.getDimensionPixelSize(context, minHeight, VRomVersionUtils.isGreaterThanVos6_0(context)), VResUtils.getDimensionPixelSize(context, paddingTop, VRomVersionUtils.isGreaterThanVos6_0(context)), VResUtils.getDimensionPixelSize(context, paddingBottom, VRomVersionUtils.isGreaterThanVos6_0(context))};
    }

    public int getItemMaxWidth(Context context, ResponsiveState responsiveState) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_maxWidth_rom13_5);
    }

    /**
     * Device 2 gets the tablet minimum width. Other devices use the vos7 resource when
     * isGreaterThanVos6_0 holds, and the rom13 one otherwise.
     */
    public int getItemMinWidth(Context context, float romVersion, ResponsiveState padTabletState) {
        if (padTabletState != null && padTabletState.device == 2) {
            return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5);

        } else {
            int res = R.dimen.torviria_vlistpopupwindow_item_minWidth_rom13_5;

            if (VRomVersionUtils.isGreaterThanVos6_0(context)) res = R.dimen.torviria_vlistpopupwindow_item_minWidth_vos7_0;

            return VResUtils.getDimensionPixelSize(context, res);
        }
    }

    public int getNormalItemDividerHeight(Context context, float romVersion) {
        int res = R.dimen.torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0;
        // A pad running domestic style 15 gets its own divider height; every other case uses the
        // rom15 default.
        return VResUtils.getDimensionPixelSize(context, VDeviceUtils.isPad() && VRomVersionUtils.isDomesticStyle15(context) ? R.dimen.torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0 : res);
    }

    public int getNormalGroupDividerColor(Context context, float romVersion, boolean noGlobalTheme) {
        int res = R.color.torviria_vlistpopupwindow_normal_group_divider_color_rom15_0;
        // noGlobalTheme falls back to the older group divider color, whatever the ROM version.
        if (noGlobalTheme) {
            res = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        }

        return VResUtils.getColor(context, res);
    }

    public int getSelectIconMarginStart(Context context) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_select_icon_marginstart_rom13_5, VRomVersionUtils.isGreaterThanVos6_0(context));
    }

    public int getLeftIconMarginEnd(Context context) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5, VRomVersionUtils.isGreaterThanVos6_0(context));
    }

    public int getLeftIconSize(Context context) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_left_icon_size_rom13_5, VRomVersionUtils.isGreaterThanVos6_0(context));
    }

    /**
     * Returns a color resource id. Device 2 is checked first, then domestic style 15 picks the
     * rom15 color, and otherwise the rom13 color is used.
     */
    public int getNormalTextColor(Context context, float romVersion, ResponsiveState responsiveState) {
        int res;
        if (responsiveState != null && responsiveState.device == 2) {
            res = R.color.torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0;
        } else if (!VRomVersionUtils.isDomesticStyle15(context)) {
            res = R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0;
        } else {
            res = R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0;
        }

        return res;
    }

    public int getItemTextSize(Context context) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_text_size_rom13_5, VRomVersionUtils.isGreaterThanVos6_0(context));
    }

    public int getItemTitleMarginBottom(Context context, float romVersion) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_title_marginbottom_rom13_5);
    }

    public int getItemDividerMarginTopBottom(Context context, float romVersion, ResponsiveState responsiveState, boolean showFixedItemTitle, boolean popupAutoWindowOpt) {
        // popupAutoWindowOpt overrides the choice between fixed-title and normal margins with a
        // single rom15 resource.
        int resid = showFixedItemTitle ? R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5 : R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5;
        int res = resid;
        if (popupAutoWindowOpt) {
            res = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0;
        }
        return VResUtils.getDimensionPixelSize(context, res);
    }

    /**
     * The configured height for the device class replaces defaultMaxHeight only when maxItems
     * exactly equals that class's configured item count. Either way the result is capped at
     * defaultMaxHeight. For example, a configured 400 px against a default of 300 px yields 300.
     */
    public int getMaxHeight(Context context, float maxItems, int defaultMaxHeight, ResponsiveState responsiveState) {
        int maxHeight;
        if (responsiveState != null && responsiveState.device == 2) {
            if (maxItems == VResUtils.getDimensionNoMetrics(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5)) {
                maxHeight = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5);
            } else {
                maxHeight = defaultMaxHeight;
            }
        } else if (maxItems == VResUtils.getDimensionNoMetrics(context, R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5)) {
            maxHeight = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_maxheight_rom13_5);
        } else {
            maxHeight = defaultMaxHeight;
        }

        return Math.min(maxHeight, defaultMaxHeight);
    }

    /**
     * Returns true only when all of these hold: a state is present, disableShadow is true, the
     * window type is not 2 or 8, it is not 16 on display id 1, the screen is not special, and the
     * screen type is 2. Every other path returns false.
     */
    public boolean isShadowAllowed(float romVersion, boolean disableShadow, ResponsiveState responsiveState) {
        if (responsiveState == null) {
            return false;
        } else if (!disableShadow) {
            return false;
        } else if (responsiveState.getWindow() == 2) {
            return false;
        } else if (responsiveState.getWindow() == 8) {
            return false;
        } else if (responsiveState.getWindow() == 16 && responsiveState.display.getDisplayId() == 1) {
            return false;
        } else if (ResponsiveManager2.isSpecialScreen(responsiveState.context)) {
            return false;
        } else {
            return ResponsiveManager2.getScreenType(responsiveState.configuration) == 2;
        }
    }

}
