/*
 * Wraps ViewPager so that exceptions thrown by its paging, measuring, key, restore and adapter
 * calls are caught and logged, or in onMeasure silently dropped, instead of reaching the caller.
 * Every override forwards to ViewPager inside a try block and returns a fixed value when it
 * throws. Interception is also made more eager: once a move strays horizontally from the last
 * anchor by more than about one density-independent pixel, the pager claims the gesture even if
 * ViewPager would not. setScrollEnable turns off all touch interception and handling.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.base_library.utils.LogUtils2;

public class SafeEasyDragViewPager extends ViewPager {

    private static final String TAG = "EasyDragViewPager";
    /**
     * Threshold in dp. init converts it to pixels and truncates, so a density of 2.75 gives a
     * mMinDistance of 2px.
     */
    private static final int MIN_DISTANCE = 1;
    /**
     * X of the anchor point that later moves are compared against. It is set on ACTION_DOWN and
     * moved along by each small move.
     */
    private float mLastX = 0;
    private int mMinDistance = 0;
    private boolean isScrollEnable = true;

    public SafeEasyDragViewPager(Context context) {
        super(context);
        init();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        try {
            super.setCurrentItem(item, smoothScroll);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "setCurrentItem item, smoothScroll: " + e);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        try {
            super.setCurrentItem(item);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "setCurrentItem: " + e);
        }
    }

    public SafeEasyDragViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float scale = metrics.density;
        mMinDistance = (int) (MIN_DISTANCE * scale);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "dispatchKeyEvent: " + e);
        }
        // Reached only when the superclass threw, and then reports the key as not handled.
        return false;
    }

    @Override
    public void endFakeDrag() {
        try {
            super.endFakeDrag();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "endFakeDrag: " + e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isScrollEnable) {
            return false;
        }
        // Starts as true, so if the superclass call throws before assigning, the pager intercepts.
        boolean isIntercept = true;
        try {
            isIntercept = super.onInterceptTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mLastX = ev.getX();
            } else {
                // For example, at density 3 the threshold is 3px: a move 5px from the anchor is
                // intercepted, while a 2px move only moves the anchor, so slow drift never adds up
                // past the threshold.
                if (Math.abs(ev.getX() - mLastX) > mMinDistance) {
                    isIntercept = true;
                } else {
                    mLastX = ev.getX();
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "onInterceptTouchEvent " + e);
            // After a failure the adapter is told its data changed, which makes ViewPager re-sync
            // its pages with the adapter.
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
        return isIntercept;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "onRestoreInstanceState: " + e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScrollEnable) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
        }
        // When the superclass throws, the event still counts as consumed.
        return true;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        try {
            super.setAdapter(adapter);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "setAdapter: " + e);
        }
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        try {
            super.setOffscreenPageLimit(limit);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "setOffscreenPageLimit: " + e);
        }
    }

    public void setScrollEnable(boolean scrollEnable) {
        isScrollEnable = scrollEnable;
    }
}
