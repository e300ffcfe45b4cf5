/*
 * Returns fixed resource ids for the tab indicator's height, radius, shadow and offset, and for
 * the item's normal and selected colors. Each method returns the same constant on every call,
 * whatever the device or theme.
 */
package com.torviria.widget.tabs;

/**
 * 标签指示器和颜色的资源id
 */
public abstract class TabResourceIds {

    public static int getIndicatorHeightRes() {
        return R.dimen.torviria_vtablayout_item_indicator_height_rom13_0;
    }

    public static int getIndicatorRadiusRes() {
        return R.dimen.torviria_vtablayout_item_indicator_radius_rom16_0;
    }

    public static int getIndicatorShadowRes() {
        return R.dimen.torviria_vtablayout_item_indicator_shadow_rom16_0;
    }

    public static int getIndicatorOffsetRes() {
        return R.dimen.torviria_vtablayout_item_indicator_offset_rom16_0;
    }

    public static int getNormalColorRes() {
        return R.color.torviria_vtablayout_item_normal_color_rom13_0;
    }

    public static int getSelectColorRes() {
        return R.color.torviria_vtablayout_item_select_color_rom13_0;
    }

}
