/*
 * Forwards a tap on an aggregation video row to the delegate's item listener, passing the bean and
 * the position captured when the row was bound.
 */
package com.quadedor.vv.aggregation.recycleview;

import android.view.View;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

final class AggregationVideoClickListener extends BaseClickListener {
    final AggregationVideoDelegate mAdapter;
    final AggregationDetailItemBean mData;
    final int mRawPosition;

    AggregationVideoClickListener(final AggregationVideoDelegate adapter, final AggregationDetailItemBean data, final int rawPosition) {
        mAdapter = adapter;
        mData = data;
        mRawPosition = rawPosition;
    }

    @Override
    public final void onSingleClick(View view) {
        super.onClick(view);
        // The listener is read from the delegate on each click rather than stored here, so a
        // listener set or cleared after binding still applies; when it is null the click does
        // nothing.
        AggregationVideoDelegate.VideoItemActionListener listener = mAdapter.itemListener;
        if (listener == null) {
            return;
        }
        listener.onItemClick(mData, mRawPosition);
    }
}
