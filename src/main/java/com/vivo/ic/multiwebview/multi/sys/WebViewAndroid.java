/*
 * Routes a set of WebView callbacks to a replaceable EventInterceptor. These callbacks cover
 * drawing, scrolling, over-scroll, key, touch, drag, focus, input connection, attach and detach,
 * size, visibility and configuration. Each override checks mInterceptor. When it is set, the call
 * goes only to the interceptor, and its return value becomes the view's result. Otherwise the
 * stock WebView behavior runs. setEventInterceptor stores the interceptor and hands it
 * mEventSuperCaller, so the interceptor can still reach WebView's own handling for any event it
 * chooses to pass on.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import com.vivo.ic.webkit.EventInterceptor;

/**
 * Shares one interception pattern across every override below, so a new callback should follow the
 * same check-then-return shape and get a matching method in mEventSuperCaller.
 */
public class WebViewAndroid extends WebView {
    public WebViewAndroid(Context context) {
        // Delegates to the two-argument constructor with no attributes.
        this(context, null);
    }

    public WebViewAndroid(Context context, AttributeSet attrs) {
        // Passes the theme's platform WebView style attribute as the default style, so a view
        // built in code is styled the same way as one inflated without an explicit style.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WebViewAndroid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void computeScroll() {
        // Before setEventInterceptor runs, mInterceptor is null, so early callbacks such as the
        // first attach or size change get plain WebView handling.
        if (mInterceptor != null) {
            mInterceptor.computeScroll();
            // Returning here skips super entirely, so WebView's own scroll computation happens
            // only if the interceptor calls it through the default caller.
            return;
        }
        super.computeScroll();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mInterceptor != null) {
            // Child drawing is skipped unless the interceptor forwards the canvas to the default
            // caller.
            mInterceptor.dispatchDraw(canvas);
            return;
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mInterceptor != null) {
            // The interceptor's boolean is reported to the dispatcher as-is, so it alone decides
            // whether the key event counts as consumed.
            return mInterceptor.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        if (mInterceptor != null) {
            mInterceptor.onAttachedToWindow();
            // WebView's attach setup runs only if the interceptor invokes onAttachedToWindow on
            // its default caller, and the same holds for detach below.
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (mInterceptor != null) {
            mInterceptor.onConfigurationChanged(newConfig);
            return;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (mInterceptor != null) {
            // Whatever InputConnection the interceptor returns is what the input method receives
            // for this view.
            return mInterceptor.onCreateInputConnection(outAttrs);
        }
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mInterceptor != null) {
            mInterceptor.onDetachedFromWindow();
            return;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        if (mInterceptor != null) {
            return mInterceptor.onDragEvent(event);
        }
        return super.onDragEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mInterceptor != null) {
            mInterceptor.onDraw(canvas);
            return;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (mInterceptor != null) {
            // Focus bookkeeping in the superclass is bypassed here too, so the interceptor must
            // forward the call if WebView should track focus.
            mInterceptor.onFocusChanged(focused, direction, previouslyFocusedRect);
            return;
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mInterceptor != null) {
            // Returning true from the interceptor claims the gesture for this view, and false lets
            // it continue.
            return mInterceptor.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mInterceptor != null) {
            return mInterceptor.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mInterceptor != null) {
            return mInterceptor.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (mInterceptor != null) {
            // The clamped flags come from the preceding overScrollBy computation and are forwarded
            // unchanged.
            mInterceptor.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            return;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mInterceptor != null) {
            mInterceptor.onScrollChanged(l, t, oldl, oldt);
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        if (mInterceptor != null) {
            mInterceptor.onSizeChanged(w, h, ow, oh);
            return;
        }
        super.onSizeChanged(w, h, ow, oh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mInterceptor != null) {
            // A false result tells the parent the touch was not handled, which can stop later
            // events of the same gesture from reaching this view.
            return mInterceptor.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (mInterceptor != null) {
            mInterceptor.onVisibilityChanged(changedView, visibility);
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected boolean overScrollBy(
            int deltaX,
            int deltaY,
            int scrollX,
            int scrollY,
            int scrollRangeX,
            int scrollRangeY,
            int maxOverScrollX,
            int maxOverScrollY,
            boolean isTouchEvent) {
        if (mInterceptor != null) {
            // All nine arguments pass through in their original order, and the boolean result is
            // returned directly to the scroll logic that called it.
            return mInterceptor.overScrollBy(
                    deltaX,
                    deltaY,
                    scrollX,
                    scrollY,
                    scrollRangeX,
                    scrollRangeY,
                    maxOverScrollX,
                    maxOverScrollY,
                    isTouchEvent);
        }
        return super.overScrollBy(
                deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                maxOverScrollY,
                isTouchEvent);
    }

    /**
     * Calling this again replaces the previous interceptor, and the old one receives no notice
     * from this method.
     */
    protected void setEventInterceptor(EventInterceptor interceptor) {
        // The interceptor is stored before setDefault runs, and the argument must not be null
        // because the next line calls a method on it.
        mInterceptor = interceptor;
        // Handing over mEventSuperCaller gives the interceptor a route to WebView's handling that
        // does not pass back through these overrides.
        mInterceptor.setDefault(mEventSuperCaller);
    }

    // Forwards each event straight to the default WebView implementation.
    protected EventInterceptor mEventSuperCaller = new EventInterceptor() {
        @Override
        public void computeScroll() {
            // The qualified super call binds to WebView's implementation rather than
            // WebViewAndroid's override, so an interceptor calling this cannot recurse into
            // itself.
            WebViewAndroid.super.computeScroll();
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            WebViewAndroid.super.dispatchDraw(canvas);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Returns WebView's own consumed flag, so the interceptor can use it as its answer or
            // combine it with its own.
            return WebViewAndroid.super.dispatchKeyEvent(event);
        }

        @Override
        public void onAttachedToWindow() {
            WebViewAndroid.super.onAttachedToWindow();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            WebViewAndroid.super.onConfigurationChanged(newConfig);
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            // Gives the interceptor WebView's default InputConnection, which it may return
            // directly or wrap.
            return WebViewAndroid.super.onCreateInputConnection(outAttrs);
        }

        @Override
        public void onDetachedFromWindow() {
            WebViewAndroid.super.onDetachedFromWindow();
        }

        @Override
        public boolean onDragEvent(DragEvent event) {
            return WebViewAndroid.super.onDragEvent(event);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Draws the page content through WebView's own onDraw using the canvas the interceptor
            // passes in.
            WebViewAndroid.super.onDraw(canvas);
        }

        @Override
        public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            WebViewAndroid.super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return WebViewAndroid.super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return WebViewAndroid.super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return WebViewAndroid.super.onKeyUp(keyCode, event);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            // Lets the interceptor apply WebView's own scroll position update after doing its own
            // work.
            WebViewAndroid.super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            WebViewAndroid.super.onScrollChanged(l, t, oldl, oldt);
        }

        @Override
        public void onSizeChanged(int w, int h, int ow, int oh) {
            WebViewAndroid.super.onSizeChanged(w, h, ow, oh);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Runs WebView's full touch handling, such as scrolling and taps, for an event the
            // interceptor passes on.
            return WebViewAndroid.super.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(View changedView, int visibility) {
            WebViewAndroid.super.onVisibilityChanged(changedView, visibility);
        }

        @Override
        public boolean overScrollBy(
                int deltaX,
                int deltaY,
                int scrollX,
                int scrollY,
                int scrollRangeX,
                int scrollRangeY,
                int maxOverScrollX,
                int maxOverScrollY,
                boolean isTouchEvent) {
            // Runs WebView's own over-scroll calculation and returns whether the range was
            // clamped, as the stock override would.
            return WebViewAndroid.super.overScrollBy(
                    deltaX,
                    deltaY,
                    scrollX,
                    scrollY,
                    scrollRangeX,
                    scrollRangeY,
                    maxOverScrollX,
                    maxOverScrollY,
                    isTouchEvent);
        }
    };

    /**
     * While this is null, every override above behaves like a plain WebView. Because the field is
     * protected, a subclass that assigns it directly skips the setDefault call made in
     * setEventInterceptor.
     */
    protected EventInterceptor mInterceptor;
}
