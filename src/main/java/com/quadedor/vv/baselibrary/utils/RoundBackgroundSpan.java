/*
 * Draws a span's text in its own color and size on a rounded background drawn by G2CornerUtil.
 * draw lines the span font's vertical centre up with the host font's centre, then sizes the
 * background from the span font's ascent and descent plus padding.
 */
package com.quadedor.vv.baselibrary.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.torviria.core.utils.G2CornerUtil;

public final class RoundBackgroundSpan extends ReplacementSpan {
    private final TextPaint textPaint = new TextPaint();  // 文本画笔
    private final Paint bgPaint = new Paint();  // 背景画笔
    private int bgColor;  // 背景颜色
    private int textColor;  // 文本颜色
    private float textSize;  // 文本大小
    private float cornerRadius;  // 圆角半径
    /**
     * These package-private fields stay 0 unless code in this package sets them before drawing.
     */
    int paddingLeft = 0;     // 左内边距
    int paddingRight = 0;    // 右内边距
    int offsetY = 0;         // Y轴偏移量
    int paddingBottom = 0;   // 底部内边距

    /**
     * 构造函数，初始化圆角背景Span
     *
     * @param bgColor 背景颜色
     * @param textColor 文本颜色
     * @param textSize 文本大小
     * @param cornerRadius 圆角半径
     */
    public RoundBackgroundSpan(int bgColor, int textColor, float textSize, float cornerRadius) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.cornerRadius = cornerRadius;
    }

    /**
     * 获取基线偏移量（用于垂直居中）
     */
    private static float getBaselineOffset(Paint paint) {
        // Distance from the baseline up to the middle of the font box; with ascent -30 and descent
        // 10 it is (10 + 30) / 2 - 10 = 10 px.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.descent - fm.ascent) / 2 - fm.descent;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        // With zero width the layout reserves no room, so the drawing extends right from x over
        // whatever follows.
        return 0;  // 始终返回0宽度
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // 设置背景画笔
        bgPaint.setAntiAlias(true);  // 抗锯齿
        bgPaint.setColor(bgColor);   // 背景色
        // 设置文本画笔
        textPaint.setAntiAlias(true);  // 抗锯齿
        textPaint.setTextSize(textSize);  // 文本大小
        textPaint.setColor(textColor);    // 文本颜色
        paint.getFontMetricsInt();
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();  // 文本字体规格
        // Host offset 10 and span offset 6 raise the baseline by 4 px.
        int centerY = (int) (y - (getBaselineOffset(paint) - getBaselineOffset(textPaint)));
        // 背景顶部 = 文本顶部 - Y轴偏移量
        float bgTop = centerY - Math.abs(fm.ascent) - offsetY;
        // 背景右边 = 起始X + 文本宽度 + 左内边距 + 右内边距
        float bgRight = x + paddingLeft + (int) textPaint.measureText(text, start, end) + paddingRight;
        // 背景底部 = 文本底部 + 下内边距
        float bgBottom = centerY + fm.descent + paddingBottom;
        // 绘制背景圆角矩形
        G2CornerUtil.canvasDrawG2RoundRect(canvas, x, bgTop, bgRight, bgBottom, cornerRadius, cornerRadius, bgPaint);
        // 在背景上绘制文本（左侧加内边距）
        canvas.drawText(text, start, end, x + paddingLeft, centerY, textPaint);
    }
}
