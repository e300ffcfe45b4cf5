/*
 * Draws a span's text at its own fixed size and color, shifted right by offsetX, with the glyphs
 * centered vertically in the line rather than resting on the line's baseline. getSize reserves
 * room for the text and draw paints it. Both methods set the caller's paint to textSize and
 * restore its old size in finally, so the host paint is left unchanged.
 */
package com.vivo.base_library.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.base_library.utils.LogUtils2;

/**
 * 指定字号并垂直居中绘制的文字样式，可设置水平偏移值
 */
public class AbsoluteSizeVerticalCenterSpan extends ReplacementSpan {

    /**
     * Built once in the constructor with the span's size, color and anti-aliasing; draw paints
     * with it, not with the passed paint.
     */
    private Paint textPaint;

    private final int textSize;
    private final int offsetX;
    private final int color;

    public AbsoluteSizeVerticalCenterSpan(int textSize, int offsetX, int color) {
        this.textSize = textSize;
        this.offsetX = offsetX;
        this.color = color;

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        textPaint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float originalTextSize = paint.getTextSize();
        try {
            paint.setTextSize(textSize);
            String string = text.subSequence(start, end).toString();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            float v = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2f;
            float centerY = (bottom + top) / 2f;
            // Moving the baseline by the gap between the glyph middle and the line middle centers
            // the text. For example, top 0, bottom 40, y 30, ascent -20 and descent 6 give v 23,
            // centerY 20 and center 3, so the baseline lands at 27.
            float center = v - centerY;

            canvas.drawText(string, x + offsetX, y - center, textPaint);
        } catch (Throwable e) {
            LogUtils2.error("AbsoluteSizeVerticalCen", "draw :e " + e);
        } finally {
            paint.setTextSize(originalTextSize);
        }

    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        float originalTextSize = paint.getTextSize();
        try {
            paint.setTextSize(textSize);
            int measureText = (int) paint.measureText(text.subSequence(start, end).toString());
            // The width includes offsetX so that later text starts after the shifted glyphs; if
            // measuring throws, 0 is returned after logging.
            return measureText + offsetX;
        } catch (Throwable e) {
            LogUtils2.error("AbsoluteSizeVerticalCen", "getSize :e " + e);
        } finally {
            paint.setTextSize(originalTextSize);
        }
        return 0;
    }

}
