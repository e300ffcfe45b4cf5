/*
 * Sets up a VSmartRefreshLayout for pull-down refresh only and passes its refresh event on to a
 * RefreshCallback. The constructor turns off load-more, installs a listener, sets the header
 * trigger rate to 1, and puts the given header in circular-progress style. While the header is
 * dragged, the listener keeps the header view hidden until the pull passes 12dp. Callers assign
 * callback after construction; a refresh that fires with no callback set does nothing.
 */
package com.quadedor.vv.search.widget;

import android.view.View;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.internal.ClassicsAbstract;

import ui.refresh.RefreshFooter;
import ui.refresh.RefreshHeader;
import ui.refresh.RefreshProperties;

/**
 * 下拉刷新绑定类
 */
public final class SmartRefreshBinder {
    private RefreshHeader header;

    public VSmartRefreshLayout refreshLayout;

    /**
     * The header's view, cached so onHeaderMoving can toggle its visibility; it stays null when
     * refreshLayout is null.
     */
    View headerView;

    public RefreshCallback callback;

    public SmartRefreshBinder(VSmartRefreshLayout refreshLayout, RefreshHeader refreshHeader) {
        this.refreshLayout = refreshLayout;
        this.header = refreshHeader;

        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableAutoLoadMore(false);
            // Field initialisers run before the constructor body, so multiListener is already
            // built here even though it is declared further down.
            refreshLayout.setOnMultiListener(this.multiListener);
            refreshLayout.setHeaderTriggerRate(1f);
        }

        if (refreshLayout != null) {
            // The header is dereferenced only when a layout exists, so it must be non-null
            // whenever refreshLayout is.
            header.setClassicsStyle(ClassicsAbstract.ID_CIRCULAR_PROGRESS);
            headerView = header.getView();
        }
    }

    /**
     * 触发刷新
     */
    public final void triggerRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private final com.torviria.widget.smartrefresh.simple.SimpleMultiListener multiListener = new com.torviria.widget.smartrefresh.simple.SimpleMultiListener() {
        /**
         * 控制header的显示
         */
        @Override

        public final void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int height, int maxDragHeight)  {
            // Pulls of up to 12dp keep the header gone; at density 3 the limit is 36px, so a 30px
            // pull stays hidden and a 40px pull shows it.
            ViewUtils2.setViewVisibility(headerView, offset <= ResourceUtils.dpToPx(12f) ? View.GONE : View.VISIBLE);
        }

        @Override

        public final void onRefresh(RefreshProperties properties) {
            // The field is read when the event fires, so a callback set or replaced after
            // construction is the one used.
            RefreshCallback callback = SmartRefreshBinder.this.callback;
            if (callback != null) {
                callback.onRefresh();
            }
        }

        @Override

        public final void onStateChanged(RefreshProperties properties,RefreshState oldState,RefreshState newState) {
        }

        @Override

        public final void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
        }
    };


    public interface RefreshCallback {
        void onRefresh();
    }
}
