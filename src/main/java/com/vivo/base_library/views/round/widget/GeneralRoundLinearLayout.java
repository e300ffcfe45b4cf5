/*
 * Stores a corner radius and hands it to RoundOutline, which clips the layout and its children to
 * its rounded bounds.
 */
package com.vivo.base_library.views.round.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/** A linear layout whose content is clipped to rounded corners of the radius set on it. */
public class GeneralRoundLinearLayout extends LinearLayout {
    private float mCornerRadius;

    public GeneralRoundLinearLayout(Context context) {
        super(context);
    }

    public GeneralRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralRoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        // Reuses the view's RoundOutline if it has one; a radius of 0 or less turns clipping off.
        RoundOutline.apply(this, radius);
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }
}
