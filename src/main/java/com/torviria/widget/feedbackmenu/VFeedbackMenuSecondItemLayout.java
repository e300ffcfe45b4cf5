/*
 * Relative layout for a second-level feedback menu item. It is themed by region like the item
 * layout and centers a lone child horizontally after the normal RelativeLayout pass.
 */
package com.torviria.widget.feedbackmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VReflectionUtils;

public class VFeedbackMenuSecondItemLayout extends RelativeLayout {

    public VFeedbackMenuSecondItemLayout(Context context) {
        this(context, null);
    }

    public VFeedbackMenuSecondItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFeedbackMenuSecondItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The style reaches the superclass through the wrapped context, so it applies before any
        // attribute is read.
        super(getThemeContext(context), attrs, defStyleAttr);
    }

    private static Context getThemeContext(Context context) {
        int style = R.style.VFeedbackMenuSecondItemLayoutDomestic;
        if (VReflectionUtils.isOverSeas()) {
            style = R.style.VFeedbackMenuSecondItemLayoutOverseas;
        }
        return new ContextThemeWrapper(context, style);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // With exactly one child, only its horizontal position is replaced, using left = (width −
        // child width) / 2. E.g. a 200 px layout with a 120 px child places it at 40 to 160, and
        // the top and bottom from RelativeLayout stay.
        if (getChildCount() == 1) {
            View view = getChildAt(0);
            int left = (r - l - view.getMeasuredWidth()) / 2;
            int right = left + view.getMeasuredWidth();
            view.layout(left, view.getTop(), right, view.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
