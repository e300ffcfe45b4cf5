/*
 * Static helpers that read layout metrics from a host view, or push state into it. The host may be
 * a VToolbar, a VAppBarLayout or any other View. Each method checks the concrete type and forwards
 * to that type's own method. For other views most getters return 0. getCollapsedDistance falls
 * back to the measured height, getSearchIconAlpha falls back to the alpha of a toolbar menu icon
 * color resource, and the setters do nothing.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

public abstract class SearchViewUtils {
    public static int getCollapsedDistance(View view) {
        if (view instanceof VToolbar) {
            return ((VToolbar) view).getCollaspedDistanceForVSearchView();
        }
        if (view instanceof VAppBarLayout) {
            return ((VAppBarLayout) view).getCollaspedDistanceForVSearchView();
        }
        return view.getMeasuredHeight();
    }

    public static int getAppBarScrollRange(View view) {
        if (view instanceof VAppBarLayout) {
            VAppBarLayout appBarLayout = (VAppBarLayout) view;
            // A collapsed app bar gives 0 instead of its range. Math.abs keeps the result
            // non-negative whatever sign the range carries.
            if (appBarLayout.isExpanded()) {
                return Math.abs(appBarLayout.getTotalScrollRange());
            }
        }
        return 0;
    }

    public static float getSearchIconAlpha(Context context, View view) {
        if (view instanceof VAppBarLayout) {
            // 3873 is the menu item id of the toolbar search icon
            return ((VAppBarLayout) view).getVToolbarSearchIconAlpha(3873);
        }
        // Color.alpha yields 0 to 255, so dividing by 255F maps it into 0 to 1. For example, an
        // alpha of 204 gives 0.8.
        return Color.alpha(VResUtils.getColor(context, com.torviria.widget.toolbar.R.color.torviria_vtoolbar_menu_icon_color_rom13_5)) / 255F;
    }

    public static int getSearchIconSize(View view) {
        if (view instanceof VAppBarLayout) {
            return ((VAppBarLayout) view).getVToolBarSearchIconSize();
        }
        if (view instanceof VToolbar) {
            return ((VToolbar) view).getVToolBarSearchIconSize();
        }
        return 0;
    }

    public static int getToolbarMeasureHeight(View view) {
        // Only a VToolbar supplies this height. A VAppBarLayout also gets 0.
        if (view instanceof VToolbar) {
            return ((VToolbar) view).getVToolbarMeasureHeight();
        }
        return 0;
    }

    public static int getSearchIconStartDistance(View view) {
        if (view instanceof VAppBarLayout) {
            return ((VAppBarLayout) view).getVToolbarSearchIconStartDistance();
        }
        if (view instanceof VToolbar) {
            return ((VToolbar) view).getVToolbarSearchIconStartDistance();
        }
        return 0;
    }


    public static boolean isToolbarOrAppBar(View view) {
        return view instanceof VToolbar || view instanceof VAppBarLayout;
    }

    public static void setContentLayoutTranslationAlpha2(View view, float progress) {
        if (view instanceof VToolbar) {
            ((VToolbar) view).setContentLayoutTranslationAlpha(progress);
        } else if (view instanceof VAppBarLayout) {
            ((VAppBarLayout) view).setContentLayoutTranslationAlpha(progress);
        }
    }

    public static void setSearchIconVisible(View view, int visible) {
        // Both host types take the same menu item id, but through different methods.
        if (view instanceof VAppBarLayout) {
            ((VAppBarLayout) view).setVToolbarSearchIconVisible(3873, visible);
        } else if (view instanceof VToolbar) {
            ((VToolbar) view).setMenuItemVisibility(3873, visible);
        }
    }

}
