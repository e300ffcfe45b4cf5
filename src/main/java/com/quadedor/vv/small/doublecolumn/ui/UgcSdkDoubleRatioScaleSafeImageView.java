/*
 * Measures to a fixed 3:4 width-to-height box. On the first measure it takes the width from the
 * spec and sets the height to width divided by 0.75, then reuses that size until the view is
 * detached. Example: width 300 gives height 400.
 */
package com.quadedor.vv.small.doublecolumn.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.view.SafeImageView;

public class UgcSdkDoubleRatioScaleSafeImageView extends SafeImageView {
    private boolean mHasSizeCache;
    private int mWidth;
    private int mHeight;

    public UgcSdkDoubleRatioScaleSafeImageView(Context context) {
        super(context);
    }

    public UgcSdkDoubleRatioScaleSafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcSdkDoubleRatioScaleSafeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag makes the next measure after reattaching read a fresh width.
        mHasSizeCache = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mHasSizeCache) {
            mHasSizeCache = true;
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            mHeight = (int) (mWidth / 0.75F);
        }

        // If the first spec gave width 0, both cached values are 0. Every measure then falls back
        // to the superclass until a detach resets the cache.
        if (mWidth > 0 && mHeight > 0) {
            setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
