/*
 * getSize and draw both go through tagTextPaint, which copies the host paint into one reused paint
 * and applies the tag's size and weight, so the measured width and the drawn width agree. getSize
 * is read at layout time, so the setters must run before the text is laid out; later changes to
 * size or padding reach only draw.
 */
package com.quadedor.vv.ad.baselibrary.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

/**
 * The ad tag drawn at the end of an ad's text ("广告"): the tagged characters in their own size on
 * a rounded background, background and text each in one colour or a left-to-right gradient, with
 * an optional border, centred on the host line.
 */
public class GradientTagSpan extends ReplacementSpan {
    /**
     * One entry gives a plain fill and two or more a gradient; the caller's array is kept as
     * given, not copied.
     */
    private final int[] backgroundColors;
    private final int[] textColors;
    private final int borderColor;
    private float cornerRadius;
    private float textSize;
    private boolean bold;
    private int topPadding;
    private int bottomPadding;
    private int horizontalPadding;
    /**
     * The border is drawn only when borderWidth is above 0, and borderWidth starts at 0, so
     * setBorderWidth or setStrokeWidth is needed to see it.
     */
    private boolean showBorder = true;
    private float borderWidth;
    /**
     * Reused by every getSize and draw call; set(paint) overwrites its values at the start of each
     * call.
     */
    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GradientTagSpan(Context context, int cornerRadius, int[] backgroundColors, int[] textColors,
                           int borderColor) {
        this.cornerRadius = cornerRadius;
        this.backgroundColors = backgroundColors;
        this.textColors = textColors;
        this.borderColor = borderColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setVerticalPadding(int padding) {
        this.topPadding = padding;
        this.bottomPadding = padding;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.borderWidth = strokeWidth;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /** The host paint with this tag's size and weight; a size of 0 keeps the host's. */
    private Paint tagTextPaint(Paint paint) {
        tagPaint.set(paint);
        if (textSize > 0) {
            tagPaint.setTextSize(textSize);
        }
        // The host's typeface is replaced by the default one, and fake bold is cleared so a
        // fake-bold host paint does not thicken the tag.
        tagPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tagPaint.setFakeBoldText(false);
        return tagPaint;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint textPaint = tagTextPaint(paint);
        // Example: text measuring 24.6 px with horizontalPadding 6 gives 25 + 12 = 37. fm is left
        // untouched, so the tag never raises the line height, and a tag taller than the line
        // overflows it.
        return Math.round(textPaint.measureText(text, start, end)) + 2 * horizontalPadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Paint textPaint = tagTextPaint(paint);
        // Unlike getSize, this width is not rounded, so the drawn tag can differ from the reserved
        // space by up to half a pixel.
        float width = textPaint.measureText(text, start, end) + 2 * horizontalPadding;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        // Example: text height 30 with paddings 4 and 4 gives 38; with top 0 and bottom 50, tagTop
        // is (50 - 38) / 2 = 6.
        float tagHeight = textHeight + topPadding + bottomPadding;
        // The tag is centred on the host line.
        float tagTop = top + (bottom - top - tagHeight) / 2f;
        RectF rect = new RectF(x, tagTop, x + width, tagTop + tagHeight);

        // Fill and border get their own paints because tagPaint holds the text's settings and is
        // coloured later.
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        applyColors(fill, backgroundColors, rect);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fill);
        if (showBorder && borderWidth > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(borderWidth);
            stroke.setColor(borderColor);
            // The stroke straddles the rect's edge, so half the border width lies outside the
            // tag's bounds.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, stroke);
        }

        // The text gradient uses the same rect, so its colours span the whole tag, padding
        // included. With no text colours, the host paint's colour copied by tagTextPaint stays.
        applyColors(textPaint, textColors, rect);
        // The text's top sits at tagTop + topPadding, and subtracting the negative ascent moves
        // down to the baseline: tagTop 6, topPadding 4 and ascent -24 give 34.
        float baseline = tagTop + topPadding - metrics.ascent;
        canvas.drawText(text, start, end, x + horizontalPadding, baseline, textPaint);
    }

    /** One colour paints plain; two or more make a gradient across the tag. */
    private static void applyColors(Paint target, int[] colors, RectF rect) {
        // The shader is cleared first so a gradient left on the reused tagPaint by an earlier call
        // cannot override a single colour.
        target.setShader(null);
        if (colors == null || colors.length == 0) {
            return;
        }
        if (colors.length == 1) {
            target.setColor(colors[0]);
        } else {
            // Equal start and end y values make the gradient horizontal; null positions spread the
            // colours evenly, and CLAMP holds the end colours beyond the rect.
            target.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.top, colors, null,
                    Shader.TileMode.CLAMP));
        }
    }
}
