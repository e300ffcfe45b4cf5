package com.vivo.base_library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A thumbnail: the image clipped to rounded corners of the radius set on it, with a thin frame of
 * the set colour and width drawn along its edge.
 */
public class RoundRadiusBorderImageView extends SafeImageView {
    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;

    public RoundRadiusBorderImageView(Context context) {
        this(context, null);
    }

    public RoundRadiusBorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRadiusBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(0);
    }

    /** The corners' radius in pixels. */
    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    /** The frame's width in pixels; 0 draws none. */
    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBounds.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        float stroke = mBorderPaint.getStrokeWidth();
        if (stroke > 0) {
            mBounds.inset(stroke / 2, stroke / 2);
            canvas.drawRoundRect(mBounds, mRadius, mRadius, mBorderPaint);
        }
    }
}
