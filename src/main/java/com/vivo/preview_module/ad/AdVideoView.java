/*
 * VideoView that resizes itself to keep the video's aspect ratio, filling the container's width or
 * height. setVideoSize stores the video size and requests layout. onMeasure first takes the
 * default size from the parent, then asks resize for an aspect-correct size. It re-measures with
 * that size only when resize returns non-zero values.
 */
package com.vivo.preview_module.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.VideoView;

public class AdVideoView extends VideoView {
    private int videoHeight = 0;
    private int videoWidth = 0;

    public AdVideoView(Context context) {
        this(context, null);
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns (0,0) to mean keep the default size. This happens when the video size is unknown or
     * the ratios differ by at most 1%. A wider video matches the container's height and overflows
     * its width. For example, 1920x1080 in 1080x1920 gives 3413x1920. A narrower video matches the
     * width: 1080x1920 in 1080x1080 gives 1080x1920.
     */
    private Pair<Integer, Integer> resize(float videoWidth, float videoHeight, float containerWidth, float containerHeight) {
        Integer w = Integer.valueOf(0);
        Integer h = Integer.valueOf(0);
        if (videoWidth == 0.0f || videoHeight == 0.0f) {
            return Pair.create(w, h);
        }
        float v_ratio = videoWidth / videoHeight;
        float c_ratio = containerWidth / containerHeight;
        float deta = (v_ratio / c_ratio) - 1.0f;
        if (Math.abs(deta) <= 0.01f) {
            return Pair.create(w, h);
        }
        float ret_w;
        float ret_h;
        if (deta > 0.0f) {
            ret_w = containerHeight * v_ratio;
            ret_h = containerHeight;
        } else {
            ret_w = containerWidth;
            ret_h = containerWidth / v_ratio;
        }
        return Pair.create(Integer.valueOf((int) ret_w), Integer.valueOf((int) ret_h));
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size must be set first, because resize reads it back through
        // getMeasuredWidth and getMeasuredHeight.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        Pair<Integer, Integer> size = resize((float) this.videoWidth, (float) this.videoHeight, (float) getMeasuredWidth(), (float) getMeasuredHeight());
        if (size.first.intValue() != 0 && size.second.intValue() != 0) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(size.first.intValue(), 1073741824), MeasureSpec.makeMeasureSpec(size.second.intValue(), 1073741824));
        }
    }

    public void setVideoSize(int width, int height) {
        // Layout is requested only on an actual change, so repeating the same size does not
        // trigger remeasuring.
        if (this.videoWidth != width || this.videoHeight != height) {
            this.videoWidth = width;
            this.videoHeight = height;
            requestLayout();
        }
    }
}
