/*
 * Applies its set values to the paint both when text is measured and when it is drawn, so size and
 * typeface change the layout while colour changes only the drawing.
 */
package com.vivo.adsdk.ads.view.span;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * One span for a text run's colour, size (px) and typeface; a value left unset keeps the text's own.
 */
public class TextStyleSpan extends MetricAffectingSpan {
    /**
     * Boxed so that null means unset; any int, even 0, counts as a colour.
     */
    private Integer textColor;
    private float textSize;
    private Typeface typeface;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        if (textColor != null) {
            tp.setColor(textColor);
        }
        updateMeasureState(tp);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        // A size of 0 or less leaves the paint's own size alone.
        if (textSize > 0) {
            tp.setTextSize(textSize);
        }
        if (typeface != null) {
            tp.setTypeface(typeface);
        }
    }
}
