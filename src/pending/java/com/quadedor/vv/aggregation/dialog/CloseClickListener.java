package com.quadedor.vv.aggregation.dialog;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

/**
 * Closes the given popup on a click, through the base single-click handling.
 */
final class CloseClickListener extends BaseClickListener {
    final AggregationPopupView popupView;

    CloseClickListener(AggregationPopupView popupView) {
        super();
        this.popupView = popupView;
    }

    @Override
    public final void onSingleClick(View view) {
        popupView.dismiss();
    }
}
