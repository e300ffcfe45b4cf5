/*
 * Adapts RecyclerView scroll callbacks to an AbsListView.OnScrollListener delegate, such as
 * Glide's ListPreloader, so list-style preloading works on the staggered double-column grid. State
 * changes are mapped one to one. Scroll events become first-visible, visible-count and total-count
 * values, which go to the delegate only when preloading is enabled, the grid uses the
 * double-column layout manager and at least one value has changed.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.report.image.ImageLoadReportHelper;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnStaggeredGridLayoutManager;

public final class PreloadScrollListener extends RecyclerView.OnScrollListener {
    private final AbsListView.OnScrollListener delegate;
    private int lastFirstVisible = -1;
    private int lastSpanDiff = -1;
    private int lastItemCount = -1;

    public PreloadScrollListener(AbsListView.OnScrollListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Any state other than the three RecyclerView constants is passed on as Integer.MIN_VALUE.
        int scrollState = Integer.MIN_VALUE;
        switch(newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                scrollState =  AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                scrollState =  AbsListView.OnScrollListener.SCROLL_STATE_FLING;
                break;
        }

        delegate.onScrollStateChanged(null, scrollState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!ImageLoadReportHelper.getInstance().isPreloadEnabled()) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        RecyclerView.LayoutManager m = recyclerView.getLayoutManager();
        if (!(m instanceof UgcSdkDoubleColumnStaggeredGridLayoutManager)) {
            return;
        }

        StaggeredGridLayoutManager manager = (UgcSdkDoubleColumnStaggeredGridLayoutManager)m;
        int firstVisible = manager.findFirstVisibleItemPositions(null)[0];
        int lastVisible[] = manager.findLastVisibleItemPositions(null);
        // The visible count is the distance from the first span's first visible item to the last
        // span's last visible one: first [4,5] and last [9,10] give 6.
        int spanDiff = Math.abs(firstVisible - lastVisible[lastVisible.length-1]);
        int itemCount = adapter.getItemCount();
        // The -1 starting values make the first scroll always forward, since spanDiff is never
        // negative; after that the delegate is skipped while nothing moves.
        if (firstVisible != lastFirstVisible || spanDiff != lastSpanDiff || itemCount != lastItemCount) {
            delegate.onScroll(null, firstVisible, spanDiff, itemCount);
            lastFirstVisible = firstVisible;
            lastSpanDiff = spanDiff;
            lastItemCount = itemCount;
        }
    }

}
