/*
 * Extends the no-data controller so that the aggregation icon, aggregation name and video title
 * hide while the no-data view is visible. Each visibility change toggles these three views
 * opposite to the no-data state.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.fragment.ComponentContract;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;

public final class AggregationViewController extends NoDataController {
    private View aggregationIconView;
    private View aggregationNameView;
    private View videoTitleView;

    public AggregationViewController(ComponentContract componentContract, Context context, String str) {
        super(componentContract, context, str);
        this.aggregationIconView = componentContract.findViewByIdInternal(R.id.aggregation_icon);
        this.aggregationNameView = componentContract.findViewByIdInternal(R.id.tv_aggregation_name);
        this.videoTitleView = componentContract.findViewByIdInternal(R.id.txt_video_title);
    }

    @Override
    public final void setVisibilityState(int i) {
        // The base call runs first, so the no-data view and its countdown reset are updated before
        // the views around it change; for example, VISIBLE yields GONE here, while INVISIBLE or
        // GONE yields VISIBLE.
        super.setVisibilityState(i);
        int i2 = View.VISIBLE;
        // When no-data shows, these views go GONE; any other state shows them.
        if (i == View.VISIBLE) {
            i2 = View.GONE;
        }
        ViewUtils2.setViewVisibility(this.aggregationIconView, i2);
        ViewUtils2.setViewVisibility(this.aggregationNameView, i2);
        ViewUtils2.setViewVisibility(this.videoTitleView, i2);
    }
}
