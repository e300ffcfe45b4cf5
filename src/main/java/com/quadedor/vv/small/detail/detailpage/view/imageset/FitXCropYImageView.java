/*
 * Image view that fills the width and crops the height. Each constructor switches to the MATRIX
 * scale type, because the matrix is only applied in that mode. The matrix is rebuilt after every
 * size change and every layout request, so a new drawable or a padding change always gets fresh
 * scaling.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.view.SafeAppCompatImageView;

public class FitXCropYImageView extends SafeAppCompatImageView {
    public FitXCropYImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public FitXCropYImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public FitXCropYImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    // Scales the drawable to the view's width and centers it vertically.
    private void updateMatrix() {
        if (getScaleType() == ImageView.ScaleType.MATRIX && getDrawable() != null) {
            int intrinsicWidth = getDrawable().getIntrinsicWidth();
            int intrinsicHeight = getDrawable().getIntrinsicHeight();
            int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
            int height = (getHeight() - getPaddingTop()) - getPaddingBottom();
            // One scale factor is used for both axes, so the aspect ratio is kept. Example: a
            // content area of 1080x1600 and an image of 540x960 give f = 2.0, so the scaled image
            // is 1080x1920.
            float f = (float) width / intrinsicWidth;
            Matrix matrix = new Matrix();
            matrix.setScale(f, f);
            // The vertical offset centers the overflow. Continuing the example, round((1600 -
            // 1920) * 0.5) = -160, so 160 px are cut from the top and 160 px from the bottom. A
            // shorter image gets a positive offset instead.
            matrix.postTranslate(Math.round(0.0f), Math.round((height - (intrinsicHeight * f)) * 0.5f));
            setImageMatrix(matrix);
        }
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // This call can run before the view has a size, when a width of 0 gives a scale of 0. This
        // override recomputes the matrix once the real size is known.
        updateMatrix();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        updateMatrix();
    }
}
