package com.quadedor.vv.note.ui.carousel;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One carousel page's image: knows its page position and the carousel callback, and once its
 * image is loaded fits it to the view's width (a matrix scale, top-aligned).
 */
public class NoteCarouseImageView extends ImageView {
    private int position;
    private NoteCarouselManager.CarouselCallback listener;
    private boolean resourceReady;

    public NoteCarouseImageView(Context context) {
        super(context);
    }

    public NoteCarouseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setListener(NoteCarouselManager.CarouselCallback listener) {
        this.listener = listener;
    }

    public void setResourceReady(boolean ready) {
        resourceReady = ready;
    }

    public boolean isResourceReady() {
        return resourceReady;
    }

    /**
     * Fits the loaded drawable once the view is laid out; only a view in MATRIX scale type (a page
     * whose cover size is known) is refitted.
     */
    public void scheduleFit(final Drawable drawable) {
        post(() -> fitToWidth(drawable));
    }

    private void fitToWidth(Drawable drawable) {
        if (drawable == null || getScaleType() != ScaleType.MATRIX) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int vw = getWidth();
        if (dw <= 0 || vw <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        float scale = (float) vw / dw;
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
    }
}
