/*
 * Image view that crops its picture to fill its bounds, whichever of the three constructors builds
 * it, and drops its bitmap when it leaves the window.
 */
package com.vivo.base_library.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.base_library.views.SafeImageView;

public final class NormalFirstPreview extends SafeImageView {
    public NormalFirstPreview(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public NormalFirstPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public NormalFirstPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the bitmap on detach stops the view holding the image once it is off screen; a
        // reattached view shows nothing until an image is set again.
        setImageBitmap(null);
    }
}
