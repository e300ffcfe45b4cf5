/*
 * RelativeLayout that keeps the background drawable in place after construction; the shorter
 * constructors pass null attributes and -1 as the default style attribute to the full one, which
 * reads the background after super has applied the XML attributes.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 带点击效果的相对布局
 *
 */
public class ClickableEffectRelativeLayout extends RelativeLayout {

    private Drawable mBgDrawable;

    public ClickableEffectRelativeLayout(Context context) {
        this(context, null);
    }

    public ClickableEffectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ClickableEffectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mBgDrawable = getBackground();
    }
}
