/*
 * Wraps a LinearLayout so that, on every touch event it receives, the grandparent is asked not to
 * intercept, keeping the gesture with this view's children. Two exception types thrown during
 * dispatch are logged and swallowed.
 */
package com.quadedor.vv.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import log.Logger;

/**
 * Description: 触摸时禁止上两级父布局拦截触摸事件
 */
public class SmallVideoEditInputLayout extends LinearLayout {
    public SmallVideoEditInputLayout(Context context) {
        super(context);
    }

    public SmallVideoEditInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallVideoEditInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both levels are null-checked because the view may not be attached yet.
        if (this.getParent() != null && this.getParent().getParent() != null) {
            this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Logger.logException(e);
            return false;
        }
    }

}
