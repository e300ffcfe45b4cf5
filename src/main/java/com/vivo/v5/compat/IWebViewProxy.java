/*
 * Describes the bridge between the SDK WebView and the core IWebView: the view lifecycle, drawing,
 * focus, scroll and input callbacks to forward, plus access to the core view and the core
 * interceptor. Through IWebViewUser it also carries the containers, extensions, user interceptor
 * and SDK properties. WebViewProxyImpl forwards each callback to its current interceptor.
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

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IWebView;
import com.vivo.v5.webkit.WebView;

@Keep
public interface IWebViewProxy extends IWebViewUser {
    void computeScroll();
    
    /**
     * In WebViewProxyImpl a repeated call does nothing, and the core view is destroyed only once.
     */
    void destroy();
    
    void dispatchDraw(Canvas canvas);
    
    boolean dispatchKeyEvent(KeyEvent event);
    
    /**
     * Returns the core view given to the implementation, not the SDK container.
     */
    IWebView getWebViewCore();
    
    void onAttachedToWindow();
    
    void onConfigurationChanged(Configuration newConfig);
    
    InputConnection onCreateInputConnection(EditorInfo outAttrs);
    
    void onDetachedFromWindow();
    
    void onDraw(Canvas canvas);
    
    void onFinishTemporaryDetach();
    
    void onFocusChanged(boolean focused,
                        int direction,
                        Rect previouslyFocusedRect);
    
    boolean onGenericMotionEvent(MotionEvent event);
    
    boolean onHoverEvent(MotionEvent event);
    
    boolean onKeyDown(int keyCode,
                      KeyEvent event);
    
    boolean onKeyMultiple(int keyCode,
                          int repeatCount,
                          KeyEvent event);
    
    boolean onKeyUp(int keyCode,
                    KeyEvent event);
    
    void onScrollChanged(int l,
                         int t,
                         int oldl,
                         int oldt);
    
    void onSizeChanged(int w,
                       int h,
                       int ow,
                       int oh);
    
    void onStartTemporaryDetach();
    
    boolean onTouchEvent(MotionEvent event);
    
    boolean onTrackballEvent(MotionEvent event);
    
    void onVisibilityChanged(View changedView,
                             int visibility);
    
    void onWindowFocusChanged(boolean hasWindowFocus);
    
    void onWindowVisibilityChanged(int visibility);
    
    /**
     * Installs the interceptor used when no user adapter is set; in WebViewProxyImpl it also
     * replaces any adapter set earlier.
     */
    void setInterceptorCore(WebView.CompatInterceptor coreInterceptor);
}
