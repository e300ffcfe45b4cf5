/*
 * Draws the span's text in one fixed color and the default typeface, shifted right by a start
 * padding, and reserves extra blank width after it.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PaddedColorSpan extends ReplacementSpan {
    private final int startPadding;
    private final int endPadding;
    private final int color;

    public PaddedColorSpan(int startPadding, int endPadding, int color) {
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.color = color;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // 设置颜色
        paint.setColor(color);
        // Draw changes the color and typeface of the paint it is handed.
        paint.setTypeface(Typeface.DEFAULT);
        // 绘制文本（带左侧内边距）
        canvas.drawText(text, start, end, x + startPadding, y, paint);
    }

    /**
     * The reserved width is the measured text plus both paddings, truncated to an int; for
     * example, 30.6 px of text with paddings 4 and 4 gives 38.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // 计算文本宽度 + 左右内边距
        return (int) (paint.measureText(text, start, end) + startPadding + endPadding);
    }
}
