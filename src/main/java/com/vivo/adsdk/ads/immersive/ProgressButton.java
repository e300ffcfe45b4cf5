package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.quadedor.vv.ad.view.DownloadProgressButton;

/**
 * The ad SDK's download bar (the web page's bottom bar, the immersive ad's button): the project's
 * DownloadProgressButton, with the ad SDK's names for its states and an outline of the given width.
 */
public class ProgressButton extends DownloadProgressButton {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth;
    private float radius;
    private float lastProgress;
    private boolean changing;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setBackgroundStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    @Override
    public void setButtonRadius(float radius) {
        this.radius = radius;
        super.setButtonRadius(radius);
    }

    @Override
    public void setBackgroundColor(int color) {
        strokePaint.setColor(color);
        super.setBackgroundColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokeWidth > 0) {
            strokePaint.setStrokeWidth(strokeWidth);
            float half = strokeWidth / 2f;
            canvas.drawRoundRect(half, half, getWidth() - half, getHeight() - half, radius, radius, strokePaint);
        }
    }

    /** The download runs at this percent (the bar shows the running state). */
    @Override
    public void setProgress(float progress) {
        lastProgress = progress;
        if (changing) {
            super.setProgress(progress);
            return;
        }
        changing = true;
        try {
            changeProgress(progress);
        } finally {
            changing = false;
        }
    }

    public void setDownloadProgress(float progress) {
        setProgress(progress);
    }

    /** The download stopped at this percent. */
    public void setPausedProgress(float progress) {
        setProgress(progress);
        pause();
    }

    public void showDownloading() {
        setProgress(lastProgress);
    }

    public void showPaused() {
        pause();
    }

    public void showPausedState() {
        pause();
    }

    public void showIdle() {
        reset();
    }

    public void finishProgress() {
        finish();
    }

    public void resetProgress() {
        reset();
    }
}
