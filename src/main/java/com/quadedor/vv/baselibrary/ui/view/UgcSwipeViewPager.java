/*
 * A ViewPager whose swiping and animated page changes are governed by two flags. With swiping off,
 * it never intercepts touches from its pages and does not drag, yet it still consumes its own
 * touches. When smooth scrolling is off, setCurrentItem jumps without animation.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class UgcSwipeViewPager extends ViewPager {

    private boolean swipeEnabled = true;
    private boolean smoothScrollEnabled = true;

    public UgcSwipeViewPager(@NonNull Context context) {
        super(context);
    }

    public UgcSwipeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getChildCount() > 0) {
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            // Returning true claims the event so it goes no further, while skipping super keeps
            // any page drag from starting.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        if (!smoothScrollEnabled) {
            super.setCurrentItem(item, false);
        } else {
            // With smooth scrolling on, the one-argument super call keeps ViewPager's own
            // smooth-scroll choice.
            super.setCurrentItem(item);
        }
    }
}
