package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;

import com.vivo.adsdk.ads.view.BaseRoundImageView;

/**
 * A rounded ad picture of a fixed width and height in pixels, whatever its layout asks.
 */
public class WHBaseRoundImageView extends BaseRoundImageView {
    private final int mWidth;
    private final int mHeight;

    public WHBaseRoundImageView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }
}
