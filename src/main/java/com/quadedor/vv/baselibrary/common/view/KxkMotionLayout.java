/*
 * Wraps MotionLayout so that exceptions thrown while loading a layout description or measuring are
 * passed to VideoLog.printStackTrace and do not propagate to the caller.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class KxkMotionLayout extends MotionLayout {
    public KxkMotionLayout(@NonNull Context context) {
        super(context);
    }

    public KxkMotionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KxkMotionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the layout description, logging instead of throwing on failure.
     */
    @Override
    public void loadLayoutDescription(int layoutDescription) {
        try {
            super.loadLayoutDescription(layoutDescription);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the superclass measure pass throws, the exception is logged and onMeasure returns
        // normally.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }
}
