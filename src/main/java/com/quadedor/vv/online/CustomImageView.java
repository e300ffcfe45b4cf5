/*
 * A SafeImageView whose measured height is recomputed from the already measured width at 16:9. The
 * image content does not affect the height.
 */
package com.quadedor.vv.online;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.view.SafeImageView;

/**
 * 高度按宽度以 16:9 计算
 */
public class CustomImageView extends SafeImageView {
    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();

        // Integer division rounds down, so widths 0 and 1 both give a height of 0. A width of 1920
        // gives 1080.
        int measuredHeight = measuredWidth * 9 / 16;

        setMeasuredDimension(measuredWidth, Math.round(measuredHeight));
    }
}
