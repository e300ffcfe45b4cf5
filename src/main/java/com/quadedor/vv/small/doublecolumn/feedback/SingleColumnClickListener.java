/*
 * Forwards a tap on a single-line first-level feedback row to the delegate's listener as
 * onFirstItemSelected, the same call the two-line rows make. A null listener at tap time makes the
 * tap a no-op.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import android.view.View;

final class SingleColumnClickListener implements View.OnClickListener{
    final SingleColumnItemDelegate delegate;
    final UgcSdkDoubleColumnFeedBackItem item;
    final int position;

    SingleColumnClickListener(SingleColumnItemDelegate delegate, UgcSdkDoubleColumnFeedBackItem item, int position) {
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
