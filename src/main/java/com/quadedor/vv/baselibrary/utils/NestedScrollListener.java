/*
 * Calls RecyclerVisibilityUtils.checkItemVisibility with the stored listener whenever a
 * RecyclerView scrolls or changes scroll state, so visibility callbacks follow the list as it
 * moves.
 */
package com.quadedor.vv.baselibrary.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动时检查item可见性的滚动监听器
 *
 */
public final class NestedScrollListener extends RecyclerView.OnScrollListener {
    final RecyclerVisibilityUtils.OnItemVisibilityListener listener;

    public NestedScrollListener(RecyclerVisibilityUtils.OnItemVisibilityListener onItemVisibilityListener) {
        this.listener = onItemVisibilityListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // 0, 1 and 2 are RecyclerView's idle, dragging and settling states; any other value is
        // ignored.
        switch (i) {
            case 0:
            case 1:
            case 2:
                RecyclerVisibilityUtils.checkItemVisibility(recyclerView, this.listener);
                return;
            default:
                return;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        // Every scroll delta, however small, triggers a full pass over the visible items.
        RecyclerVisibilityUtils.checkItemVisibility(recyclerView, this.listener);
    }
}
