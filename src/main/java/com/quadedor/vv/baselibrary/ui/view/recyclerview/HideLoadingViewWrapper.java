package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.view.View;

/**
 * the same with {@link DefaultLoadMoreWrapper},
 * except that the loading view is hidden unless {@link #shouldShowLoading()} returns true
 *
 * @see DefaultLoadMoreWrapper
 *
 */
public abstract class HideLoadingViewWrapper extends DefaultLoadMoreWrapper {

    /**
     * @return - true if we should show the loading view
     */
    protected abstract boolean shouldShowLoading();

    @Override
    protected void requestLoad(String msg) {
        // Unlike the base class, this uses the passed message.
        loadMoreView.showLoading(msg);
        // The request still goes out even when the footer is hidden.
        loadMoreView.setVisibility(shouldShowLoading() ? View.VISIBLE : View.GONE);
        loadMoreListener.onLoadMoreRequested(403);
    }

    protected HideLoadingViewWrapper() {
        // Null context and adapter are passed straight to the parent constructor.
        super(null, null);
    }
}
