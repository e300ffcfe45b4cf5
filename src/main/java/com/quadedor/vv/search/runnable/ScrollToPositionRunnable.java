/*
 * Scrolls a RecyclerView sideways so the child at a given adapter position lines up with the
 * list's left edge. The list and position are set through the setter first, then the Runnable is
 * run.
 */
package com.quadedor.vv.search.runnable;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;

// 水平滚动，使指定位置的item对齐到列表左侧
public final class ScrollToPositionRunnable implements Runnable {
    private RecyclerView recyclerView;
    private int position;

    public final void setRecyclerAndPosition(RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public final void run() {
        if (recyclerView == null || position < 0) {
            return;
        }
        // Only a CommonLinearLayoutManager is handled; with any other manager the run does
        // nothing.
        if (!(recyclerView.getLayoutManager() instanceof CommonLinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (CommonLinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        // The child index counts from the first visible item, e.g. position 5 with first visible 3
        // gives child 2. A position outside the attached children yields null and the run ends.
        View childView = recyclerView.getChildAt(position - first);
        if (childView == null) {
            return;
        }
        int left = childView.getLeft();
        // Scrolling by the child's left offset moves its left edge to x = 0 of the list.
        recyclerView.scrollBy(left, 0);
    }
}
