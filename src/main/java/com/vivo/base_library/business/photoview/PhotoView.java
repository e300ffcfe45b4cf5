/*
 * Makes an ImageView zoomable by handing its gestures and image matrix to a PhotoViewAttacher
 * created in the constructor. The view forces the MATRIX scale type on itself and keeps the
 * requested scale type in the attacher instead. Most public methods forward straight to the
 * attacher, and a new drawable makes the attacher refit the image.
 */
package com.vivo.base_library.business.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms by pinch and double tap and drags when zoomed; PhotoViewAttacher does
 * the work over the view's image matrix.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Null while the superclass constructor runs, because the field is assigned only afterwards;
     * each override that may be called from there checks for null.
     */
    private PhotoViewAttacher attacher;
    /**
     * Holds a scale type set during the superclass constructor, for example from layout
     * attributes, until the attacher exists; the field has no initializer, so the value written
     * then survives.
     */
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
        // Calls super directly because this class's setScaleType would pass MATRIX to the
        // attacher, which ignores it.
        super.setScaleType(ScaleType.MATRIX);
        if (pendingScaleType != null) {
            attacher.setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void resetToInitialScale(boolean animate) {
        attacher.resetToInitialScale(animate);
    }

    public void setClickListener(PhotoViewAttacher.ClickListener listener) {
        attacher.setClickListener(listener);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        attacher.setOnDoubleTapListener(listener);
    }

    public void setOnScaleChangeListener(PhotoViewAttacher.OnScaleChangeListener listener) {
        attacher.setOnScaleChangeListener(listener);
    }

    public void setTouchListener(PhotoViewAttacher.OnTouchMoveListener listener) {
        attacher.setTouchListener(listener);
    }

    public void setCanDrag(boolean canDrag) {
        attacher.setCanDrag(canDrag);
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        attacher.setAllowParentInterceptOnEdge(allow);
    }

    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        attacher.setScaleLevels(minimumScale, mediumScale, maximumScale);
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the type the attacher fits by, not the MATRIX mode the view really uses.
        return attacher == null ? super.getScaleType() : attacher.getScaleType();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher == null) {
            pendingScaleType = scaleType;
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            // A new drawable needs a new base fit, and any zoom on the old image is dropped.
            attacher.update();
        }
    }
}
