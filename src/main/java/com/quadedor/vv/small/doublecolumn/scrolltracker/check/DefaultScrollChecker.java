/*
 * Default checks for the scroll tracker. One tests that a RecyclerView is visible and has at least
 * one adapter item. Another tests that a view's visible on-screen area covers at least half the
 * screen. The third tests that a raw touch point lies within a view's screen bounds.
 */
package com.quadedor.vv.small.doublecolumn.scrolltracker.check;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;

public final class DefaultScrollChecker implements ScrollChecker {

    private static final String TAG = "DoubleColumnScrollTrackerManager";

    /**
     * 是否有数据 要保证可以滚动
     * @param recyclerView 列表View
     * @return 结果
     */
    @Override
    public final boolean hasData(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            return false;
        }

        // 检查列表是否可以滚动, adapter中itemCount数量不为零
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A null adapter or zero items means there is nothing to scroll, so the tracker ignores
        // the event.
        return adapter != null && adapter.getItemCount() > 0;
    }

    /**
     * 是否达到该View的曝光条件（显示区域占屏幕一半)
     * @param view View
     * @return 结果
     */
    @Override
    public final boolean isExposed(View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        if (!visible) {
            return false;
        }

        int width = rect.width();
        int height = rect.height();
        // Example: a visible rect of 1080 by 1200 is 1,296,000 px; on a 1080 by 2340 screen
        // (2,527,200 px) the ratio is about 0.513, which passes.
        int area = width * height;
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        int screenArea = screenWidth * screenHeight;

        //计算具体屏幕占比
        double ratio = (double) area / screenArea;
        VideoLog.d(TAG, "Dual-column exposure ratio: " + ratio);
        // 满足条件：占比不小于一半
        return ratio >= 0.5;
    }

    /**
     * 检查是否在包含滑动内容的View区域内
     * @param view View
     * @param x x坐标
     * @param y y坐标
     * @return 结果
     */
    @Override
    public final boolean isTouchInside(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();

        // Edges are inclusive, so a point on the right or bottom boundary counts as inside; x and
        // y must be raw screen coordinates to match getLocationOnScreen.
        return (x >= left) && (x <= right) && (y >= top) && (y <= bottom);


    }

}
