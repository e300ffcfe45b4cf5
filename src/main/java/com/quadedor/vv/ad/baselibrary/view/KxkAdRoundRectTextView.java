/*
 * Text view that paints a filled rounded rectangle behind its text. The corner radius and colour
 * come from styled attributes, and the colour can be changed later through setBgColor. onDraw
 * fills the measured area before the superclass draws, so the text sits on top of the background.
 */
package com.quadedor.vv.ad.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quadedor.vv.ad.R;

/**
 * 带圆角的TextView
 */
 public class KxkAdRoundRectTextView extends AppCompatTextView {

    private Paint bgPaint;
    private int mRadius;
    private final RectF mRectF;
    private int mBgColor;

    public KxkAdRoundRectTextView(@NonNull Context context) {
        this(context, null);
    }

    public KxkAdRoundRectTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // If an attribute is absent, the radius defaults to 0 (square corners) and the colour to
        // 0, which is fully transparent, so no background shows.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KxkAdRoundRectTextView);
        if (ta != null) {
            mRadius = ta.getDimensionPixelOffset(R.styleable.KxkAdRoundRectTextView_bg_radius, 0);
            mBgColor = ta.getColor(R.styleable.KxkAdRoundRectTextView_bg_color, 0);
            ta.recycle();
        }
        mRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is created on the first draw and reused; only its colour is refreshed on each
        // pass.
        if (bgPaint == null) {
            bgPaint = new Paint();
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setAntiAlias(true);
        }
        bgPaint.setColor(mBgColor);
        // The rectangle spans the whole measured view, padding included, not just the text area.
        mRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(mRectF, mRadius, mRadius, bgPaint);
        super.onDraw(canvas);
    }

    public void setBgColor(int color) {
        // Setting the same colour again skips the redraw.
        if (color != mBgColor) {
            mBgColor = color;
            invalidate();
        }
    }
}
