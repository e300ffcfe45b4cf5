/*
 * A ReboundLayout container that can be switched to take every touch away from its children and
 * that absorbs exceptions thrown while touches are dispatched. setBlockTouchEventFlag sets a flag
 * that onInterceptTouchEvent checks before ReboundLayout's own check. dispatchTouchEvent wraps the
 * normal dispatch in a try/catch and reports a failed event as not consumed.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.ic.rebound.widget.ReboundLayout;

/**
 * <p>可拦截Touch事件的WebView容器</p>
 */
public class WebViewContainerFrameLayout extends ReboundLayout {
    private static final String TAG = "WebViewContainerFrameLayout";

    /**
     * False by default, so children receive touches until a caller turns blocking on.
     */
    private boolean mBlockTouchEvent = false;

    public WebViewContainerFrameLayout(@NonNull Context context) {
        super(context);
    }

    public WebViewContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            // Any exception from the normal dispatch is caught and logged, and the event counts as
            // not consumed.
            ret = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // 分发异常时不消费事件
            LogUtils2.error(TAG, "dispatchTouchEvent: Exception " + e);
        }
        return ret;
    }

    /**
     * <p>是否拦截touch事件
     *
     * @param ev touchEvent
     * @return 是否拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While blocking is on, ReboundLayout's own check is not run for that event.
        return mBlockTouchEvent || super.onInterceptTouchEvent(ev);
    }

    /**
     * 是否拦截事件
     *
     * @param blockTouchEvent 是否拦截Touch事件
     */
    public void setBlockTouchEventFlag(boolean blockTouchEvent) {
        // Takes effect at the next intercept check; turning it on during a gesture moves the rest
        // of that gesture to this layout, and the child gets a cancel.
        this.mBlockTouchEvent = blockTouchEvent;
    }
}
