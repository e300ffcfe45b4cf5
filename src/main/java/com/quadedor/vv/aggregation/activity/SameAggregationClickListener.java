/*
 * Handles rows that link to other collections. A tap starts the page-load trace, reports the jump
 * and opens a new detail page through the router; an exposure only sends a report.
 */
package com.quadedor.vv.aggregation.activity;

import android.os.Bundle;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.recycleview.SameAggregationAdapter;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.trace.PageTracer;

final class SameAggregationClickListener implements SameAggregationAdapter.OnSameItemActionListener {
    final AggregationDetailFragment fragment;

    SameAggregationClickListener(AggregationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, String aggregationId) {
        // Pairs with the reportLoadEnd in PageTraceListener once the opened page's list is ready.
        PageTracer.getInstance().markStart("aggregation_detail_page");
        AggregationReportBean reportBean = new AggregationReportBean();
        reportBean.sameAggregationPos = String.valueOf(position);
        reportBean.sameAggregationId = aggregationId;
        reportBean.aggregationId = fragment.aggregationId;
        ReportFacade.onTraceJumpImmediateEvent("014|006|01|203", reportBean);
        Bundle bundle = new Bundle();
        bundle.putString("aggregation_id", aggregationId);
        // from_position 0 is not -1, the value that initContentView treats as meaning no entry
        // report should be sent.
        bundle.putInt("from_position", 0);
        RouterDispatcher.openUriWithArgs(fragment.getContext(), RouterUrls.UGC_AGGREGATION_DETAIL, bundle);
    }

    @Override
    public void onItemExpose(int position, String aggregationId) {
        AggregationReportBean reportBean = new AggregationReportBean();
        reportBean.sameAggregationPos = String.valueOf(position);
        reportBean.sameAggregationId = aggregationId;
        reportBean.aggregationId = fragment.aggregationId;
        ReportFacade.onTraceImmediateEvent("014|006|02|203", reportBean);
    }
}
