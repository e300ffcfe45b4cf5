package com.vivo.preview_module.flow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vivo.base_library.utils.LogUtils;

/**
 * A staggered grid whose layout and scroll passes swallow the adapter inconsistency that a list
 * changed under it raises (as SafeFlowViewPager does for the pager), so the flow page stays up and
 * lays out again on the next pass.
 */
public class SafeStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private static final String TAG = "SafeStaggeredGridLayoutManager";

    public SafeStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.warn(TAG, "onLayoutChildren: " + e);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.warn(TAG, "scrollVerticallyBy: " + e);
            return 0;
        }
    }
}
