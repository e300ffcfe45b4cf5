/*
 * Draws an image span centred on its text line and reserves extra width after it, so the following
 * text starts further along.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image drawn centred on the text line, followed by a gap of the given width in pixels. */
public class CenteredImageSpan extends ImageSpan {
    private final int mMarginEnd;

    public CenteredImageSpan(Drawable drawable, int verticalAlignment, int marginEnd) {
        super(drawable, verticalAlignment);
        mMarginEnd = marginEnd;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The margin is only added to the reported width; draw paints nothing in it, so it shows
        // as empty space after the image.
        return super.getSize(paint, text, start, end, fm) + mMarginEnd;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the drawable on the middle of the glyph box. For example, with baseline y=100,
        // ascent -30, descent 8 and bounds bottom 20: (108+70)/2 = 89, and 89-10 = 79, so the
        // image spans 79 to 99 around 89.
        int transY = (y + fontMetrics.descent + y + fontMetrics.ascent) / 2 - drawable.getBounds().bottom / 2;
        // Save and restore keep the translation from shifting anything drawn after this span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
