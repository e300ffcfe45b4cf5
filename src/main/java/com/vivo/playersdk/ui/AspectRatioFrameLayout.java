package com.vivo.playersdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that keeps the video surface at the video's aspect ratio under one of
 * VivoPlayerView's resize modes: VIEW_MODE_FIT (0) fits it inside, VIEW_MODE_FIX_WIDTH (1) keeps
 * the width, VIEW_MODE_FIT_HEIGHT (2) keeps the height, VIEW_MODE_FILL (3) fills the frame.
 */
public class AspectRatioFrameLayout extends FrameLayout {
    private static final int MODE_FIT = 0;
    private static final int MODE_FIXED_WIDTH = 1;
    private static final int MODE_FIXED_HEIGHT = 2;

    private float videoAspectRatio;
    private int resizeMode = MODE_FIT;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Width over height of the video; 0 or less leaves the frame at its measured size.
     */
    public void setAspectRatio(float widthHeightRatio) {
        if (videoAspectRatio != widthHeightRatio) {
            videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoAspectRatio <= 0 || width <= 0 || height <= 0
                || (resizeMode != MODE_FIT && resizeMode != MODE_FIXED_WIDTH && resizeMode != MODE_FIXED_HEIGHT)) {
            return;
        }
        float viewAspectRatio = (float) width / height;
        if (Math.abs(videoAspectRatio / viewAspectRatio - 1) <= 0.01f) {
            return;
        }
        if (resizeMode == MODE_FIXED_WIDTH
                || (resizeMode == MODE_FIT && videoAspectRatio > viewAspectRatio)) {
            height = (int) (width / videoAspectRatio);
        } else {
            width = (int) (height * videoAspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
