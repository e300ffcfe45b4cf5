/*
 * ReplacementSpan that draws its text range with its own size, color and typeface, plus an
 * optional rounded background framed by pixel paddings and margins. getSize reserves the width,
 * meaning text width plus both paddings and both margins. draw moves the baseline by the
 * difference between the surrounding paint's baseline and the span paint's baseline, so that the
 * label sits in position relative to the host text. Both methods configure the same private
 * TextPaint before using it.
 */
package com.vivo.adsdk.ads.unified.list.view;

import com.vivo.adsdk.ads.immersive.utlis.CanvasNightModeUtils;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.vivo.adsdk.common.util.TextUtil;
import com.vivo.adsdk.common.util.VOpenLog;

/**
 * Describe: 支持相对字体大小进行上下移动
 */
public class LabelReplacementSpan extends ReplacementSpan {
    static final String TAG = "LabelReplacementSpan";
    //左边margin，单位px
    private int mLeftMargin = 0;
    //右边margin，单位px
    private int mRightMargin = 0;
    //左边padding，单位px
    private int mLeftPadding = 0;
    //右边padding，单位px
    private int mRightPadding = 0;
    //上边padding，单位px
    private int mTopPadding = 0;
    //下边padding,单位px
    private int mBottomPadding = 0;
    //圆角半径，单位px
    private int mRadius = 0;
    //字体大小，单位px
    private float mTextSize;
    //字体颜色
    private int mColor;
    //字体背景
    private int mBgColor;
    //字体风格
    private Typeface mTypeface;
    /**
     * 专门绘制文字而使用的paint
     */
    TextPaint mTextPaint = new TextPaint();

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            CanvasNightModeUtils.setNightMode(canvas, 0);
        } catch (Throwable t) {
            VOpenLog.w(TAG, "draw " + t.getMessage());
        }

        // A background color of 0 selects the text-only branch, with no rectangle drawn.
        if (mBgColor != 0) {
            //绘制背景色
            mTextPaint.setColor(mBgColor);
            mTextPaint.setTextSize(mTextSize);
            mTextPaint.setTypeface(mTypeface);
            Paint.FontMetricsInt originPaintFM = paint.getFontMetricsInt();
            Paint.FontMetricsInt textPaintFM = mTextPaint.getFontMetricsInt();
            // Example: with y=100, a host paint baseline of 30 and a span paint baseline of 20,
            // tempY is 100 - (30 - 20) = 90.
            int tempY = (int) (y - (TextUtil.getBaseline(paint) - TextUtil.getBaseline(mTextPaint)));
            // The box runs from x plus the left margin to that point plus both paddings plus the
            // text width. The right margin lies outside it, reserved only by getSize. Vertically
            // it spans from the ascent minus the top padding to the descent plus the bottom
            // padding around tempY. Example: x=0, margin 4, paddings 6 and 6, width 40 gives left
            // 4 and right 56.
            RectF rect = new RectF(x + mLeftMargin, tempY - Math.abs(textPaintFM.ascent) - mTopPadding, x + mLeftMargin + mLeftPadding + mRightPadding + (int) mTextPaint.measureText(text, start, end), tempY + textPaintFM.descent + mBottomPadding);
            canvas.drawRoundRect(rect, mRadius, mRadius, mTextPaint);

            //绘制文字
            mTextPaint.setColor(mColor);
            // The text starts after the left margin and the left padding, inside the box.
            canvas.drawText(text, start, end, x + mLeftPadding + mLeftMargin, tempY, mTextPaint);
        } else {
            //绘制文字
            mTextPaint.setTextSize(mTextSize);
            mTextPaint.setColor(mColor);
            mTextPaint.setTypeface(mTypeface);
            Paint.FontMetricsInt originPaintFM = paint.getFontMetricsInt();
            Paint.FontMetricsInt textPaintFM = mTextPaint.getFontMetricsInt();
            int tempY = (int) (y - (TextUtil.getBaseline(paint) - TextUtil.getBaseline(mTextPaint)));
            // Without a background, the text is drawn at x with no margin or padding offset, even
            // though getSize still reserves those widths.
            canvas.drawText(text, start, end, x, tempY, mTextPaint);
        }
    }

    /**
     * 需要在这里进行宽度计算
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt options) {
        // The font metrics argument is left untouched, so the span does not change the line's
        // height; only the width is reported.
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(mTypeface);

        // The cast truncates the measured width, so 40.7 counts as 40. Example: 40 plus paddings 6
        // and 6 plus margins 4 and 4 gives 60.
        return (int) mTextPaint.measureText(text, start, end) +
                mLeftPadding + mRightPadding + mLeftMargin + mRightMargin;
    }

    public int getLeftMargin() {
        return mLeftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        mLeftMargin = leftMargin;
    }

    public int getRightMargin() {
        return mRightMargin;
    }

    public void setRightMargin(int rightMargin) {
        mRightMargin = rightMargin;
    }

    public int getTopPadding() {
        return mTopPadding;
    }

    public void setTopPadding(int topPadding) {
        mTopPadding = topPadding;
    }

    public int getBottomPadding() {
        return mBottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        mBottomPadding = bottomPadding;
    }

    public int getLeftPadding() {
        return mLeftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        mLeftPadding = leftPadding;
    }

    public int getRightPadding() {
        return mRightPadding;
    }

    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public TextPaint getTextPaint() {
        return mTextPaint;
    }

    public int getBgColor() {
        return mBgColor;
    }

    /**
     * Setting 0 switches draw to the text-only path on the next draw.
     */
    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }
}
