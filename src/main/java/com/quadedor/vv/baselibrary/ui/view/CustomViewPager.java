/*
 * ViewPager that decides on every dispatched touch whether its parent may intercept. On any page
 * but the first, it always stops the parent from intercepting. On the first page, it stops the
 * parent only during a mostly horizontal move to the left, and gives the gesture back on a clear
 * vertical move or on release. setForbidenTouch stops the pager from intercepting or scrolling,
 * and an IllegalArgumentException or ArrayIndexOutOfBoundsException thrown during ViewPager's
 * dispatch is logged and reported as not handled.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class CustomViewPager extends ViewPager {

    private boolean mForbidenTouch;
    private int mTouchSlop;
    private float mLastX;
    private float mLastY;

    public CustomViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both constructors read the touch slop.
        init();
    }

    private void init() {
        // The paging touch slop is scaled for screen density and used as the threshold for
        // vertical moves.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == 0) {
            float currentX = ev.getX();
            float currentY = ev.getY();
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    float deltaX = Math.abs(currentX - mLastX);
                    float deltaY = Math.abs(currentY - mLastY);
                    // With the last x at 100, the new x at 80 and a y change of 5, deltaX is 20
                    // and the move goes left; half of 20 is greater than 5, so the parent is
                    // blocked.
                    if (deltaX > 0 && currentX - mLastX < 0 && 0.5f * deltaX > deltaY) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (deltaY > mTouchSlop && deltaX < mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            // Updated on every event, ACTION_DOWN included, so the first move is measured from the
            // down point.
            mLastX = currentX;
            mLastY = currentY;
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            VideoLog.e(e);
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent-intercept logic in dispatchTouchEvent still runs, but the pager itself
        // neither intercepts nor scrolls.
        if (mForbidenTouch) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mForbidenTouch) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setForbidenTouch(boolean forbidenTouch) {
        this.mForbidenTouch = forbidenTouch;
    }
}
