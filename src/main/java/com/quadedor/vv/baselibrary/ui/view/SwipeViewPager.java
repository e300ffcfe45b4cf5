/*
 * A ViewPager whose swipe paging and animated page changes can each be switched off at runtime.
 * Both flags start true, so it behaves like a plain ViewPager until told otherwise.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeViewPager extends ViewPager {
    private boolean mEnablePan = true;
    private boolean mEnableSmoothAnimation = true;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enablePan(boolean enable) {
        mEnablePan = enable;
    }

    public void enableSmoothAnimation(boolean enable) {
        mEnableSmoothAnimation = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With panning off, returning false means the pager never takes a gesture away from its
        // child views.
        return mEnablePan ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while disabled still consumes the events, so a swipe on the pager itself
        // changes no page.
        return mEnablePan ? super.onTouchEvent(event) : true;
    }

    @Override
    public void setCurrentItem(int item) {
        if(mEnableSmoothAnimation) {
            super.setCurrentItem(item);
        } else {
            // Passing false jumps straight to the page with no scroll animation.
            super.setCurrentItem(item, false);
        }
    }
}
