/*
 * Decides whether the popup's pull-to-refresh may start. It refuses once pull-down has no more
 * pages, and also when minCursor is 1, in which case it also unlocks the container. Otherwise it
 * returns the help flag that ScrollListener keeps current.
 */
package com.quadedor.vv.aggregation.dialog;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;

final class CanRefreshChecker implements SwipeToLoadLayout.ICanRefreshListener {
    private final AggregationPopupView2 popup;

    CanRefreshChecker(AggregationPopupView2 aggregationPopupView2) {
        this.popup = aggregationPopupView2;
    }

    @Override
    public final boolean isCanRefresh() {
        VideoLog.i("AggregationPopupView", "isCanRefresh : " + this.popup.pullDownHasMore + ", mHelp : " + this.popup.help);
        if (!this.popup.pullDownHasMore) {
            return this.popup.pullDownHasMore;
        }
        if (this.popup.minCursor == 1) {
            this.popup.getContainer().setRecyclerCannotMove(false);
            return false;
        }
        return this.popup.help;
    }
}
