/*
 * Relative layout for a feedback menu item whose theme depends on the region. Each constructor
 * wraps the context in a domestic or overseas style before the superclass reads attributes.
 */
package com.torviria.widget.feedbackmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VReflectionUtils;

public class VFeedbackMenuItemLayout extends RelativeLayout {
    public VFeedbackMenuItemLayout(Context context) {
        this(context, null);
    }

    public VFeedbackMenuItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFeedbackMenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getThemeContext(context), attrs, defStyleAttr);
    }


    /**
     * Picks the overseas style when isOverSeas is true, otherwise the domestic one.
     */
    private static Context getThemeContext(Context context) {
        int style = R.style.VFeedbackMenuItemLayoutDomestic;
        if (VReflectionUtils.isOverSeas()) {
            style = R.style.VFeedbackMenuItemLayoutOverseas;
        }
        return new ContextThemeWrapper(context, style);
    }

}
