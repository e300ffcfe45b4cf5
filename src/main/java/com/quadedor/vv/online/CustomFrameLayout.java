/*
 * A FrameLayout that keeps the width its parent measured and forces its own height to width × 9 /
 * 16. Its children are measured against the original height spec.
 */
package com.quadedor.vv.online;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 高度按宽度以 16:9 计算
 */
public class CustomFrameLayout extends FrameLayout {

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();

        // Truncating division: a width of 720 gives exactly 405, and a width of 100 gives 900 / 16
        // = 56.
        int measuredHeight = measuredWidth * 9 / 16;

        setMeasuredDimension(measuredWidth, Math.round(measuredHeight));
    }
}
