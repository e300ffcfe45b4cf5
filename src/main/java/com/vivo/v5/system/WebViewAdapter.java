/*
 * Adapts a platform WebView, held as a WebViewHost, to the library's IWebViewComplete interface.
 * Most calls forward to the host only when it is non-null and otherwise return a neutral default
 * (false, null, 0 or -1), so after destroy() clears the host they do nothing. Platform callbacks
 * are wrapped into the library's interfaces, and the adapter itself is passed as the view. Popup
 * windows go through a handler and a saved message: onCreateWindow keeps the platform result
 * message and gives the client its own message. When the client sends it, the handler releases the
 * saved one.
 */
package com.vivo.v5.system;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.vivo.v5.common.LogUtils2;
import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.compat.IViewSupperCaller;
import com.vivo.v5.compat.IWebViewComplete;
import com.vivo.v5.compat.IWebViewProxy;
import com.vivo.v5.extension.proxy.ProxyChromiumExtension;
import com.vivo.v5.extension.proxy.ProxyExtensionManager;
import com.vivo.v5.interfaces.IDownloadListener;
import com.vivo.v5.interfaces.IGeolocationPermissions;
import com.vivo.v5.interfaces.IPermissionRequest;
import com.vivo.v5.interfaces.IWebBackForwardList;
import com.vivo.v5.interfaces.IWebChromeClient;
import com.vivo.v5.interfaces.IWebSettings;
import com.vivo.v5.interfaces.IWebStorage;
import com.vivo.v5.interfaces.IWebView;
import com.vivo.v5.interfaces.IWebViewClient;
import com.vivo.v5.interfaces.extension.IExtension;

import java.io.File;
import java.util.Map;

public final class WebViewAdapter implements IWebViewComplete {
    /**
     * Created on the first getExtension() call and reused afterwards; it is not tied to the host,
     * so it outlives destroy().
     */
    private IExtension extension;
    /**
     * Cache for the wrapper around the host's settings, built once by getSettings() and cleared by
     * destroy().
     */
    private IWebSettings settings = null;
    /**
     * The platform view every call forwards to; null once destroy() has run, which turns most
     * methods into no-ops.
     */
    private WebViewHost webView = null;
    /**
     * Bound to the looper of the constructing thread and used only for the popup-window handoff;
     * destroy() sets it to null, which also marks the adapter as destroyed.
     */
    private Handler handler;
    /**
     * Holds one platform result message from onCreateWindow until the client's reply reaches the
     * handler; a second popup request before the first completes overwrites it.
     */
    private Message pendingMessage;

    /**
     * When there is no host, the URL and headers are dropped without an error or callback.
     */
    @Override
    public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (webView != null) {
            webView.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public final void saveWebArchive(String filename) {
        if (webView != null) {
            webView.saveWebArchive(filename);
        }
    }

    /**
     * Static pass-through to the platform; it needs no adapter instance and works before any
     * adapter is built or after one is destroyed.
     */
    public static void clearClientCertPreferences(Runnable onCleared) {
        WebView.clearClientCertPreferences(onCleared);
    }

    @Override
    public final void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public final void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        if (webView != null) {
            webView.saveWebArchive(basename, autoname, callback);
        }
    }

    /**
     * Static pass-through that delegates address detection in the given text to the platform
     * WebView.
     */
    public static String findAddress(String addr) {
        return WebView.findAddress(addr);
    }

    /**
     * Static and process-wide: it switches debugging for the platform's web contents as a whole,
     * not for this adapter's host alone.
     */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * Builds the host at once and creates the popup handler with the no-argument Handler
     * constructor, which binds to the current thread's Looper, so this must run on a thread that
     * has one, normally the UI thread.
     */
    public WebViewAdapter(Context context, AttributeSet attrs, int defStyleAttr) {

        // A null context fails fast here instead of failing later inside the view constructor.
        if (context == null) {
            throw new IllegalArgumentException("Invalid context argument");
        }

        // Becoming focusable, including in touch mode, lets the host keep focus after a tap, which
        // editable page content needs to receive key input.
        webView = new WebViewHost(context, attrs, defStyleAttr);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // Starts with no popup request waiting, so a stray message with code 100 does nothing
        // until onCreateWindow stores one.
        pendingMessage = null;
        // create inner-handler
        handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                // Only code 100, the popup-window reply built in onCreateWindow, is expected; any
                // other code reaching this handler throws IllegalStateException on the handler's
                // thread.
                switch (message.what) {
                    case 100: {
                        // The saved message is not cleared after sending, so it stays referenced
                        // until the next onCreateWindow or destroy().
                        if (pendingMessage != null) {
                            try {
                                // By the time this runs, the client has normally called setWebView
                                // on the WebViewTransportAdapter, which already wrote the new
                                // native view into the platform transport held by this saved
                                // message. Sending it lets the platform finish the popup. Any
                                // exception is logged and not rethrown.
                                pendingMessage.sendToTarget();
                            } catch (Exception e) {
                                LogUtils2.logError("WebViewAndroidAdapter", "sendToTarget ERROR " + e);
                            }
                        }
                    }
                    break;

                    default: {
                        throw new IllegalStateException();
                    }
                }
            }
        };
    }

    @Override
    public final void addJavascriptInterface(Object object, String name) {
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    /**
     * Navigation queries report false without a host, so callers see "cannot move" instead of a
     * NullPointerException after destroy().
     */
    @Override
    public final boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    @Override
    public final boolean canGoBackOrForward(int steps) {
        if (webView != null) {
            return webView.canGoBackOrForward(steps);
        }
        return false;
    }

    @Override
    public final boolean canGoForward() {
        if (webView != null) {
            return webView.canGoForward();
        }
        return false;
    }

    /**
     * Reads the host's overScrollProperties helper rather than calling View.canScrollHorizontally,
     * so the answer follows that helper's view of the scroll range.
     */
    @Override
    public final boolean canScrollHorizontallySelf(int direction) {
        if (webView != null) {
            return webView.overScrollProperties.canScrollHorizontally(direction);
        }
        return false;
    }

    @Override
    public final boolean canScrollVerticallySelf(int direction) {
        if (webView != null) {
            return webView.overScrollProperties.canScrollVertically(direction);
        }
        return false;
    }

    @Override
    public final boolean canZoomIn() {
        if (webView != null) {
            return webView.canZoomIn();
        }
        return false;
    }

    @Override
    public final boolean canZoomOut() {
        if (webView != null) {
            return webView.canZoomOut();
        }
        return false;
    }

    @Override
    public final Picture capturePicture() {
        if (webView != null) {
            return webView.capturePicture();
        }
        return null;
    }

    @Override
    public final void clearCache(boolean includeDiskFiles) {
        if (webView != null) {
            webView.clearCache(includeDiskFiles);
        }
    }

    @Override
    public final void clearFormData() {
        if (webView != null) {
            webView.clearFormData();
        }
    }

    @Override
    public final void clearHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    @Override
    public final void clearMatches() {
        if (webView != null) {
            webView.clearMatches();
        }
    }

    @Override
    public final void clearSslPreferences() {
        if (webView != null) {
            webView.clearSslPreferences();
        }
    }

    @Override
    public final void clearView() {
        if (webView != null) {
            webView.clearView();
        }
    }

    /**
     * The scroll measurements return -1 without a host, a value a real offset, range or extent
     * does not take here, so a caller can tell "no view" apart from a real zero.
     */
    @Override
    public final int computeHorizontalScrollOffset_inner() {
        if (webView != null) {
            return webView.computeHorizontalScrollOffset();
        }
        return -1;
    }

    @Override
    public final int computeHorizontalScrollRange_inner() {
        if (webView != null) {
            return webView.computeHorizontalScrollRange();
        }
        return -1;
    }

    @Override
    public final void computeScroll_inner() {
        if (webView != null) {
            webView.computeScroll();
        }
    }

    @Override
    public final int computeVerticalScrollExtent_inner() {
        if (webView != null) {
            return webView.computeVerticalScrollExtent();
        }
        return -1;
    }

    @Override
    public final int computeVerticalScrollOffset_inner() {
        if (webView != null) {
            return webView.computeVerticalScrollOffset();
        }
        return -1;
    }

    @Override
    public final int computeVerticalScrollRange_inner() {
        if (webView != null) {
            return webView.computeVerticalScrollRange();
        }
        return -1;
    }

    /**
     * A null list from the platform stays null instead of becoming an empty wrapper; otherwise the
     * platform list is wrapped once per call.
     */
    @Override
    public final IWebBackForwardList copyBackForwardList() {
        if (webView != null) {
            WebBackForwardList retList = webView.copyBackForwardList();
            if (retList != null) {
                return new BackForwardListWrapper(retList);
            }
            return null;
        }
        return null;
    }

    /**
     * No null check happens here; the field is handed to the reflection helper as it stands, which
     * is null after destroy().
     */
    @Override
    public final void debugDump() {
        WebViewReflection.invokeDebugDump(webView);
    }

    /**
     * Teardown order: confirm the main thread, use the handler as a "not yet destroyed" flag, drop
     * cached settings, cancel queued handler work, forget the pending popup message, and only then
     * destroy the host. A second call stops at the handler check and does nothing.
     */
    @Override
    public final void destroy() {
        // A call from another thread only logs and returns, leaving the adapter fully alive; the
        // caller must repost to the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtils2.logError("WebViewAndroidAdapter", "make sure webos-destroy is called from ui-thread!");
            return;
        }

        // The handler is nulled before the host is destroyed, so a null handler means teardown
        // already happened.
        if (handler == null) {
            return;
        }

        // Nulling the cache together with the host makes getSettings() return null afterwards
        // instead of a wrapper over a destroyed view's settings.
        settings = null;
        // Removing every queued message and callback keeps a popup reply with code 100 from firing
        // after teardown.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        pendingMessage = null;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * The _inner methods call the host's super_ variants or plain View methods directly, so the
     * adapter can reach the host's base drawing, input and layout paths; getViewSuperCaller
     * exposes the same host for that purpose.
     */
    @Override
    public final void dispatchDraw_inner(Canvas canvas) {
        if (webView != null) {
            webView.super_dispatchDraw(canvas);
        }
    }

    @Override
    public final boolean dispatchKeyEvent_inner(KeyEvent event) {
        if (webView != null) {
            return webView.super_dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public final void documentHasImages(Message response) {
        if (webView != null) {
            webView.documentHasImages(response);
        }
    }

    @Override
    public final void emulateShiftHeld() {
        WebViewReflection.invokeEmulateShiftHeld(webView);
    }

    @Override
    public final void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (webView != null) {
            webView.evaluateJavascript(script, resultCallback);
        }
    }

    /**
     * Returns 0 matches when there is no host, the same value as a search that finds nothing.
     */
    @Override
    public final int findAll(String find) {
        if (webView != null) {
            return webView.findAll(find);
        }
        return 0;
    }

    @Override
    public final void findAllAsync(String searchString) {
        if (webView != null) {
            webView.findAllAsync(searchString);
        }
    }

    @Override
    public final void findNext(boolean forward) {
        if (webView != null) {
            webView.findNext(forward);
        }
    }

    @Override
    public final void flingScroll(int vx, int vy) {
        if (webView != null) {
            webView.flingScroll(vx, vy);
        }
    }

    @Override
    public final void freeMemory() {
        if (webView != null) {
            webView.freeMemory();
        }
    }

    @Override
    public final AccessibilityNodeProvider getAccessibilityNodeProvider_inner() {
        if (webView != null) {
            return webView.getAccessibilityNodeProvider();
        }
        return null;
    }

    @Override
    public final SslCertificate getCertificate() {
        if (webView != null) {
            return webView.getCertificate();
        }
        return null;
    }

    @Override
    public final int getContentHeight() {
        if (webView != null) {
            return webView.getContentHeight();
        }
        return 0;
    }

    /**
     * Content width comes from the reflection helper rather than a public platform method; as with
     * debugDump, the host is passed even when it is null.
     */
    @Override
    public final int getContentWidth() {
        return WebViewReflection.getContentWidthValue(webView);
    }

    /**
     * The extension proxy is built with a null second argument and cached, so every call returns
     * the same instance, whether or not a host exists.
     */
    @Override
    public final IExtension getExtension() {
        if (extension == null) {
            extension = ProxyFactory.createProxy(IExtension.class, null);
        }

        return extension;
    }

    @Override
    public final Bitmap getFavicon() {
        if (webView != null) {
            return webView.getFavicon();
        }
        return null;
    }

    /**
     * Wraps the platform result in a new HitTestResultAdapter on every call; a null platform
     * result stays null.
     */
    @Override
    public final IWebView.HitTestResult getHitTestResult() {
        if (webView != null) {
            WebView.HitTestResult retHitTestResult = webView.getHitTestResult();
            if (retHitTestResult != null) {
                return new HitTestResultAdapter(retHitTestResult);
            }
            return null;
        }
        return null;
    }

    @Override
    public final String[] getHttpAuthUsernamePassword(String host, String realm) {
        if (webView != null) {
            return webView.getHttpAuthUsernamePassword(host, realm);
        }
        return null;
    }

    @Override
    public final String getOriginalUrl() {
        if (webView != null) {
            return webView.getOriginalUrl();
        }
        return null;
    }

    @Override
    public final int getProgress() {
        if (webView != null) {
            return webView.getProgress();
        }
        return 0;
    }

    @Override
    public final float getScale() {
        if (webView != null) {
            return webView.getScale();
        }
        return 0;
    }

    /**
     * Built lazily so no settings wrapper exists until needed; before teardown the same wrapper is
     * returned each time, and after destroy() this returns null because both fields are cleared.
     */
    @Override
    public final IWebSettings getSettings() {
        if (settings == null && webView != null) {
            settings = new SystemWebSettings(webView.getSettings());
        }
        return settings;
    }

    @Override
    public final String getTitle() {
        if (webView != null) {
            return webView.getTitle();
        }
        return null;
    }

    @Override
    public final String getTouchIconUrl() {
        return WebViewReflection.getTouchIconUrlValue(webView);
    }

    @Override
    public final String getUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }

    /**
     * Returns the host itself as the super-caller, so code typed against IViewSupperCaller reaches
     * the same object that getWebView() returns; both are null after destroy().
     */
    @Override
    public final IViewSupperCaller getViewSuperCaller() {
        return webView;
    }

    @Override
    public final int getVisibleTitleHeight() {
        return WebViewReflection.getVisibleTitleHeightValue(webView);
    }

    /**
     * The host is returned as a ViewGroup; WebViewTransportAdapter.setWebView casts this same
     * value to a platform WebView when handing it to a popup transport.
     */
    @Override
    public final ViewGroup getWebView() {
        return webView;
    }

    @Override
    public final View getZoomControls() {
        return WebViewReflection.findZoomControls(webView);
    }

    @Override
    public final void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public final void goBackOrForward(int steps) {
        if (webView != null) {
            webView.goBackOrForward(steps);
        }
    }

    @Override
    public final void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    @Override
    public final void invokeZoomPicker() {
        if (webView != null) {
            webView.invokeZoomPicker();
        }
    }

    /**
     * The paused state is read through the reflection helper rather than being tracked by onPause
     * and onResume in this class.
     */
    @Override
    public final boolean isPaused() {
        return WebViewReflection.isPausedState(webView);
    }

    @Override
    public final boolean isPrivateBrowsingEnabled() {
        if (webView != null) {
            return webView.isPrivateBrowsingEnabled();
        }
        return false;
    }

    @Override
    public final void loadData(String data, String mimeType, String encoding) {
        if (webView != null) {
            webView.loadData(data, mimeType, encoding);
        }
    }

    @Override
    public final void loadDataWithBaseURL(String baseURL, String data, String mimeType, String encoding, String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseURL, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public final void onAttachedToWindow_inner() {
        if (webView != null) {
            webView.onAttachedToWindow();
        }
    }

    @Override
    public final void onConfigurationChanged_inner(Configuration newConfig) {
        if (webView != null) {
            webView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final InputConnection onCreateInputConnection_inner(EditorInfo outAttrs) {
        if (webView != null) {
            return webView.super_onCreateInputConnection(outAttrs);
        }
        return null;
    }

    @Override
    public final void onDetachedFromWindow_inner() {
        if (webView != null) {
            webView.onDetachedFromWindow();
        }
    }

    @Override
    public final void onDraw_inner(Canvas canvas) {
        if (webView != null) {
            webView.super_onDraw(canvas);
        }
    }

    @Override
    public final void onFinishTemporaryDetach_inner() {
        if (webView != null) {
            webView.onFinishTemporaryDetach();
        }
    }

    @Override
    public final void onFocusChanged_inner(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (webView != null) {
            webView.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public final boolean onGenericMotionEvent_inner(MotionEvent event) {
        if (webView != null) {
            return webView.super_onGenericMotionEvent(event);
        }
        return false;
    }

    @Override
    public final boolean onHoverEvent_inner(MotionEvent event) {
        if (webView != null) {
            return webView.super_onHoverEvent(event);
        }
        return false;
    }

    @Override
    public final void onInitializeAccessibilityEvent_inner(AccessibilityEvent event) {
        if (webView != null) {
            webView.onInitializeAccessibilityEvent(event);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo_inner(AccessibilityNodeInfo info) {
        if (webView != null) {
            webView.onInitializeAccessibilityNodeInfo(info);
        }
    }

    @Override
    public final boolean onKeyDown_inner(int keyCode, KeyEvent event) {
        if (webView != null) {
            return webView.super_onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public final boolean onKeyMultiple_inner(int keyCode, int repeatCount, KeyEvent event) {
        if (webView != null) {
            return webView.super_onKeyMultiple(keyCode, repeatCount, event);
        }
        return false;
    }

    @Override
    public final boolean onKeyUp_inner(int keyCode, KeyEvent event) {
        if (webView != null) {
            return webView.super_onKeyUp(keyCode, event);
        }
        return false;
    }

    /**
     * Runs the host's public measure() with the given specs rather than an onMeasure override, so
     * the host goes through its full measure pass.
     */
    @Override
    public final void onMeasure_inner(int widthMeasureSpec, int heightMeasureSpec) {
        if (webView != null) {
            webView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onOverScrolled_inner(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (webView != null) {
            webView.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    /**
     * Forwards only to this host; pauseTimers() further down is the separate, platform-wide timer
     * switch.
     */
    @Override
    public final void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public final void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public final void onScrollChanged_inner(int l, int t, int oldl, int oldt) {
        if (webView != null) {
            webView.super_onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public final void onSizeChanged_inner(int w, int h, int ow, int oh) {
        if (webView != null) {
            webView.onSizeChanged(w, h, ow, oh);
        }
    }

    @Override
    public final void onStartTemporaryDetach_inner() {
        if (webView != null) {
            webView.onStartTemporaryDetach();
        }
    }

    @Override
    public final boolean onTouchEvent_inner(MotionEvent event) {
        if (webView != null) {
            return webView.super_onTouchEvent(event);
        }
        return false;
    }

    @Override
    public final boolean onTrackballEvent_inner(MotionEvent event) {
        if (webView != null) {
            return webView.super_onTrackballEvent(event);
        }
        return false;
    }

    @Override
    public final void onVisibilityChanged_inner(View changedView, int visibility) {
        if (webView != null) {
            webView.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    public final void onWindowFocusChanged_inner(boolean hasWindowFocus) {
        if (webView != null) {
            webView.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public final void onWindowVisibilityChanged_inner(int visibility) {
        if (webView != null) {
            webView.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public final boolean overlayHorizontalScrollbar() {
        if (webView != null) {
            return webView.overlayHorizontalScrollbar();
        }
        return false;
    }

    @Override
    public final boolean overlayVerticalScrollbar() {
        if (webView != null) {
            return webView.overlayVerticalScrollbar();
        }
        return false;
    }

    @Override
    public final boolean pageDown(boolean bottom) {
        if (webView != null) {
            return webView.pageDown(bottom);
        }
        return false;
    }

    @Override
    public final boolean pageUp(boolean top) {
        if (webView != null) {
            return webView.pageUp(top);
        }
        return false;
    }

    @Override
    public final void pauseTimers() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    public final boolean performAccessibilityAction_inner(int action, Bundle arguments) {
        if (webView != null) {
            return webView.performAccessibilityAction(action, arguments);
        }
        return false;
    }

    @Override
    public final boolean performLongClick_inner() {
        if (webView != null) {
            return webView.performLongClick();
        }
        return false;
    }

    @Override
    public final void postUrl(String url, byte[] postData) {
        if (webView != null) {
            webView.postUrl(url, postData);
        }
    }

    @Override
    public final void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public final void removeJavascriptInterface(String interfaceName) {
        if (webView != null) {
            webView.removeJavascriptInterface(interfaceName);
        }
    }

    @Override
    public final boolean requestChildRectangleOnScreen_inner(View child, Rect rect, boolean immediate) {
        if (webView != null) {
            return webView.requestChildRectangleOnScreen(child, rect, immediate);
        }
        return false;
    }

    @Override
    public final void requestFocusNodeHref(Message hrefMsg) {
        if (webView != null) {
            webView.requestFocusNodeHref(hrefMsg);
        }
    }

    @Override
    public final boolean requestFocus_inner(int direction, Rect previouslyFocusedRect) {
        if (webView != null) {
            return webView.requestFocus(direction, previouslyFocusedRect);
        }
        return false;
    }

    @Override
    public final void requestImageRef(Message msg) {
        if (webView != null) {
            webView.requestImageRef(msg);
        }
    }

    /**
     * Picture save and restore go through the reflection helper and return whatever boolean it
     * reports, with the host passed as it stands.
     */
    @Override
    public final boolean restorePicture(Bundle b, File src) {
        return WebViewReflection.restorePictureFile(webView, b, src);
    }

    /**
     * Restoring yields a wrapped copy of the restored history, or null when the platform returns
     * null or there is no host.
     */
    @Override
    public final IWebBackForwardList restoreState(Bundle inState) {
        if (webView != null) {
            WebBackForwardList retList = webView.restoreState(inState);
            if (retList != null) {
                return new BackForwardListWrapper(retList);
            }
            return null;
        }
        return null;
    }

    @Override
    public final void resumeTimers() {
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    @Override
    public final void savePassword(String host, String username, String password) {
        if (webView != null) {
            webView.savePassword(host, username, password);
        }
    }

    @Override
    public final boolean savePicture(Bundle b, File dest) {
        return WebViewReflection.savePictureFile(webView, b, dest);
    }

    /**
     * Writes the host's state into outState and wraps the returned list; null means either no host
     * or a platform failure to save.
     */
    @Override
    public final IWebBackForwardList saveState(Bundle outState) {
        if (webView != null) {
            WebBackForwardList retList = webView.saveState(outState);
            if (retList != null) {
                return new BackForwardListWrapper(retList);
            }
            return null;
        }
        return null;
    }

    @Override
    public final void setBackgroundColor_inner(int color) {
        if (webView != null) {
            webView.setBackgroundColor(color);
        }
    }

    @Override
    public final void setCertificate(SslCertificate certificate) {
        if (webView != null) {
            webView.setCertificate(certificate);
        }
    }

    /**
     * Each call installs a fresh wrapper that replaces the previous listener; a null listener is
     * still wrapped rather than passed to the platform as null.
     */
    @Override
    public final void setDownloadListener(IDownloadListener listener) {
        if (webView != null) {
            DownloadListenerAdapter adapterObj = new DownloadListenerAdapter(listener);
            webView.setDownloadListener(adapterObj);
        }
    }

    /**
     * Like the download listener, a new wrapper is installed per call and a null listener is still
     * wrapped.
     */
    @Override
    public final void setFindListener(IWebView.FindListener listener) {
        if (webView != null) {
            FindListenerAdapter adapterObj = new FindListenerAdapter(listener);
            webView.setFindListener(adapterObj);
        }
    }

    @Override
    public final void setHorizontalScrollbarOverlay(boolean overlay) {
        if (webView != null) {
            webView.setHorizontalScrollbarOverlay(overlay);
        }
    }

    @Override
    public final void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        if (webView != null) {
            webView.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

    @Override
    public final void setInitialScale(int scaleInPercent) {
        if (webView != null) {
            webView.setInitialScale(scaleInPercent);
        }
    }

    @Override
    public final void setLayerType_inner(int layerType, Paint paint) {
        if (webView != null) {
            webView.setLayerType(layerType, paint);
        }
    }

    @Override
    public final void setLayoutParams_inner(ViewGroup.LayoutParams params) {
        if (webView != null) {
            webView.setLayoutParams(params);
        }
    }

    @Override
    public final void setMapTrackballToArrowKeys(boolean setMap) {
        if (webView != null) {
            webView.setMapTrackballToArrowKeys(setMap);
        }
    }

    @Override
    public final void setNetworkAvailable(boolean networkUp) {
        if (webView != null) {
            webView.setNetworkAvailable(networkUp);
        }
    }

    @Override
    public final void setOverScrollMode_inner(int mode) {
        if (webView != null) {
            webView.setOverScrollMode(mode);
        }
    }

    /**
     * Passing null does not clear the listener: a wrapper is still installed, and its null check
     * makes it drop every picture event.
     */
    @Override
    public final void setPictureListener(final IWebView.PictureListener pictureListener) {
        if (webView != null) {
            WebView.PictureListener pictureListenerAdapter = new WebView.PictureListener() {
                @Override
                public final void onNewPicture(WebView view, Picture picture) {
                    // The library listener receives this adapter instead of the platform view, so
                    // it never sees the host directly.
                    if (pictureListener != null) {
                        pictureListener.onNewPicture(WebViewAdapter.this, picture);
                    }
                }
            };
            webView.setPictureListener(pictureListenerAdapter);
        }
    }

    @Override
    public final void setScrollBarStyle_inner(int style) {
        if (webView != null) {
            webView.setScrollBarStyle(style);
        }
    }

    @Override
    public final void setVerticalScrollbarOverlay(boolean overlay) {
        if (webView != null) {
            webView.setVerticalScrollbarOverlay(overlay);
        }
    }

    /**
     * A single anonymous platform client translates every chrome event; each event hands the
     * library client this adapter as the view and wraps platform callbacks in library types. A
     * null client still installs the translator, which then returns the defaults below, so the
     * platform falls back to its own handling.
     */
    @Override
    public final void setWebChromeClient(final IWebChromeClient webChromeClient) {
        if (webView != null) {
            // The client parameter is captured at install time; calling setWebChromeClient again
            // builds a new translator instead of changing this one.
            WebChromeClient webChromeClientAdapter = new WebChromeClient() {
                @Override
                public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
                    if (webChromeClient != null) {
                        webChromeClient.onConsoleMessage(message, lineNumber, sourceID);
                    }
                    return;
                }

                // A new ConsoleMessageAdapter wraps each message; returning false without a client
                // leaves the platform to apply its default console handling.
                @Override
                public final boolean onConsoleMessage(ConsoleMessage message) {
                    if (webChromeClient != null) {
                        ConsoleMessageAdapter obj = new ConsoleMessageAdapter(message);
                        return webChromeClient.onConsoleMessage(obj);
                    }
                    return false;
                }

                @Override
                public final Bitmap getDefaultVideoPoster() {
                    if (webChromeClient != null) {
                        return webChromeClient.getDefaultVideoPoster();
                    }
                    return null;
                }

                @Override
                public final View getVideoLoadingProgressView() {
                    if (webChromeClient != null) {
                        return webChromeClient.getVideoLoadingProgressView();
                    }
                    return null;
                }

                // The wrapper only adds a null check on the platform callback before passing the
                // history array through unchanged.
                @Override
                public final void getVisitedHistory(final ValueCallback<String[]> callback) {
                    if (webChromeClient != null) {
                        ValueCallback<String[]> adapterObj = new ValueCallback<String[]>() {
                            @Override
                            public final void onReceiveValue(String[] value) {
                                if (callback != null) {
                                    callback.onReceiveValue(value);
                                }
                            }
                        };
                        webChromeClient.getVisitedHistory(adapterObj);
                    }
                }

                @Override
                public final void onCloseWindow(WebView view) {
                    if (webChromeClient != null) {
                        webChromeClient.onCloseWindow(WebViewAdapter.this);
                    }
                }

                // Popup handshake: save the platform result message, give the client a message
                // with code 100 whose payload wraps the platform transport, and let the client's
                // reply re-enter through the handler. Returning false reports that no window was
                // created.
                @Override
                public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    if (webChromeClient != null) {
                        // After destroy() the handler is null, so popups are refused here even
                        // though the translator stays installed on the platform view.
                        if (handler != null) {
                            // Saved before the client is called, so a client that replies
                            // synchronously still finds it when the handler runs.
                            pendingMessage = resultMsg;
                            // The platform transport is taken from resultMsg.obj by a cast to
                            // WebView.WebViewTransport; the message is targeted at this adapter's
                            // handler, so sending it runs the code-100 branch.
                            Message msg = handler.obtainMessage(100, new WebViewTransportAdapter((WebView.WebViewTransport) resultMsg.obj));
                            return webChromeClient.onCreateWindow(WebViewAdapter.this, isDialog, isUserGesture, msg);
                        }
                        return false;
                    }
                    return false;
                }

                // The quota updater is wrapped with a null check and forwarded; the numeric sizes
                // pass through untouched for the client to decide the new quota.
                @Override
                public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                                          long totalUsedQuota, final WebStorage.QuotaUpdater quotaUpdater) {
                    if (webChromeClient != null) {
                        IWebStorage.QuotaUpdater adapterObj = new IWebStorage.QuotaUpdater() {
                            @Override
                            public final void updateQuota(long newQuota) {
                                if (quotaUpdater != null) {
                                    quotaUpdater.updateQuota(newQuota);
                                }
                            }
                        };
                        webChromeClient.onExceededDatabaseQuota(
                                url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, adapterObj);
                    }
                    return;
                }

                @Override
                public final void onGeolocationPermissionsHidePrompt() {
                    if (webChromeClient != null) {
                        webChromeClient.onGeolocationPermissionsHidePrompt();
                    }
                }

                // The callback wrapper forwards origin, allow and retain unchanged, so the origin
                // the client reports back may differ from the one offered.
                @Override
                public final void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
                    if (webChromeClient != null) {
                        IGeolocationPermissions.Callback adapterObj = new IGeolocationPermissions.Callback() {
                            @Override
                            public final void invoke(String origin, boolean allow, boolean retain) {
                                if (callback != null) {
                                    callback.invoke(origin, allow, retain);
                                }
                            }
                        };
                        webChromeClient.onGeolocationPermissionsShowPrompt(origin, adapterObj);
                    }
                    return;
                }

                @Override
                public final void onHideCustomView() {
                    if (webChromeClient != null) {
                        webChromeClient.onHideCustomView();
                    }
                }

                // The JavaScript dialog callbacks wrap the platform result and return the client's
                // answer; false without a client lets the platform show its default dialog.
                @Override
                public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    if (webChromeClient != null) {
                        JsResultAdapter adapterObj = new JsResultAdapter(result);
                        return webChromeClient.onJsAlert(WebViewAdapter.this, url, message, adapterObj);
                    }
                    return false;
                }

                @Override
                public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                    if (webChromeClient != null) {
                        JsResultAdapter adapterObj = new JsResultAdapter(result);
                        return webChromeClient.onJsBeforeUnload(WebViewAdapter.this, url, message, adapterObj);
                    }
                    return false;
                }

                @Override
                public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                    if (webChromeClient != null) {
                        JsResultAdapter adapterObj = new JsResultAdapter(result);
                        return webChromeClient.onJsConfirm(WebViewAdapter.this, url, message, adapterObj);
                    }
                    return false;
                }

                // Prompts use JsPromptResultAdapter rather than JsResultAdapter, so the client can
                // supply text as the answer, not just confirm or cancel.
                @Override
                public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    if (webChromeClient != null) {
                        JsPromptResultAdapter adapterObj = new JsPromptResultAdapter(result);
                        return webChromeClient.onJsPrompt(WebViewAdapter.this, url, message, defaultValue, adapterObj);
                    }
                    return false;
                }

                @Override
                public boolean onJsTimeout() {
                    if (webChromeClient != null) {
                        return webChromeClient.onJsTimeout();
                    }
                    return false;
                }

                // The request wrapper guards every call with a null check; with a null request,
                // getOrigin and getResources return null and grant or deny do nothing.
                @Override
                public final void onPermissionRequest(final PermissionRequest request) {
                    if (webChromeClient != null) {
                        IPermissionRequest permissionRequest = new IPermissionRequest() {
                            @Override
                            public void deny() {
                                if (request != null) {
                                    request.deny();
                                }
                            }

                            @Override
                            public Uri getOrigin() {
                                if (request != null) {
                                    return request.getOrigin();
                                }
                                return null;
                            }

                            @Override
                            public String[] getResources() {
                                if (request != null) {
                                    return request.getResources();
                                }
                                return null;
                            }

                            @Override
                            public void grant(String[] resources) {
                                if (request != null) {
                                    request.grant(resources);
                                }
                            }
                        };
                        webChromeClient.onPermissionRequest(permissionRequest);
                    }
                }

                // A new wrapper is built here, different from the one given in onPermissionRequest
                // for the same platform request, so clients cannot match the two by object
                // identity.
                @Override
                public final void onPermissionRequestCanceled(final PermissionRequest request) {
                    if (webChromeClient != null) {
                        IPermissionRequest permissionRequest = new IPermissionRequest() {
                            @Override
                            public void deny() {
                                if (request != null) {
                                    request.deny();
                                }
                            }

                            @Override
                            public Uri getOrigin() {
                                if (request != null) {
                                    return request.getOrigin();
                                }
                                return null;
                            }

                            @Override
                            public String[] getResources() {
                                if (request != null) {
                                    return request.getResources();
                                }
                                return null;
                            }

                            @Override
                            public void grant(String[] resources) {
                                if (request != null) {
                                    request.grant(resources);
                                }
                            }
                        };
                        webChromeClient.onPermissionRequestCanceled(permissionRequest);
                    }
                }

                @Override
                public final void onProgressChanged(WebView view, int newProgress) {
                    if (webChromeClient != null) {
                        webChromeClient.onProgressChanged(WebViewAdapter.this, newProgress);
                    }
                }

                @Override
                public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, final WebStorage.QuotaUpdater quotaUpdater) {
                    if (webChromeClient != null) {
                        IWebStorage.QuotaUpdater adapterObj = new IWebStorage.QuotaUpdater() {
                            @Override
                            public final void updateQuota(long newQuota) {
                                if (quotaUpdater != null) {
                                    quotaUpdater.updateQuota(newQuota);
                                }
                            }
                        };
                        webChromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, adapterObj);
                    }
                    return;
                }

                @Override
                public final void onReceivedIcon(WebView view, Bitmap icon) {
                    if (webChromeClient != null) {
                        webChromeClient.onReceivedIcon(WebViewAdapter.this, icon);
                    }
                }

                @Override
                public final void onReceivedTitle(WebView view, String title) {
                    if (webChromeClient != null) {
                        webChromeClient.onReceivedTitle(WebViewAdapter.this, title);
                    }
                }

                @Override
                public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                    if (webChromeClient != null) {
                        webChromeClient.onReceivedTouchIconUrl(WebViewAdapter.this, url, precomposed);
                    }
                }

                @Override
                public final void onRequestFocus(WebView view) {
                    if (webChromeClient != null) {
                        webChromeClient.onRequestFocus(WebViewAdapter.this);
                    }
                }

                // Unlike the other callbacks, the platform's custom view is passed on as is; only
                // the hide callback is wrapped.
                @Override
                public final void onShowCustomView(View view, final WebChromeClient.CustomViewCallback callback) {
                    if (webChromeClient != null) {
                        IWebChromeClient.CustomViewCallback adapterObj = new IWebChromeClient.CustomViewCallback() {
                            @Override
                            public final void onCustomViewHidden() {
                                if (callback != null) {
                                    callback.onCustomViewHidden();
                                }
                            }
                        };
                        webChromeClient.onShowCustomView(view, adapterObj);
                    }
                    return;
                }

                // The parameter webView shadows the adapter's field; the body uses neither and
                // passes this adapter as the view. Both the result callback and the chooser
                // parameters are wrapped with null checks.
                @Override
                public final boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                                       final WebChromeClient.FileChooserParams fileChooserParams) {
                    if (webChromeClient != null) {
                        ValueCallback<Uri[]> adapterObj = new ValueCallback<Uri[]>() {
                            @Override
                            public final void onReceiveValue(Uri[] value) {
                                if (filePathCallback != null) {
                                    filePathCallback.onReceiveValue(value);
                                }
                            }
                        };

                        IWebChromeClient.FileChooserParams adapterParams = new IWebChromeClient.FileChooserParams() {
                            @Override
                            public Intent createIntent() {
                                if (fileChooserParams != null) {
                                    return fileChooserParams.createIntent();
                                }
                                return null;
                            }

                            @Override
                            public String[] getAcceptTypes() {
                                if (fileChooserParams != null) {
                                    return fileChooserParams.getAcceptTypes();
                                }
                                return null;
                            }

                            @Override
                            public String getFilenameHint() {
                                if (fileChooserParams != null) {
                                    return fileChooserParams.getFilenameHint();
                                }
                                return null;
                            }

                            // Without parameters the mode defaults to 0, which for the platform's
                            // FileChooserParams is MODE_OPEN (pick a single existing file).
                            @Override
                            public int getMode() {
                                if (fileChooserParams != null) {
                                    return fileChooserParams.getMode();
                                }
                                return 0;
                            }

                            @Override
                            public CharSequence getTitle() {
                                if (fileChooserParams != null) {
                                    return fileChooserParams.getTitle();
                                }
                                return null;
                            }

                            @Override
                            public boolean isCaptureEnabled() {
                                if (fileChooserParams != null) {
                                    return fileChooserParams.isCaptureEnabled();
                                }
                                return false;
                            }
                        };

                        return webChromeClient.onShowFileChooser(WebViewAdapter.this, adapterObj, adapterParams);
                    } else {
                        return false;
                    }
                }
            };

            webView.setWebChromeClient(webChromeClientAdapter);
        }
    }

    /**
     * The client adapter receives both the library client and this adapter, so client callbacks
     * can be given the adapter as the view, as the chrome callbacks are.
     */
    @Override
    public final void setWebViewClient(IWebViewClient client) {
        if (webView != null) {
            webView.setWebViewClient(new WebViewClientAdapter(client, this));
        }
    }

    /**
     * Order matters here. The proxy is stored on the host first, then the free-scroll helper is
     * built from the host and proxy, and only then is its extension attached.
     */
    @Override
    public final void setWebViewProxy(IWebViewProxy webViewProxy) {
        // Each call replaces both the proxy and the helper on the host; nothing is done without a
        // host.
        if (webView != null) {
            webView.proxy = webViewProxy;
            webView.freeScrollHelper = ProxyExtensionManager.create(webView, webViewProxy);
            ProxyChromiumExtension chromiumExtension = new ProxyChromiumExtension(webViewProxy, webView.getContext());
            webView.freeScrollHelper.setExtension(chromiumExtension);
        }
    }

    /**
     * Returns false without a host, which lets a child show its pressed state without delay.
     */
    @Override
    public final boolean shouldDelayChildPressedState_inner() {
        if (webView != null) {
            return webView.shouldDelayChildPressedState();
        }
        return false;
    }

    @Override
    public final boolean showFindDialog(String text, boolean showIme) {
        if (webView != null) {
            return webView.showFindDialog(text, showIme);
        }
        return false;
    }

    @Override
    public final void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public final void zoomBy(float zoomFactor) {
        if (webView != null) {
            webView.zoomBy(zoomFactor);
        }
    }

    @Override
    public final boolean zoomIn() {
        if (webView != null) {
            return webView.zoomIn();
        }
        return false;
    }

    @Override
    public final boolean zoomOut() {
        if (webView != null) {
            return webView.zoomOut();
        }
        return false;
    }

    /**
     * Carries the new view back from the client during a popup request. The client sets an
     * IWebView here, and that write is mirrored into the platform transport saved in the pending
     * message.
     */
    public static final class WebViewTransportAdapter implements IWebView.WebViewTransport {

        private WebView.WebViewTransport transport = null;
        private IWebView webView = null;

        /**
         * Built this way, no platform transport is held, so setWebView only records the value.
         */
        public WebViewTransportAdapter() {

        }

        WebViewTransportAdapter(WebView.WebViewTransport transportObj) {
            transport = transportObj;
        }

        @Override
        public final IWebView getWebView() {
            return webView;
        }

        /**
         * The IWebView is stored before anything is forwarded, so getWebView() reflects the last
         * call even when there is no platform transport.
         */
        @Override
        public final void setWebView(IWebView webView) {
            this.webView = webView;
            // A null view is forwarded as a null platform view rather than being skipped, so the
            // transport is cleared too.
            if (transport != null) {
                if (webView != null) {
                    // The cast succeeds only if the given view's getWebView() returns an
                    // android.webkit.WebView.
                    WebView nativeWebView = (WebView) webView.getWebView();
                    transport.setWebView(nativeWebView);
                } else {
                    transport.setWebView(null);
                }
            }
        }
    }

    /**
     * Only the type and the extra string come from the platform result; the other getters return
     * fixed values ("" or false) and every setter discards its input.
     */
    final static class HitTestResultAdapter implements IWebView.HitTestResult {

        private WebView.HitTestResult hitTestResult = null;

        private IWebView.HitTestResultForBlock blockResult = null;

        HitTestResultAdapter(WebView.HitTestResult result) {
            hitTestResult = result;
            // Each adapter owns a fresh block result starting at zero or false, so setting values
            // on one hit test result does not affect another.
            blockResult = new HitTestBlockResult();
        }

        /**
         * Always "" here: this adapter has no source for picture-mode URLs and ignores
         * setAllPictureModeUrls.
         */
        @Override
        public String getAllPictureModeUrls() {
            return "";
        }

        /**
         * Returns "" rather than null when there is no platform result, but passes through the
         * platform's own null extra unchanged.
         */
        @Override
        public String getExtra() {
            if (hitTestResult != null) {
                return hitTestResult.getExtra();
            }
            return "";
        }

        @Override
        public IWebView.HitTestResultForBlock getHitTestResultForBlock() {
            return blockResult;
        }

        @Override
        public String getImageAnchorUrlExtra() {
            return "";
        }

        @Override
        public String getLinkUrl() {
            return "";
        }

        /**
         * 0 is the platform's UNKNOWN_TYPE, so a missing result reads as an unknown hit.
         */
        @Override
        public int getType() {
            if (hitTestResult != null) {
                return hitTestResult.getType();
            }
            return 0;
        }

        @Override
        public boolean isPictureModeImage() {
            return false;
        }

        /**
         * Setters are accepted to satisfy the interface but store nothing, so a later getter still
         * returns the platform value or the fixed default.
         */
        @Override
        public void setAllPictureModeUrls(String urls) {

        }

        @Override
        public void setExtra(String extra) {

        }

        @Override
        public void setImageAnchorUrlExtra(String imageAnchorUrl) {

        }

        @Override
        public void setIsPictureModeImage(boolean isPictureModeImage) {

        }

        @Override
        public void setLinkUrl(String linkUrl) {

        }

        @Override
        public void setType(int type) {

        }
    }

    /**
     * A plain mutable holder for block hit-test data; nothing in this adapter fills it, so values
     * stay at their defaults until a caller uses the setters.
     */
    static final class HitTestBlockResult implements IWebView.HitTestResultForBlock {

        /**
         * Left at the float default of 0 until setPageScale is called.
         */
        private float pageScale;
        private boolean backgroundImage = false;
        private int viewX = 0;
        private int viewY = 0;

        HitTestBlockResult() {

        }

        @Override
        public final float getPageScale() {
            return pageScale;
        }

        @Override
        public final int getViewX() {
            return viewX;
        }

        @Override
        public final int getViewY() {
            return viewY;
        }

        @Override
        public final boolean hasBackgroundImage() {
            return backgroundImage;
        }

        @Override
        public final void setBackgroundImage(boolean hasBackgroundImage) {
            backgroundImage = hasBackgroundImage;
        }

        @Override
        public final void setPageScale(float pageScale) {
            this.pageScale = pageScale;
        }

        @Override
        public final void setViewX(int viewX) {
            this.viewX = viewX;
        }

        @Override
        public final void setViewY(int viewY) {
            this.viewY = viewY;
        }
    }
}
