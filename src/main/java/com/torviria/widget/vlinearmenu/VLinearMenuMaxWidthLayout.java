package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The linear menu's list container: a frame whose width never passes the maximum the menu gives it
 * (no limit until one is set), and whose height is the list's, which the end fades span.
 */
public class VLinearMenuMaxWidthLayout extends FrameLayout {
    private int mMaximumWidth = Integer.MAX_VALUE;

    public VLinearMenuMaxWidthLayout(Context context) {
        super(context);
    }

    public VLinearMenuMaxWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaximumWidth(int maximumWidth) {
        mMaximumWidth = maximumWidth > 0 ? maximumWidth : Integer.MAX_VALUE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width > mMaximumWidth) {
            int mode = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
            if (mMaximumWidth != Integer.MAX_VALUE) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaximumWidth, mode);
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > 0) {
            // The list (the first child) sets the height; the end fades (match_parent) take it, not the parent's.
            measureChildWithMargins(getChildAt(0), widthMeasureSpec, 0, heightMeasureSpec, 0);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
