/*
 * Draws span text as white characters on a filled rounded rectangle of a chosen color. getSize
 * measures the text, adds padding on both sides and a trailing margin, and caches that width. draw
 * later reads the cached width to size the rectangle, so getSize must run before draw on the same
 * instance. The rectangle starts at the line top, has a fixed height, and the text is centered
 * vertically inside it.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private final int backgroundColor; // 背景颜色
    private final float horizontalPadding; // 水平内边距
    private final float backgroundHeight; // 背景高度
    private final float trailingMargin; // 尾部额外边距
    private int textWidth; // 缓存文本宽度

    public RoundedBackgroundSpan(int backgroundColor, float horizontalPadding,
                                 float backgroundHeight, float trailingMargin) {
        this.backgroundColor = backgroundColor;
        this.horizontalPadding = horizontalPadding;
        this.backgroundHeight = backgroundHeight;
        this.trailingMargin = trailingMargin;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);

        // 获取文本的FontMetrics
        Paint.FontMetrics fm = paint.getFontMetrics();

        // 绘制圆角背景
        float backgroundTop = top;
        // The bottom is top plus backgroundHeight, so it fits on any line.
        float backgroundBottom = top + this.backgroundHeight;
        float backgroundLeft = x;
        // The rectangle stops trailingMargin short of the reserved width; for example, text 40 px,
        // padding 3 and margin 2 give width 48 and a rectangle 46 px wide.
        float backgroundRight = x + textWidth - this.trailingMargin;

        RectF backgroundRect = new RectF(backgroundLeft, backgroundTop, backgroundRight, backgroundBottom);
        // The horizontal padding doubles as the corner radius on both axes.
        canvas.drawRoundRect(backgroundRect, this.horizontalPadding, this.horizontalPadding, paint); // 圆角矩形

        // 绘制文本
        paint.setColor(0xFFFFFFFF); // 白色文本
        paint.setTypeface(Typeface.DEFAULT);

        // 计算文本的垂直居中位置（基于背景区域中心）
        float backgroundCenterY = (backgroundTop + backgroundBottom) / 2;

        // Ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // below the center; for example, center 20, ascent -10 and descent 3 give a baseline of
        // 23.5.
        float textCenterY = backgroundCenterY - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, start, end, x + this.horizontalPadding, textCenterY, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {

        this.textWidth = (int) (paint.measureText(text, start, end) + this.horizontalPadding * 2 + this.trailingMargin); // 保存宽度
        return this.textWidth;
    }
}
