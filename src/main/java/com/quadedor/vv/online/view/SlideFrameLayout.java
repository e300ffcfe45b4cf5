package com.quadedor.vv.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.quadedor.vv.online.listener.TouchFilter;

/**
 * Root of a detail page that hands a left swipe to its touch filter, once per gesture: with the old
 * slide strategy the filter answers from canHandle() alone, else from the down point.
 */
public class SlideFrameLayout extends FrameLayout {
    private TouchFilter touchFilter;
    private boolean oldSlideStrategy;
    private float downX;
    private float downY;
    private boolean swipeHandled;

    public SlideFrameLayout(Context context) {
        super(context);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindTouchFilter(TouchFilter filter, boolean oldSlideStrategy) {
        this.touchFilter = filter;
        this.oldSlideStrategy = oldSlideStrategy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            swipeHandled = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touchFilter != null && !swipeHandled) {
            float diffX = event.getRawX() - downX;
            if (diffX < -50.0f && Math.abs(diffX) > Math.abs(event.getRawY() - downY)) {
                swipeHandled = true;
                return oldSlideStrategy ? touchFilter.canHandle() : touchFilter.canHandleTouch(downX, downY);
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
