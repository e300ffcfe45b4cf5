/*
 * Forwards a tap on a two-line first-level feedback row to the delegate's listener as
 * onFirstItemSelected with that row's item. The listener is read from the delegate at tap time,
 * and a null one makes the tap do nothing.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import android.view.View;

final class DoubleColumnClickListener implements View.OnClickListener {

    final DoubleColumnItemDelegate delegate;
    final UgcSdkDoubleColumnFeedBackItem item;
    final int position;

    DoubleColumnClickListener(DoubleColumnItemDelegate delegate, UgcSdkDoubleColumnFeedBackItem item, int position) {
        this.delegate = delegate;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (delegate.listener != null) {
            delegate.listener.onFirstItemSelected(item);
        }
    }
}
