/*
 * Handles actions on items in the popup's same-aggregation list. A click starts the trace for the
 * aggregation detail page, then routes to that page with the clicked aggregation id. Exposure
 * callbacks are ignored.
 */
package com.quadedor.vv.aggregation.dialog;

import android.os.Bundle;

import com.quadedor.vv.aggregation.recycleview.SameAggregationAdapter;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.report.trace.PageTracer;

final class AggregationClickListener implements SameAggregationAdapter.OnSameItemActionListener {
    private final AggregationPopupView2 popup;

    AggregationClickListener(AggregationPopupView2 aggregationPopupView2) {
        this.popup = aggregationPopupView2;
    }

    @Override
    public final void onItemExpose(int position, String str) {
    }

    @Override
    public final void onItemClick(int position, String str) {
        PageTracer.getInstance().markStart("aggregation_detail_page");
        Bundle bundle = new Bundle();
        bundle.putString("aggregation_id", str);
        bundle.putInt("from_position", 0);
        // from_position is always 0, whatever position was clicked, and the popup's context
        // launches the route.
        RouterDispatcher.openUriWithArgs(this.popup.context, RouterUrls.UGC_AGGREGATION_DETAIL, bundle);
    }
}
