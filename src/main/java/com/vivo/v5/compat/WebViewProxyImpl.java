/*
 * Bridges the SDK WebView and the core IWebView by routing view callbacks to one current
 * interceptor and storing SDK display properties. The interceptor starts as null, becomes the core
 * interceptor after setInterceptorCore, and becomes a user adapter linked to that core after
 * setInterceptor, so setInterceptorCore must come first or a later call drops the adapter. With no
 * interceptor, void callbacks do nothing, boolean ones return false and onCreateInputConnection
 * returns null. Property getters and setters delegate to a WebViewSdkPropertiesImpl created in the
 * constructor, and destroy releases the core view once.
 */
package com.vivo.v5.compat;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.vivo.v5.compat.property.IWebViewSdkProperties;
import com.vivo.v5.compat.property.WebViewSdkPropertiesImpl;
import com.vivo.v5.extension.immersive.ImmersiveBrandsPanel;
import com.vivo.v5.interfaces.IWebView;
import com.vivo.v5.interfaces.extension.IExtensionWebVideoView;
import com.vivo.v5.interfaces.extension.IExtensionWebView;
import com.vivo.v5.webkit.WebView;

public final class WebViewProxyImpl implements IWebViewProxy {
    
    /**
     * sdkProperties is created here and no other code in this class reassigns it; both
     * interceptors stay null until setInterceptorCore is called.
     */
    public WebViewProxyImpl(com.vivo.v5.webkit.WebView sdkWebView,
                            IWebView coreWebView) {
        this.webView = sdkWebView;
        this.coreWebView = coreWebView;
        this.sdkProperties = new WebViewSdkPropertiesImpl();
    }
    
    @Override
    public final void computeScroll() {
        // With no interceptor nothing happens; that is the state before setInterceptorCore and
        // after destroy.
        if (this.interceptor != null) {
            this.interceptor.computeScroll();
        }
    }
    
    @Override
    public final void destroy() {
        // webView is cleared below, so a second call returns here; if the SDK view already reports
        // itself destroyed, nothing is released.
        if (this.webView == null || this.webView.isDestroyed()) {
            return;
        }
        
        // Cleared before the core view is destroyed, so a call that reenters destroy during that
        // teardown stops at the guard.
        this.webView = null;
        if (this.coreWebView != null) {
            this.coreWebView.destroy();
            this.coreWebView = null;
        }
        
        // Dropping both interceptors makes every later callback a no-op, false or null.
        this.coreInterceptor = null;
        this.interceptor = null;
    }
    
    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (this.interceptor != null) {
            this.interceptor.dispatchDraw(canvas);
        }
    }
    
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // False when there is no interceptor, so the key event is reported as not handled.
        return this.interceptor != null && this.interceptor.dispatchKeyEvent(event);
    }
    
    @Override
    public final int getBrandsPanelHeight() {
        // Returns -1 when no properties object exists; the constructor always creates one.
        return this.sdkProperties != null ? this.sdkProperties.getBrandsPanelHeight() : -1;
    }
    
    @Override
    public final ViewGroup getContainerView() {
        // The SDK WebView itself serves as the container.
        return this.webView;
    }
    
    @Override
    public final ViewGroup getContentView() {
        // Reads through coreWebView, so it needs a live core view, which destroy clears.
        return this.coreWebView.getWebView();
    }
    
    @Override
    public final Drawable getFreeScrollBar() {
        return this.sdkProperties != null ? this.sdkProperties.getFreeScrollBar() : null;
    }
    
    @Override
    public final Drawable getFreeScrollThumb() {
        return this.sdkProperties != null ? this.sdkProperties.getFreeScrollThumb() : null;
    }
    
    @Override
    public final Interceptor getInterceptor() {
        // Hides the core interceptor. After only setInterceptorCore(c) this returns null; after
        // setInterceptor(a) it returns a; after setInterceptor(null) it returns null again.
        return this.interceptor == this.coreInterceptor ? null : this.interceptor;
    }
    
    @Override
    public final IExtensionWebVideoView getWebVideoViewEx() {
        // Both extension getters reach through the core view's getExtension().
        return this.coreWebView.getExtension().getWebVideoViewEx();
    }
    
    @Override
    public final IWebView getWebViewCore() {
        return this.coreWebView;
    }
    
    @Override
    public final IExtensionWebView getWebViewEx() {
        return this.coreWebView.getExtension().getWebViewEx();
    }
    
    @Override
    public final boolean isBrandsPanelAutoVisible() {
        return this.sdkProperties != null && this.sdkProperties.isBrandsPanelAutoVisible();
    }
    
    @Override
    public final boolean isBrandsPanelEnabled() {
        return this.sdkProperties != null && this.sdkProperties.isBrandsPanelEnabled();
    }
    
    @Override
    public final boolean isFreeScrollBarAutoSizing() {
        return this.sdkProperties != null && this.sdkProperties.isFreeScrollBarAutoSizing();
    }
    
    @Override
    public final boolean isFreeScrollEnabled() {
        return this.sdkProperties != null &&
                this.sdkProperties.isFreeScrollEnabled();
    }
    
    @Override
    public final void onAttachedToWindow() {
        if (this.interceptor != null) {
            this.interceptor.onAttachedToWindow();
        }
    }
    
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        if (this.interceptor != null) {
            this.interceptor.onConfigurationChanged(newConfig);
        }
    }
    
    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // No interceptor yields no InputConnection (null).
        return this.interceptor != null ? this.interceptor.onCreateInputConnection(outAttrs) : null;
    }
    
    @Override
    public final void onDetachedFromWindow() {
        if (this.interceptor != null) {
            this.interceptor.onDetachedFromWindow();
        }
    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        if (this.interceptor != null) {
            this.interceptor.onDraw(canvas);
        }
    }
    
    @Override
    public final void onFinishTemporaryDetach() {
        if (this.interceptor != null) {
            this.interceptor.onFinishTemporaryDetach();
        }
    }
    
    @Override
    public final void onFocusChanged(boolean focused,
                                     int direction,
                                     Rect previouslyFocusedRect) {
        if (this.interceptor != null) {
            this.interceptor.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }
    
    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        return this.interceptor != null && this.interceptor.onGenericMotionEvent(event);
    }
    
    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        return this.interceptor != null && this.interceptor.onHoverEvent(event);
    }
    
    @Override
    public final boolean onKeyDown(int keyCode,
                                   KeyEvent event) {
        return this.interceptor != null && this.interceptor.onKeyDown(keyCode, event);
    }
    
    @Override
    public final boolean onKeyMultiple(int keyCode,
                                       int repeatCount,
                                       KeyEvent event) {
        return this.interceptor != null && this.interceptor.onKeyMultiple(keyCode, repeatCount,
            event);
    }
    
    @Override
    public final boolean onKeyUp(int keyCode,
                                 KeyEvent event) {
        return this.interceptor != null && this.interceptor.onKeyUp(keyCode, event);
    }
    
    @Override
    public final void onScrollChanged(int l,
                                      int t,
                                      int oldl,
                                      int oldt) {
        // Arguments pass through unchanged, in View order: the new left and top first, then the
        // old ones.
        if (this.interceptor != null) {
            this.interceptor.onScrollChanged(l, t, oldl, oldt);
        }
    }
    
    @Override
    public final void onSizeChanged(int w,
                                    int h,
                                    int ow,
                                    int oh) {
        if (this.interceptor != null) {
            this.interceptor.onSizeChanged(w, h, ow, oh);
        }
    }
    
    @Override
    public final void onStartTemporaryDetach() {
        if (this.interceptor != null) {
            this.interceptor.onStartTemporaryDetach();
        }
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touch, hover, generic motion and trackball events all report not handled when no
        // interceptor is set.
        return this.interceptor != null && this.interceptor.onTouchEvent(event);
    }
    
    @Override
    public final boolean onTrackballEvent(MotionEvent event) {
        return this.interceptor != null && this.interceptor.onTrackballEvent(event);
    }
    
    @Override
    public final void onVisibilityChanged(View changedView,
                                          int visibility) {
        if (this.interceptor != null) {
            this.interceptor.onVisibilityChanged(changedView, visibility);
        }
    }
    
    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        if (this.interceptor != null) {
            this.interceptor.onWindowFocusChanged(hasWindowFocus);
        }
    }
    
    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        if (this.interceptor != null) {
            this.interceptor.onWindowVisibilityChanged(visibility);
        }
    }
    
    @Override
    public final void setBrandsPanelAutoVisible(boolean enable) {
        if (this.sdkProperties != null) {
            this.sdkProperties.setBrandsPanelAutoVisible(enable);
        }
    }
    
    @Override
    public final void setBrandsPanelEnable(boolean enable) {
        if (this.sdkProperties == null) {
            return;
        }
        
        // The flag is stored first. The panel below is only ever attached, never removed, so
        // disabling leaves an existing panel in place.
        this.sdkProperties.setBrandsPanelEnable(enable);
        // Creates an ImmersiveBrandsPanel only when enabling, when no panel is attached yet and
        // when the SDK view is not destroyed; it reads webView, so it expects to be called before
        // destroy.
        if (enable && this.webView.getImmersivePanel() == null &&
                !this.webView.isDestroyed()) {
            webView.setImmersivePanel(new ImmersiveBrandsPanel(webView.getContext()));
        }
    }
    
    @Override
    public final void setBrandsPanelHeight(int value) {
        if (this.sdkProperties != null) {
            this.sdkProperties.setBrandsPanelHeight(value);
        }
    }
    
    @Override
    public final void setFreeScrollBar(Drawable drawable,
                                       Rect rect) {
        if (this.sdkProperties != null) {
            this.sdkProperties.setFreeScrollBar(drawable, rect);
        }
    }
    
    @Override
    public final void setFreeScrollBarAutoSizing(boolean enable) {
        if (this.sdkProperties != null) {
            this.sdkProperties.setFreeScrollBarAutoSizing(enable);
        }
    }
    
    @Override
    public final void setFreeScrollEnable(boolean enable) {
        if (this.sdkProperties == null) return;
        
        // The flag is stored first; the container settings below change only on enable and are not
        // restored when disabling.
        this.sdkProperties.setFreeScrollEnable(enable);
        // getContentView() reads the core view, so this also needs coreWebView to be set; the
        // guard then checks that the SDK view is not destroyed.
        if (enable && this.getContentView() != null &&
                !this.webView.isDestroyed()) {
            final ViewGroup containerView = this.getContainerView();
            // Free scroll turns off overscroll, the vertical scrollbar and the horizontal fading
            // edge on the container.
            containerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            containerView.setVerticalScrollBarEnabled(false);
            containerView.setHorizontalFadingEdgeEnabled(false);
        }
    }
    
    @Override
    public final void setFreeScrollThumb(Drawable drawable,
                                         Rect rect) {
        if (this.sdkProperties != null) {
            this.sdkProperties.setFreeScrollThumb(drawable, rect);
        }
    }
    
    @Override
    public final void setInterceptor(InterceptorAdapter newInterceptor) {
        // null restores the core interceptor instead of clearing callbacks.
        if (newInterceptor == null) {
            this.interceptor = this.coreInterceptor;
            return;
        }
        
        // The adapter is linked to the current core interceptor before it becomes active. If
        // setInterceptorCore has not run yet, the adapter gets null, and a later
        // setInterceptorCore replaces the adapter.
        newInterceptor.setCoreInterceptor(this.coreInterceptor);
        this.interceptor = newInterceptor;
    }
    
    @Override
    public final void setInterceptorCore(WebView.CompatInterceptor coreInterceptor) {
        // A null core is ignored, so the previous interceptors stay in place.
        if (coreInterceptor == null) {
            return;
        }
        
        this.coreInterceptor = coreInterceptor;
        // Installing a core interceptor also discards any adapter set earlier.
        this.interceptor = coreInterceptor;
    }
    
    /**
     * Core interceptor, kept so that setInterceptor can link adapters to it and getInterceptor can
     * hide it.
     */
    private WebView.CompatInterceptor coreInterceptor;
    /**
     * Interceptor that receives every forwarded callback: null, the core one, or a user adapter.
     */
    private Interceptor interceptor;
    /**
     * Holds the brands-panel and free-scroll settings; created in the constructor.
     */
    private IWebViewSdkProperties sdkProperties;
    /**
     * SDK view used as the container; it is null after destroy, which also serves as the destroyed
     * marker.
     */
    private WebView webView;
    /**
     * Core view; destroy destroys it and sets the field to null.
     */
    private IWebView coreWebView;
}
