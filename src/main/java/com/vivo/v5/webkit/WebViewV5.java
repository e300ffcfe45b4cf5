/*
 * Hosts a web engine object inside an AbsoluteLayout and exposes it through IWebViewComplete,
 * forwarding nearly every call to the engine held in webView and returning a fixed default such as
 * false, null, 0 or -1 when no engine exists. The constructor builds the engine reflectively and
 * hands it an IWebView.PrivateAccess bridge, which gives it reach into this view's protected and
 * superclass methods. Input and drawing callbacks go to an IWebViewProxy once setWebViewProxy has
 * installed one. Otherwise they go to the super_* methods of IViewSupperCaller (also returned by
 * getViewSuperCaller), which lead to the engine through the matching *_inner method. Lifecycle
 * callbacks reach the engine first and the proxy afterwards. A ScrollStateTracker records clamping
 * seen in overScrollBy, is reset at each touch down, up or cancel, and answers the canScroll*Self
 * queries; a main-thread Handler relays new-window messages, and destroy tears down handler,
 * engine and proxy once.
 */
package com.vivo.v5.webkit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.widget.AbsoluteLayout;

import androidx.annotation.Keep;

import com.vivo.v5.common.LogUtils2;
import com.vivo.v5.common.ScrollUtils;
import com.vivo.v5.common.reflect.Reflector2;
import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.compat.IViewSupperCaller;
import com.vivo.v5.compat.IWebViewComplete;
import com.vivo.v5.compat.IWebViewProxy;
import com.vivo.v5.compat.IWebViewUser;
import com.vivo.v5.compat.property.ScrollStateTracker;
import com.vivo.v5.extension.proxy.FreeScrollHelper;
import com.vivo.v5.extension.proxy.ProxyChromiumExtension;
import com.vivo.v5.extension.proxy.ProxyExtensionManager;
import com.vivo.v5.interfaces.IConsoleMessage;
import com.vivo.v5.interfaces.IDownloadListener;
import com.vivo.v5.interfaces.IGeolocationPermissions;
import com.vivo.v5.interfaces.IJsPromptResult;
import com.vivo.v5.interfaces.IJsResult;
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

import vivo.util.VLog;

/**
 * Final container that is both the view the app places in its layout and the IViewSupperCaller
 * handed out by getViewSuperCaller; because the class and its overrides are final, the routing
 * between proxy and engine cannot be changed by subclassing. It implements the hierarchy-change
 * and global-focus listener interfaces, and their three callbacks below have empty bodies.
 */
final class WebViewV5 extends AbsoluteLayout
        implements ViewGroup.OnHierarchyChangeListener,
        ViewTreeObserver.OnGlobalFocusChangeListener,
        IViewSupperCaller, IWebViewComplete {

    /**
     * Returns this container itself, which is what lets WebViewTransportHolder.setWebView cast the
     * result of getWebView() back to WebViewV5 and read the engine inside it.
     */
    @Override
    public final ViewGroup getWebView() {
        return this;
    }

    /**
     * Cached result of getExtension; null until the first getExtension call fills it, and kept
     * from then on.
     */
    private IExtension extension;
    /**
     * Engine object created in the constructor; it is null when creation produced nothing and
     * after destroy, which is why every forwarding method checks it first. WebViewTransportHolder
     * reads this field from another container.
     */
    IWebView webView;
    /**
     * Main-looper handler that relays new-window messages; destroy sets it to null, and that null
     * then serves as the destroyed mark checked by destroy and by onCreateWindow.
     */
    private Handler handler;
    /**
     * Records which axes hit their over-scroll limits during the current gesture; overScrollBy
     * writes it, onTouchEvent clears it, and the canScroll*Self methods read it.
     */
    private ScrollStateTracker scrollBounds;
    /**
     * Assigned in setWebViewProxy in the same call as webViewProxy; code here only reaches it
     * behind a webViewProxy.isFreeScrollEnabled() check.
     */
    private FreeScrollHelper freeScrollHelper;
    /**
     * Optional proxy installed by setWebViewProxy and cleared by destroy. While it is null, input
     * and drawing fall back to the super_* paths that go to the engine.
     */
    private IWebViewProxy webViewProxy;

    /**
     * With free scroll on, passes a fixed duration into the one-argument overload, so the request
     * lands in freeScrollHelper with invalidate true; otherwise View's default runs.
     */
    @Override
    protected final boolean awakenScrollBars() {
        if (webViewProxy != null && webViewProxy.isFreeScrollEnabled()) {
            return awakenScrollBars(420);
        }
        return super.awakenScrollBars();
    }

    /**
     * In free-scroll mode, scroll bar fading is handed to freeScrollHelper with invalidation
     * requested. The engine also reaches these overloads through PrivateAccess.awakenScrollBars,
     * so its requests take the same branch.
     */
    @Override
    protected final boolean awakenScrollBars(int i) {
        if (webViewProxy != null && webViewProxy.isFreeScrollEnabled()) {
            return freeScrollHelper.awakenScrollBars(i, true);
        }
        return super.awakenScrollBars(i);
    }

    /**
     * Same routing as the overloads above, passing the caller's invalidate flag through unchanged.
     */
    @Override
    protected final boolean awakenScrollBars(int i, boolean b) {
        if (webViewProxy != null && webViewProxy.isFreeScrollEnabled()) {
            return freeScrollHelper.awakenScrollBars(i, b);
        }
        return super.awakenScrollBars(i, b);
    }



    /**
     * Creates the engine through the reflective factory, then sets up focus, the new-window
     * handler and the scroll tracker. The engine receives this container as its parent view and
     * the accessor bridge as its way into protected View methods. If the factory yields null,
     * webView stays null and every public method returns its default.
     */
    public WebViewV5(Context context, AttributeSet attrs, int defStyle,
                       Map<String, Object> extras, boolean privateBrowsing,
                       int type) {

        super(context, attrs, defStyle);

        // PrivateAccess can call WebViewV5.super and protected View methods; the anonymous
        // accessor below only adapts it to the IWebView.PrivateAccess interface the factory
        // expects, forwarding each call one-to-one.
        final PrivateAccess privateAccess = new PrivateAccess();

        IWebView.PrivateAccess accessor = new IWebView.PrivateAccess() {
            @Override
            public void awakenScrollBars(int duration) {
                privateAccess.awakenScrollBars(duration);
            }

            @Override
            public void awakenScrollBars(int duration, boolean invalidate) {
                privateAccess.awakenScrollBars(duration, invalidate);
            }

            @Override
            public float getHorizontalScrollFactor() {
                return privateAccess.getHorizontalScrollFactor();
            }

            @Override
            public int getHorizontalScrollbarHeight() {
                return privateAccess.getHorizontalScrollbarHeight();
            }

            @Override
            public float getVerticalScrollFactor() {
                return privateAccess.getVerticalScrollFactor();
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                privateAccess.onScrollChanged(l, t, oldl, oldt);
            }

            @Override
            public void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                privateAccess.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            }

            @Override
            public void setMeasuredDimension(int measuredWidth, int measuredHeight) {
                privateAccess.setMeasuredDimension(measuredWidth, measuredHeight);
            }

            @Override
            public void setScrollXRaw(int scrollX) {
                privateAccess.setScrollXRaw(scrollX);
            }

            @Override
            public void setScrollYRaw(int scrollY) {
                privateAccess.setScrollYRaw(scrollY);
            }

            @Override
            public void super_computeScroll() {
                privateAccess.super_computeScroll();
            }

            @Override
            public boolean super_dispatchKeyEvent(KeyEvent event) {
                return privateAccess.super_dispatchKeyEvent(event);
            }

            @Override
            public int super_getScrollBarStyle() {
                return privateAccess.super_getScrollBarStyle();
            }

            @Override
            public void super_onDrawVerticalScrollBar(Canvas canvas, Drawable scrollBar, int l, int t, int r, int b) {
                privateAccess.super_onDrawVerticalScrollBar(canvas, scrollBar, l, t, r, b);
            }

            @Override
            public boolean super_onGenericMotionEvent(MotionEvent event) {
                return privateAccess.super_onGenericMotionEvent(event);
            }

            @Override
            public boolean super_onHoverEvent(MotionEvent event) {
                return privateAccess.super_onHoverEvent(event);
            }

            @Override
            public boolean super_performAccessibilityAction(int action, Bundle arguments) {
                return privateAccess.super_performAccessibilityAction(action, arguments);
            }

            @Override
            public boolean super_performLongClick() {
                return privateAccess.super_performLongClick();
            }

            @Override
            public boolean super_requestFocus(int direction, Rect previouslyFocusedRect) {
                return privateAccess.super_requestFocus(direction, previouslyFocusedRect);
            }

            @Override
            public void super_scrollTo(int scrollX, int scrollY) {
                privateAccess.super_scrollTo(scrollX, scrollY);
            }

            @Override
            public boolean super_setFrame(int l, int t, int r, int b) {
                return privateAccess.super_setFrame(l, t, r, b);
            }

            @Override
            public void super_setLayoutParams(ViewGroup.LayoutParams params) {
                privateAccess.super_setLayoutParams(params);
            }
        };

        // Starts as null, so a null factory result leaves the view in its engine-less default
        // mode.
        webView = null;
        // The factory adapter lives in a static field on ServiceProvider, so all containers share
        // it and it is loaded only while that field is still null.
        if (ServiceProvider.webViewFactoryAdapter == null) {
            ServiceProvider.webViewFactoryAdapter = ServiceProvider.loadAdapter("extension.WebViewFactoryV5Provider");
        }

        Reflector2.SafeReflector adapter = ServiceProvider.webViewFactoryAdapter;
        // The parameter types must match the factory method's signature in order; the invoke call
        // below passes its arguments in that same order, ending with the accessor and this
        // container.
        Class[] params = new Class[]{Context.class, AttributeSet.class, int.class, Map.class
                , boolean.class, int.class, IWebView.PrivateAccess.class, ViewGroup.class};

        Object created = adapter.selectMethodSafe("createWebViewV5", params)
                .invoke(context, attrs, defStyle, extras, privateBrowsing, type, accessor, this);
        // The safe reflector keeps its last failure instead of throwing; here the failure is only
        // printed, and construction continues with whatever value came back.
        Throwable lastException = ServiceProvider.webViewFactoryAdapter.lastException;
        if (lastException != null)
            lastException.printStackTrace();
        if (created != null) {
            // An object that already implements IWebView is used directly; any other non-null
            // object is wrapped by ProxyFactory so the rest of the class can always talk to it
            // through the IWebView interface.
            if (created instanceof IWebView) {
                this.webView = (IWebView) created;
            } else {
                this.webView = ProxyFactory.createProxy(IWebView.class, created);
            }
        }

        // Made focusable in both touch and non-touch modes so the container itself can take focus;
        // requestFocus below then hands the request to the engine.
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Bound to the main looper, so the relay in handleMessage runs on the main thread no
        // matter which thread sends message 100.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        // Forwards the original create-window message once the transport is filled in
                        Message transportMsg = ((WebViewTransportHolder) msg.obj).message;
                        // The holder carries the resultMsg saved by onCreateWindow. A null message
                        // is skipped, and a failing send is logged instead of being thrown on the
                        // main thread.
                        if (transportMsg != null) {
                            try {
                                transportMsg.sendToTarget();
                            } catch (Exception e) {
                                LogUtils2.logError("WebViewV5", "sendToTarget ERROR " + e);
                            }
                        }
                        return;
                    // This class obtains only message code 100 from the handler, so any other code
                    // is treated as an illegal state.
                    default:
                        throw new IllegalStateException();
                }
            }
        };

        // Written only when an engine exists, and includes the loader's error code.
        if (this.webView != null) {
            VLog.i("WebV5", "you are using v5 webview, errorCode >> " + V5Loader.getErrorCode());
        }

        // Created last, after the engine; overScrollBy, onTouchEvent and the canScroll*Self
        // methods use it without a null check.
        scrollBounds = new ScrollStateTracker();
    }

    /**
     * Like most public methods below, this is a null-guarded forward to the engine; with no engine
     * the call does nothing.
     */
    @Override
    public final void addJavascriptInterface(Object obj, String interfaceName) {
        if (webView != null) {
            webView.addJavascriptInterface(obj, interfaceName);
        }
    }

    /**
     * Returns false without an engine, so history navigation appears unavailable rather than
     * failing.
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
     * Answers from the scroll tracker instead of the engine, based on whatever clamping
     * overScrollBy has recorded since onTouchEvent last reset it.
     */
    @Override
    public final boolean canScrollHorizontallySelf(int direction) {
        return scrollBounds.canScrollHorizontally(direction);
    }

    /**
     * Vertical counterpart of canScrollHorizontallySelf; onTouchEvent asks the same tracker with
     * direction -1.
     */
    @Override
    public final boolean canScrollVerticallySelf(int direction) {
        return scrollBounds.canScrollVertically(direction);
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

    /**
     * Returns null without an engine, so callers must handle a missing picture.
     */
    @Override
    public final Picture capturePicture() {
        if (webView != null) {
            return webView.capturePicture();
        }
        return null;
    }

    @Override
    public final void clearCache(boolean b) {
        if (webView != null) {
            webView.clearCache(b);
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
     * The framework's scroll bar code asks this; the value comes from the engine through the
     * _inner method, so the framework and the engine agree on one number.
     */
    @Override
    protected final int computeHorizontalScrollOffset() {
        return computeHorizontalScrollOffset_inner();
    }

    @Override
    public final int computeHorizontalScrollOffset_inner() {
        if (webView != null) {
            return webView.computeHorizontalScrollOffset_inner();
        }
        // -1 marks an absent engine. overScrollBy compares this range against View's own
        // horizontal extent, which is never negative, so with no engine the content never counts
        // as horizontally scrollable there.
        return -1;
    }

    @Override
    protected final int computeHorizontalScrollRange() {
        return computeHorizontalScrollRange_inner();
    }

    @Override
    public final int computeHorizontalScrollRange_inner() {
        if (webView != null) {
            return webView.computeHorizontalScrollRange_inner();
        }
        return -1;
    }

    /**
     * The engine's scroll animation step runs first, then the proxy gets its turn in the same
     * frame.
     */
    @Override
    public final void computeScroll() {
        computeScroll_inner();
        if (webViewProxy != null) {
            webViewProxy.computeScroll();
        }
    }

    @Override
    public final void computeScroll_inner() {
        if (webView != null) {
            webView.computeScroll_inner();
        }
    }

    /**
     * The vertical extent is taken from the engine, whereas the horizontal extent is not
     * overridden and stays View's default; overScrollBy uses both.
     */
    @Override
    protected final int computeVerticalScrollExtent() {
        return computeVerticalScrollExtent_inner();
    }

    @Override
    public final int computeVerticalScrollExtent_inner() {
        if (webView != null) {
            return webView.computeVerticalScrollExtent_inner();
        }
        return -1;
    }

    @Override
    protected final int computeVerticalScrollOffset() {
        return computeVerticalScrollOffset_inner();
    }

    @Override
    public final int computeVerticalScrollOffset_inner() {
        if (webView != null) {
            return webView.computeVerticalScrollOffset_inner();
        }
        return -1;
    }


    @Override
    protected final int computeVerticalScrollRange() {
        return computeVerticalScrollRange_inner();
    }

    @Override
    public final int computeVerticalScrollRange_inner() {
        if (webView != null) {
            return webView.computeVerticalScrollRange_inner();
        }
        return -1;
    }

    @Override
    public final IWebBackForwardList copyBackForwardList() {
        if (webView != null) {
            return webView.copyBackForwardList();
        }
        return null;
    }

    @Override
    public final void debugDump() {
        if (webView != null) {
            webView.debugDump();
        }
    }

    /**
     * Teardown that runs once: the first call clears the handler and its queued messages, destroys
     * the engine and then the proxy, and any later call returns at the handler check.
     */
    @Override
    public final void destroy() {
        if (handler == null) {
            return;
        }
        // Drops relays already queued; from here on the null handler also makes onCreateWindow
        // return false.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Both references are nulled after destruction so every forwarding method falls back to
        // its default result.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        if (webViewProxy != null) {
            webViewProxy.destroy();
            webViewProxy = null;
        }
    }

    /**
     * With a proxy, the free-scroll layer draws first when enabled and the proxy draws next;
     * without one, super_dispatchDraw draws the children and then the engine.
     */
    @Override
    protected final void dispatchDraw(Canvas canvas) {
        if (webViewProxy != null) {
            if (webViewProxy.isFreeScrollEnabled()) {
                freeScrollHelper.draw(canvas);
            }
            webViewProxy.dispatchDraw(canvas);
        } else {
            super_dispatchDraw(canvas);
        }
    }

    @Override
    public final void dispatchDraw_inner(Canvas canvas) {
        if (webView != null) {
            webView.dispatchDraw_inner(canvas);
        }
    }

    /**
     * Key events go to the proxy when present; otherwise super_dispatchKeyEvent sends them to the
     * engine, bypassing ViewGroup's own key dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (webViewProxy != null) {
            return webViewProxy.dispatchKeyEvent(event);
        }
        return super_dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchKeyEvent_inner(KeyEvent event) {
        if (webView != null) {
            return webView.dispatchKeyEvent_inner(event);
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
        if (webView != null) {
            webView.emulateShiftHeld();
        }
    }

    @Override
    public final void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (webView != null) {
            webView.evaluateJavascript(script, resultCallback);
        }
    }

    @Override
    public final int findAll(String find) {
        if (webView != null) {
            return webView.findAll(find);
        }
        return 0;
    }

    @Override
    public final void findAllAsync(String find) {
        if (webView != null) {
            webView.findAllAsync(find);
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

    /**
     * The three listener callbacks below have empty bodies and change no state.
     */
    @Override
    public final void onChildViewAdded(View parent, View child) {

    }

    @Override
    public final void onChildViewRemoved(View p, View child) {

    }

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {

    }

    @Override
    public final AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return getAccessibilityNodeProvider_inner();
    }

    /**
     * Prefers the engine's provider; when the engine returns null, or there is no engine, View's
     * provider is returned instead.
     */
    @Override
    public final AccessibilityNodeProvider getAccessibilityNodeProvider_inner() {
        if (webView != null) {
            AccessibilityNodeProvider provider = webView.getAccessibilityNodeProvider_inner();
            if (provider != null) {
                return provider;
            } else {
                return super.getAccessibilityNodeProvider();
            }
        }
        return super.getAccessibilityNodeProvider();
    }


    @Override
    public final int getContentHeight() {
        if (webView != null) {
            return webView.getContentHeight();
        }
        return 0;
    }

    /**
     * Fetched once and cached: with an engine it comes from the engine, otherwise ProxyFactory
     * builds an IExtension over a null target. Once cached, the same object is returned even after
     * destroy.
     */
    @Override
    public final IExtension getExtension() {
        if (extension == null) {
            if (webView != null) {
                extension = webView.getExtension();
            } else {
                extension = ProxyFactory.createProxy(IExtension.class, null);
            }
        }
        return extension;
    }


    @Override
    public final int getContentWidth() {
        if (webView != null) {
            return webView.getContentWidth();
        }

        return 0;
    }


    @Override
    public final Bitmap getFavicon() {
        if (webView != null) {
            return webView.getFavicon();
        }
        return null;
    }



    @Override
    public final IWebView.HitTestResult getHitTestResult() {
        if (webView != null) {
            return webView.getHitTestResult();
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


    public final float getScale() {
        if (webView != null) {
            return webView.getScale();
        }
        return 0f;
    }


    public final IWebSettings getSettings() {
        if (webView != null) {
            return webView.getSettings();
        }

        return null;
    }


    public final SslCertificate getCertificate() {
        if (webView != null) {
            return webView.getCertificate();
        }

        return null;
    }


    public final String getTitle() {
        if (webView != null) {
            return webView.getTitle();
        }

        return null;
    }


    /**
     * Never returns null: both a missing engine and a null answer from the engine become the empty
     * string.
     */
    public final String getTouchIconUrl() {
        if (webView != null) {
            String iconUrl = webView.getTouchIconUrl();
            if (iconUrl == null) {

                iconUrl = "";
            }
            return iconUrl;
        }
        return "";
    }


    public final String getUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }

    /**
     * Returns this container. Most of its super_* methods go to the engine's _inner methods;
     * dispatchDraw, onScrollChanged and onCreateInputConnection also involve the framework's own
     * version.
     */
    @Override
    public final IViewSupperCaller getViewSuperCaller() {
        return this;
    }


    public final int getVisibleTitleHeight() {
        if (webView != null) {
            return webView.getVisibleTitleHeight();
        }
        return 0;
    }


    public final View getZoomControls() {
        if (webView != null) {
            return webView.getZoomControls();
        }
        return null;
    }


    public final void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }


    public final void goBackOrForward(int steps) {
        if (webView != null) {
            webView.goBackOrForward(steps);
        }
    }


    public final void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }


    public final void invokeZoomPicker() {
        if (webView != null) {
            webView.invokeZoomPicker();
        }
    }

    public final boolean isPaused() {
        if (webView != null) {
            return webView.isPaused();
        }

        return false;
    }


    public final boolean isPrivateBrowsingEnabled() {
        if (webView != null) {
            return webView.isPrivateBrowsingEnabled();
        }
        return false;
    }


    public final void loadData(String data, String mimeType, String encoding) {
        if (webView != null) {
            webView.loadData(data, mimeType, encoding);
        }
    }


    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }


    public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (webView != null) {
            webView.loadUrl(url, additionalHttpHeaders);
        }
    }


    public final void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }


    /**
     * Framework attach runs first, then the engine. In free-scroll mode over-scroll and both
     * scroll bars are turned off, and the proxy is notified last. Any exception from the
     * free-scroll setup is swallowed, so the proxy still receives onAttachedToWindow.
     */
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttachedToWindow_inner();
        try {
            if (webViewProxy != null && webViewProxy.isFreeScrollEnabled()) {
                // setOverScrollMode is overridden below, so this call also forwards
                // OVER_SCROLL_NEVER to the engine.
                setOverScrollMode(View.OVER_SCROLL_NEVER);
                setHorizontalScrollBarEnabled(false);
                setVerticalScrollBarEnabled(false);
            }
        } catch (Exception ignored) {
        }

        if (webViewProxy != null) {
            webViewProxy.onAttachedToWindow();
        }
    }

    @Override
    public final void onAttachedToWindow_inner() {
        if (webView != null) {
            webView.onAttachedToWindow_inner();
        }
    }


    /**
     * Unlike the other lifecycle callbacks, this one does not call the superclass; the engine
     * handles the new configuration first and the proxy second.
     */
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        onConfigurationChanged_inner(newConfig);

        if (webViewProxy != null) {
            webViewProxy.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final void onConfigurationChanged_inner(Configuration newConfig) {
        if (webView != null) {
            webView.onConfigurationChanged_inner(newConfig);
        }
    }


    /**
     * With a proxy, the proxy builds the connection; without one, super_onCreateInputConnection
     * asks the engine and uses View's default only when there is no engine.
     */
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (webViewProxy != null) {
            return webViewProxy.onCreateInputConnection(outAttrs);
        }
        return super_onCreateInputConnection(outAttrs);
    }

    /**
     * Returns null without an engine, unlike super_onCreateInputConnection, which falls back to
     * the framework.
     */
    @Override
    public final InputConnection onCreateInputConnection_inner(EditorInfo outAttrs) {
        if (webView != null) {
            return webView.onCreateInputConnection_inner(outAttrs);
        }
        return null;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetachedFromWindow_inner();

        if (webViewProxy != null) {
            webViewProxy.onDetachedFromWindow();
        }
    }

    @Override
    public final void onDetachedFromWindow_inner() {
        if (webView != null) {
            webView.onDetachedFromWindow_inner();
        }
    }


    /**
     * No AbsoluteLayout drawing happens here on either route; without a proxy only the engine
     * draws, and only if it exists.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        if (webViewProxy != null) {
            webViewProxy.onDraw(canvas);
        } else {
            super_onDraw(canvas);
        }
    }

    @Override
    public final void onDraw_inner(Canvas canvas) {
        if (webView != null) {
            webView.onDraw_inner(canvas);
        }
    }

    /**
     * Framework first, then engine, then proxy: the order also used by the attach, focus, size,
     * visibility and window-focus callbacks.
     */
    public final void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        onFinishTemporaryDetach_inner();

        if (webViewProxy != null) {
            webViewProxy.onFinishTemporaryDetach();
        }
    }

    @Override
    public final void onFinishTemporaryDetach_inner() {
        if (webView != null) {
            webView.onFinishTemporaryDetach_inner();
        }
    }


    @Override
    protected final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        onFocusChanged_inner(focused, direction, previouslyFocusedRect);

        if (webViewProxy != null) {
            webViewProxy.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public final void onFocusChanged_inner(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (webView != null) {
            webView.onFocusChanged_inner(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        if (webViewProxy != null) {
            return webViewProxy.onGenericMotionEvent(event);
        }
        return super_onGenericMotionEvent(event);
    }

    @Override
    public final boolean onGenericMotionEvent_inner(MotionEvent event) {
        if (webView != null) {
            return webView.onGenericMotionEvent_inner(event);
        }
        return false;
    }


    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        if (webViewProxy != null) {
            return webViewProxy.onHoverEvent(event);
        }
        return super_onHoverEvent(event);
    }

    @Override
    public final boolean onHoverEvent_inner(MotionEvent event) {
        if (webView != null) {
            return webView.onHoverEvent_inner(event);
        }
        return false;
    }

    /**
     * View fills the event first and the engine then adds to it; the proxy is not involved in
     * accessibility initialisation.
     */
    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        onInitializeAccessibilityEvent_inner(event);
    }

    @Override
    public final void onInitializeAccessibilityEvent_inner(AccessibilityEvent event) {
        if (webView != null) {
            webView.onInitializeAccessibilityEvent_inner(event);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        onInitializeAccessibilityNodeInfo_inner(info);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo_inner(AccessibilityNodeInfo info) {
        if (webView != null) {
            webView.onInitializeAccessibilityNodeInfo_inner(info);
        }
    }

    /**
     * Key down, key multiple and key up follow the dispatchKeyEvent pattern: the proxy if present,
     * otherwise the engine through the matching super_ method.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webViewProxy != null) {
            return webViewProxy.onKeyDown(keyCode, event);
        }
        return super_onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyDown_inner(int keyCode, KeyEvent event) {
        if (webView != null) {
            return webView.onKeyDown_inner(keyCode, event);
        }
        return false;
    }

    @Override
    public final boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (webViewProxy != null) {
            return webViewProxy.onKeyMultiple(keyCode, repeatCount, event);
        }
        return super_onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public final boolean onKeyMultiple_inner(int keyCode, int repeatCount, KeyEvent event) {
        if (webView != null) {
            return webView.onKeyMultiple_inner(keyCode, repeatCount, event);
        }
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (webViewProxy != null) {
            return webViewProxy.onKeyUp(keyCode, event);
        }
        return super_onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onKeyUp_inner(int keyCode, KeyEvent event) {
        if (webView != null) {
            return webView.onKeyUp_inner(keyCode, event);
        }
        return false;
    }

    /**
     * Measures as an AbsoluteLayout first, then lets the engine measure; the engine can replace
     * the result through PrivateAccess.setMeasuredDimension.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        onMeasure_inner(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onMeasure_inner(int widthMeasureSpec, int heightMeasureSpec) {
        if (webView != null) {
            webView.onMeasure_inner(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Does not call View's onOverScrolled; only the engine decides how the clamped position is
     * applied.
     */
    @Override
    protected final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        onOverScrolled_inner(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public final void onOverScrolled_inner(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (webView != null) {
            webView.onOverScrolled_inner(scrollX, scrollY, clampedX, clampedY);
        }
    }


    /**
     * Pauses the engine only; the container's handler and tracker are left as they are.
     */
    public final void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }


    public final void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }


    /**
     * The proxy gets the change when present; otherwise View's bookkeeping runs and then the
     * engine's. Changes the engine starts come back here through PrivateAccess.onScrollChanged and
     * follow the same route.
     */
    @Override
    protected final void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        if (webViewProxy != null) {
            webViewProxy.onScrollChanged(newX, newY, oldX, oldY);
        } else {
            super_onScrollChanged(newX, newY, oldX, oldY);
        }
    }

    @Override
    public final void onScrollChanged_inner(int newX, int newY, int oldX, int oldY) {
        if (webView != null) {
            webView.onScrollChanged_inner(newX, newY, oldX, oldY);
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        onSizeChanged_inner(w, h, ow, oh);
        if (webViewProxy != null) {
            webViewProxy.onSizeChanged(w, h, ow, oh);
        }
    }

    @Override
    public final void onSizeChanged_inner(int w, int h, int ow, int oh) {
        if (webView != null) {
            webView.onSizeChanged_inner(w, h, ow, oh);
        }
    }

    @Override
    public final void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        onStartTemporaryDetach_inner();

        if (webViewProxy != null) {
            webViewProxy.onStartTemporaryDetach();
        }
    }

    @Override
    public final void onStartTemporaryDetach_inner() {
        if (webView != null) {
            webView.onStartTemporaryDetach_inner();
        }
    }

    /**
     * Runs in a fixed order: possibly rewrite a cancel, reset the tracker at gesture boundaries,
     * let free scroll claim the event, and otherwise forward to the proxy or the engine.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Requires the brands panel to be on and the tracker to report no vertical scrolling in
        // direction -1. A cancel is then turned into an up, so everything after this sees
        // ACTION_UP. The tracker is read before the reset below, so it still holds the clamping
        // from the gesture that is ending.
        if (action == MotionEvent.ACTION_CANCEL && webViewProxy != null
                && webViewProxy.isBrandsPanelEnabled()
                && !scrollBounds.canScrollVertically(-1)) {
            event.setAction(MotionEvent.ACTION_UP);
        }

        // Uses the saved action, so a cancel rewritten above still triggers the reset; resetting
        // at down, up and cancel keeps each tracker record to a single gesture.
        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            scrollBounds.reset();
        }

        // When free scroll consumes the event, the proxy and the engine do not receive it, except
        // for the synthetic pair sent for a down.
        if (webViewProxy != null && webViewProxy.isFreeScrollEnabled()
                && freeScrollHelper.handleTouchEvent(event)) {
            // For a consumed down, the proxy receives a copy of the down followed by a copy turned
            // into a cancel. For example, a finger down claimed by free scroll reaches the proxy
            // as DOWN and then CANCEL at the same coordinates, so it sees a gesture that starts
            // and ends.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                MotionEvent event1 = MotionEvent.obtain(event);
                MotionEvent event2 = MotionEvent.obtain(event);
                event2.setAction(MotionEvent.ACTION_CANCEL);
                if (webViewProxy != null) {
                    webViewProxy.onTouchEvent(event1);
                    webViewProxy.onTouchEvent(event2);
                } else {
                    super_onTouchEvent(event1);
                    super_onTouchEvent(event2);
                }
            }
            // A consumed event is reported as handled, whatever the proxy returned for the
            // synthetic pair.
            return true;
        }

        if (webViewProxy != null) {
            return webViewProxy.onTouchEvent(event);
        }

        return super_onTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent_inner(MotionEvent event) {
        if (webView != null) {
            return webView.onTouchEvent_inner(event);
        }
        return false;
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent event) {
        if (webViewProxy != null) {
            return webViewProxy.onTrackballEvent(event);
        }
        return super_onTrackballEvent(event);
    }

    @Override
    public final boolean onTrackballEvent_inner(MotionEvent event) {
        if (webView != null) {
            return webView.onTrackballEvent_inner(event);
        }
        return false;
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        onVisibilityChanged_inner(changedView, visibility);

        if (webViewProxy != null) {
            webViewProxy.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    public final void onVisibilityChanged_inner(View changedView, int visibility) {
        if (webView != null) {
            webView.onVisibilityChanged_inner(changedView, visibility);
        }
    }


    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        onWindowFocusChanged_inner(hasWindowFocus);

        if (webViewProxy != null) {
            webViewProxy.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public final void onWindowFocusChanged_inner(boolean hasWindowFocus) {
        if (webView != null) {
            webView.onWindowFocusChanged_inner(hasWindowFocus);
        }
    }

    /**
     * The engine hears about window visibility before the framework does, the reverse of the other
     * lifecycle callbacks; the proxy is still last.
     */
    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        onWindowVisibilityChanged_inner(visibility);
        super.onWindowVisibilityChanged(visibility);

        if (webViewProxy != null) {
            webViewProxy.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public final void onWindowVisibilityChanged_inner(int visibility) {
        if (webView != null) {
            webView.onWindowVisibilityChanged_inner(visibility);
        }
    }

    /**
     * Reached both from the framework and from the engine through PrivateAccess.overScrollBy, so
     * every scroll, touch-driven or engine-driven, passes the tracking below.
     */
    @Override
    protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Records which axes run past the over-scroll bounds before the default handling
        int direction = getOverScrollMode();
        // Content counts as scrollable on an axis when its range exceeds the visible extent, as in
        // View.overScrollBy; these flags feed the OVER_SCROLL_IF_CONTENT_SCROLLS decision.
        int rangeX = computeHorizontalScrollRange();
        int extentX = computeHorizontalScrollExtent();
        boolean hResult = rangeX > extentX;
        int rangeY = computeVerticalScrollRange();
        int extentY = computeVerticalScrollExtent();
        boolean vResult = rangeY > extentY;
        boolean overScrollVertical = direction == OVER_SCROLL_ALWAYS ||
                (direction == OVER_SCROLL_IF_CONTENT_SCROLLS && vResult);
        boolean overScrollHorizontal = direction == OVER_SCROLL_ALWAYS ||
                (direction == OVER_SCROLL_IF_CONTENT_SCROLLS && hResult);
        int newScrollX = scrollX + deltaX;
        // Axes where over-scroll is not allowed get zero slack, and these zeroed limits are also
        // what super.overScrollBy receives.
        if (!overScrollHorizontal) {
            maxOverScrollX = 0;
        }
        int newScrollY = scrollY + deltaY;
        if (!overScrollVertical) {
            maxOverScrollY = 0;
        }
        // The allowed window on each axis is [-maxOverScroll, range + maxOverScroll]. Example:
        // scrollRangeY 1200, maxOverScrollY 0, scrollY 1190 and deltaY 30 give newScrollY 1220,
        // which is above the bottom of 1200, so clampedY is true. With deltaX 0 and scrollX 0,
        // clampedX stays false, and the tracker is updated with (0, 30, false, true).
        int bottom = maxOverScrollY + scrollRangeY;
        int right = maxOverScrollX + scrollRangeX;
        int top = -maxOverScrollY;
        boolean clampedX = newScrollX > right
                || newScrollX < -maxOverScrollX;
        boolean clampedY = newScrollY > bottom || newScrollY < top;

        // Only clamped moves are recorded; an in-range move leaves the tracker unchanged until the
        // next gesture reset.
        if (clampedX || clampedY) {
            scrollBounds.update(deltaX, deltaY, clampedX, clampedY);
        }

        // View's default logic still computes and applies the new scroll position and calls
        // onOverScrolled, which this class sends to the engine.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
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

    public final void pauseTimers() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    /**
     * Handled entirely by the engine; View's own action handling is reachable only through
     * PrivateAccess.super_performAccessibilityAction.
     */
    @Override
    public final boolean performAccessibilityAction(int action, Bundle arguments) {
        return performAccessibilityAction_inner(action, arguments);
    }

    @Override
    public final boolean performAccessibilityAction_inner(int action, Bundle arguments) {
        if (webView != null) {
            return webView.performAccessibilityAction_inner(action, arguments);
        }
        return false;
    }

    /**
     * The engine decides long clicks; View's version is reachable only through
     * PrivateAccess.super_performLongClick.
     */
    @Override
    public final boolean performLongClick() {
        return performLongClick_inner();
    }

    @Override
    public final boolean performLongClick_inner() {
        if (webView != null) {
            return webView.performLongClick_inner();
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

    /**
     * Child rectangle requests are decided by the engine alone, and return false when there is no
     * engine.
     */
    @Override
    public final boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return requestChildRectangleOnScreen_inner(child, rect, immediate);
    }

    @Override
    public final boolean requestChildRectangleOnScreen_inner(View child, Rect rect, boolean immediate) {
        if (webView != null) {
            return webView.requestChildRectangleOnScreen_inner(child, rect, immediate);
        }
        return false;
    }

    /**
     * Skips View.requestFocus and goes to the engine, which can call View's version through
     * PrivateAccess.super_requestFocus; with no engine the container refuses focus by returning
     * false.
     */
    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return requestFocus_inner(direction, previouslyFocusedRect);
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
            return webView.requestFocus_inner(direction, previouslyFocusedRect);
        }
        return false;
    }

    @Override
    public final void requestImageRef(Message msg) {
        if (webView != null) {
            webView.requestImageRef(msg);
        }
    }

    @Override
    public final boolean restorePicture(Bundle b, File src) {
        if (webView != null) {
            return webView.restorePicture(b, src);
        }
        return false;
    }

    @Override
    public final IWebBackForwardList restoreState(Bundle inState) {
        if (webView != null) {
            return webView.restoreState(inState);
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
        if (webView != null) {
            return webView.savePicture(b, dest);
        }
        return false;
    }

    @Override
    public final void saveWebArchive(String filename) {
        if (webView != null) {
            webView.saveWebArchive(filename);
        }
    }

    @Override
    public final void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        if (webView != null) {
            webView.saveWebArchive(basename, autoname, callback);
        }
    }

    @Override
    public final IWebBackForwardList saveState(Bundle outState) {
        if (webView != null) {
            return webView.saveState(outState);
        }
        return null;
    }

    /**
     * The color is handed to the engine only; the container's own background drawable is not
     * changed.
     */
    @Override
    public final void setBackgroundColor(int color) {
        setBackgroundColor_inner(color);
    }

    @Override
    public final void setBackgroundColor_inner(int color) {
        if (webView != null) {
            webView.setBackgroundColor_inner(color);
        }
    }


    public final void setCertificate(SslCertificate certificate) {
        if (webView != null) {
            webView.setCertificate(certificate);
        }
    }


    public final void setDownloadListener(final IDownloadListener listener) {
        if (webView != null) {
            webView.setDownloadListener(listener);
        }
    }


    public final void setFindListener(final IWebView.FindListener listener) {
        if (webView != null) {
            new IWebView.FindListener() {
                @Override
                public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                    listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
                }
            };
            webView.setFindListener(listener);
        }
    }


    public final void setHorizontalScrollbarOverlay(boolean overlay) {
        if (webView != null) {
            webView.setHorizontalScrollbarOverlay(overlay);
        }
    }


    public final void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        if (webView != null) {
            webView.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }


    public final void setInitialScale(int scaleInPercent) {
        if (webView != null) {
            webView.setInitialScale(scaleInPercent);
        }
    }


    /**
     * Layer type, layout params and over-scroll mode are applied to the container first and then
     * mirrored to the engine.
     */
    public final void setLayerType(int layerType, Paint paint) {
        super.setLayerType(layerType, paint);
        setLayerType_inner(layerType, paint);
    }

    @Override
    public final void setLayerType_inner(int layerType, Paint paint) {
        if (webView != null) {
            webView.setLayerType_inner(layerType, paint);
        }
    }

    @Override
    public final void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        setLayoutParams_inner(layoutParams);
    }

    @Override
    public final void setLayoutParams_inner(ViewGroup.LayoutParams layoutParams) {
        if (webView != null) {
            webView.setLayoutParams_inner(layoutParams);
        }
    }


    public final void setMapTrackballToArrowKeys(boolean setMap) {
        if (webView != null) {
            webView.setMapTrackballToArrowKeys(setMap);
        }
    }


    public final void setNetworkAvailable(boolean networkUp) {
        if (webView != null) {
            webView.setNetworkAvailable(networkUp);
        }
    }

    @Override
    public final void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
        setOverScrollMode_inner(mode);
    }

    @Override
    public final void setOverScrollMode_inner(int mode) {
        if (webView != null) {
            webView.setOverScrollMode_inner(mode);
        }
    }


    public final void setPictureListener(final IWebView.PictureListener listener) {
        if (webView != null) {
            webView.setPictureListener(listener);
        }
    }

    /**
     * The engine receives the style before the container applies it, the reverse order of the
     * setters above.
     */
    @Override
    public final void setScrollBarStyle(int style) {
        setScrollBarStyle_inner(style);
        super.setScrollBarStyle(style);
    }

    @Override
    public final void setScrollBarStyle_inner(int style) {
        if (webView != null) {
            webView.setScrollBarStyle_inner(style);
        }
    }


    public final void setVerticalScrollbarOverlay(boolean overlay) {
        if (webView != null) {
            webView.setVerticalScrollbarOverlay(overlay);
        }
    }

    /**
     * After the container changes, the proxy's container view, if any, is brought to the same
     * visibility. It is set only when its value differs, so repeating the same value leaves it
     * untouched.
     */
    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        IWebViewUser user = webViewProxy;
        if (user != null) {
            View containerView = user.getContainerView();
            if (containerView != null && containerView.getVisibility() != visibility) {
                containerView.setVisibility(visibility);
            }
        }
    }

    /**
     * Wraps the client in a forwarding adapter in which only onCreateWindow adds behaviour; a null
     * client clears the engine's chrome client, and with no engine nothing happens.
     */
    @Override
    public final void setWebChromeClient(final IWebChromeClient client) {
        if (webView == null) {
            return;
        }
        if (client == null) {
            webView.setWebChromeClient(null);
        } else {
            webView.setWebChromeClient(new IWebChromeClient() {
                public void onCloseWindow(IWebView window) {
                    client.onCloseWindow(window);
                }

                public boolean onConsoleMessage(IConsoleMessage consoleMessage) {
                    return client.onConsoleMessage(consoleMessage);
                }

                public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                    client.onConsoleMessage(message, lineNumber, sourceID);
                }

                // Replaces the engine's resultMsg with a message owned by this container. The
                // engine's transport is wrapped in a holder that remembers resultMsg, and the
                // client receives message 100 carrying that holder. The client is expected to fill
                // the holder through setWebView and then send the message; the handler then sends
                // resultMsg, by which point the engine's transport already holds the new engine.
                public boolean onCreateWindow(IWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    // After destroy the handler is gone, so new windows are refused without asking
                    // the client.
                    if (handler == null) {
                        return false;
                    }
                    // Expects resultMsg.obj to be the engine's IWebView.WebViewTransport; the cast
                    // throws for any other object.
                    WebViewTransportHolder holder = new WebViewTransportHolder((IWebView.WebViewTransport) resultMsg.obj);
                    holder.message = resultMsg;
                    Message msg = handler.obtainMessage(100, holder);
                    // The client sees this container, not the engine object, as the view that
                    // opens the window.
                    return client.onCreateWindow(WebViewV5.this, isDialog, isUserGesture, msg);
                }

                public View getVideoLoadingProgressView() {
                    return client.getVideoLoadingProgressView();
                }

                public Bitmap getDefaultVideoPoster() {
                    return client.getDefaultVideoPoster();
                }

                public void getVisitedHistory(ValueCallback<String[]> callback) {
                    client.getVisitedHistory(callback);
                }

                public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, IWebStorage.QuotaUpdater quotaUpdater) {
                    client.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
                }

                public void onGeolocationPermissionsHidePrompt() {
                    client.onGeolocationPermissionsHidePrompt();
                }

                public void onGeolocationPermissionsShowPrompt(String origin, IGeolocationPermissions.Callback callback) {
                    client.onGeolocationPermissionsShowPrompt(origin, callback);
                }

                public void onHideCustomView() {
                    client.onHideCustomView();
                }

                public boolean onJsAlert(IWebView view, String url, String message, IJsResult result) {
                    return client.onJsAlert(view, url, message, result);
                }

                public boolean onJsBeforeUnload(IWebView view, String url, String message, IJsResult result) {
                    return client.onJsBeforeUnload(view, url, message, result);
                }

                public boolean onJsConfirm(IWebView view, String url, String message, IJsResult result) {
                    return client.onJsConfirm(view, url, message, result);
                }

                public boolean onJsPrompt(IWebView view, String url, String message, String defaultValue, IJsPromptResult result) {
                    return client.onJsPrompt(view, url, message, defaultValue, result);
                }

                public boolean onJsTimeout() {
                    return client.onJsTimeout();
                }

                public void onPermissionRequest(IPermissionRequest request) {
                    client.onPermissionRequest(request);
                }

                public void onPermissionRequestCanceled(IPermissionRequest request) {
                    client.onPermissionRequestCanceled(request);
                }

                public void onProgressChanged(IWebView view, int newProgress) {
                    client.onProgressChanged(view, newProgress);
                }

                public void onReachedMaxAppCacheSize(long requiredStorage, long quota, IWebStorage.QuotaUpdater quotaUpdater) {
                    client.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
                }

                public void onReceivedIcon(IWebView view, Bitmap icon) {
                    client.onReceivedIcon(view, icon);
                }

                public void onReceivedTitle(IWebView view, String title) {
                    client.onReceivedTitle(view, title);
                }

                public void onReceivedTouchIconUrl(IWebView view, String url, boolean precomposed) {
                    client.onReceivedTouchIconUrl(view, url, precomposed);
                }

                public void onRequestFocus(IWebView view) {
                    client.onRequestFocus(view);
                }

                public void onShowCustomView(View view, IWebChromeClient.CustomViewCallback callback) {
                    client.onShowCustomView(view, callback);
                }

                public boolean onShowFileChooser(IWebView webView, ValueCallback<Uri[]> filePathCallback, IWebChromeClient.FileChooserParams fileChooserParams) {
                    return client.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    client.openFileChooser(uploadMsg, acceptType, capture);
                }

                public void setupAutoFill(Message msg) {
                    client.setupAutoFill(msg);
                }
            });
        }
    }

    /**
     * Passed through without a wrapper, unlike the chrome client; ignored when there is no engine.
     */
    @Override
    public final void setWebViewClient(IWebViewClient client) {
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(client);
    }

    /**
     * Installing a proxy also builds a new free-scroll helper for it and attaches a chromium
     * extension made from the same proxy and this view's context. Calling it again replaces both.
     */
    @Override
    public final void setWebViewProxy(IWebViewProxy webViewProxy) {
        this.webViewProxy = webViewProxy;
        freeScrollHelper = ProxyExtensionManager.create(this, webViewProxy);
        ProxyChromiumExtension chromiumExtension = new ProxyChromiumExtension(webViewProxy, getContext());
        freeScrollHelper.setExtension(chromiumExtension);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return shouldDelayChildPressedState_inner();
    }

    @Override
    public final boolean shouldDelayChildPressedState_inner() {
        if (webView != null) {
            return webView.shouldDelayChildPressedState_inner();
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


    public final void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * ViewGroup draws the children first, then the engine draws over them.
     */
    @Override
    public final void super_dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        dispatchDraw_inner(canvas);
    }

    /**
     * Goes to the engine only; ViewGroup.dispatchKeyEvent is reachable solely through
     * PrivateAccess.super_dispatchKeyEvent.
     */
    @Override
    public final boolean super_dispatchKeyEvent(KeyEvent event) {
        return dispatchKeyEvent_inner(event);
    }

    /**
     * Falls back to View's connection only when no engine exists; a null returned by an engine is
     * passed on as null.
     */
    @Override
    public final InputConnection super_onCreateInputConnection(EditorInfo outAttrs) {
        if (webView != null) {
            return webView.onCreateInputConnection_inner(outAttrs);
        }
        return super.onCreateInputConnection(outAttrs);
    }

    /**
     * Paints nothing of the container itself; only the engine draws, and only when it exists.
     */
    @Override
    public final void super_onDraw(Canvas canvas) {
        if (webView != null) {
            onDraw_inner(canvas);
        }
    }

    @Override
    public final boolean super_onGenericMotionEvent(MotionEvent event) {
        return onGenericMotionEvent_inner(event);
    }

    @Override
    public final boolean super_onHoverEvent(MotionEvent event) {
        return onHoverEvent_inner(event);
    }

    @Override
    public final boolean super_onKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown_inner(keyCode, event);
    }

    @Override
    public final boolean super_onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return onKeyMultiple_inner(keyCode, repeatCount, event);
    }

    @Override
    public final boolean super_onKeyUp(int keyCode, KeyEvent event) {
        return onKeyUp_inner(keyCode, event);
    }

    /**
     * View's scroll bookkeeping runs before the engine hears about the change.
     */
    @Override
    public final void super_onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
        onScrollChanged_inner(newX, newY, oldX, oldY);
    }

    /**
     * The default touch path is the engine alone, with false when there is no engine.
     */
    @Override
    public final boolean super_onTouchEvent(MotionEvent event) {
        return onTouchEvent_inner(event);
    }

    @Override
    public final boolean super_onTrackballEvent(MotionEvent event) {
        return onTrackballEvent_inner(event);
    }

    public final void zoomBy(float zoomFactor) {
        if (webView != null) {
            webView.zoomBy(zoomFactor);
        }
    }

    public final boolean zoomIn() {
        if (webView != null) {
            return webView.zoomIn();
        }
        return false;
    }

    public final boolean zoomOut() {
        if (webView != null) {
            return webView.zoomOut();
        }
        return false;
    }

    /**
     * Transport handed to the app's client by onCreateWindow. It records the view the client
     * supplies and gives the engine's own transport the engine inside that view.
     */
    public static final class WebViewTransportHolder implements IWebView.WebViewTransport {
        private IWebView webView;
        private IWebView.WebViewTransport transport;
        /**
         * The engine's original resultMsg, set by onCreateWindow and sent by the handler's case
         * 100.
         */
        Message message = null;

        /**
         * Without a wrapped transport, setWebView only stores the view.
         */
        public WebViewTransportHolder() {

        }

        WebViewTransportHolder(IWebView.WebViewTransport transport) {
            this.transport = transport;
        }

        public final IWebView getWebView() {
            return webView;
        }

        /**
         * Precondition: a non-null view must return a WebViewV5 from getWebView(), as this class
         * does, or the cast throws ClassCastException. Example: the client passes a new container
         * B; the holder stores B and gives the engine transport B.webView, which is null if B has
         * no engine or was destroyed.
         */
        public final void setWebView(IWebView webView) {
            this.webView = webView;
            if (this.transport != null) {
                if (webView != null) {
                    // Hands the wrapped engine view, not the outer container, to the original transport
                    WebViewV5 container = (WebViewV5) webView.getWebView();
                    transport.setWebView(container.webView);
                } else {
                    this.transport.setWebView(null);
                }

            }
        }
    }

    @Keep
    private class PrivateAccess {
        public void awakenScrollBars(int duration) {
            WebViewV5.this.awakenScrollBars(duration);
        }

        public void awakenScrollBars(int duration, boolean invalidate) {
            WebViewV5.this.awakenScrollBars(duration, invalidate);
        }

        /**
         * Both scroll factors come from ScrollUtils applied to this view.
         */
        public float getHorizontalScrollFactor() {
            return ScrollUtils.getHorizontalScrollFactor(WebViewV5.this);
        }

        public int getHorizontalScrollbarHeight() {
            return WebViewV5.this.getHorizontalScrollbarHeight();
        }

        public float getVerticalScrollFactor() {
            return ScrollUtils.getVerticalScrollFactor(WebViewV5.this);
        }

        /**
         * Calls this class's override, not View's, so scroll changes started by the engine follow
         * the proxy-or-engine routing of onScrollChanged.
         */
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            WebViewV5.this.onScrollChanged(l, t, oldl, oldt);
        }

        /**
         * Also goes through this class's override, so over-scroll driven by the engine updates the
         * tracker the same way touch scrolling does.
         */
        public void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            WebViewV5.this.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        public void setMeasuredDimension(int measuredWidth, int measuredHeight) {
            WebViewV5.this.setMeasuredDimension(measuredWidth, measuredHeight);
        }

        /**
         * Scroll offsets are written through ScrollUtils rather than through scrollTo.
         */
        public void setScrollXRaw(int scrollX) {
            ScrollUtils.setScrollXRaw(WebViewV5.this, scrollX);
        }

        public void setScrollYRaw(int scrollY) {
            ScrollUtils.setScrollYRaw(WebViewV5.this, scrollY);
        }

        /**
         * WebViewV5.super reaches the framework's version directly; calling this.computeScroll
         * would instead run the engine and proxy steps again.
         */
        public void super_computeScroll() {
            WebViewV5.super.computeScroll();
        }

        /**
         * Gives the engine ViewGroup's key dispatch, which the container's own
         * super_dispatchKeyEvent does not use.
         */
        public boolean super_dispatchKeyEvent(KeyEvent event) {
            return WebViewV5.super.dispatchKeyEvent(event);
        }

        public int super_getScrollBarStyle() {
            return WebViewV5.super.getScrollBarStyle();
        }

        public void super_onDrawVerticalScrollBar(Canvas canvas, Drawable scrollBar, int l, int t, int r, int b) {
        }

        public boolean super_onGenericMotionEvent(MotionEvent event) {
            return WebViewV5.super.onGenericMotionEvent(event);
        }

        public boolean super_onHoverEvent(MotionEvent event) {
            return WebViewV5.super.onHoverEvent(event);
        }

        public boolean super_performAccessibilityAction(int action, Bundle arguments) {
            return WebViewV5.super.performAccessibilityAction(action, arguments);
        }

        public boolean super_performLongClick() {
            return WebViewV5.super.performLongClick();
        }

        public boolean super_requestFocus(int direction, Rect previouslyFocusedRect) {
            return WebViewV5.super.requestFocus(direction, previouslyFocusedRect);
        }

        /**
         * Framework scrollTo on the container; when the position changes, View raises
         * onScrollChanged, which reaches this class's override.
         */
        public void super_scrollTo(int scrollX, int scrollY) {
            WebViewV5.super.scrollTo(scrollX, scrollY);
        }

        public boolean super_setFrame(int l, int t, int r, int b) {
            return false;
        }

        /**
         * Sets the params on the framework only; the public setLayoutParams would also push them
         * back to the engine.
         */
        public void super_setLayoutParams(ViewGroup.LayoutParams params) {
            WebViewV5.super.setLayoutParams(params);
        }
    }

}
