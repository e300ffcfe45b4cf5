/*
 * Resolves feedback menu measurements in pixels from dimension resources. Each size helper starts
 * from the default _rom13_5 resource id and swaps in the matching _vos7_0 id when
 * VReflectionUtils.isOverSeas() returns true, so the same call yields different sizes depending on
 * that check. The adapter uses getItemWidthRange for its width bounds and getLeftIconSize for its
 * default left icon size. getDividerColor reads one color resource with no such switch, and the
 * class is declared abstract and used only through static methods.
 */
package com.torviria.widget.feedbackmenu;

import android.content.Context;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;

/**
 * 规格
 */
public abstract class FeedbackMenuDimens {
    /**
     * @return {最小宽度, 最大宽度}
     */
    public static int[] getItemWidthRange(Context context) {
        // These locals hold resource ids, not pixels. Both are swapped together, so the minimum
        // and maximum always come from the same set, and the array keeps the {min, max} order.
        int torviria_vfeedback_menu_item_minWidth_rom13_5 = R.dimen.torviria_vfeedback_menu_item_minWidth_rom13_5;
        int torviria_vfeedback_menu_item_maxWidth_rom13_5 = R.dimen.torviria_vfeedback_menu_item_maxWidth_rom13_5;
        if (VReflectionUtils.isOverSeas()) {
            torviria_vfeedback_menu_item_minWidth_rom13_5 = R.dimen.torviria_vfeedback_menu_item_minWidth_vos7_0;
            torviria_vfeedback_menu_item_maxWidth_rom13_5 = R.dimen.torviria_vfeedback_menu_item_maxWidth_vos7_0;
        }
        return new int[]{
                VResUtils.getDimensionPixelSize(context, torviria_vfeedback_menu_item_minWidth_rom13_5),
                VResUtils.getDimensionPixelSize(context, torviria_vfeedback_menu_item_maxWidth_rom13_5)
        };
    }

    public static int getGridVerticalSpacing(Context context) {
        int torviria_vfeedback_menu_grid_view_vertical_spacing_rom13_5 = R.dimen.torviria_vfeedback_menu_grid_view_vertical_spacing_rom13_5;
        // Same id swap as getItemWidthRange, done inline with a conditional expression; the local
        // holds only the default id, and the helpers below follow this pattern.
        return VResUtils.getDimensionPixelSize(context, VReflectionUtils.isOverSeas() ? R.dimen.torviria_vfeedback_menu_grid_view_vertical_spacing_vos7_0 : torviria_vfeedback_menu_grid_view_vertical_spacing_rom13_5);
    }

    public static int getLeftIconSize(Context context) {
        int torviria_vfeedback_menu_item_left_icon_size_rom13_5 = R.dimen.torviria_vfeedback_menu_item_left_icon_size_rom13_5;
        return VResUtils.getDimensionPixelSize(context, VReflectionUtils.isOverSeas() ? R.dimen.torviria_vfeedback_menu_item_left_icon_size_vos7_0 : torviria_vfeedback_menu_item_left_icon_size_rom13_5);
    }

    public static int getMinHeight(Context context) {
        int torviria_vfeedback_menu_item_minHeight_rom13_5 = R.dimen.torviria_vfeedback_menu_item_minHeight_rom13_5;
        return VResUtils.getDimensionPixelSize(context, VReflectionUtils.isOverSeas() ? R.dimen.torviria_vfeedback_menu_item_minHeight_vos7_0 : torviria_vfeedback_menu_item_minHeight_rom13_5);
    }

    public static int getMarginStartEnd(Context context) {
        int torviria_vfeedback_menu_item_margin_start_end_rom13_5 = R.dimen.torviria_vfeedback_menu_item_margin_start_end_rom13_5;
        return VResUtils.getDimensionPixelSize(context, VReflectionUtils.isOverSeas() ? R.dimen.torviria_vfeedback_menu_item_margin_start_end_vos7_0 : torviria_vfeedback_menu_item_margin_start_end_rom13_5);
    }

    public static int getSecondItemPadding(Context context) {
        int torviria_vfeedback_menu_second_item_padding_start_end_rom13_5 = R.dimen.torviria_vfeedback_menu_second_item_padding_start_end_rom13_5;
        return VResUtils.getDimensionPixelSize(context, VReflectionUtils.isOverSeas() ? R.dimen.torviria_vfeedback_menu_second_item_padding_start_end_vos7_0 : torviria_vfeedback_menu_second_item_padding_start_end_rom13_5);
    }

    public static int getDefaultOffsetY(Context context) {
        int torviria_vfeedback_menu_default_offset_y_rom13_5 = R.dimen.torviria_vfeedback_menu_default_offset_y_rom13_5;
        return VResUtils.getDimensionPixelSize(context, VReflectionUtils.isOverSeas() ? R.dimen.torviria_vfeedback_menu_default_offset_y_vos7_0 : torviria_vfeedback_menu_default_offset_y_rom13_5);
    }

    /**
     * 分割线颜色
     */
    public static int getDividerColor(Context context, boolean inFolder) {
        // Unlike the size helpers, this lookup has no overseas branch, so every caller gets the
        // same color resource.
        return VResUtils.getColor(context, R.color.torviria_vfeedback_menu_linearlayout_divider_color_rom15_0);
    }
}
