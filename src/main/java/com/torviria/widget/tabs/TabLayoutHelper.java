/*
 * Styles a VTabLayout as a row of adjoining buttons. setupTabLayout fixes the mode, centers the
 * tabs, clears start and end padding, and picks a default height by ROM style and region.
 * bindTabItem installs a VTabItemButtonStyleImpl as the tab's custom view and loads both corner
 * sizes into static fields. applyFillet refreshes only the outer corner size and rounds each
 * button by its position, so it relies on bindTabItem having set middleCornerSize.
 * updateTabMargins adds 1dp gaps between neighbouring tabs.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

/**
 * 按钮样式标签的布局、圆角和间距设置
 */
public abstract class TabLayoutHelper {

    /**
     * Shared by every tab and layout, and overwritten by bindTabItem and by each applyFillet call.
     */
    static int startEndCornerSize;

    /**
     * Set only in bindTabItem.
     */
    static int middleCornerSize;

    public static void setupTabLayout(Context context, VTabLayout tabLayout) {
        //设置tab布局模式
        tabLayout.setTabMode(VTabLayoutInternal.MODE_FIXED);
        //tablayout默认高度
        int defaultHeightRes = VRomVersionUtils.isDomesticStyle16(context)? (VRomVersionUtils.isOverSeas()? R.integer.tab_sub_button_style_height_vos7_0: R.integer.tab_sub_button_style_height_rom16_0) :R.integer.tab_sub_button_style_height;
        tabLayout.setDefaultHeight(VResUtils.getInteger(context, defaultHeightRes));
        //去掉tab首尾内边距
        tabLayout.setTabPaddingStart(0);
        tabLayout.setTabPaddingEnd(0);
        //设置tab对齐方式
        tabLayout.setTabGravity(VTabLayoutInternal.GRAVITY_CENTER);
    }

    public static NestedScrollListener bindTabItem(Context context, VTabLayoutInternal.Tab tab) {
        VTabItemButtonStyleImpl tabItemImpl = new VTabItemButtonStyleImpl(context);
        tab.view.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.setCustomView(tabItemImpl);
        startEndCornerSize = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size);
        middleCornerSize = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_button_item_middle_corner_size);
        return tabItemImpl;
    }

    private static void updateCornerSize(Context context) {
        int filletLevel = VThemeIconUtils.getSystemFilletLevel();
        // Levels 0, 2 and 3 map to the small, medium and large sizes; level 1 and any other value
        // use the default size.
        switch (filletLevel) {
            case 0:
                startEndCornerSize = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size_small);
                break;
            case 2:
                startEndCornerSize = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size_medium);
                break;
            case 3:
                startEndCornerSize = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size_large);
                break;
            default:
                startEndCornerSize = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size);
                break;
        }
    }

    public static void applyFillet(Context context, VTabLayoutInternal.Tab tab, NestedScrollListener nestedScrollListener) {
        updateCornerSize(context);
        // This cast needs the listener that bindTabItem returned; any other implementation throws
        // ClassCastException.
        VButton button = (VTabItemButtonStyleImpl) nestedScrollListener;
        // 首尾tab的外侧使用首尾圆角，相邻tab之间使用中间圆角
        if(tab.parent.getTabCount()==1){
            button.setFillet(1, startEndCornerSize);
            button.setFillet(2, startEndCornerSize);
            button.setFillet(3, startEndCornerSize);
            button.setFillet(4, startEndCornerSize);
        } else if (tab.getPosition() == 0) {
            button.setFillet(1, startEndCornerSize);
            button.setFillet(2, startEndCornerSize);
            button.setFillet(3, middleCornerSize);
            button.setFillet(4, middleCornerSize);
        } else if (tab.getPosition() == tab.parent.getTabCount() - 1) {
            button.setFillet(1, middleCornerSize);
            button.setFillet(2, middleCornerSize);
            button.setFillet(3, startEndCornerSize);
            button.setFillet(4, startEndCornerSize);
        } else {
            button.setFillet(1, middleCornerSize);
            button.setFillet(2, middleCornerSize);
            button.setFillet(3, middleCornerSize);
            button.setFillet(4, middleCornerSize);
        }
    }

    public static void updateTabMargins(VTabLayout tabLayout) {
        int tabCount = tabLayout.getTabCount();
        boolean isRtl = VDisplayUtils.isRtl();
        for (int i = 0; i < tabCount; i++) {
            VTabLayoutInternal.Tab tab = tabLayout.getTabAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.view.getLayoutParams();
            // A lone tab gets no margins, and its params are set back on the view.
            if (tabCount == 1) {
                params.setMarginStart(0);
                params.setMarginEnd(0);
                tab.view.setLayoutParams(params);
            } else if (i == 0) {
                // In LTR the first tab's 1dp gap is its end margin; in RTL it moves to the start
                // margin, and the last tab mirrors this. Middle tabs get 1dp on both sides, so
                // neighbouring tabs sit 2dp apart.
                params.setMarginStart(isRtl ? VPixelUtils.dp2Px(1.0f) : 0);
                params.setMarginEnd(isRtl ? 0 : VPixelUtils.dp2Px(1.0f));
            } else if (i == tabCount - 1) {
                params.setMarginStart(isRtl ? 0 : VPixelUtils.dp2Px(1.0f));
                params.setMarginEnd(isRtl ? VPixelUtils.dp2Px(1.0f) : 0);
            } else {
                params.setMarginStart(VPixelUtils.dp2Px(1.0f));
                params.setMarginEnd(VPixelUtils.dp2Px(1.0f));
            }
        }
    }
}
