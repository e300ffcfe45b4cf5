/*
 * Row click handler built by ShieldItemDelegate.convert; a click hands the row's FeedbackOption to
 * the delegate's ReasonSelectListener, which is read at click time.
 */
package com.quadedor.vv.ad.feedback;

import android.view.View;

final class ShieldItemClickListener implements View.OnClickListener {
    final ShieldItemDelegate delegate;
    final int position;
    final FeedbackOption option;

    ShieldItemClickListener(ShieldItemDelegate delegate, int position, FeedbackOption option) {
        this.delegate = delegate;
        this.position = position;
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        delegate.listener.onReasonSelected(option);
    }
}
