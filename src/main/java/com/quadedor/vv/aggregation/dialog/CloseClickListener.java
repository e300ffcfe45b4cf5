package com.quadedor.vv.aggregation.dialog;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;

/**
 * Closes the given popup on a click, through the base single-click handling.
 * The close button dismisses the popup. BaseClickListener is what calls onSingleClick.
 */
final class CloseClickListener extends BaseClickListener {
    final PopupView popupView;

    CloseClickListener(AggregationPopupView popupView) {
        super();
        this.popupView = popupView;
    }

    CloseClickListener(AggregationPopupView2 aggregationPopupView2) {
        this.popupView = aggregationPopupView2;
    }

    @Override
    public final void onSingleClick(View view) {
        popupView.dismiss();
    }
}
