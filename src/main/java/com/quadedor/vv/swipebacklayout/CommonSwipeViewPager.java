/*
 * ViewPager that logs the result of each touch dispatch, interception and handling, and declines
 * touches when it has no page views.
 */
package com.quadedor.vv.swipebacklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.utils.DebugUtils2;

public class CommonSwipeViewPager extends ViewPager {

    public CommonSwipeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Logging only; the parent's result is returned unchanged.
        boolean result = super.dispatchTouchEvent(event);
        DebugUtils2.log("CommonSwipeViewPager", "dispatchTouchEvent: " + result);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = super.onInterceptTouchEvent(event);
        DebugUtils2.log("CommonSwipeViewPager", "onInterceptTouchEvent: " + result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // At item 0 with no child views there is no page to drag, so returning false leaves the
        // gesture unconsumed for the views above and skips the log.
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        boolean result = super.onTouchEvent(event);
        DebugUtils2.log("CommonSwipeViewPager", "onTouchEvent: " + result);
        return result;
    }
}
