/*
 * Two-column vertical staggered grid whose vertical scrolling can be switched off through
 * scrollEnabled. Layout, scrolling, prefetch and focus search are wrapped in try/catch blocks that
 * log the exception and return a neutral value instead of crashing.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class UgcSdkDoubleColumnStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Package-private, so only classes in this package can toggle it. When false,
     * canScrollVertically reports no vertical scroll.
     */
    boolean scrollEnabled = true;

    public UgcSdkDoubleColumnStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false stops RecyclerView from running the pre-layout pass used for predictive item
     * animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    /**
     * Two spans, stacked vertically.
     */
    public UgcSdkDoubleColumnStaggeredGridLayoutManager() {
        super(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public boolean canScrollVertically() {
        // 根据条件返回是否能滚动
        return scrollEnabled && super.canScrollVertically();
    }

    /**
     * 捕获RecyclerView预取时的异常，避免崩溃
     */
    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // Only IllegalArgumentException is caught here; any other exception still propagates.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * 捕获焦点查找时的异常，避免崩溃
     */
    @Override
    public View onFocusSearchFailed(View focused, int focusDirection,
                                    RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            // Null tells RecyclerView that no view could take focus.
            return null;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 捕获布局时的异常，避免崩溃
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // On failure the layout pass is abandoned after logging, so the children stay where
            // the failed pass left them.
            VideoLog.printStackTrace(e);
        }

    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            // Returning 0 reports that no distance was consumed, so the caller treats the scroll
            // as having gone nowhere.
            return 0;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 捕获滚动时的异常，避免崩溃
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            // Same as the horizontal case: a failed vertical scroll consumes 0 pixels.
            return 0;
        }
    }
}
