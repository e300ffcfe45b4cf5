package com.vivo.adsdk.ads.unified.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * A text drawn with an outline of its own colour and width around the letters (the list ad's
 * ending card title).
 */
public class StrokeTextView extends TextView {
    private int strokeColor;
    private int strokeWidth;
    private boolean drawingStroke;

    public StrokeTextView(Context context) {
        super(context);
    }

    public void setStroke(int color, int width) {
        strokeColor = color;
        strokeWidth = width;
        invalidate();
    }

    public void setText2(CharSequence text) {
        setText(text);
    }

    @Override
    public void invalidate() {
        // Switching the text colour for the outline pass must not ask for another frame.
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            ColorStateList textColors = getTextColors();
            TextPaint paint = getPaint();
            drawingStroke = true;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColors);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
