/*
 * Fills a rounded path that covers the drawable's bounds and, when the stroke width is positive,
 * strokes a second path of the same radius on top. Colours, width and radius are fixed at
 * construction. Only alpha and the colour filter change afterwards, and each applies to both
 * paints.
 */
package com.torviria.widget.snackbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.G2CornerUtil;

/**
 * The snackbar's domestic background: a G2 rounded rectangle filled in one colour, outlined inside
 * its bounds by a stroke of another.
 */
public class CommentEditDialog extends Drawable {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int strokeWidth;
    private final int radius;

    public CommentEditDialog(int fillColor, int strokeColor, int strokeWidth, int radius) {
        this.strokeWidth = strokeWidth;
        this.radius = radius;
        fillPaint.setColor(fillColor);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawPath(G2CornerUtil.getG2RoundConerPath(bounds.left, bounds.top, bounds.right, bounds.bottom, radius), fillPaint);
        // A width of zero or less draws the fill alone.
        if (strokeWidth > 0) {
            // A stroke is centred on its path, so insetting by half the width keeps it inside the
            // bounds: width 4 on bounds 0..100 gives a path at 2..98 whose stroke covers 0..4 and
            // 96..100.
            float inset = strokeWidth / 2f;
            Path outline = G2CornerUtil.getG2RoundConerPath(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset, radius);
            canvas.drawPath(outline, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Replaces the alpha of each paint's colour, including any alpha carried by the colours
        // passed to the constructor.
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave pixels undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
