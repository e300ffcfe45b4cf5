/*
 * Draws a run of text as a ReplacementSpan with its own size, colour and typeface. When a
 * background colour is set, it also draws a rounded box behind the text. getSize and draw use the
 * same textPaint and the same width terms (measured text plus marginLeft, paddingLeft and
 * paddingRight), so the space reserved on the line matches what is drawn.
 */
package com.vivo.adsdk.ads.view.effect;

import com.vivo.adsdk.ads.immersive.utlis.CanvasNightModeUtils;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.vivo.adsdk.common.util.TextUtil;
import com.vivo.adsdk.common.util.VOpenLog;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private float textSize;
    private int marginLeft = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private int cornerRadius = 0;
    /**
     * Shared by getSize and draw, which reset its size and typeface each time before measuring.
     */
    TextPaint textPaint = new TextPaint();
    private Typeface typeface;
    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * 设置文字大小
     * @param size
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Any failure while setting night mode is logged and ignored, so drawing still goes on.
        try {
            CanvasNightModeUtils.setNightMode(canvas, 0);
        } catch (Throwable e) {
            VOpenLog.w("CustomReplacementSpan", "draw " + e.getMessage());
        }

        // A background colour of zero means the text is drawn with no box.
        if (backgroundColor != 0) {
            textPaint.setColor(backgroundColor);
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(typeface);

            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            Paint.FontMetricsInt textFontMetricsInt = textPaint.getFontMetricsInt();
            // Moves the baseline by the difference TextUtil.getBaseline reports between the line's
            // paint and this span's paint, so text of another size sits aligned with the line.
            int textY = (int) (y - (TextUtil.getBaseline(paint) - TextUtil.getBaseline(textPaint)));

            // Define the background rectangle coordinates
            RectF backgroundRect = new RectF(x + marginLeft, textY - Math.abs(textFontMetricsInt.ascent) - paddingTop,
                    x + ((int) textPaint.measureText(text, start, end) + marginLeft + paddingLeft + paddingRight),
                    textY + textFontMetricsInt.descent + paddingBottom);

            // Draw the rounded rectangle background
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, textPaint);

            // Draw the text on top of the background
            textPaint.setColor(textColor);
            // The text starts after the margin and left padding, so it sits inside the box.
            canvas.drawText(text, start, end, x + paddingLeft + marginLeft, textY, textPaint);
        } else {
            textPaint.setTextSize(textSize);
            textPaint.setColor(textColor);
            textPaint.setTypeface(typeface);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            Paint.FontMetricsInt textFontMetricsInt = textPaint.getFontMetricsInt();
            int textY = (int) (y - (TextUtil.getBaseline(paint) - TextUtil.getBaseline(textPaint)));
            canvas.drawText(text, start, end, x, textY, textPaint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Uses the same width terms as draw; fm is left as passed in.
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        return (int) textPaint.measureText(text, start, end) + paddingLeft + paddingRight + marginLeft;
    }

}
