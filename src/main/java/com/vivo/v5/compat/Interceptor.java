/*
 * Declares the view callbacks of a web view that an interceptor receives in place of the view.
 * These cover scrolling, drawing, key, touch, hover, trackball and generic motion input, focus,
 * the input connection, configuration, size, scroll position, visibility, and attach and detach.
 * The boolean methods return whether the event was handled, as the View methods of the same names
 * do.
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
 * Takes a web view's view calls (drawing, input, focus, size, attach) before the view handles
 * them; the web view's own interceptor hands each to the view's default handling.
 */
public interface Interceptor {
    void computeScroll();

    void dispatchDraw(Canvas canvas);

    boolean dispatchKeyEvent(KeyEvent event);

    void onAttachedToWindow();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Returns the connection the soft keyboard talks to; as in View, null means the view offers
     * none.
     */
    InputConnection onCreateInputConnection(EditorInfo outAttrs);

    void onDetachedFromWindow();

    void onDraw(Canvas canvas);

    void onFinishTemporaryDetach();

    /**
     * As in View, direction and previouslyFocusedRect describe where focus came from, and the rect
     * may be null.
     */
    void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect);

    boolean onGenericMotionEvent(MotionEvent event);

    boolean onHoverEvent(MotionEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    /**
     * l and t are the new horizontal and vertical scroll positions; oldl and oldt are the ones
     * before.
     */
    void onScrollChanged(int l, int t, int oldl, int oldt);

    /**
     * w and h are the new size and ow and oh the old one; as in View, the old size is 0 when the
     * view has just been added.
     */
    void onSizeChanged(int w, int h, int ow, int oh);

    void onStartTemporaryDetach();

    boolean onTouchEvent(MotionEvent ev);

    boolean onTrackballEvent(MotionEvent event);

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onVisibilityChanged(View changedView, int visibility);

    void onWindowVisibilityChanged(int visibility);
}
