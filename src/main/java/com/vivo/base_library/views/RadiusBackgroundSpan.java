/*
 * Draws its text in white at a fixed size on a colored rounded rectangle. getSize measures the
 * text, stores its width and the shrink caused by the span's own text size, and returns the span
 * width. draw reuses those fields, so getSize must run first for the same text. With expandToFit,
 * a narrow label is widened to at least a square and a wide one is made taller instead.
 */
package com.vivo.base_library.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.LogUtils2;

public class RadiusBackgroundSpan extends ReplacementSpan {
    private final int padding;
    private final int endPadding;
    private final float sizeFactor;
    private final float paddingScale;
    private final int backgroundColor;
    private final float textSize;
    private float minHeight;
    /**
     * Inset from ascent and descent. It is kept between calls, set by the 70 % rule, and never
     * left below minHeight after a call.
     */
    private float minPadding;
    private float radius;
    private float cornerRatio = -1;
    /**
     * textWidth is the width at the host paint's size, and textGap is how much narrower the text
     * is at this span's textSize. Only getSize writes them.
     */
    private int textWidth;
    private int textGap;
    private final boolean expandToFit;

    /**
     * RadiusBackgroundSpan
     *
     * @param color      背景颜色
     * @param radius     固定弧度
     * @param cornerRatio       弧度比例 -1:表示不需要该属性
     * @param textSize   文本大小
     * @param imageHeight    图片高度
     * @param paddingScale 填充比例
     * @param minHeight  最小高度
     * @param leftPadding     左右两边的padding
     * @param rightPadding     右边额外的padding
     * @param expandToFit   是否需要扩展
     */
    public RadiusBackgroundSpan(int color, float radius, float cornerRatio, float textSize, int imageHeight, float paddingScale, float minHeight,int leftPadding,int rightPadding, boolean expandToFit) {
        backgroundColor = color;
        this.radius = radius;
        this.cornerRatio = cornerRatio;
        this.textSize = textSize;
        this.sizeFactor = imageHeight;
        this.paddingScale = paddingScale;
        this.minHeight = minHeight;
        this.padding = leftPadding;
        this.endPadding = rightPadding;
        this.expandToFit = expandToFit;
    }

    private final RectF rect = new RectF();

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();

        try {
            paint.setColor(this.backgroundColor);
            paint.setAntiAlias(true);

            // Same 70 % rule as in getSize.
            if (textSize / paint.getTextSize() < 0.7f) {
                minPadding = paddingScale * sizeFactor;
            }
            if (minPadding < minHeight) {
                minPadding = minHeight;
            }

            // 宽度(考虑padding值)
            float width = textWidth + padding * 2;
            float widthBeforeExpand = textWidth + padding * 2;

            // 背景矩形框的高度
            float top1 = y + paint.ascent() + minPadding;
            float bottom1 = y + paint.descent() - minPadding;
            float height = bottom1 - top1;

            // 调整的差值(文本水平偏移)
            float adjust = 0;
            // 背景矩形框的宽度
            float rectWidth = width;

            if (expandToFit) {
                // Example: width 18 and height 28 give adjust 5 and a 28 px wide rectangle, with
                // the text moved right by 5. Width 40 and height 28 instead grow the rectangle by
                // 6 above and below.
                if (width < height) {
                    // 如果宽度比高度小
                    adjust = Math.abs(width - height) / 2;
                    rectWidth = width + adjust * 2;
                } else {
                    // 如果高度比宽度小 则扩展高度
                    float heightAdjust = Math.abs(width - height) / 2;
                    top1 -= heightAdjust;
                    bottom1 += heightAdjust;
                }
            }

            // A ratio of -1 keeps the fixed radius; otherwise the radius is the ratio times the
            // padded text width.
            if (cornerRatio != -1) {
                radius = expandToFit ? cornerRatio * width : cornerRatio * widthBeforeExpand;
            }

            // The right edge is x + rectWidth whether or not expandToFit is set.
            // rectWidth does not include x.
            rect.set(x, top1, x + rectWidth, bottom1);
            CornerDrawUtils.drawRoundRect(canvas, rect, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            // Text is drawn at the span's size, shifted right by half the gap plus padding and
            // adjust, with the baseline raised by a third of the gap.
            canvas.drawText(text, start, end, x + (textGap / 2f) + padding + adjust, y - textGap / 3f, paint);
        } catch (Exception e) {
            LogUtils2.error("RadiusBackgroundSpan", "draw :e " + e);
        }

        // Restores the caller's color, also after a caught exception.
        paint.setColor(color);

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try {
            float textSize1 = paint.getTextSize();
            textWidth = (int) paint.measureText(text, start, end);

            // The span's size is set only to measure. The host size is restored before ascent and
            // descent are read.
            paint.setTextSize(this.textSize);

            textGap = (int) (textWidth - paint.measureText(text, start, end));

            paint.setTextSize(textSize1);
            if (textSize / textSize1 < 0.7f) {
                // 如果缩放的比例低于70% 则按比例重新计算最小间距
                minPadding = paddingScale * sizeFactor;
            }
            if (minPadding < minHeight) {
                minPadding = minHeight;
            }
            // 宽度
            float width = textWidth + padding * 2;

            // 背景矩形框的高度
            float top = paint.ascent() + minPadding;
            float bottom = paint.descent() - minPadding;
            float height = bottom - top;

            float increaseHeight = 0;
            if (expandToFit && width < height) {
                // 如果需要进行调整 并且宽度比高度小
                // 需要增加的宽度
                increaseHeight = Math.abs(width - height) / 2;
            }

            // Example: text 10, padding 4, endPadding 2 and height 28 give width 18 and widening 5
            // per side, so the result is 10 + 2 + 10 + 8 = 30.
            float canvasWidth = textWidth + this.endPadding + 2 * increaseHeight;

            return (int) (canvasWidth + padding * 2);
        } catch (Exception e) {
            LogUtils2.error("RadiusBackgroundSpan", "getSize :e " + e);
            // A failed measurement gives a zero-width span.
            return 0;
        }
    }

}
