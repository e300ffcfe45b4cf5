/*
 * A span that draws its text with its own size, typeface and colour, optionally over a rounded
 * rectangle. getSize reports the text width measured with the span's paint plus start padding,
 * inner spacing and end padding. When a background is drawn, its right edge uses the same sum.
 * Settings are read at getSize and draw time, so they must be set before the text is laid out.
 */
package com.quadedor.vv.ad.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.ad.baselibrary.utils.TextWrapUtils;

/**
 * 圆角背景绘制
 *
 */
public class RoundBackgroundSpan extends ReplacementSpan {
    /**
     * Stays 0 unless setTextSize is called; it drives both measuring and drawing.
     */
    private float textSize; // 字号
    private int startPadding = 0;
    private int innerSpacing = 0;
    private int endPadding = 0;
    private int topPadding = 0;
    private int bottomPadding = 0;
    private int textColor;

    /**
     * 0 selects the text-only drawing path, so a fully transparent colour also means no
     * background.
     */
    private int backgroundColor;
    /**
     * Used as the corner radius, and also shrinks the rectangle by this amount at both top and
     * bottom.
     */
    private int radius = 0;

    private final TextPaint textPaint = new TextPaint();
    private final Paint backgroundPaint = new Paint();
    private Typeface typeface;


    public int getStartPadding() {
        return startPadding;
    }

    public int getInnerSpacing() {
        return innerSpacing;
    }

    public int getEndPadding() {
        return endPadding;
    }
    public float getTextSize() {
        return textSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // Called before anything is drawn, in both branches.
        NightModeUtils.disableCanvasNightMode(canvas);
        if (0 != backgroundColor) {
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(backgroundColor);

            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(typeface);
            textPaint.setColor(textColor);

            // 画背景 调整底部标签文字位置
            paint.getFontMetricsInt();
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // The baseline is moved up by the difference between TextWrapUtils.getFontHeight of
            // the host paint and of the span paint. Example: host 40 and span 30 place the
            // baseline at y-10.
            int baseline = (int) (y - (TextWrapUtils.getFontHeight(paint) - TextWrapUtils.getFontHeight(textPaint)));
            // Left edge x+startPadding; the right edge adds text width, innerSpacing and
            // endPadding. The text starts at x+startPadding+innerSpacing, so innerSpacing is the
            // gap inside the box before the text and endPadding the gap after it.
            RectF rect = new RectF(x + startPadding, baseline -
                    Math.abs(fontMetrics.ascent) - topPadding + radius,
                    x + ((int) textPaint.measureText(text, start, end)
                            + startPadding + innerSpacing + endPadding),
                    baseline + fontMetrics.descent + bottomPadding - radius);
            VideoLog.debugFormat("CustomReplacementSpan", "drawRoundRect : %s, %s", rect, radius);
            canvas.drawRoundRect(rect, radius, radius, backgroundPaint);

            // 画文字
            canvas.drawText(text, start, end, x + innerSpacing + startPadding, baseline, textPaint);
        } else {
            // 画文字
            textPaint.setTextSize(textSize);
            textPaint.setColor(textColor);
            textPaint.setTypeface(typeface);

            paint.getFontMetricsInt();
            textPaint.getFontMetricsInt();
            // Without a background the text starts at x with no padding, although getSize still
            // reserves the padding width.
            canvas.drawText(text, start, end, x,
                    (int) (y - (TextWrapUtils.getFontHeight(paint) - TextWrapUtils.getFontHeight(textPaint))), textPaint);
        }
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setBottomPadding(int height) { bottomPadding = height; }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        // Despite its name, this local holds the measured text width in pixels.
        int textColor = (int) textPaint.measureText(text, start, end);
        return textColor + innerSpacing + endPadding + startPadding;
    }

    public void setTextColor(int color) {
        textColor = color;
    }


    public void setStartPadding(int padding) {
        startPadding = padding;
    }

    public void setInnerSpacing(int spacing) {
        innerSpacing = spacing;
    }

    public void setRadius(int angle) {
        radius = angle;
    }

    public void setEndPadding(int padding) {
        endPadding = padding;
    }


    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTopPadding(int height) { topPadding = height; }


    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
