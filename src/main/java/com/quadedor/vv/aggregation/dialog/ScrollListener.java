/*
 * Updates the popup's help flag on every scroll. The flag is true only while the first fully
 * visible position is 0 or less and pullDownHasMore holds. CanRefreshChecker returns this flag.
 */
package com.quadedor.vv.aggregation.dialog;

import androidx.recyclerview.widget.RecyclerView;

final class ScrollListener extends RecyclerView.OnScrollListener {
    private final AggregationPopupView2 popup;

    ScrollListener(AggregationPopupView2 aggregationPopupView2) {
        this.popup = aggregationPopupView2;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.popup.layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
            this.popup.help = false;
        } else if (!this.popup.pullDownHasMore) {
            this.popup.help = false;
        } else {
            this.popup.help = true;
        }
    }
}
