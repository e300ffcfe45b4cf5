/*
 * ImageSpan that centres its drawable on the text line instead of resting it on the baseline.
 * getSize rewrites the line's font metrics so the line is tall enough for the drawable, centred a
 * quarter of the font height above the baseline. draw then translates the canvas so that the
 * centre of the drawable's bounds sits at the midpoint between the text's ascent and descent.
 */
package com.quadedor.vv.small.topic.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan {
    /**
     * Extra upward shift in pixels, subtracted from translateY; it starts at 0 and nothing here
     * changes it.
     */
    private int verticalOffset = 0;

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseline = y;
        // Align the drawable's vertical center with the center of the text line
        int translateY = (int) ((fontMetrics.ascent + baseline + baseline + fontMetrics.descent) / 2.0f
                - (drawable.getBounds().bottom + drawable.getBounds().top) / 2 - this.verticalOffset);
        // save and restore undo the translate, so text drawn after this span keeps its own
        // coordinates.
        canvas.save();
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Rect bounds = getDrawable().getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt paintFontMetrics = paint.getFontMetricsInt();
            int fontHeight = paintFontMetrics.bottom - paintFontMetrics.top;
            int halfDrawableHeight = (bounds.bottom - bounds.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            // Example: a drawable 40 px tall and a font 32 px tall give half = 20 and quarter = 8.
            // That makes descent 12 and ascent -28: the line spans 40 px and the drawable's centre
            // sits 8 px above the baseline.
            int descent = halfDrawableHeight - quarterFontHeight;
            fontMetricsInt.descent = descent;
            fontMetricsInt.bottom = descent;
            int ascent = -(halfDrawableHeight + quarterFontHeight);
            fontMetricsInt.ascent = ascent;
            fontMetricsInt.top = ascent;
        }
        // The advance width is bounds.right, which equals the drawable's width only when
        // bounds.left is 0.
        return bounds.right;
    }
}
