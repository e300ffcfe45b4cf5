/*
 * Measures a GIF view to fill its given size while keeping the movie's aspect ratio, scaling by
 * the larger of the two ratios so the movie covers the view and overflows on one axis. Without a
 * movie or with a zero size it uses the parent measurement.
 */
package com.vivo.adsdk.common.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.adsdk.common.util.VADLog;

public class CenterCropGifView extends GifView {

    public CenterCropGifView(Context context) {
        super(context);
    }

    public CenterCropGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterCropGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null && mMovie.width() > 0 && mMovie.height() > 0) {
            VADLog.i("GifView", "onMeasure");
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();

            int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // Example: a 1080x1920 spec and a 540x540 movie give ratios 2.0 and 3.56, so the movie
            // becomes 1920x1920.
            mScale = Math.max(maxWidth / (float) movieWidth, maxHeight / (float) movieHeight);

            mMeasuredMovieWidth = (int) (movieWidth * mScale);
            mMeasuredMovieHeight = (int) (movieHeight * mScale);
            setMeasuredDimension(maxWidth, maxHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
