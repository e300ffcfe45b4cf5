package com.quadedor.vv.ad.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The end hint of the older ellipsize path: a tap folds or unfolds the text, as the hint of
 * FoldTextView's tagged path does, and lays the full text out again under the new line limit.
 */
final class FoldClickSpan extends ClickableSpan {
    private final EllipsizeFoldCallback callback;

    FoldClickSpan(EllipsizeFoldCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        FoldTextView view = callback.foldView;
        boolean fold = view.getMaxLines() != view.mFoldMaxLines;
        if (view.mFoldCallback != null) {
            view.mFoldCallback.status(fold, true);
        }
        view.setMaxLines(fold ? view.mFoldMaxLines : view.mUnFoldMaxLine);
        view.mFold = fold;
        view.setTextEndTextSpan(callback.text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
