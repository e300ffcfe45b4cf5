/*
 * Image view built on KxkImageView whose drawing, measuring, attach and detach, visibility,
 * selection, tint, scale, baseline and image-setter overrides are each wrapped in a try/catch. The
 * catch logs and swallows any Exception. The overrides keep no state of their own; each forwards
 * its arguments to super. Behaviour is unchanged unless the parent throws, in which case the call
 * ends early and returns normally. Errors still propagate.
 */
package com.quadedor.vv.baselibrary.view;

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

import com.quadedor.vv.baselibrary.common.view.KxkImageView;
import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 对一些系统调用的接口进行异常catch，避免因系统或其他未知原因导致crash
 */
@SuppressLint("AppCompatCustomView")
public class SafeImageView extends KxkImageView {
    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void animateTransform(@Nullable Matrix m) {
        try {
            // Called during transform animations. If the parent throws, this call returns without
            // finishing the transform step.
            super.animateTransform(m);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // Wrapping both draw and onDraw keeps a failure in either the full draw pass or only
            // the content step contained to this view.
            super.draw(canvas);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        try {
            // Hotspot updates carry touch coordinates for drawables that track them; a failure is
            // logged, and touch handling proceeds separately.
            super.drawableHotspotChanged(x, y);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    protected void drawableStateChanged() {
        try {
            // Invoked on press, selection or focus changes. A failure may leave drawables in their
            // previous state until the next change.
            super.drawableStateChanged();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        try {
            // Reached when an attached drawable asks to redraw, for example during an animation.
            // Failures are logged per call, so a failing animated drawable can log on every frame.
            super.invalidateDrawable(drawable);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        try {
            // The parent's attach work stops at the throw point, but this method still returns
            // normally to the view system.
            super.onAttachedToWindow();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Detach cleanup in the parent may stop partway, with no signal to callers.
            super.onDetachedFromWindow();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            super.onDraw(canvas);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        try {
            super.onVisibilityAggregated(isVisible);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        try {
            super.setAdjustViewBounds(adjustViewBounds);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setBaseline(int baseline) {
        try {
            super.setBaseline(baseline);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setBaselineAlignBottom(boolean aligned) {
        try {
            super.setBaselineAlignBottom(aligned);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        try {
            // Each setter here changes only what the parent stored before any throw.
            super.setColorFilter(cf);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setCropToPadding(boolean cropToPadding) {
        try {
            super.setCropToPadding(cropToPadding);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageAlpha(int alpha) {
        try {
            super.setImageAlpha(alpha);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        try {
            super.setImageBitmap(bm);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        try {
            // If the parent throws, the previous image may remain shown and nothing reports the
            // failure, so callers that need confirmation must check the drawable afterwards.
            super.setImageDrawable(drawable);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageIcon(@Nullable Icon icon) {
        try {
            // The parent loads the icon here, so a loading failure is logged rather than thrown.
            super.setImageIcon(icon);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageLevel(int level) {
        try {
            super.setImageLevel(level);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        try {
            super.setImageMatrix(matrix);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageResource(int resId) {
        try {
            super.setImageResource(resId);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageState(int[] state, boolean merge) {
        try {
            super.setImageState(state, merge);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageTintBlendMode(@Nullable BlendMode tintBlendMode) {
        try {
            super.setImageTintBlendMode(tintBlendMode);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageTintList(@Nullable ColorStateList tint) {
        try {
            super.setImageTintList(tint);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageTintMode(@Nullable PorterDuff.Mode tintMode) {
        try {
            super.setImageTintMode(tintMode);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        try {
            super.setImageURI(uri);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        try {
            super.setScaleType(scaleType);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        try {
            // The platform's setSelected refreshes drawable state, which reaches the wrapped
            // drawableStateChanged, so a failure there is caught at both levels.
            super.setSelected(selected);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        try {
            // Every caller of setVisibility gets the same log-and-swallow behaviour, whether it
            // calls from app code or from the framework.
            super.setVisibility(visibility);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }
}
