package com.quadedor.vv.aggregation.dialog;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

/**
 * The close button dismisses the popup. BaseClickListener is what calls onSingleClick.
 */
final class CloseClickListener extends BaseClickListener {
    private final AggregationPopupView2 popup;

    CloseClickListener(AggregationPopupView2 aggregationPopupView2) {
        this.popup = aggregationPopupView2;
    }

    @Override
    public final void onSingleClick(View view) {
        this.popup.dismiss();
    }
}
