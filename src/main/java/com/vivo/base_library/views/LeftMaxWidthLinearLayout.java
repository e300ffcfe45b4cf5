/*
 * Horizontal layout that shrinks its first ellipsizing TextView so that row children which would
 * overflow the width still fit. onMeasure pre-measures the visible children, sums their widths
 * plus margins, and caps that TextView's max width by the overflow. It then hands off to the
 * normal LinearLayout measure, which uses the cap.
 */
package com.vivo.base_library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LeftMaxWidthLinearLayout extends LinearLayout {
    private static final String TAG = "LeftMaxWidthLinearLayou";

    public LeftMaxWidthLinearLayout(Context context) {
        super(context);
    }

    public LeftMaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftMaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only acts for horizontal orientation with an EXACTLY width spec;
        // otherwise it is a plain LinearLayout measure.
        if (!(getOrientation() != HORIZONTAL || MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)) {
            boolean useFirstWeight = false;
            int childCount = getChildCount();
            boolean shouldRecalculateMaxWidth = false;
            int rightTotalWidth = 0;
            TextView firstMaxWidthTextView = null;
            // The loop stops early once the adjustment is ruled out, because the remaining
            // children's sizes would not be used.
            for (int i = 0; !shouldRecalculateMaxWidth && i < childCount; i++) {
                View childView = getChildAt(i);
                if (!(childView == null || childView.getVisibility() == View.GONE)) {
                    if (childView instanceof TextView) {
                        TextView textView = (TextView) childView;
                        if (textView.getEllipsize() != null) {
                            if (firstMaxWidthTextView == null) {
                                firstMaxWidthTextView = textView;
                                // Removing the previous pass's cap lets this measure report the
                                // text's natural width rather than an already shrunk one.
                                firstMaxWidthTextView.setMaxWidth(Integer.MAX_VALUE);
                            } else {
                                shouldRecalculateMaxWidth = true;
                            }
                        }
                    }
                    LayoutParams lp = (LayoutParams) childView.getLayoutParams();
                    // Weighted children take their width from leftover space, so the pre-measured
                    // sum cannot be trusted and no cap is set.
                    shouldRecalculateMaxWidth |= lp.weight > 0.0f;
                    measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    rightTotalWidth += (childView.getMeasuredWidth() + lp.leftMargin) + lp.rightMargin;
                }
            }
            if (firstMaxWidthTextView == null || rightTotalWidth == 0) {
                useFirstWeight = true;
            }
            // Without an ellipsizing TextView, or with a zero total, there is nothing to shrink,
            // so the cap is skipped.
            shouldRecalculateMaxWidth |= useFirstWeight;
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            if (!shouldRecalculateMaxWidth && rightTotalWidth > width) {
                // Example: content width 300, text 250 wide, icon 80 wide, total 330, overflow 30,
                // so the text is capped at 220. A negative result is clamped to 0.
                int maxWidth = firstMaxWidthTextView.getMeasuredWidth() - (rightTotalWidth - width);
                if (maxWidth < 0) {
                    maxWidth = 0;
                }
                firstMaxWidthTextView.setMaxWidth(maxWidth);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
