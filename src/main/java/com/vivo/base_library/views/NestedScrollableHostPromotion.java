package com.vivo.base_library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a horizontal pager inside a page that scrolls too: while intercepting is enabled, a drag that
 * is more sideways than up or down stays with the child, and the parents may not take it.
 */
public class NestedScrollableHostPromotion extends FrameLayout {
    private final int mTouchSlop;
    private boolean mInterceptEnabled;
    private float mInitialX;
    private float mInitialY;

    public NestedScrollableHostPromotion(Context context) {
        this(context, null);
    }

    public NestedScrollableHostPromotion(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setInterceptEnabled(boolean enabled) {
        mInterceptEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mInterceptEnabled && getParent() != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                float dx = Math.abs(ev.getX() - mInitialX);
                float dy = Math.abs(ev.getY() - mInitialY);
                if (dx > mTouchSlop || dy > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(dx > dy);
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
