/*
 * Clickable span for the correction tip: a tap calls the owning delegate's
 * presenterListener.onLoadMore, and the span is drawn without the default underline.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class ErrorCorrectionClickSpan extends ClickableSpan {
    final ErrorCorrectionDelegate delegate;

    ErrorCorrectionClickSpan(ErrorCorrectionDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        delegate.presenterListener.onLoadMore();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
