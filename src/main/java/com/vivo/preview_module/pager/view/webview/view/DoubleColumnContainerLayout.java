/*
 * Wraps its children in a FrameLayout whose touch dispatch first offers each event to an optional
 * DispatchTouchListener set through setDispatchTouchListener. If that listener consumes the event,
 * normal child dispatch is skipped. Any exception thrown during dispatch is logged, and the event
 * is then reported as not handled.
 */
package com.vivo.preview_module.pager.view.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.base_library.utils.LogUtils;

/**
 * 双列布局分发父布局
 */
public class DoubleColumnContainerLayout extends FrameLayout {
    private static final String TAG = "DoubleColumnContainerLayout";
    /**
     * Null until setDispatchTouchListener is called; passing null again restores plain FrameLayout
     * dispatch.
     */
    private DispatchTouchListener mDispatchTouchListener;

    public DoubleColumnContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    public DoubleColumnContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleColumnContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.debug(TAG, "onInterceptTouchEvent");
        try {
            // The listener gets the event first; the normal dispatch still runs if it does not consume it
            if (mDispatchTouchListener != null) {
                return mDispatchTouchListener.onDispatchTouch(ev) || super.dispatchTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.error(TAG, "dispatchTouchEvent: Exception " + e);
            // Returning false tells the parent the event was not handled, so on a down event the
            // rest of that gesture may not be delivered here.
            return false;
        }
    }

    public void setDispatchTouchListener(DispatchTouchListener dispatchTouchListener) {
        this.mDispatchTouchListener = dispatchTouchListener;
    }

    /**
     * Returning true from onDispatchTouch marks the event handled, and the short-circuit OR then
     * skips the super dispatch.
     */
    public interface DispatchTouchListener {
        boolean onDispatchTouch(MotionEvent event);

    }
}
