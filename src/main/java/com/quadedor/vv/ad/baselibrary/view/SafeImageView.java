/*
 * Image view in which each overridden drawing, lifecycle and image-setting method calls the
 * ImageView implementation with unchanged arguments inside a try block. Any Exception is logged
 * through VideoLog.logThrowable, and the method then returns normally without rethrowing. No state
 * is kept here; everything lives in the superclass. Callers and the framework's layout and draw
 * passes never see these exceptions, so a caller cannot tell whether a setter took effect. Only
 * Exception is caught, so Errors still propagate.
 */
package com.quadedor.vv.ad.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * The lint suppression allows extending the platform ImageView directly instead of its AppCompat
 * counterpart, so AppCompat tint handling is not added.
 */
@SuppressLint("AppCompatCustomView")
public class SafeImageView extends ImageView {


    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This overload depends on a superclass constructor that exists only from API 21.
     */
    public SafeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void animateTransform(@Nullable Matrix m) {
        // A null matrix is passed straight through; how it is handled is left to the superclass.
        try {
            super.animateTransform(m);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // draw paints the background, calls onDraw and then the foreground. If it throws, whatever
        // was already painted stays on the canvas, and the rest of this view's drawing for that
        // frame is skipped.
        try {
            super.draw(canvas);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        // The superclass forwards the touch point to the image drawable's hotspot, so ripple-style
        // drawables follow it.
        try {
            super.drawableHotspotChanged(x, y);
        } catch (Exception e){
            VideoLog.logThrowable(e);
        }
    }

    @Override
    protected void drawableStateChanged() {
        // The superclass pushes the new state to the image drawable here. If it throws, the
        // drawable can keep its previous pressed or selected look.
        try {
            super.drawableStateChanged();
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        try {
            // The superclass treats its own image drawable specially and hands any other drawable
            // to the View handling.
            super.invalidateDrawable(drawable);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Once an exception is logged, the attach counts as done for the caller, even if the
        // superclass did not finish its setup.
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw has its own catch, so a failure drawing the image is absorbed here. draw then
        // still goes on to paint the foreground.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Measurement is left entirely to ImageView, including adjustViewBounds and the
            // drawable's intrinsic size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        try {
            // The superclass passes the aggregated visibility on to the image drawable. A failure
            // leaves the drawable's visibility unchanged.
            super.onVisibilityAggregated(isVisible);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        try {
            super.setAdjustViewBounds(adjustViewBounds);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setBaseline(int baseline) {
        try {
            super.setBaseline(baseline);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setBaselineAlignBottom(boolean aligned) {
        try {
            super.setBaselineAlignBottom(aligned);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        try {
            super.setColorFilter(cf);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setCropToPadding(boolean cropToPadding) {
        try {
            super.setCropToPadding(cropToPadding);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setImageAlpha(int alpha) {
        try {
            super.setImageAlpha(alpha);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        try {
            super.setImageBitmap(bm);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        try {
            super.setImageDrawable(drawable);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setImageIcon(@Nullable Icon icon) {
        // Icons and URIs are resolved on the calling thread, so loading or decoding failures that
        // appear as exceptions go to the log rather than to the caller.
        try {
            super.setImageIcon(icon);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setImageLevel(int level) {
        try {
            super.setImageLevel(level);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        try {
            super.setImageMatrix(matrix);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setImageResource(int resId) {
        try {
            super.setImageResource(resId);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setImageState(int[] state, boolean merge) {
        try {
            super.setImageState(state, merge);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setImageTintBlendMode(@Nullable BlendMode blendMode) {
        try {
            // BlendMode and this superclass method exist only from API 29, so callers must check
            // the platform version first.
            super.setImageTintBlendMode(blendMode);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setImageTintList(@Nullable ColorStateList tint) {
        try {
            super.setImageTintList(tint);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setImageTintMode(@Nullable PorterDuff.Mode tintMode) {
        try {
            super.setImageTintMode(tintMode);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        try {
            super.setImageURI(uri);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        try {
            super.setScaleType(scaleType);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        try {
            // Changing selection refreshes the drawable state through drawableStateChanged, which
            // is guarded separately above.
            super.setSelected(selected);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        try {
            // A visibility change can reach onVisibilityAggregated. That method has its own catch,
            // so a failure there is logged without ending this setter early.
            super.setVisibility(visibility);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }
}
