/*
 * Passes each web view event on to a default caller, so that a subclass overrides only the events
 * it wants and still reaches the view's own handling. mDefault is not checked for null, so
 * setDefault must come before any event. An override that wants the usual behavior calls super,
 * which forwards to mDefault with the same arguments and returns its result.
 */
package com.vivo.ic.webkit;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Takes a web view's view events before the view does. The web view hands it, through setDefault,
 * the caller of its own handling; each event an interceptor does not override goes on to it.
 */
public class EventInterceptor {
    /**
     * The web view sets it to the caller of its own handling, and each forward below ends there.
     */
    private EventInterceptor mDefault;

    public void setDefault(EventInterceptor defaultCaller) {
        mDefault = defaultCaller;
    }

    public void computeScroll() {
        mDefault.computeScroll();
    }

    public void dispatchDraw(Canvas canvas) {
        mDefault.dispatchDraw(canvas);
    }

    /**
     * Boolean events return the default's answer unchanged. An override that returns without
     * calling super keeps the event from the default caller.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mDefault.dispatchKeyEvent(event);
    }

    public void onAttachedToWindow() {
        mDefault.onAttachedToWindow();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mDefault.onConfigurationChanged(newConfig);
    }

    /**
     * Returns whatever input connection the default makes, which may be null for a view that takes
     * no text.
     */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return mDefault.onCreateInputConnection(outAttrs);
    }

    public void onDetachedFromWindow() {
        mDefault.onDetachedFromWindow();
    }

    public boolean onDragEvent(DragEvent event) {
        return mDefault.onDragEvent(event);
    }

    public void onDraw(Canvas canvas) {
        mDefault.onDraw(canvas);
    }

    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        mDefault.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mDefault.onInterceptTouchEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mDefault.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDefault.onKeyUp(keyCode, event);
    }

    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        mDefault.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        mDefault.onScrollChanged(l, t, oldl, oldt);
    }

    public void onSizeChanged(int w, int h, int ow, int oh) {
        mDefault.onSizeChanged(w, h, ow, oh);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mDefault.onTouchEvent(event);
    }

    public void onVisibilityChanged(View changedView, int visibility) {
        mDefault.onVisibilityChanged(changedView, visibility);
    }

    /**
     * All nine arguments go on in the same order, so an override can change one, such as
     * maxOverScrollY, and pass the rest as they came.
     */
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return mDefault.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
