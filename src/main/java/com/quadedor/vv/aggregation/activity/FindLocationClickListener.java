/*
 * Handles taps on the floating location button: it reports the tap and asks the refresh loader for
 * 10 items at the playing video's cursor with pull type 3. AggregationLoadCallback shows the
 * result.
 */
package com.quadedor.vv.aggregation.activity;

import android.view.View;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.dataloader.AggregationDetailListDataLoader;
import com.quadedor.vv.report.ReportFacade;

final class FindLocationClickListener implements View.OnClickListener {
    final AggregationDetailFragment fragment;

    FindLocationClickListener(AggregationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        AggregationReportBean reportBean = new AggregationReportBean();
        reportBean.aggregationId = this.fragment.aggregationId;
        ReportFacade.onTraceImmediateEvent("014|008|01|203", reportBean);
        fragment.recyclerView.setAdapter(fragment.loadMoreWrapper);
        fragment.showLoadingLayout();
        // showPlaceholderList calls showContent, so the loading layout shown just before is hidden
        // again and the skeleton list is what stays visible.
        fragment.showPlaceholderList();
        AggregationDetailListDataLoader loader = fragment.dataLoader;
        int cursor = fragment.currentCursor;
        loader.input.mCount = 10;
        loader.input.setCursor(cursor);
        loader.input.mPullType = 3;
        loader.refreshLoader.load(loader.input, -1);
    }
}
