/*
 * A WebView subclass that hands most drawing, input and lifecycle callbacks to an IWebViewProxy
 * when one is attached, and falls back to the platform WebView when none is. Lifecycle
 * notifications such as attach, detach, focus and size changes run the platform code first and
 * then inform the proxy. Key, touch, hover and draw calls go to the proxy instead of the platform,
 * and the public super_ methods let the proxy reach platform behavior directly. When the proxy
 * reports free scrolling, scroll bars, drawing and touch route through a FreeScrollHelper.
 * overScrollBy records over-scroll moves in a ScrollStateTracker, which onTouchEvent resets per
 * gesture and consults while the brands panel is enabled.
 */
package com.vivo.v5.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import com.vivo.v5.compat.IViewSupperCaller;
import com.vivo.v5.compat.IWebViewProxy;
import com.vivo.v5.compat.property.ScrollStateTracker;
import com.vivo.v5.extension.proxy.FreeScrollHelper;
import com.vivo.v5.webkit.V5Loader;

import vivo.util.VLog;

final class WebViewHost extends WebView implements IViewSupperCaller {

    /**
     * Used only when the proxy reports free scroll enabled. The adapter sets it together with the
     * proxy.
     */
    FreeScrollHelper freeScrollHelper;

    /**
     * When non-null, it receives input and drawing callbacks in place of the platform code and
     * lifecycle callbacks after it, and it answers the free-scroll and brands-panel checks;
     * destroy clears it.
     */
    IWebViewProxy proxy;

    /**
     * Over-scroll record filled by overScrollBy, reset on DOWN, UP and CANCEL touches, and asked
     * by onTouchEvent whether upward scrolling is still possible.
     */
    ScrollStateTracker overScrollProperties;

    public WebViewHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VLog.i("WebV5", "you are using android os webview, errorCode >> " + V5Loader.getErrorCode());
        // Created here, before any proxy is attached, because onTouchEvent and overScrollBy use it
        // without a null check.
        this.overScrollProperties = new ScrollStateTracker();
    }

    @Override
    protected final boolean awakenScrollBars() {
        if (this.proxy == null || !this.proxy.isFreeScrollEnabled()) {
            return super.awakenScrollBars();
        }
        // With free scrolling on, the no-argument call becomes a delayed call, which then routes
        // to the helper in the overload below.
        return awakenScrollBars(420);
    }

    @Override
    protected final boolean awakenScrollBars(int startDelay) {
        if (this.proxy == null || !this.proxy.isFreeScrollEnabled()) {
            // The platform path always passes invalidate as true, matching what View's
            // one-argument form does.
            return super.awakenScrollBars(startDelay, true);
        }
        return this.freeScrollHelper.awakenScrollBars(startDelay, true);
    }

    @Override
    protected final boolean awakenScrollBars(int startDelay, boolean invalidate) {
        if (this.proxy == null || !this.proxy.isFreeScrollEnabled()) {
            return super.awakenScrollBars(startDelay, invalidate);
        }
        return this.freeScrollHelper.awakenScrollBars(startDelay, invalidate);
    }

    @Override
    protected final int computeHorizontalScrollOffset() {
        // These scroll metrics only defer to WebView; overScrollBy below reads them to decide
        // whether content can scroll on each axis.
        return super.computeHorizontalScrollOffset();
    }

    @Override
    protected final int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    public final void computeScroll() {
        // The platform scroll step runs first, then the proxy gets its turn in the same frame.
        super.computeScroll();
        if (this.proxy != null) {
            this.proxy.computeScroll();
        }
    }

    @Override
    protected final int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    protected final int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    protected final int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public final void destroy() {
        if (this.proxy == null) {
            return;
        }
        // The proxy is torn down and cleared before the platform destroy, so any callbacks that
        // arrive afterwards take the platform paths.
        this.proxy.destroy();
        this.proxy = null;
        super.destroy();
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        if (this.proxy != null) {
            if (this.proxy.isFreeScrollEnabled()) {
                // The helper draws before the proxy, so the proxy's drawing lands over it; the
                // platform dispatchDraw is left to the proxy through super_dispatchDraw.
                this.freeScrollHelper.draw(canvas);
            }
            this.proxy.dispatchDraw(canvas);
            return;
        }
        super_dispatchDraw(canvas);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (this.proxy != null) {
            // The proxy replaces platform key dispatch outright and can call
            // super_dispatchKeyEvent to get the default.
            return this.proxy.dispatchKeyEvent(event);
        }
        return super_dispatchKeyEvent(event);
    }

    @Override
    public final AccessibilityNodeProvider getAccessibilityNodeProvider() {
        // Accessibility, measuring, focus requests and the setters below only defer to WebView and
        // add no proxy routing.
        return super.getAccessibilityNodeProvider();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (this.proxy != null) {
                if (this.proxy.isFreeScrollEnabled()) {
                    // Free scrolling switches off platform over-scroll effects and both scroll
                    // bars on attach; an exception from these calls is ignored so the proxy is
                    // still notified below.
                    setOverScrollMode(View.OVER_SCROLL_NEVER);
                    setHorizontalScrollBarEnabled(false);
                    setVerticalScrollBarEnabled(false);
                }
            }
        } catch (Exception e) {
        }
        // The proxy hears of the attach only after the platform and after any free-scroll setup.
        if (this.proxy != null) {
            this.proxy.onAttachedToWindow();
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.proxy != null) {
            this.proxy.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (this.proxy != null) {
            return this.proxy.onCreateInputConnection(outAttrs);
        }
        return super_onCreateInputConnection(outAttrs);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.proxy != null) {
            this.proxy.onDetachedFromWindow();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (this.proxy != null) {
            // Exactly one of the proxy or the platform draws the content, never both.
            this.proxy.onDraw(canvas);
        } else {
            super_onDraw(canvas);
        }
    }

    @Override
    public final void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (this.proxy != null) {
            this.proxy.onFinishTemporaryDetach();
        }
    }

    @Override
    protected final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (this.proxy != null) {
            this.proxy.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        if (this.proxy != null) {
            return this.proxy.onGenericMotionEvent(event);
        }
        return super_onGenericMotionEvent(event);
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        if (this.proxy != null) {
            return this.proxy.onHoverEvent(event);
        }
        return super_onHoverEvent(event);
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key down, multiple and up each go to the proxy alone; the matching super_ methods give
        // it the platform behavior.
        if (this.proxy != null) {
            return this.proxy.onKeyDown(keyCode, event);
        }
        return super_onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (this.proxy != null) {
            return this.proxy.onKeyMultiple(keyCode, repeatCount, event);
        }
        return super_onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.proxy != null) {
            return this.proxy.onKeyUp(keyCode, event);
        }
        return super_onKeyUp(keyCode, event);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (this.proxy != null) {
            // The proxy is told of scroll changes instead of the platform handler, not as well as
            // it.
            this.proxy.onScrollChanged(l, t, oldl, oldt);
        } else {
            super_onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (this.proxy != null) {
            this.proxy.onSizeChanged(w, h, ow, oh);
        }
    }

    @Override
    public final void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (this.proxy != null) {
            this.proxy.onStartTemporaryDetach();
        }
    }

    /**
     * Action 3 is ACTION_CANCEL. With the brands panel enabled and nothing left to scroll upward,
     * a cancel is turned into ACTION_UP so the gesture ends as a release.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The masked action is read once here; the CANCEL-to-UP rewrite below changes the event
        // but not this value, so the reset further down still runs for that event.
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_CANCEL) {
            if (this.proxy != null && this.proxy.isBrandsPanelEnabled()) {
                if (!this.overScrollProperties.canScrollVertically(-1)) {
                    event.setAction(MotionEvent.ACTION_UP);
                }
            }
        }
        // Over-scroll state resets on DOWN, UP and CANCEL, so each gesture starts
        // fresh.
        if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            this.overScrollProperties.reset();
        }
        // The helper is asked only in free-scroll mode, and short-circuit order keeps
        // freeScrollHelper untouched otherwise.
        if (this.proxy != null && this.proxy.isFreeScrollEnabled() && this.freeScrollHelper.handleTouchEvent(event)) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // When the helper claims a DOWN, the web content gets a copy of that DOWN followed
                // by a copy turned into CANCEL, so it sees a gesture open and close at once; later
                // claimed events reach only the helper.
                MotionEvent eventDown = MotionEvent.obtain(event);
                MotionEvent eventUp = MotionEvent.obtain(event);
                eventUp.setAction(MotionEvent.ACTION_CANCEL);
                if (this.proxy != null) {
                    this.proxy.onTouchEvent(eventDown);
                    this.proxy.onTouchEvent(eventUp);
                } else {
                    super_onTouchEvent(eventDown);
                    super_onTouchEvent(eventUp);
                }
            }
            return true;
        } else if (this.proxy != null) {
            return this.proxy.onTouchEvent(event);
        } else {
            return super_onTouchEvent(event);
        }
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent event) {
        if (this.proxy != null) {
            return this.proxy.onTrackballEvent(event);
        }
        return super_onTrackballEvent(event);
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.proxy != null) {
            this.proxy.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (this.proxy != null) {
            this.proxy.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.proxy != null) {
            this.proxy.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean isXOverScrolled;
        // Repeats View.overScrollBy's clamping so this code can tell whether the move crosses an
        // over-scroll bound before the platform applies it.
        int overScrollMode = getOverScrollMode();
        int computeHorizontalScrollRange = computeHorizontalScrollRange();
        int computeHorizontalScrollExtent = computeHorizontalScrollExtent();
        boolean canScrollHorizontal = computeHorizontalScrollRange > computeHorizontalScrollExtent;
        boolean canScrollVertical = computeVerticalScrollRange() > computeVerticalScrollExtent();
        // OVER_SCROLL_IF_CONTENT_SCROLLS allows it only when range exceeds extent; OVER_SCROLL_NEVER
        // never allows it.
        boolean canOverScrollY = overScrollMode == View.OVER_SCROLL_ALWAYS || (overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS && canScrollVertical);
        boolean canOverScrollX = overScrollMode == View.OVER_SCROLL_ALWAYS || (overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS && canScrollHorizontal);
        int newScrollX = scrollX + deltaX;
        // When over-scroll is not allowed on an axis its limit drops to 0, and that reduced limit
        // is also what the platform call at the end receives.
        if (!canOverScrollX) {
            maxOverScrollX = 0;
        }
        int newScrollY = scrollY + deltaY;
        if (!canOverScrollY) {
            maxOverScrollY = 0;
        }
        // Vertical bounds run from -maxOverScrollY to scrollRangeY + maxOverScrollY; for example
        // scrollY 1050, deltaY 80, scrollRangeY 1000 and maxOverScrollY 100 give newScrollY 1130
        // against bottom 1100, so Y counts as over-scrolled.
        int top = -maxOverScrollY;
        int bottom = maxOverScrollY + scrollRangeY;
        if (newScrollX > maxOverScrollX + scrollRangeX || newScrollX < (-maxOverScrollX)) {
            isXOverScrolled = true;
        } else {
            isXOverScrolled = false;
        }
        boolean isYOverScrolled = false;
        if (newScrollY > bottom || newScrollY < top) {
            isYOverScrolled = true;
        }
        if (isXOverScrolled || isYOverScrolled) {
            // Only moves that cross a bound are recorded, using the raw deltas; the actual scroll
            // is still done by the platform call below.
            this.overScrollProperties.update(deltaX, deltaY, isXOverScrolled, isYOverScrolled);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public final boolean performAccessibilityAction(int action, Bundle arguments) {
        return super.performAccessibilityAction(action, arguments);
    }

    @Override
    public final boolean performLongClick() {
        return super.performLongClick();
    }

    @Override
    public final boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public final void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public final void setLayerType(int layerType, Paint paint) {
        super.setLayerType(layerType, paint);
    }

    @Override
    public final void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    public final void setOverScrollMode(int overscrollMode) {
        super.setOverScrollMode(overscrollMode);
    }

    @Override
    public final void setScrollBarStyle(int style) {
        super.setScrollBarStyle(style);
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (this.proxy != null) {
            // The proxy's container view is kept at the same visibility, and the comparison means
            // no call is made when it already matches.
            View realView = this.proxy.getContainerView();
            if (realView != null) {
                if (realView.getVisibility() != visibility) {
                    realView.setVisibility(visibility);
                }
            }
        }
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return super.shouldDelayChildPressedState();
    }

    /**
     * The super_ methods implement IViewSupperCaller: each runs WebView's own implementation
     * directly, skipping the proxy routing above, so the proxy can fall back to default behavior
     * without calling back into itself.
     */
    @Override
    public final void super_dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public final boolean super_dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final InputConnection super_onCreateInputConnection(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    @SuppressLint("WrongCall")
    public final void super_onDraw(Canvas canvas) {
        // Android lint's WrongCall check flags a direct onDraw call like this one, which is why
        // the method carries the suppression.
        super.onDraw(canvas);
    }

    @Override
    public final boolean super_onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    public final boolean super_onHoverEvent(MotionEvent event) {
        return super.onHoverEvent(event);
    }

    @Override
    public final boolean super_onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean super_onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public final boolean super_onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void super_onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public final boolean super_onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean super_onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }
}
