/*
 * Reports, for each item a RecyclerView's layout manager lists as visible, whether at least half
 * of it shows on screen along the scroll axis. checkItemVisibility takes the visible position
 * range from a linear, grid or staggered grid layout manager. For the staggered case it merges the
 * per-span ranges with getVisibleRange. It then checks each item's on-screen rectangle and calls
 * the listener.
 */
package com.quadedor.vv.baselibrary.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * RecyclerView可见性检查工具类
 *
 */
public abstract class RecyclerVisibilityUtils {
    /**
     * RecyclerView item可见性变化回调接口
     */
    public interface OnItemVisibilityListener {
        /**
         * item可见性变化时回调
         * @param isVisible item是否可见
         * @param position item位置
         */
        void onItemVisibilityChanged(boolean isVisible, int position);
    }

    /**
     * 检查RecyclerView中item的可见性
     * @param recyclerView 需要检查的RecyclerView
     * @param listener item可见性变化的回调接口，不能为null
     */
    public static void checkItemVisibility(RecyclerView recyclerView, OnItemVisibilityListener listener) {
        // Nothing is reported while the list is null, not VISIBLE, not shown through its
        // ancestors, or entirely off screen.
        if (!(recyclerView == null || recyclerView.getVisibility() != View.VISIBLE || !recyclerView.isShown() || !recyclerView.getGlobalVisibleRect(new Rect()))) {
            try {
                int NOT_ORIENTATION = -1;
                // For any other layout manager type the range stays {0, 0} and orientation stays
                // -1. In that case only position 0 is checked, and if it is shown it is reported
                // as not visible.
                int[] range = new int[2];
                RecyclerView.LayoutManager recyclerLayoutManager = recyclerView.getLayoutManager();
                if (recyclerLayoutManager == null) {
                    return;
                }
                int orientation = NOT_ORIENTATION;
                if (recyclerLayoutManager instanceof GridLayoutManager) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerLayoutManager;
                    range = new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
                    orientation = layoutManager.getOrientation();
                } else if (recyclerLayoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerLayoutManager;
                    range = new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
                    orientation = layoutManager.getOrientation();
                } else if (recyclerLayoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerLayoutManager;
                    int[] firstVisible = new int[layoutManager.getSpanCount()];
                    int[] lastVisible = new int[layoutManager.getSpanCount()];
                    layoutManager.findFirstVisibleItemPositions(firstVisible);
                    layoutManager.findLastVisibleItemPositions(lastVisible);
                    range = getVisibleRange(firstVisible, lastVisible);
                    orientation = layoutManager.getOrientation();
                }

                // 遍历所有可见项，检查每个项的可见性
                for (int i = range[0]; i <= range[1]; i++) {
                    View itemView = recyclerLayoutManager.findViewByPosition(i);
                    // Items with no view, hidden items, and items fully off screen are skipped and
                    // get no callback at all.
                    if (itemView != null && itemView.getVisibility() == View.VISIBLE && itemView.isShown() && itemView.getGlobalVisibleRect(new Rect())) {
                        boolean heightVisibility = false;
                        boolean widthVisibility = false;
                        Rect rect = new Rect();
                        // The repeated call fills rect with the item's visible bounds.
                        boolean isVisibility = itemView.getGlobalVisibleRect(rect);
                        // The half rule uses integer division: a 301 px tall item in a vertical
                        // list counts once 150 px of it are on screen.
                        if (orientation == LinearLayoutManager.VERTICAL && rect.height() >= itemView.getMeasuredHeight() / 2) {
                            heightVisibility = true;
                        }
                        if (orientation == LinearLayoutManager.HORIZONTAL && rect.width() >= itemView.getMeasuredWidth() / 2) {
                            widthVisibility = true;
                        }
                        // Called for every qualifying item on each check, with true or false, and
                        // not only when the value differs from the previous call.
                        listener.onItemVisibilityChanged(isVisibility && (heightVisibility || widthVisibility), i);
                    }
                }
            } catch (Exception e) {
                // Any exception ends the pass, so the remaining items are not reported.
                VideoLog.printStackTrace(e);
            }
        }
    }

    /**
     * 从瀑布流布局的首个和末尾可见项数组中获取可见项的位置范围
     * @param firstVisibleItems 瀑布流首个可见项数组
     * @param lastVisibleItems 瀑布流末尾可见项数组
     * @return 返回包含最小和最大可见项位置的数组
     */
    private static int[] getVisibleRange(int[] firstVisibleItems, int[] lastVisibleItems) {
        // Example with two spans: first {4, 2} and last {9, 11} give the range {2, 11}.
        int minPosition = firstVisibleItems[0];
        int maxPosition = lastVisibleItems[0];
        for (int value : firstVisibleItems) {
            if (minPosition > value) {
                minPosition = value;
            }
        }
        for (int value : lastVisibleItems) {
            if (maxPosition < value) {
                maxPosition = value;
            }
        }
        return new int[]{minPosition, maxPosition};
    }
}
