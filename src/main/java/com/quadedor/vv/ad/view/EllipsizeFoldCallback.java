/*
 * Turns the result of TextUtils.ellipsize into the FoldTextView's text. The content is cut where
 * the ellipsis starts, the end hint is appended, and the hint gets a RoundBackgroundSpan carrying
 * the view's end style plus a FoldClickSpan that is given this callback.
 */
package com.quadedor.vv.ad.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

class EllipsizeFoldCallback implements TextUtils.EllipsizeCallback {
    final FoldTextView foldView;
    final String text;
    final String endText;

    EllipsizeFoldCallback(FoldTextView foldView, String text, String endText) {
        this.foldView = foldView;
        this.text = text;
        this.endText = endText;
    }

    @Override
    public void ellipsized(int start, int end) {
        String cutText;
        // TextUtils.ellipsize reports start 0 when nothing was removed, so the full text is kept.
        // Otherwise everything from start on is replaced by one ellipsis character; for example,
        // start 12 keeps characters 0 to 11 and then appends '…'.
        if (start == 0) {
            cutText = text;
        } else {
            cutText = text.substring(0, start);
            cutText = cutText + "…";
        }
        final FoldClickSpan clickableSpan = new FoldClickSpan(this);
        SpannableStringBuilder builder = new SpannableStringBuilder(cutText);
        //insert moreText at textView's end
        //if nothing was ellipsized while folded, hide moreText
        if (start == 0 && foldView.mFold) {
            foldView.setText(builder);
        } else {
            final RoundBackgroundSpan span = new RoundBackgroundSpan();
            span.setTextSize(foldView.mEndTextSize);
            span.setTextColor(foldView.mEndColor);
            span.setTypeface(foldView.mEndTypeface);
            // With a null or empty end hint, the cut text is still set, only without a hint or
            // spans.
            if (!TextUtils.isEmpty(endText)) {
                builder.append(endText);
                // Both spans cover exactly the appended hint, counted back from the builder's end.
                // The style span is inclusive at both ends, while the click span is exclusive.
                builder.setSpan(span, builder.length() - endText.length(), builder.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(clickableSpan, builder.length() - endText.length(), builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            foldView.setText(builder);
        }
    }
}
