package com.vivo.base_library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.vivo.base_library.utils.DimenUtil2;

/**
 * The media number's icon: an image shown in a circle, with a thin ring drawn around it once a
 * picture is loaded (the loaders turn the ring off for the placeholder).
 */
public class CircleBorderImageView extends SafeImageView {
    /** The ring's colour until a caller sets one: white at a fifth of its opacity. */
    private static final int DEFAULT_BORDER_COLOR = 0x33FFFFFF;
    private static final float DEFAULT_BORDER_WIDTH_DP = 0.5f;

    private final Path mClipPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawBorder;

    public CircleBorderImageView(Context context) {
        this(context, null);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(DEFAULT_BORDER_COLOR);
        mBorderPaint.setStrokeWidth(DimenUtil2.dpToRawPx(context, DEFAULT_BORDER_WIDTH_DP));
    }

    /** Whether the ring is drawn around the image. */
    public void setDrawBoarder(boolean drawBorder) {
        if (mDrawBorder != drawBorder) {
            mDrawBorder = drawBorder;
            invalidate();
        }
    }

    /** The ring's colour, as a colour value. */
    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    /** The ring's width in pixels. */
    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mDrawBorder) {
            canvas.drawCircle(cx, cy, radius - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
        }
    }
}
