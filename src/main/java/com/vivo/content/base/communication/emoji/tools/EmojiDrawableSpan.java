/*
 * Renders one emoji, named by its key, as an inline image inside text. The bitmap is loaded from
 * the shared ProtocolImageCache the first time getDrawable() runs, then scaled to emojiSize high
 * with its aspect ratio kept and offset to sit in the middle of a line of lineHeight. The sizes
 * worked out there are kept in fields that draw() reads later. getSize() and draw() both go
 * through getCachedDrawable(), so the layout's measure pass usually triggers the load, and a
 * failed load leaves the span zero-width and undrawn.
 */
package com.vivo.content.base.communication.emoji.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import app.image.protocol.ProtocolImageCache;

import java.lang.ref.WeakReference;

public class EmojiDrawableSpan extends DynamicDrawableSpan {
    private Drawable drawable;
    private Context context;
    /**
     * drawWidth, drawHeight and verticalOffset stay at their constructor values until
     * getDrawable() succeeds and sets them from the loaded bitmap.
     */
    private int emojiSize, drawHeight, drawWidth, verticalOffset, lineHeight;
    private String emojiKey;
    private ProtocolImageCache imageCache = ProtocolImageCache.getInstance();
    private WeakReference cachedDrawableRef; // 弱引用

    public EmojiDrawableSpan(Context context, String emojiKey, int emojiSize, int imageAlignment, int lineHeight) {
        super(imageAlignment);
        this.context = context;
        this.emojiKey = emojiKey;
        this.emojiSize = emojiSize;
        this.drawHeight = this.emojiSize;
        this.drawWidth = this.emojiSize;
        this.lineHeight = lineHeight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // return cached drawable
        Drawable b = getCachedDrawable();
        if (b == null) {
            return;
        }
        canvas.save();
        // By default the drawable's bottom bound lands on the line's bottom.
        int dest = bottom - b.getBounds().bottom;
        // 对齐值为 1 时在行内垂直居中绘制
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Example: top 0, bottom 60, lineHeight 48, emojiSize 40 gives verticalOffset 4 and
            // dest 30 - 20 - 4 = 6; the bounds start at 4, so the image spans 10..50, centred in
            // 0..60.
            dest = top + (bottom - top) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2 - verticalOffset;
        }
        canvas.translate(x, dest);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Layout measures the span before drawing it; without a drawable it takes no room.
        if (getCachedDrawable() == null) {
            return 0;
        }
        // The width DynamicDrawableSpan reports comes from the drawable's right bound, which is
        // drawWidth.
        return super.getSize(paint, text, start, end, fm);
    }

    private Drawable getCachedDrawable() {
        if (cachedDrawableRef == null || cachedDrawableRef.get() == null) {
            // Rebuilds the reference when it is missing or cleared; getDrawable() returns the
            // loaded field or retries the load.
            cachedDrawableRef = new WeakReference(getDrawable());
        }
        return (Drawable) cachedDrawableRef.get();
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            try {
                drawable = new BitmapDrawable(imageCache.loadBitmap(context, emojiKey));
                // preserve aspect
                drawHeight = emojiSize;
                // Integer maths with the multiply done first, e.g. emojiSize 40 and an 80x60
                // bitmap give 40*80/60 = 53.
                drawWidth = emojiSize * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                verticalOffset = (lineHeight - drawHeight) / 2;
                drawable.setBounds(0, verticalOffset, drawWidth, drawHeight + verticalOffset);
            } catch (Exception e) {
                // On failure the drawable stays null and is tried again on the next call, and
                // getSize() and draw() then skip it.
                e.printStackTrace();
            }
        }
        return drawable;
    }
}
