/*
 * Reports the end of the detail page's load trace when the layout manager signals that the list is
 * ready. AggregationLoadCallback installs it just before filling the list.
 */
package com.quadedor.vv.aggregation.activity;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.ReadyCallback;
import com.quadedor.vv.report.trace.PageTracer;

final class PageTraceListener implements ReadyCallback {
    final AggregationLoadCallback callback;

    PageTraceListener(AggregationLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReady() {
        PageTracer.getInstance().reportLoadEnd("aggregation_detail_page");
    }
}
