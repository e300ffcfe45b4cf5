/*
 * Horizontal pager with two independent switches. setCanScroll changes how canScroll answers
 * ViewPager's check for nested scrollable children, and setForbidenTouch turns off the pager's own
 * interception and handling. Dispatch logs IllegalArgumentException and IndexOutOfBoundsException
 * from the superclass and reports the event unconsumed rather than letting it propagate.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class CommonViewPager extends ViewPager {
    /**
     * Set to true in both constructors and read only by canScroll.
     */
    private boolean scrollEnabled;
    private int downX;
    private int downY;
    private boolean forbiddenTouch;
    private InterceptSlideListener slideListener;
    public interface InterceptSlideListener {

    }

    public CommonViewPager(@NonNull Context context) {
        super(context);
        scrollEnabled = true;
    }

    public CommonViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scrollEnabled = true;
    }


    /**
     * 设置当前ViewPager是否允许左右滑动。
     */
    public void setCanScroll(boolean isScroll) {
        scrollEnabled = isScroll;
    }

    /**
     * When scrolling is disabled, this reports that no child can scroll by dx. ViewPager's drag
     * detection then never yields the gesture to a nested scrollable child.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (!scrollEnabled) {
            return false;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            VideoLog.printStackTrace(e);
        } catch (IndexOutOfBoundsException e) {
            VideoLog.printStackTrace(e);
        }
        // Reached only after a caught exception was logged. False tells the parent the event was
        // not consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Checked before any coordinate tracking, so a forbidden pager also leaves downX and downY
        // untouched.
        if (forbiddenTouch) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are truncated to int and kept until the next ACTION_DOWN.
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = Math.abs((int) (ev.getX() - downX));
                int offsetY = Math.abs((int) (ev.getY() - downY));
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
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

    public void setInterceptSlideListener(InterceptSlideListener slideListener) {
    }

    /**
     * Takes effect on the next intercept or touch event. Dispatch and canScroll are unaffected.
     */
    public void setForbidenTouch(boolean forbiddenTouch) {
        this.forbiddenTouch = forbiddenTouch;
    }
}
