/*
 * Draws a stroked arc that starts at the top and sweeps clockwise in step with a progress from 0
 * to 100; setProgress clamps and redraws, and onDraw turns the value into an angle.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VPixelUtils;

/**
 * The pull-down ring of the classic refresh header: an arc that grows with the pull progress
 * (0 to 100).
 */
public class VCircularProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress;

    public VCircularProgress(Context context) {
        this(context, null);
    }

    public VCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(VPixelUtils.dp2Px(3));
        mPaint.setColor(Color.GRAY);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100, -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the 3 dp stroke inside the view's bounds.
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees starts the arc at 12 o'clock; progress 25 sweeps 90 degrees, a quarter turn
        // clockwise.
        canvas.drawArc(mBounds, -90, 360f * mProgress / 100, false, mPaint);
    }
}
