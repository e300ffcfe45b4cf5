/*
 * Vertical pager whose own gesture handling can be switched off and whose touch dispatch survives
 * two runtime exceptions from the superclass. While forbiddenTouch is true, the intercept and
 * touch handlers both return false, so the pager neither claims a gesture nor scrolls.
 * dispatchTouchEvent is not gated by the flag.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class CommonVerticalViewPager extends VerticalViewPager {
    /**
     * Defaults to false, so touch is handled normally until setForbiddenTouch(true) is called.
     */
    private boolean forbiddenTouch;

    public CommonVerticalViewPager(@NonNull Context context) {
        super(context);
    }

    public CommonVerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            VideoLog.printStackTrace(e);
        } catch (ArrayIndexOutOfBoundsException e) {
            VideoLog.printStackTrace(e);
        }
        // Reached only after a caught exception was logged. Returning false marks the event as
        // unconsumed, so the parent may still handle it.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (forbiddenTouch) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (forbiddenTouch) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setForbiddenTouch(boolean forbiddenTouch) {
        this.forbiddenTouch = forbiddenTouch;
    }
}
