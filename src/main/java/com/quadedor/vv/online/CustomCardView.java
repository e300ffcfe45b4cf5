/*
 * Makes a CardView whose height follows its width at 16:9. The parent's normal measurement runs
 * first, then only the height is replaced and the measured width is kept.
 */
package com.quadedor.vv.online;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

/**
 * 高度按宽度以 16:9 计算
 */
public class CustomCardView extends CardView {
    public CustomCardView(@NonNull Context context) {
        super(context);
    }

    public CustomCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first so that getMeasuredWidth returns this pass's width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();

        // Integer arithmetic truncates: a measured width of 1080 gives 9720 / 16 = 607, not 608.
        int measuredHeight = measuredWidth * 9 / 16;

        setMeasuredDimension(measuredWidth, Math.round(measuredHeight));
    }
}
