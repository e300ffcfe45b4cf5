/*
 * Computes a signed vertical scroll distance that moves an item view out from under a top band of
 * scrollThreshold pixels or out from a clipped bottom. It can also post a smooth scroll by such a
 * distance, or a jump to a position, 500 ms later on the RecyclerView.
 */
package com.quadedor.vv.search.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

public abstract class AutoScrollHelper {
    /**
     * This is 136 dp converted to pixels once at class load, e.g. 408 px at a density of 3.
     */
    private static final int scrollThreshold = ResourceUtils.dpToPx(136.0F);

    public static int calcAutoScrollDistance(View itemView) {
        try {
            // 获取itemview相对于屏幕的位置以及大小
            if (itemView == null) {
                return 0;
            }
            Rect itemRect = new Rect();
            // getGlobalVisibleRect gives the visible part of the view on screen, and
            // getLocationOnScreen gives the whole view's top. Comparing the two shows which edge
            // is clipped; a view with nothing visible returns 0.
            if (!itemView.getGlobalVisibleRect(itemRect)) {
                return 0;
            }
            if (itemView.getHeight() <= 0) {
                return 0;
            }
            int[] itemLocat = new int[2];
            itemView.getLocationOnScreen(itemLocat);
            // For a clipped bottom the result is the visible bottom minus the full bottom, e.g.
            // 1800 - 1950 = -150.
            int otherItemTop = itemLocat[1];
            int otherItemBottom = otherItemTop + itemView.getHeight();
            if (itemRect.top == 0 && otherItemTop < 0) {// 顶部部分被遮挡
                // Example: with a 408 px threshold and a screen top of -50, the result is 458.
                return scrollThreshold - otherItemTop; // otherItemTop为负值
            } else if (itemRect.top < scrollThreshold) { // 有部分被顶部区域遮挡
                // Example: a visible top of 300 with a 408 px threshold gives 108.
                return scrollThreshold - itemRect.top;
            } else if (otherItemTop == itemRect.top && otherItemBottom == itemRect.bottom) {
                // otherItemTop == itemRect.top && otherItemBottom == itemRect.bottom 成立，则完全可见，不需要滑动
                VideoLog.debug("CalAutoScrollDistance", "no need scroll");
                return 0;
            } else {
                // 底部被遮挡，自己的滑动距离是 itemRect.bottom - otherItemBottom
                return itemRect.bottom - otherItemBottom;
            }
        } catch (Exception exception) {
        }
        // Any exception during measuring is swallowed and reported as 0.
        return 0;
    }

    public static void smoothScrollByDelayed(RecyclerView recyclerView, int scrollDistance) {
        VideoLog.debug("CalAutoScrollDistance", "scrollDistance: " + scrollDistance);
        if (recyclerView == null) {
            return;
        }
        if (scrollDistance == 0) {
            return;
        }
        // The scroll runs 500 ms later from the view's message queue. A zero distance posts
        // nothing.
        recyclerView.postDelayed(() -> smoothScrollNow(recyclerView, scrollDistance), 500);
    }

    public static void scrollToPositionDelayed(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        // No value is filtered here; the position is passed to scrollToPosition unchanged.
        recyclerView.postDelayed(() -> scrollToPositionNow(recyclerView, position), 500);
    }

    private static void scrollToPositionNow(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
    }

    private static void smoothScrollNow(RecyclerView recyclerView, int scrollDistance) {
        recyclerView.smoothScrollBy(0, scrollDistance);
    }
}
