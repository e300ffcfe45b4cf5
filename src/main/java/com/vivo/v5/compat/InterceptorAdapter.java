/*
 * Forwards every Interceptor call unchanged to a core interceptor, so a subclass overrides only
 * the calls it wants to change and calls super to keep the core's handling. The core must be set
 * with setCoreInterceptor before any call arrives: until then core is null and each method throws
 * NullPointerException. The boolean results and the input connection returned are the core's own.
 */
package com.vivo.v5.compat;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * The base of an app's own interceptor: each call it does not take over goes on to the web view's
 * core interceptor, which the web view sets when the adapter is installed.
 */
public class InterceptorAdapter implements Interceptor {
    /**
     * Receives each forwarded call; it is replaced on each setCoreInterceptor call, so only the
     * last one set is used.
     */
    private Interceptor core;

    /**
     * Can be called again to swap the core; passing null makes every later forwarded call throw.
     */
    public void setCoreInterceptor(Interceptor coreInterceptor) {
        this.core = coreInterceptor;
    }

    @Override
    public void computeScroll() {
        core.computeScroll();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        core.dispatchDraw(canvas);
    }

    /**
     * A subclass that returns true here without calling super keeps the key event from the core
     * entirely.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return core.dispatchKeyEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        core.onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        core.onConfigurationChanged(newConfig);
    }

    /**
     * The core's connection is returned as is, including null when the core offers none.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return core.onCreateInputConnection(outAttrs);
    }

    @Override
    public void onDetachedFromWindow() {
        core.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // An override that skips super leaves the core's drawing out of that frame.
        core.onDraw(canvas);
    }

    @Override
    public void onFinishTemporaryDetach() {
        core.onFinishTemporaryDetach();
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        core.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return core.onGenericMotionEvent(event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return core.onHoverEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key results pass through unchanged, so the caller sees whether the core consumed the
        // key.
        return core.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return core.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return core.onKeyUp(keyCode, event);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        core.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        core.onSizeChanged(w, h, ow, oh);
    }

    @Override
    public void onStartTemporaryDetach() {
        core.onStartTemporaryDetach();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning the core's value keeps its claim on the gesture; under View rules, returning
        // false on ACTION_DOWN would stop the rest of that gesture from arriving.
        return core.onTouchEvent(ev);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return core.onTrackballEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        core.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        core.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        core.onWindowVisibilityChanged(visibility);
    }
}
