/*
 * Draws one emoji bitmap inline in text at a fixed square size, centred on the vertical middle of
 * the line. getDrawable builds the BitmapDrawable once and works out its width, offset and bounds;
 * draw fetches it through a weak reference and falls back to the superclass when no drawable is
 * available.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;

import java.lang.ref.WeakReference;

/**
 * A based class which see {@link android.text.style.ImageSpan}
 */
final class EmojiSpan extends DynamicDrawableSpan {
    private final Context context;
    private final Bitmap bitmap;
    private Drawable drawable;
    private WeakReference drawableRef;
    private int drawHeight;
    private int drawWidth;
    private int verticalOffset;
    private final int size;
    private final int totalHeight;

    public EmojiSpan(Context context, int size, int totalHeight, Bitmap bitmap) {
        // ALIGN_BASELINE is the alignment set here, which is what sends draw into its centring
        // branch.
        super(ALIGN_BASELINE);
        this.context = context;
        this.size = size;
        this.drawHeight = size;
        this.drawWidth = size;
        this.totalHeight = totalHeight;
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        NightModeUtils.disableCanvasNightMode(canvas);
        // this.drawable keeps a strong reference once it is built, so the weak reference stays set
        // after the first draw.
        if (drawableRef == null || drawableRef.get() == null) {
            this.drawableRef = new WeakReference(getDrawable());
        }
        Drawable drawable = (Drawable) this.drawableRef.get();
        if (drawable == null) {
            // Without a drawable the superclass draw is used instead of the centred one.
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        canvas.save();
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            int centerY = top + (bottom - top) / 2;
            int sHalfHeight = (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
            // Centres the drawable on the middle of the line, then undoes the offset that
            // getDrawable put into the bounds; e.g. top 0, bottom 60, half height 23 and offset -3
            // give transY 30 - 23 + 3 = 10.
            transY = centerY - sHalfHeight - verticalOffset;
        }

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();

    }


    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            this.drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawHeight = size;
            // Keeps the bitmap's aspect ratio at the requested height; a 128 x 128 tile at size 46
            // gives width 46.
            drawWidth = drawHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            // Negative when size exceeds totalHeight; e.g. totalHeight 40 and size 46 give -3, so
            // the bounds become (0, -3, 46, 43).
            verticalOffset = (totalHeight - drawHeight) / 2;
            drawable.setBounds(0, verticalOffset, drawWidth, drawHeight + verticalOffset);
        }
        return drawable;
    }

}
