/*
 * An image span whose slot is widened by a left and a right margin, with the image drawn
 * vertically centred on the text line. getSize adds both margins to the width. draw shifts the
 * image right by the left margin, leaving the right margin as empty space after it.
 */
package com.quadedor.vv.ad.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 带左右间距、垂直居中绘制的ImageSpan
 */
public class MarginImageSpan extends ImageSpan {
    private int leftMargin = 0;
    private int rightMargin = 0;

    public MarginImageSpan(Drawable drawable) {
        super(drawable, "", ALIGN_BASELINE);
    }

    public void setLeftMargin(int left) {
        leftMargin = left;
    }

    public void setRightMargin(int right) {
        rightMargin = right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // Centre of the text line minus half the drawable height, taken from bounds.bottom, so the
        // bounds should start at 0. Example: y=100, ascent=-30, descent=10 gives (110+70)/2 = 90;
        // a drawable 20 high is drawn from 80.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x + leftMargin, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Only the width grows; fm is passed to the superclass unchanged, so line height is not
        // affected by the margins.
        return super.getSize(paint, text, start, end, fm) + leftMargin + rightMargin;
    }
}
