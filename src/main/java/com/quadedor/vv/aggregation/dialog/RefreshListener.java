/*
 * Handles a pull-down on the popup's list. When pull-down has no more pages, it ends the refresh
 * with "no data". Otherwise it sends the shared input from minCursor with pullType 1 through
 * loadMoreModel, whose success handler prepends the page.
 */
package com.quadedor.vv.aggregation.dialog;

import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;

final class RefreshListener implements SwipeToLoadLayout.RefreshListener {
    private final AggregationPopupView2 popup;

    RefreshListener(AggregationPopupView2 aggregationPopupView2) {
        this.popup = aggregationPopupView2;
    }

    @Override
    public final void onRefresh(int loadMode) {
        if (!this.popup.pullDownHasMore) {
            this.popup.refreshLayout.setRefresh("no data");
            return;
        }
        int cursor = this.popup.minCursor;
        this.popup.input.setCursor(cursor);
        this.popup.input.mPullType = 1;
        this.popup.loadMoreModel.load(this.popup.input, 1);
    }
}
