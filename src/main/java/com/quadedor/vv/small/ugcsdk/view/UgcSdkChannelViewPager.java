/*
 * A ViewPager that can have touch turned off entirely and can stop deferring drags to scrollable
 * children. It also leaves two kinds of mostly horizontal drag to its children: a rightward one
 * when a SlideInterceptListener asks for it, and a leftward one on the last page.
 * IllegalArgumentException and IndexOutOfBoundsException during touch dispatch are logged instead
 * of thrown.
 */
package com.quadedor.vv.small.ugcsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

import logging.Logger;

import listener.ViewEventListener;

public class UgcSdkChannelViewPager extends ViewPager {
    private static final int MOVE_LEFT_OFFSET = ResourceUtils.dp2px(0.0F); // Move left offset
    private boolean mCanScroll = true;
    private boolean mForbidTouch;
    private float mLastX, mLastY;// Last event point
    private SlideInterceptListener mInterceptSlideListener;
    private int startX, startY;
    private ViewEventListener mViewEventChangedListener;

    public interface SlideInterceptListener {
        boolean shouldInterceptSlide();
    }

    public UgcSdkChannelViewPager(@NonNull Context context) {
        super(context);
    }

    public UgcSdkChannelViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewEventChangedListener(ViewEventListener listener) {
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager asks canScroll whether a child can take a horizontal drag; returning false
        // makes the pager take the drag itself instead of deferring.
        if (!this.mCanScroll) {
            return false;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public void setCanScroll(boolean canScroll) {
        this.mCanScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // When either exception is caught, the event is reported as not handled.
            result = super.dispatchTouchEvent(ev);
        } catch(IllegalArgumentException|IndexOutOfBoundsException e) {
            Logger.logException(e);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With touch forbidden, the pager never intercepts and onTouchEvent returns false, so the
        // events go to children or back to parents.
        if (mForbidTouch) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Net movement since ACTION_DOWN. Example: down at (100, 200) and now at (160,
                // 220) gives 60 across against 20 down, rightward, so the listener may keep the
                // event with the children.
                int endX = (int) (ev.getX() - startX);
                int endY = (int) (ev.getY() - startY);
                if (Math.abs(endX) > Math.abs(endY) && endX > 0) {
                    if (mInterceptSlideListener != null && mInterceptSlideListener.shouldInterceptSlide()) {
                        return false;
                    }
                }
                // On the last page, a mostly horizontal leftward move is left to the children
                if (getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1) {
                    float x = ev.getX();
                    float y = ev.getY();
                    // Calculate the slide distance
                    float distanceX = Math.abs(x - mLastX);
                    float distanceY = Math.abs(y - mLastY);
                    // Unlike the check above, this compares with the last stored point. Example:
                    // last (300, 400) and now (280, 405) gives 20 leftward against 5 vertical; 10
                    // > 5, so the event is not intercepted.
                    if (x >= MOVE_LEFT_OFFSET && distanceX > 0 && x - mLastX < 0) {
                        // Y direction slide < X direction slide*0.5: do not intercept
                        if (distanceX * 0.5f > distanceY) {
                            return false;
                        }
                    }
                    // The point is stored only on the last page and only when the event was not
                    // left to the children. It is not reset on ACTION_DOWN, so a gesture's first
                    // comparison may use a point from an earlier gesture.
                    mLastX = x;
                    mLastY = y;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mForbidTouch ? super.onTouchEvent(ev) : false;
    }

    public void setForbidTouch(boolean forbidTouch) {
        mForbidTouch = forbidTouch;
    }

    public void setInterceptSlideListener(SlideInterceptListener listener) {
        this.mInterceptSlideListener = listener;
    }
}
