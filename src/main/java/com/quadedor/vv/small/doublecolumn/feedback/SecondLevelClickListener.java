/*
 * Forwards a tap on a second-level feedback row to the delegate's listener as onSecondItemSelected
 * with that row's data. The listener is read at tap time, so a null one makes the tap do nothing.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import android.view.View;

final class SecondLevelClickListener implements View.OnClickListener {
    final SecondLevelDelegate delegate;
    final UgcSdkDoubleColumnFeedBackSecondData data;
    final int position;

    SecondLevelClickListener(SecondLevelDelegate delegate, UgcSdkDoubleColumnFeedBackSecondData data, int position) {
        this.delegate = delegate;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (delegate.listener != null) {
            delegate.listener.onSecondItemSelected(data);
        }
    }
}
