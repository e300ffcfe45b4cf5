/*
 * Click handler created per row by FullAdItemDelegate.convert; it forwards the row's
 * FeedbackOption to the delegate's ReasonSelectListener, looked up at click time and skipped when
 * null. In FullAdFeedbackDialog's list that listener is the dialog itself.
 */
package com.quadedor.vv.ad.fullad;

import android.view.View;

import com.quadedor.vv.ad.feedback.FeedbackOption;
import com.quadedor.vv.ad.feedback.ReasonSelectListener;

final class FullAdItemClickListener implements View.OnClickListener {
    final FullAdItemDelegate delegate;
    final int position;
    final FeedbackOption option;

    FullAdItemClickListener(FullAdItemDelegate delegate, int position, FeedbackOption option) {
        this.delegate = delegate;
        this.position = position;
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        ReasonSelectListener listener = delegate.listener;
        if (listener != null) {
            listener.onReasonSelected(option);
        }
    }
}
