/*
 * Wraps ViewPager's state restore, adapter setup, input handling, measuring, fake-drag and page
 * selection so that any Exception thrown by the base class is caught instead of propagating to the
 * caller. Each override delegates straight to super; on failure most of them log a warning through
 * LogUtils, and the methods that must return a value fall back to a fixed result. The class keeps
 * no state of its own.
 */
package com.vivo.preview_module.flow;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.base_library.utils.LogUtils;

public class SafeFlowViewPager extends ViewPager {
    private static final String TAG = "FlowViewPager";

    public SafeFlowViewPager(@NonNull Context context) {
        super(context);
    }

    public SafeFlowViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            LogUtils.warn(TAG, "onRestoreInstanceState: " + e);
        }
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        try {
            super.setAdapter(adapter);
        } catch (Exception e) {
            LogUtils.warn(TAG, "setAdapter: " + e);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A failure in key dispatch is reported as not handled, so the key event can still be
        // offered to other handlers.
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            LogUtils.warn(TAG, "dispatchKeyEvent: " + e);
            return false;
        }
    }

    /**
     * Unlike the key path, a failure while deciding interception returns true, so the pager claims
     * the gesture and its child pages stop receiving it; the error is logged at error level rather
     * than warn.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.error(TAG, "onInterceptTouchEvent " + e);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A failure during touch handling is swallowed without any logging and the event is
        // reported as consumed.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            // measuring failures are silently ignored
        }
    }

    @Override
    public void endFakeDrag() {
        try {
            super.endFakeDrag();
        } catch (Exception e) {
            LogUtils.warn(TAG, "endFakeDrag: " + e);
        }
    }

    /**
     * The paging setters below all follow one pattern: a failure in the base call is logged at
     * warn level and the caller gets no exception, so it cannot tell from the call whether the new
     * value took effect.
     */
    @Override
    public void setOffscreenPageLimit(int limit) {
        try {
            super.setOffscreenPageLimit(limit);
        } catch (Exception e) {
            LogUtils.warn(TAG, "setOffscreenPageLimit: " + e);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        try {
            super.setCurrentItem(item);
        } catch (Exception e) {
            LogUtils.warn(TAG, "setCurrentItem: " + e);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        try {
            super.setCurrentItem(item, smoothScroll);
        } catch (Exception e) {
            LogUtils.warn(TAG, "setCurrentItem item, smoothScroll: " + e);
        }
    }

}
