/*
 * AppCompat image view that wraps each of its drawing, drawable-state, background and image-setter
 * overrides in a try/catch. The catch logs and swallows any Exception. Callers see no failure: a
 * call that throws ends wherever the parent stopped, and the view keeps whatever state was set
 * before that point. Errors are not Exceptions, so they still propagate.
 */
package com.quadedor.vv.baselibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 对一些系统调用的接口进行异常catch，避免因系统或其他未知原因导致crash
 */
public class SafeAppCompatImageView extends AppCompatImageView {

    public SafeAppCompatImageView(@NonNull Context context) {
        super(context);
    }

    public SafeAppCompatImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeAppCompatImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // A swallowed exception here leaves this view partly drawn or blank for the frame
            // instead of aborting the whole draw pass.
            super.draw(canvas);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    protected void drawableStateChanged() {
        try {
            // If the parent throws, drawables may keep their previous state until the next state
            // change.
            super.drawableStateChanged();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setBackgroundDrawable(@Nullable Drawable background) {
        try {
            // The platform's setBackground delegates to this method, so both ways of setting a
            // background are covered.
            super.setBackgroundDrawable(background);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        try {
            // A resource lookup failure inside the parent is logged instead of thrown.
            super.setBackgroundResource(resid);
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
            super.setImageDrawable(drawable);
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
            // The id is resolved inside the parent, so an unknown id is logged rather than thrown.
            super.setImageResource(resId);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        try {
            // Any exception raised while the parent resolves the URI is logged and swallowed.
            super.setImageURI(uri);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }
}
