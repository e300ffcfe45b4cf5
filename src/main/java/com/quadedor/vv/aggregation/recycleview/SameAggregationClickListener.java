/*
 * Passes a tap on a related-aggregation row to the adapter's listener, using the position and
 * aggregation id captured at bind time.
 */
package com.quadedor.vv.aggregation.recycleview;

import android.view.View;

import com.quadedor.vv.aggregation.bean.SameAggregationBean;

final class SameAggregationClickListener implements View.OnClickListener {

    final SameAggregationAdapter mAdapter;
    final int mRawPosition;
    final SameAggregationBean mData;

    SameAggregationClickListener(final SameAggregationAdapter adapter, final int rawPosition, final SameAggregationBean data) {
        mAdapter = adapter;
        mRawPosition = rawPosition;
        mData = data;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read from the adapter on each click; when it is null the click is
        // ignored.
        if (mAdapter.listener != null) {
            mAdapter.listener.onItemClick(mRawPosition, mData.mAggregationId);
        }
    }
}
