/*
 * A LinearLayout that puts a theme wrapper around the incoming context before the superclass sees
 * it, so attributes resolved while the view is built come from one of two styles picked by an
 * overseas check. The one- and two-argument constructors delegate down to the three-argument one,
 * so every constructor goes through the same wrapping.
 */
package com.torviria.widget.feedbackmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import com.torviria.core.utils.VReflectionUtils;

public class VFeedbackItemContentLayout extends LinearLayout {
    public VFeedbackItemContentLayout(Context context) {
        this(context, null);
    }

    public VFeedbackItemContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFeedbackItemContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The wrapping has to happen inside the super(...) argument because no instance code can
        // run before the superclass constructor.
        super(getThemeContext(context), attrs, defStyleAttr);
    }

    /**
     * Starts from the domestic style and switches to the overseas style only when
     * VReflectionUtils.isOverSeas() returns true; a new ContextThemeWrapper is built on every
     * call.
     */
    private static Context getThemeContext(Context context) {
        int style = R.style.VFeedbackMenuContentLayoutDomestic;
        if (VReflectionUtils.isOverSeas()) {
            style = R.style.VFeedbackMenuContentLayoutOverseas;
        }
        return new ContextThemeWrapper(context, style);
    }
}
