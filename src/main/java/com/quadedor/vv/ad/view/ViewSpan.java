/*
 * Span that draws a View inline in text. getSize measures the view with no constraints and lays it
 * out at its own size, so the span is as wide as the view. It also sets the line metrics to half
 * the view height above and below the baseline. draw centers the view on the midpoint between the
 * paint's ascent and descent.
 */
package com.quadedor.vv.ad.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewSpan extends ReplacementSpan {
    private final View view;

    public ViewSpan(final View view) {
        this.view = view;
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getSize(@NonNull final Paint paint, final CharSequence text, final int start, final int end,
                       @Nullable final Paint.FontMetricsInt fm) {

        final int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(wSpec, hSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        if (fm != null) {
            final int h = view.getMeasuredHeight();
            // For a 40px view this gives top and ascent -20 and descent and bottom 20; integer
            // division drops a pixel on odd heights, so 41 also gives -20 and 20.
            fm.top = -h / 2;
            fm.ascent = -h / 2;
            fm.descent = h / 2;
            fm.bottom = h / 2;
        }
        // Equals the measured width, because the view was laid out with its left edge at 0.
        return view.getRight();
    }

    @Override
    public void draw(@NonNull final Canvas canvas, final CharSequence text, final int start, final int end,
                     final float x,
                     final int top, final int y, final int bottom, @NonNull final Paint paint) {

        if (paint == null) {
            return;
        }

        final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        if (fm == null) {
            return;
        }

        // Obtain the center point where the span is expected.
        final int lineCenter = ((y + fm.descent) + (y + fm.ascent)) / 2;

        // Get the start of the view to be drawn
        final int vSpaceBelowCenter = view.getMeasuredHeight() / 2;
        final int top2 = lineCenter - vSpaceBelowCenter;

        canvas.save();
        canvas.translate(x, top2);
        view.draw(canvas);
        canvas.restore();
    }
}
