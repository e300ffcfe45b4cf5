/*
 * Adds the system window's left, right and bottom insets to padding captured once at construction,
 * leaving the top padding as captured, and passes the same three insets to an optional fast
 * scroller. The insets are returned unchanged.
 */
package com.torviria.widget.scrollbar;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public class ScrollingViewOnApplyWindowInsetsListener implements OnApplyWindowInsetsListener {
    private final Rect mPadding;
    private final FastScroller mFastScroller;

    public ScrollingViewOnApplyWindowInsetsListener(View view, FastScroller fastScroller) {
        // The base padding is copied once, so repeated inset dispatches never pile up: base left 8
        // with inset left 24 gives 32 on every call, not 32 and then 56.
        mPadding = new Rect();
        if (view != null) {
            mPadding.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
        this.mFastScroller = fastScroller;
    }

    /**
     * Uses zero base padding and no scroller, so padding becomes exactly the insets.
     */
    public ScrollingViewOnApplyWindowInsetsListener() {
        this(null, null);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v,
                                                  WindowInsetsCompat insets) {
        v.setPadding(mPadding.left + insets.getSystemWindowInsetLeft(), mPadding.top,
                mPadding.right + insets.getSystemWindowInsetRight(), mPadding.bottom + insets.getSystemWindowInsetBottom());
        if (mFastScroller != null) {
            // Top is passed as 0, which matches the view padding, where top gets no inset.
            mFastScroller.setFastScrollPadding(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        return insets;
    }

}
