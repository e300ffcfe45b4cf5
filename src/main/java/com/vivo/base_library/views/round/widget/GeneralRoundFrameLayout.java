package com.vivo.base_library.views.round.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/** A frame layout whose content is clipped to rounded corners of the radius set on it. */
public class GeneralRoundFrameLayout extends FrameLayout {
    private float mCornerRadius;

    public GeneralRoundFrameLayout(Context context) {
        super(context);
    }

    public GeneralRoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralRoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        RoundOutline.apply(this, radius);
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }
}
