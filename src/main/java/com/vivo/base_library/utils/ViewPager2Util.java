/*
 * Finds the on-screen view for a page of a ViewPager2 by asking its internal RecyclerView's layout
 * manager, and returns null when the pager, manager or view is unavailable.
 */
package com.vivo.base_library.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * description：ViewPager2 相关工具类
 */
public abstract class ViewPager2Util {

    // 本方法返回某item position 对应的view
    public static View getViewByPosition(ViewPager2 viewPager, int position) {
        if (viewPager == null) {
            LogUtils2.debug("ViewPager2Util", "getViewByPosition  viewPager is null!");
            return null;
        }
        try {
            // ViewPager2 holds its RecyclerView as its first child, so any other child type falls
            // through to null.
            View reduce = viewPager.getChildAt(0);
            if (reduce instanceof RecyclerView) {
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) reduce).getLayoutManager();
                if (layoutManager == null) {
                    return null;
                }
                // findViewByPosition returns null for a position that is not currently laid out,
                // such as a page far off screen.
                return layoutManager.findViewByPosition(position);
            }
        } catch (Exception e) {
            LogUtils2.error("ViewPager2Util", "getViewByPosition  failed " + e);
        }
        return null;
    }
}
