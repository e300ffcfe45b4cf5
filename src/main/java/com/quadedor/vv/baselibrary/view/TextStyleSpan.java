/*
 * A metric-affecting span that draws its text with a fill-and-stroke paint of a fixed stroke
 * width, which thickens the glyphs. The same paint changes are applied for both drawing and
 * measuring, so the laid-out width matches what is drawn.
 */
package com.quadedor.vv.baselibrary.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TextStyleSpan extends MetricAffectingSpan {
    private float textSize;
    private final float strokeWidth;

    public TextStyleSpan(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    private static void applyStyle(Paint tp, float strokeWidth, float size) {
        if (tp == null) {
            return;
        }
        int oldStyle;
        Typeface old = tp.getTypeface();
        // With no typeface set, style 0 (normal) is assumed. The typeface is then replaced by the
        // default family in the old style, which keeps bold or italic but drops any custom font.
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        Typeface typeface = Typeface.defaultFromStyle(oldStyle);

        // A size of zero or less leaves the paint's current text size as it is.
        if (size > 0f) {
            tp.setTextSize(size);
        }
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(strokeWidth);
        tp.setTypeface(typeface);
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        applyStyle(tp, strokeWidth, textSize);
    }

    @Override
    public final void updateMeasureState(TextPaint tp) {
        applyStyle(tp, strokeWidth, textSize);
    }

}
