/*
 * Draws an ImageSpan's drawable centred vertically on the text line rather than on the baseline,
 * by translating the canvas to a computed offset, drawing, then restoring the canvas.
 */
package com.quadedor.vv.online;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text,
                     final int start, final int end, final float x, int top,
                     final int y, final int bottom, final Paint paint) {
        final Drawable drawable = getDrawable();
        final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The midpoint between the ascent and descent lines around baseline y, minus half the
        // drawable height; e.g. y=100, ascent=-30, descent=10, bounds bottom=40 gives
        // (110+70)/2-20=70.
        final int transY = ((y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2) - (drawable.getBounds().bottom / 2);
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();

    }
}
