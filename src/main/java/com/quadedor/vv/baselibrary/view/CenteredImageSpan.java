/*
 * Draws an ImageSpan's drawable centred vertically on the text line, rather than on the baseline,
 * by moving the canvas before drawing.
 */
package com.quadedor.vv.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 将图片在文字行内垂直居中绘制的ImageSpan
 */
public final class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // This is the ascent line plus the descent line, which is twice their midpoint. Ascent is
        // negative, so with y=100, ascent=-30 and descent=10 the value is 180.
        int fontBottom = y + fontMetricsInt.descent + y + fontMetricsInt.ascent;
        // Subtracting half the drawable's bottom from half that sum puts the image's centre on the
        // midpoint. With a bottom of 40 this gives 90-20=70.
        int transY = fontBottom / 2 - drawable.getBounds().bottom / 2;
        // The save and restore keep the translation from leaking into later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

}
