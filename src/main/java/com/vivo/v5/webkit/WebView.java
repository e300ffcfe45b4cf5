/*
 * Wraps a web engine in a layout that can stand in for a platform WebView. The constructor picks
 * an engine with generateWebView, wraps it in a WebViewProxyImpl and adds the proxy's content view
 * as this layout's own child. Most public calls then forward to mWebView and return a fixed
 * default once destroy() has cleared it. View callbacks that the proxy intercepts reach the
 * overridable *Compat hooks through CompatInterceptor, whose superCaller runs the engine's default
 * handling. Child add and remove calls go into the content view unless mViewMethodRedirect is
 * false, and an optional ImmersivePanel behind the content view is uncovered by dragging the
 * content down with a ViewDragHelper.
 */
package com.vivo.v5.webkit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.widget.AbsoluteLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.v5.common.LogUtils2;
import com.vivo.v5.common.core.UrlBuilder;
import com.vivo.v5.common.reflect.Reflector2.SafeReflector;
import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.common.view.ViewDragHelper;
import com.vivo.v5.common.view.ViewOffsetHelper;
import com.vivo.v5.compat.IViewSupperCaller;
import com.vivo.v5.compat.IWebViewComplete;
import com.vivo.v5.compat.IWebViewProxy;
import com.vivo.v5.compat.IWebViewUser;
import com.vivo.v5.compat.Interceptor;
import com.vivo.v5.compat.WebViewProxyImpl;
import com.vivo.v5.extension.immersive.ImmersivePanel;
import com.vivo.v5.interfaces.IWebBackForwardList;
import com.vivo.v5.interfaces.IWebSettings;
import com.vivo.v5.interfaces.IWebView;
import com.vivo.v5.interfaces.extension.IExtension;
import com.vivo.v5.system.WebViewAdapter;

import java.io.File;
import java.util.Map;

/**
 * A View that displays web pages. Calls are forwarded to the V5 kernel or,
 * when it is not in use, to the system WebView.
 */
@Keep
public class WebView extends AbsoluteLayout {

    /**
     * Pause reason codes numbered 0 to 6 in the order declared; this class only defines them for
     * callers.
     */
    public static final int PAUSED_BY_OTHER_REASONS = 0;

    public static final int PAUSED_BY_NAVIGATION = 1;

    public static final int PAUSED_BY_PAGE_CHANGE = 2;

    public static final int PAUSED_BY_SETTING = 3;

    public static final int PAUSED_BY_LOCKING_SCREEN = 4;

    public static final int PAUSED_BY_SWITCHING_BACKGROUND = 5;

    public static final int PAUSED_BY_SCREENSHOT = 6;

    /**
     * URI prefixes for links. The geo prefix already carries a 0,0 position and an open q
     * parameter, so a caller appends only the address text.
     */
    public static final String SCHEME_TEL = "tel:";

    public static final String SCHEME_MAILTO = "mailto:";

    public static final String SCHEME_GEO = "geo:0,0?q=";

    /**
     * Message what for a newly created window.
     */
    private static final int NEW_WEBVIEW_CREATED = 100;

    /**
     * Engine picked by generateWebView. destroy() sets it to null, after which isDestroyed() is
     * true and every method guarded on it returns its fixed default (false, 0, null or an empty
     * string) or does nothing.
     */
    private IWebViewComplete mWebView;

    /**
     * Proxy built over this view and the engine. It owns the content view that scrolling, focus,
     * visibility and redirected child calls are sent to, and getWebViewApi returns it. destroy()
     * clears it last.
     */
    private IWebViewProxy mWebViewProxy;

    /**
     * Holds the caller's own client object, not the adapter handed to the engine, so
     * getWebViewClient returns what was passed in. It is stored even when no engine is present.
     */
    private WebViewClient mWebViewClient;

    /**
     * Holds the caller's own chrome client, not the adapter built in setWebChromeClient, so
     * getWebChromeClient returns exactly what was set.
     */
    private WebChromeClient mWebChromeClient;

    /**
     * 为true时，View的增删方法转到ContentView上执行
     */
    private boolean mViewMethodRedirect = true;

    private static final String TAG = "WebView";

    /**
     * Wraps an engine hit-test result. The string, int and boolean getters return an empty string,
     * 0 or false when no engine result is held, and the setters write straight through to the
     * engine object. The block data is copied into a separate value object once, in the
     * constructor.
     */
    @Keep
    public static class HitTestResult {
        /**
         * Default HitTestResult, where the target is unknown. Error.
         */
        public static final int UNKNOWN_TYPE = 0;

        /**
         * HitTestResult for hitting a HTML::a tag
         */
        public static final int ANCHOR_TYPE = 1;

        /**
         * HitTestResult for hitting a phone number
         */
        public static final int PHONE_TYPE = 2;

        /**
         * HitTestResult for hitting a map address
         */
        public static final int GEO_TYPE = 3;

        /**
         * HitTestResult for hitting an email address
         */
        public static final int EMAIL_TYPE = 4;

        /**
         * HitTestResult for hitting an HTML::img tag
         */
        public static final int IMAGE_TYPE = 5;

        /**
         * HitTestResult for hitting a HTML::a tag which contains HTML::img
         */
        public static final int IMAGE_ANCHOR_TYPE = 6;

        /**
         * HitTestResult for hitting a src attribute
         */
        public static final int SRC_ANCHOR_TYPE = 7;

        /**
         * HitTestResult for hitting a src attribute which contains img tag
         */
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;

        /**
         * HitTestResult for hitting an edit text area
         */
        public static final int EDIT_TEXT_TYPE = 9;

        /**
         * HitTestResult for hitting image js scheme
         */
        public static final int IMAGE_JS_SCHEME_TYPE = 10;

        private IWebView.HitTestResult mVivoHitTestResult;
        /**
         * Stays null when the engine result has no block data, so getHitTestResultForBlock can
         * return null.
         */
        private HitTestResultForBlock mHitTestResultForBlock = null;

        /**
         * result must be non-null, because getHitTestResultForBlock is called on it before any
         * check. The four block values are copied field by field, so later changes to the engine's
         * block object are not reflected here.
         */
        public HitTestResult(IWebView.HitTestResult result) {
            mVivoHitTestResult = result;
            // for block
            IWebView.HitTestResultForBlock hitTestResultForBlock = result.getHitTestResultForBlock();
            if (hitTestResultForBlock != null) {
                mHitTestResultForBlock = new HitTestResultForBlock();
                mHitTestResultForBlock.setViewX(hitTestResultForBlock.getViewX());
                mHitTestResultForBlock.setViewY(hitTestResultForBlock.getViewY());
                mHitTestResultForBlock.setBackgroundImage(hitTestResultForBlock.hasBackgroundImage());
                mHitTestResultForBlock.setPageScale(hitTestResultForBlock.getPageScale());
            }
        }

        public String getExtra() {
            String result = "";
            if (mVivoHitTestResult != null) {
                result = mVivoHitTestResult.getExtra();
            }
            return result;
        }

        public String getAllPictureModeUrls() {
            String result = "";
            if (mVivoHitTestResult != null) {
                result = mVivoHitTestResult.getAllPictureModeUrls();
            }
            return result;
        }

        /**
         * The default of 0 equals UNKNOWN_TYPE.
         */
        public int getType() {
            int type = 0;
            if (mVivoHitTestResult != null) {
                type = mVivoHitTestResult.getType();
            }
            return type;
        }

        public boolean isPictureModeImage() {
            boolean ret = false;
            if (mVivoHitTestResult != null) {
                ret =  mVivoHitTestResult.isPictureModeImage();
            }
            return ret;
        }

        /**
         * Changes the engine's own result object, so anyone else holding that object sees the new
         * type too.
         */
        public void setType(int type) {
            if (mVivoHitTestResult != null) {
                mVivoHitTestResult.setType(type);
            }
        }

        public void setExtra(String extra) {
            if (mVivoHitTestResult != null) {
                mVivoHitTestResult.setExtra(extra);
            }
        }

        public String getLinkUrl() {
            String result = "";
            if (mVivoHitTestResult != null) {
                result = mVivoHitTestResult.getLinkUrl();
            }
            return result;
        }

        public void setLinkUrl(String url) {
            if (mVivoHitTestResult != null) {
                mVivoHitTestResult.setLinkUrl(url);
            }
        }

        public String getImageAnchorUrlExtra() {
            String result = "";
            if (mVivoHitTestResult != null) {
                result = mVivoHitTestResult.getImageAnchorUrlExtra();
            }
            return result;
        }

        public void setImageAnchorUrlExtra(String url) {
            if (mVivoHitTestResult != null) {
                mVivoHitTestResult.setImageAnchorUrlExtra(url);
            }
        }

        public HitTestResultForBlock getHitTestResultForBlock() {
            return mHitTestResultForBlock;
        }
    }

    @Keep
    public interface PictureListener {
        /**
         * Used to provide notification that the WebView's picture has changed.
         * See WebView.capturePicture() for details of the picture.
         * 
         * @param view The WebView that owns the picture.
         * @param picture The new picture.
         */
        void onNewPicture(WebView view, Picture picture);
    }

    /**
     * Carries the WebView chosen for a new-window request. When built around an engine transport,
     * setWebView also passes that transport the wrapped engine. The Message stored with
     * setWebViewV5Message is later sent by mNewWebViewThreadHandler to finish the request.
     */
    @Keep
    public static class WebViewTransport {
        /**
         * The public view returned by getWebView. The engine transport is given that view's inner
         * engine object instead.
         */
        private WebView mWebview;

        /**
         * Null when the no-argument constructor was used. setWebView then only records the wrapper
         * view.
         */
        private IWebView.WebViewTransport mVivoWebViewTransport; // webviewv5

        /**
         * Message that completes window creation. It stays null until set, and the handler skips
         * sending when it is null.
         */
        private Message mWebViewV5Msg = null;

        public WebViewTransport() {
            // do nothing
        }

        public WebViewTransport(IWebView.WebViewTransport mVivoWebViewTransport) {
            this.mVivoWebViewTransport = mVivoWebViewTransport;
        }

        /**
         * 设置WebView对象
         */
        public void setWebView(WebView webview) {
            mWebview = webview;
            if (mVivoWebViewTransport != null) {
                if (null != webview) {
                    // Reads the private engine field of the target view. If that view has already
                    // been destroyed, this passes null to the engine transport.
                    mVivoWebViewTransport.setWebView(webview.mWebView);
                } else {
                    mVivoWebViewTransport.setWebView(null);
                }
            }
        }

        /**
         * Returns the WebView object.
         * 
         * @return the transported WebView object
         */
        public WebView getWebView() {
            return mWebview;
        }

        public void setWebViewV5Message(Message msg) {
            mWebViewV5Msg = msg;
        }

        public Message getWebViewV5Message() {
            return mWebViewV5Msg;
        }
    }

    @Keep
    public static interface FindListener {
        /**
         * Notify the listener about the progress of find-on-page.
         * 
         * @param activeMatchOrdinal The zero-based ordinal of the currently selected match.
         * @param numberOfMatches How many matches have been found.
         * @param isDoneCounting whether the find has actually completed or not.
         */
        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches,
                boolean isDoneCounting);
    }

    /**
     * Panel set through setImmersivePanel. It is added as child 0 of this layout, so it is drawn
     * beneath the content view and shows only where the content view has been dragged away. It is
     * null when none is set or after destroy().
     */
    private ImmersivePanel mImmersivePanel;
    /**
     * Operator passed to the panel's drag listener. It is created once in prepareImmersiveIfNeeded
     * and reused for every later panel.
     */
    private ImmersivePanel.WebViewDragOperator mImmersiveDragOperator;
    /**
     * Drag helper for the content view. It is non-null only after prepareImmersiveIfNeeded has run
     * with the panel feature enabled, and both touch methods skip their drag handling while it is
     * null.
     */
    public ViewDragHelper mViewDragHelper;

    /**
     * 处理新建窗体的handler
     */
    private Handler mNewWebViewThreadHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper. Only NEW_WEBVIEW_CREATED is accepted: msg.obj must be a
        // WebViewTransport, and its stored message is delivered to that message's own target. Any
        // other what throws IllegalStateException. A failure in sendToTarget is logged and not
        // rethrown, so the handler keeps running.
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == NEW_WEBVIEW_CREATED) {
                WebViewTransport transport = (WebViewTransport) msg.obj;
                if (transport.getWebViewV5Message() != null) {
                    try {
                        transport.getWebViewV5Message().sendToTarget();
                    } catch (Exception e) {
                        LogUtils2.logError(TAG, "sendToTarget ERROR " + e);
                    }
                }
            } else {
                throw new IllegalStateException();
            }
        }
    };

    /**
     * Builds the drag helper and the drag operator, each only once, so replacing the panel reuses
     * them. isDestroyed() is checked first because it guarantees mWebViewProxy is non-null before
     * isBrandsPanelEnabled is called. When the feature is off, both fields stay null and touch
     * handling ignores the panel.
     */
    private void prepareImmersiveIfNeeded() {
        if (isDestroyed() || !mWebViewProxy.isBrandsPanelEnabled()) {
            return;
        }

        if (mViewDragHelper == null) {
            mViewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.ViewDragCallback() {

                // Capture is refused while a settle animation is still running, while the content
                // can still scroll up (the page must reach its top before the panel can be
                // pulled), or for any child other than the content view. On capture, the panel is
                // made visible if the proxy wants auto-visibility, and the listener learns that a
                // drag began.
                @Override
                public final boolean tryCaptureView(View child) {
                    if (isDestroyed()) {
                        return false;
                    }

                    if (mViewDragHelper.continueSettling() || canScrollVerticallySelf(-1) || child != mWebViewProxy.getContentView()) {
                        return false;
                    }
                    if (null != mImmersivePanel) {
                        if (mWebViewProxy.isBrandsPanelAutoVisible()) {
                            mImmersivePanel.setVisibility(View.VISIBLE);
                        }
                        ImmersivePanel.WebViewDragListener listener = mImmersivePanel.getWebViewDragListener();
                        if (null != listener) {
                            listener.onWebViewDragged(mImmersiveDragOperator);
                        }
                    }
                    return true;
                }

                // A negative panel height from the proxy means half this view's height. For a view
                // 1200 px tall, the range is 600, so the content can be pulled down by at most 600
                // px.
                @Override
                public final int getViewVerticalDragRange() {
                    if (isDestroyed()) {
                        return 0;
                    }

                    if (mWebViewProxy.getBrandsPanelHeight() < 0) {
                        return getHeight() / 2;
                    }
                    
                    return mWebViewProxy.getBrandsPanelHeight();
                }

                // A top at or above 0 means the content fully covers the panel. With
                // auto-visibility the panel is then set to GONE, and made VISIBLE again as soon as
                // top turns positive. Visibility is only set when it actually changes. The
                // listener then receives the new position and the deltas unchanged.
                @Override
                public final void onViewPositionChanged(View captureChild, int left, int top, int dx, int dy) {
                    super.onViewPositionChanged(captureChild, left, top, dx, dy);

                    if (isDestroyed()) {
                        return;
                    }

                    if (null != mImmersivePanel) {
                        if (mWebViewProxy.isBrandsPanelAutoVisible()) {
                            if (top <= 0) {
                                if (mImmersivePanel.getVisibility() != View.GONE) {
                                    mImmersivePanel.setVisibility(View.GONE);
                                }
                            } else {
                                if (mImmersivePanel.getVisibility() != View.VISIBLE) {
                                    mImmersivePanel.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        ImmersivePanel.WebViewDragListener listener = mImmersivePanel.getWebViewDragListener();
                        if (null != listener) {
                            listener.onWebViewPositionChanged(mImmersiveDragOperator, left, top, dx, dy);
                        }
                    }
                }

                // Callers pass top as the old top plus dy. Downward moves become two thirds of dy
                // and upward moves four thirds, using integer division that truncates toward zero.
                // The result is then clamped to [0, range]. Example: old top 90 and dy 30 give 120
                // - 10 = 110, a net move of 20. Old top 90 and dy -30 give 60 - 10 = 50, a net
                // move of -40.
                @Override
                public final int clampViewPositionVertical(int top, int dy) {
                    int hackDy = dy;
                    if (dy < 0) {
                        hackDy = dy / 3;
                        top += hackDy;
                    } else {
                        hackDy = dy / 3;
                        top -= hackDy;
                    }

                    if (top < 0)
                        top = 0;

                    if (top > getViewVerticalDragRange())
                        top = getViewVerticalDragRange();

                    return top;
                }

                // With a drag listener, the listener decides where the content ends up, through
                // the operator. Without one, the content settles back to 0,0, closing the panel,
                // and invalidate keeps computeScroll advancing the animation. Nothing happens when
                // no panel is set.
                @Override
                public final void onViewReleased(View releasedChild, float xvel, float yvel) {
                    super.onViewReleased(releasedChild, xvel, yvel);

                    if (isDestroyed()) {
                        return;
                    }

                    if (null != mImmersivePanel) {
                        ImmersivePanel.WebViewDragListener listener = mImmersivePanel.getWebViewDragListener();
                        if (null != listener) {
                            listener.onWebViewReleased(mImmersiveDragOperator);
                        } else { // recovery
                            mViewDragHelper.settleCapturedViewAt(0, 0);
                            invalidate();
                        }
                    }
                }
            });
        }

        // Lets the panel's listener read and move the dragged content view. Each method returns
        // null or does nothing once the view is destroyed.
        if (mImmersiveDragOperator == null) {
            mImmersiveDragOperator = new ImmersivePanel.WebViewDragOperator() {

                @Override
                public View getDraggedView() {
                    if (isDestroyed()) {
                        return null;
                    }

                    return mWebViewProxy.getContentView();
                }

                @Override
                public WebView getWebView() {
                    if (isDestroyed()) {
                        return null;
                    }

                    return WebView.this;
                }

                // With smoothScroll, the move is animated by the drag helper and advanced frame by
                // frame in computeScroll. Otherwise the content view's left and top are set at
                // once. The redraw request uses invalidate on the main thread and postInvalidate
                // on any other thread.
                @Override
                public void setDraggedViewAt(int left, int top, boolean smoothScroll) {
                    if (isDestroyed()) {
                        return;
                    }

                    View draggedView = getDraggedView();
                    if (smoothScroll) {
                        mViewDragHelper.settleCapturedViewAt(left, top);
                    } else {
                        draggedView.setLeft(left);
                        draggedView.setTop(top);
                    }

                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        WebView.this.invalidate();
                    } else {
                        WebView.this.postInvalidate();
                    }
                }

            };
        }
    }

    /**
     * Routes intercepted callbacks to the *Compat hooks. destroy() sets it to null first, which
     * makes a second destroy() return at once, and makes each Compat method that checks it fall
     * back to its default.
     */
    private CompatInterceptor adapter = new CompatInterceptor();

    /**
     * While the drag helper is still settling, only a redraw is requested, so the next frame
     * continues the animation. computeScrollCompat runs only when no settle is in progress.
     */
    @Override
    public final void computeScroll() {
        super.computeScroll();
        if (null != mViewDragHelper && mViewDragHelper.continueSettling()) {
            invalidate();
        } else {
            computeScrollCompat();
        }
    }

    /**
     * Empty hook for subclasses. It is also reached through CompatInterceptor.computeScroll.
     */
    public void computeScrollCompat() {
    }

    /**
     * Installed on the proxy in the constructor. Each callback forwards to the matching *Compat
     * method of the enclosing view. Most platform overrides here are final, so subclasses change
     * behaviour by overriding those hooks instead.
     */
    public final class CompatInterceptor implements Interceptor {

        /**
         * Set in the constructor from the engine's getViewSuperCaller. The Compat methods use it
         * to run the engine's default handling and treat null as having no default.
         */
        private IViewSupperCaller superCaller;

        private CompatInterceptor() {
        }

        @Override
        public final void computeScroll() {
            WebView.this.computeScrollCompat();
        }

        @Override
        public final void dispatchDraw(Canvas canvas) {
            WebView.this.dispatchDrawCompat(canvas);
        }

        @Override
        public final boolean dispatchKeyEvent(KeyEvent event) {
            return WebView.this.dispatchKeyEventCompat(event);
        }

        @Override
        public final void onAttachedToWindow() {
            WebView.this.onAttachedToWindowCompat();
        }

        @Override
        public final void onConfigurationChanged(Configuration newConfig) {
            WebView.this.onConfigurationChangedCompat(newConfig);
        }

        @Override
        public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            return WebView.this.onCreateInputConnectionCompat(outAttrs);
        }

        @Override
        public final void onDetachedFromWindow() {
            WebView.this.onDetachedFromWindowCompat();
        }

        @Override
        public final void onDraw(Canvas canvas) {
            WebView.this.onDrawCompat(canvas);
        }

        @Override
        public final void onFinishTemporaryDetach() {
            WebView.this.onFinishTemporaryDetachCompat();
        }

        @Override
        public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            WebView.this.onFocusChangedCompat(focused, direction, previouslyFocusedRect);
        }

        @Override
        public final boolean onGenericMotionEvent(MotionEvent event) {
            return WebView.this.onGenericMotionEventCompat(event);
        }

        @Override
        public final boolean onHoverEvent(MotionEvent event) {
            return WebView.this.onHoverEventCompat(event);
        }

        @Override
        public final boolean onKeyDown(int keyCode, KeyEvent event) {
            return WebView.this.onKeyDownCompat(keyCode, event);
        }

        @Override
        public final boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
            return WebView.this.onKeyMultipleCompat(keyCode, repeatCount, event);
        }

        @Override
        public final boolean onKeyUp(int keyCode, KeyEvent event) {
            return WebView.this.onKeyUpCompat(keyCode, event);
        }

        @Override
        public final void onScrollChanged(int l, int t, int oldl, int oldt) {
            WebView.this.onScrollChangedCompat(l, t, oldl, oldt);
        }

        @Override
        public final void onSizeChanged(int w, int h, int ow, int oh) {
            WebView.this.onSizeChangedCompat(w, h, ow, oh);
        }

        @Override
        public final void onStartTemporaryDetach() {
            WebView.this.onStartTemporaryDetachCompat();
        }

        @Override
        public final boolean onTouchEvent(MotionEvent ev) {
            return WebView.this.onTouchEventCompat(ev);
        }

        @Override
        public final boolean onTrackballEvent(MotionEvent event) {
            return WebView.this.onTrackballEventCompat(event);
        }

        @Override
        public final void onWindowFocusChanged(boolean hasWindowFocus) {
            WebView.this.onWindowFocusChangedCompat(hasWindowFocus);
        }

        @Override
        public final void onVisibilityChanged(View changedView, int visibility) {
            WebView.this.onVisibilityChangedCompat(changedView, visibility);
        }

        @Override
        public final void onWindowVisibilityChanged(int visibility) {
            WebView.this.onWindowVisibilityChangedCompat(visibility);
        }
    }

    /**
     * Construct a new WebView with a Context object.
     * 
     * @param context A Context object used to access application assets.
     */
    public WebView(Context context) {
        this(context, null);
    }

    /**
     * Construct a new WebView with layout parameters.
     * 
     * @param context A Context object used to access application assets.
     * @param attrs An AttributeSet passed to our parent.
     */
    public WebView(Context context, AttributeSet attrs) {
        // android.R.attr.webViewStyle is the platform's default WebView style attribute.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    /**
     * Construct a new WebView with layout parameters and a default style.
     * 
     * @param context A Context object used to access application assets.
     * @param attrs An AttributeSet passed to our parent.
     * @param defStyle The default style resource ID.
     */
    public WebView(Context context, AttributeSet attrs, int defStyle) {
        // Defaults are private browsing off and context id 0.
        this(context, attrs, defStyle, false, 0);
    }

    /**
     * Construct a new WebView with layout parameters and a default style.
     * 
     * @param context A Context object used to access application assets.
     * @param attrs An AttributeSet passed to our parent.
     * @param defStyle The default style resource ID.
     * @param privateBrowsing If set, use web view's private browsing mode.
     * @param contextId Manual set ContextId.
     */
    public WebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing, int contextId) {
        // Passes no info map to the engine.
        this(context, attrs, defStyle, null, privateBrowsing, contextId);
    }

    /**
     * Construct a new WebView with layout parameters and a default style.
     * 
     * @param context A Context object used to access application assets.
     * @param attrs An AttributeSet passed to our parent.
     * @param defStyle The default style resource ID.
     * @param infoMap A Map for initialize.
     * @param privateBrowsing If set, use web view's private browsing mode.
     * @param contextId Manual set ContextId.
     */
    public WebView(Context context, AttributeSet attrs, int defStyle, Map<String, Object> infoMap, boolean privateBrowsing, int contextId) {
        super(context, attrs, defStyle);

        // The engine must exist before the proxy, because the proxy is built over both this view
        // and the engine.
        mWebView = generateWebView(context, attrs, defStyle, infoMap, privateBrowsing, contextId);
        mWebViewProxy = new WebViewProxyImpl(WebView.this, mWebView);
        // init mWebView
        mWebView.setWebViewProxy(mWebViewProxy);
        // The super caller is stored on the interceptor before the interceptor is installed on the
        // proxy, so the Compat hooks already find it set once forwarding starts.
        adapter.superCaller = mWebView.getViewSuperCaller();

        // the proxy forwards view callbacks to adapter
        mWebViewProxy.setInterceptorCore(adapter);

        // Redirect is switched off around addView so the content view becomes a child of this
        // layout rather than being added into itself. The -1, -1 arguments are MATCH_PARENT for
        // width and height.
        if (null != mWebViewProxy && null != mWebViewProxy.getContentView()) {
            // add the content view to this layout itself
            setViewMethodRedirect(false);
            this.addView(mWebViewProxy.getContentView(), -1, -1);
            setViewMethodRedirect(true);
        }

        // Runs after the proxy exists, so the overridden setLayerType also applies NONE to the
        // content view.
        if (V5Loader.useV5()) {
            this.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    };

    /**
     * 返回创建好的mWebView对象
     */
    protected IWebViewComplete generateWebView(Context context, AttributeSet attrs, int defStyle, Map<String, Object> infoMap, boolean privateBrowsing, int contextId) {
        // Protected so a subclass can supply another engine. When V5Loader.useV5() is false, the
        // platform-backed WebViewAdapter is created directly.
        if (V5Loader.useV5()) {
            WebViewV5 webViewV5 = new WebViewV5(context, attrs, defStyle, infoMap, privateBrowsing, contextId);
            // A null core means the V5 kernel could not be created. The view then falls back to
            // the system WebView, and error code 10 records that fallback.
            if (null == webViewV5.webView) {
                // V5内核不可用，退回系统WebView
                UrlBuilder.setOverrideVersion(10);

                return new WebViewAdapter(context, attrs, defStyle);
            } else {
                return webViewV5;
            }
        } else {
            return new WebViewAdapter(context, attrs, defStyle);
        }
    }

    /**
     * Silently ignored after destroy(), like every call guarded on mWebView.
     */
    public void addJavascriptInterface(Object object, String name) {
        if (mWebView != null) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    /**
     * Final so that subclasses customise this through onScrollChangedCompat. This override only
     * runs the layout's own platform handling.
     */
    @Override
    protected final void onScrollChanged(int l, int t, int ol, int ot) {
        super.onScrollChanged(l, t, ol, ot);
    }

    /**
     * Reached through CompatInterceptor. It runs the engine's default scroll-changed handling, and
     * does nothing once destroy() has cleared the interceptor.
     */
    protected void onScrollChangedCompat(int l, int t, int ol, int ot) {
        if (adapter != null && adapter.superCaller != null) {
            adapter.superCaller.super_onScrollChanged(l, t, ol, ot);
        }
    }

    /**
     * Returns false after destroy().
     */
    public boolean canGoBack() {
        if (mWebView != null)
            return mWebView.canGoBack();
        return false;
    }

    public boolean canGoBackOrForward(int steps) {
        if (mWebView != null)
            return mWebView.canGoBackOrForward(steps);
        return false;
    }

    public boolean canGoForward() {
        if (mWebView != null)
            return mWebView.canGoForward();
        return false;
    }

    /**
     * Answered by the content view, because scrollBy and scrollTo move that view and not this
     * layout. Falls back to this layout's own answer when there is no content view.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mWebView != null && mWebViewProxy.getContentView() != null) {
            return mWebViewProxy.getContentView().canScrollHorizontally(direction);
        }
        return super.canScrollHorizontally(direction);
    }

    /**
     * Asks the engine directly. After destroy() it falls back to canScrollHorizontally, which uses
     * the content view or this layout.
     */
    protected boolean canScrollHorizontallySelf(int direction) {
        if (mWebView != null) {
            return mWebView.canScrollHorizontallySelf(direction);
        }

        return canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (mWebViewProxy != null && mWebViewProxy.getContentView() != null) {
            return mWebViewProxy.getContentView().canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }

    /**
     * The drag callback calls this with -1, meaning upward, to decide whether the page has reached
     * its top before the panel may be pulled.
     */
    protected boolean canScrollVerticallySelf(int direction) {
        if (mWebView != null)
            return mWebView.canScrollVerticallySelf(direction);

        return canScrollVertically(direction);
    }

    public boolean canZoomIn() {
        if (mWebView != null)
            return mWebView.canZoomIn();
        return false;
    }

    public boolean canZoomOut() {
        if (mWebView != null)
            return mWebView.canZoomOut();
        return false;
    }

    public Picture capturePicture() {
        if (mWebView != null)
            return mWebView.capturePicture();
        return null;
    }

    public void clearCache(boolean includeDiskFiles) {
        if (mWebView != null)
            mWebView.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        if (mWebView != null)
            mWebView.clearFormData();
    }

    public void clearHistory() {
        if (mWebView != null)
            mWebView.clearHistory();
    }

    public void clearMatches() {
        if (mWebView != null)
            mWebView.clearMatches();
    }

    public void clearSslPreferences() {
        if (mWebView != null)
            mWebView.clearSslPreferences();
    }

    public void clearView() {
        if (mWebView != null)
            mWebView.clearView();
    }

    /**
     * Cached reflective handles to View's protected scroll-measure methods, shared by all
     * instances and each resolved on first use. Reflection is needed because Java allows a
     * subclass to call a protected method only on objects of its own type, and the content view is
     * a ViewGroup, not this class.
     */
    private static SafeReflector sComputeHorizontalScrollExtent;
    private static SafeReflector sComputeHorizontalScrollOffset;
    private static SafeReflector sComputeHorizontalScrollRange;
    private static SafeReflector sComputeVerticalScrollExtent;
    private static SafeReflector sComputeVerticalScrollOffset;
    private static SafeReflector sComputeVerticalScrollRange;

    /**
     * Reports the content view's measure, so scrollbars and scroll queries on this layout reflect
     * the page. If the reflective lookup failed, or there is no content view, this layout's own
     * value is used.
     */
    @Override
    protected final int computeHorizontalScrollExtent() {
        if (mWebViewProxy != null) {
            ViewGroup content = mWebViewProxy.getContentView();
            if (content != null) {
                if (null == sComputeHorizontalScrollExtent) {
                    sComputeHorizontalScrollExtent = SafeReflector.wrap(View.class).selectMethodSafe("computeHorizontalScrollExtent", new Class[] {});
                }
                if (!sComputeHorizontalScrollExtent.hasFailed()) {
                    Object ret = sComputeHorizontalScrollExtent.invokeMethod(content, new Object[] {});
                    return (Integer) ret;
                }
            }
        }
        return super.computeHorizontalScrollExtent();
    }

    /**
     * Same pattern as computeHorizontalScrollExtent, for the horizontal scroll offset.
     */
    @Override
    protected final int computeHorizontalScrollOffset() {
        if (mWebViewProxy != null) {
            ViewGroup content = mWebViewProxy.getContentView();
            if (content != null) {
                if (null == sComputeHorizontalScrollOffset) {
                    sComputeHorizontalScrollOffset = SafeReflector.wrap(View.class).selectMethodSafe("computeHorizontalScrollOffset", new Class[] {});
                }
                if (!sComputeHorizontalScrollOffset.hasFailed()) {
                    Object ret = sComputeHorizontalScrollOffset.invokeMethod(content, new Object[] {});
                    return (Integer) ret;
                }
            }
        }
        return super.computeHorizontalScrollOffset();
    }

    /**
     * Same pattern, for the horizontal scroll range.
     */
    @Override
    protected final int computeHorizontalScrollRange() {
        if (mWebViewProxy != null) {
            ViewGroup content = mWebViewProxy.getContentView();
            if (content != null) {
                if (null == sComputeHorizontalScrollRange) {
                    sComputeHorizontalScrollRange = SafeReflector.wrap(View.class).selectMethodSafe("computeHorizontalScrollRange", new Class[] {});
                }
                if (!sComputeHorizontalScrollRange.hasFailed()) {
                    Object ret = sComputeHorizontalScrollRange.invokeMethod(content, new Object[] {});
                    return (Integer) ret;
                }
            }
        }
        return super.computeHorizontalScrollRange();
    }

    /**
     * Same pattern, for the vertical scroll extent.
     */
    @Override
    protected final int computeVerticalScrollExtent() {
        if (mWebViewProxy != null) {
            ViewGroup content = mWebViewProxy.getContentView();
            if (content != null) {
                if (null == sComputeVerticalScrollExtent) {
                    sComputeVerticalScrollExtent = SafeReflector.wrap(View.class).selectMethodSafe("computeVerticalScrollExtent", new Class[] {});
                }
                if (!sComputeVerticalScrollExtent.hasFailed()) {
                    Object ret = sComputeVerticalScrollExtent.invokeMethod(content, new Object[] {});
                    return (Integer) ret;
                }
            }
        }
        return super.computeVerticalScrollExtent();
    }

    /**
     * Same pattern, for the vertical scroll offset.
     */
    @Override
    protected final int computeVerticalScrollOffset() {
        if (mWebViewProxy != null) {
            ViewGroup content = mWebViewProxy.getContentView();
            if (content != null) {
                if (null == sComputeVerticalScrollOffset) {
                    sComputeVerticalScrollOffset = SafeReflector.wrap(View.class).selectMethodSafe("computeVerticalScrollOffset", new Class[] {});
                }
                if (!sComputeVerticalScrollOffset.hasFailed()) {
                    Object ret = sComputeVerticalScrollOffset.invokeMethod(content, new Object[] {});
                    return (Integer) ret;
                }
            }
        }
        return super.computeVerticalScrollOffset();
    }

    /**
     * Same pattern, for the vertical scroll range.
     */
    @Override
    protected final int computeVerticalScrollRange() {
        if (mWebViewProxy != null) {
            ViewGroup content = mWebViewProxy.getContentView();
            if (content != null) {
                if (null == sComputeVerticalScrollRange) {
                    sComputeVerticalScrollRange = SafeReflector.wrap(View.class).selectMethodSafe("computeVerticalScrollRange", new Class[] {});
                }
                if (!sComputeVerticalScrollRange.hasFailed()) {
                    Object ret = sComputeVerticalScrollRange.invokeMethod(content, new Object[] {});
                    return (Integer) ret;
                }
            }
        }
        return super.computeVerticalScrollRange();
    }

    /**
     * Returns the engine's list unchanged when it is already a WebBackForwardList, otherwise wraps
     * it in a new one. Returns null when the view is destroyed or the engine returns no list.
     */
    public WebBackForwardList copyBackForwardList() {
        WebBackForwardList result = null;
        if (mWebView != null) {
            IWebBackForwardList backForwardList = mWebView.copyBackForwardList();
            if (null != backForwardList) {
                if (backForwardList instanceof WebBackForwardList) {
                    result = (WebBackForwardList) backForwardList;
                } else {
                    result = new WebBackForwardList(backForwardList);
                }
            }
        }
        return result;
    }

    public void debugDump() {
        if (mWebView != null)
            mWebView.debugDump();
    }

    public void destroy() {
        // The adapter doubles as the destroyed marker: once it is null, repeated calls return here
        // without touching anything.
        if (null == adapter) {
            return;
        }

        // Cleared first, so Compat hooks that fire during the teardown below no longer reach the
        // engine.
        adapter = null;

        // Drops pending window-creation messages, so no transport message is sent after teardown.
        if (mNewWebViewThreadHandler != null) {
            mNewWebViewThreadHandler.removeCallbacksAndMessages(null);
            mNewWebViewThreadHandler = null;
        }

        // Redirect is off here, because a redirected removeView would search the content view's
        // own children and never detach the content view from this layout.
        if (null != mWebViewProxy && null != mWebViewProxy.getContentView()) {
            // remove from this layout itself, not from the content view
            setViewMethodRedirect(false);
            this.removeView(mWebViewProxy.getContentView());
            setViewMethodRedirect(true);
        }
        // From this point isDestroyed() is true, because it checks mWebView first.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        // The panel is detached from this layout directly, for the same reason as the content
        // view.
        if (null != mImmersivePanel) {
            // remove from this layout itself, not from the content view
            setViewMethodRedirect(false);
            this.removeView(mImmersivePanel);
            setViewMethodRedirect(true);

            mImmersivePanel = null;
        }

        // The proxy is released last, after both of its views are detached and the engine is
        // destroyed.
        if (null != mWebViewProxy) {
            mWebViewProxy.destroy();
            mWebViewProxy = null;
        }
    }

    /**
     * Final; subclasses customise drawing through dispatchDrawCompat.
     */
    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Draws nothing when there is no super caller, for example after destroy().
     */
    protected void dispatchDrawCompat(Canvas canvas) {
        if (adapter != null && adapter.superCaller != null) {
            adapter.superCaller.super_dispatchDraw(canvas);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns false, meaning not handled, when there is no super caller.
     */
    public boolean dispatchKeyEventCompat(KeyEvent event) {
        boolean result = false;

        if (adapter != null && adapter.superCaller != null) {
            result = adapter.superCaller.super_dispatchKeyEvent(event);
        }

        return result;
    }

    public void documentHasImages(Message response) {
        if (mWebView != null)
            mWebView.documentHasImages(response);
    }

    public void emulateShiftHeld() {
        if (mWebView != null)
            mWebView.emulateShiftHeld();
    }

    /**
     * Evaluates the script in the current page; the result is passed to resultCallback.
     *
     * @param script Javascript to evaluate.
     * @param resultCallback A custom ValueCallback object for the result.
     */
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // resultCallback is never invoked after destroy(), because the call is dropped.
        if (mWebView != null)
            mWebView.evaluateJavascript(script, resultCallback);
    }

    /**
     * Find all instances of find on the page and highlight them.
     * 
     * @param find A string to find in the web page.
     * @return int The number of occurances of the String "find" that were found
     */
    public int findAll(String find) {
        // Returns 0 after destroy().
        if (mWebView != null)
            return mWebView.findAll(find);

        return 0;
    }

    /**
     * Find all instances of find on the page and highlight them. Starts an
     * asynchronous find.
     * 
     * @param find A string to find in the web page.
     */
    public void findAllAsync(String find) {
        if (mWebView != null)
            mWebView.findAllAsync(find);
    }

    /**
     * Find the next matched substring of the previously found string.
     * 
     * @param upward A boolean value indicating if the call to findNext() is
     *            directed upward on the page.
     */
    public void findNext(boolean upward) {
        if (mWebView != null)
            mWebView.findNext(upward);
    }

    public void flingScroll(int vx, int vy) {
        if (mWebView != null)
            mWebView.flingScroll(vx, vy);
    }

    public void freeMemory() {
        if (mWebView != null)
            mWebView.freeMemory();
    }

    public SslCertificate getCertificate() {
        if (mWebView != null)
            return mWebView.getCertificate();
        return null;
    }

    public int getContentHeight() {
        if (mWebView != null)
            return mWebView.getContentHeight();
        return 0;
    }

    public int getContentWidth() {
        if (mWebView != null)
            return mWebView.getContentWidth();
        return 0;
    }

    public IExtension getExtension() {
        if (mWebView != null) {
            return mWebView.getExtension();
        }

        // 提供空代理
        return ProxyFactory.createProxy(IExtension.class, (Object) null);
    }

    public Bitmap getFavicon() {
        if (mWebView != null)
            return mWebView.getFavicon();
        return null;
    }

    /**
     * Each call creates a new wrapper unless the engine result already is one. Returns null when
     * the view is destroyed or the engine has no result.
     */
    public HitTestResult getHitTestResult() {
        HitTestResult result = null;
        if (mWebView != null) {
            IWebView.HitTestResult v5TestResult = mWebView.getHitTestResult();
            if (null != v5TestResult) {
                if (v5TestResult instanceof HitTestResult) {
                    result = (HitTestResult) v5TestResult;
                } else {
                    result = new HitTestResult(v5TestResult);
                }
            }
        }
        return result;
    }

    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        if (mWebView != null)
            return mWebView.getHttpAuthUsernamePassword(host, realm);
        return null;
    }

    public ImmersivePanel getImmersivePanel() {
        return mImmersivePanel;
    }

    /**
     * Returns an empty string, not null, after destroy(); getTitle, getTouchIconUrl and getUrl do
     * the same.
     */
    public String getOriginalUrl() {
        if (mWebView != null)
            return mWebView.getOriginalUrl();
        return "";
    }

    public int getProgress() {
        if (mWebView != null)
            return mWebView.getProgress();
        return 0;
    }

    /**
     * Returns 0 after destroy().
     */
    public float getScale() {
        if (mWebView != null)
            return mWebView.getScale();
        return 0;
    }

    /**
     * Reads the content view's style, which setScrollBarStyle also sets.
     */
    @Override
    public int getScrollBarStyle() {
        if (mWebViewProxy != null && mWebViewProxy.getContentView() != null)
            return mWebViewProxy.getContentView().getScrollBarStyle();
        return super.getScrollBarStyle();
    }

    /**
     * scrollBy and scrollTo move the content view, so the page's scroll position lives there.
     * Returns 0 when there is no content view.
     */
    public int getScrollXCompat() {
        int scrollX = 0;
        if (mWebViewProxy != null && mWebViewProxy.getContentView() != null) {
            scrollX = mWebViewProxy.getContentView().getScrollX();
        }
        return scrollX;
    }

    public int getScrollYCompat() {
        int scrollY = 0;
        if (mWebViewProxy != null && mWebViewProxy.getContentView() != null) {
            scrollY = mWebViewProxy.getContentView().getScrollY();
        }
        return scrollY;
    }

    /**
     * Never returns null. An engine object that already is a WebSettings is returned unchanged.
     * Otherwise the engine settings are wrapped in a new WebSettings on each call, so two calls
     * can give different objects. After destroy(), null is wrapped.
     */
    public WebSettings getSettings() {
        if (mWebView != null) {
            IWebSettings iWebSettings = mWebView.getSettings();
            if (null != iWebSettings && iWebSettings instanceof WebSettings) {
                return (WebSettings) iWebSettings;
            }
            return new WebSettings(iWebSettings);
        }
        return new WebSettings(null);
    }

    public String getTitle() {
        if (mWebView != null)
            return mWebView.getTitle();
        return "";
    }

    public String getTouchIconUrl() {
        if (mWebView != null)
            return mWebView.getTouchIconUrl();
        return "";
    }

    public String getUrl() {
        if (mWebView != null)
            return mWebView.getUrl();
        return "";
    }

    public int getVisibleTitleHeight() {
        if (mWebView != null)
            return mWebView.getVisibleTitleHeight();
        return 0;
    }

    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    /**
     * Returns the proxy's content view, not an engine object, and null after destroy().
     */
    public ViewGroup getWebView() {
        if (null != mWebViewProxy) {
            return mWebViewProxy.getContentView();
        } else {
            return null;
        }
    }

    /**
     * Exposes the proxy through its IWebViewUser interface; null after destroy().
     */
    public IWebViewUser getWebViewApi() {
        return mWebViewProxy;
    }

    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public View getZoomControls() {
        if (mWebView != null)
            return mWebView.getZoomControls();
        return null;
    }

    public void goBack() {
        if (mWebView != null)
            mWebView.goBack();
    }

    public void goBackOrForward(int steps) {
        if (mWebView != null)
            mWebView.goBackOrForward(steps);
    }

    public void goForward() {
        if (mWebView != null)
            mWebView.goForward();
    }

    @Override
    public final void invalidate() {
        super.invalidate();
    }

    public void invokeZoomPicker() {
        if (mWebView != null)
            mWebView.invokeZoomPicker();
    }

    /**
     * webview是否已被销毁
     */
    public boolean isDestroyed() {
        // Either field being null counts as destroyed. destroy() clears mWebView before
        // mWebViewProxy, so this turns true as soon as the engine is released.
        return (null == mWebView || null == mWebViewProxy);
    }

    public boolean isPaused() {
        if (mWebView != null)
            return mWebView.isPaused();
        return false;
    }

    public boolean isPrivateBrowsingEnabled() {
        if (mWebView != null)

            return mWebView.isPrivateBrowsingEnabled();
        return false;
    }

    /**
     * Read by every addView, removeView, removeViewAt and removeAllViews override to choose
     * between the content view and this layout.
     */
    protected final boolean isViewMethodRedirect() {
        return mViewMethodRedirect;
    }

    public void loadData(String data, String mimeType, String encoding) {
        if (mWebView != null)
            mWebView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (mWebView != null)
            mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void loadUrl(String url) {
        if (mWebView != null)
            mWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (mWebView != null)
            mWebView.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Unlike the other final overrides, this one also tells the proxy about the attach.
     * onAttachedToWindowCompat is reached only through CompatInterceptor.
     */
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWebViewProxy != null) {
            mWebViewProxy.onAttachedToWindow();
        }
    }

    /**
     * Empty hook for subclasses, called through CompatInterceptor.
     */
    protected void onAttachedToWindowCompat() {
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 给父类super调用的回调
     */
    protected void onConfigurationChangedCompat(Configuration newConfig) {
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }

    /**
     * Returns null, meaning no input connection, when there is no super caller, which includes
     * after destroy().
     */
    public InputConnection onCreateInputConnectionCompat(EditorInfo outAttrs) {
        InputConnection result = null;

        if (adapter != null && adapter.superCaller != null) {
            result = adapter.superCaller.super_onCreateInputConnection(outAttrs);
        }

        return result;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected void onDetachedFromWindowCompat() {
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Draws nothing when the super caller is missing.
     */
    protected void onDrawCompat(Canvas canvas) {
        if (adapter != null && adapter.superCaller != null) {
            adapter.superCaller.super_onDraw(canvas);
        }
    }

    @Override
    public final void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    /**
     * Empty hook for subclasses.
     */
    public void onFinishTemporaryDetachCompat() {
    }

    @Override
    protected final void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    protected void onFocusChangedCompat(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {

    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    public boolean onGenericMotionEventCompat(MotionEvent event) {
        // Reports the super caller's result; false when no super caller is available.
        boolean result = false;
        if (adapter != null && adapter.superCaller != null) {
            result = adapter.superCaller.super_onGenericMotionEvent(event);
        }

        return result;
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        return super.onHoverEvent(event);
    }

    public boolean onHoverEventCompat(MotionEvent event) {
        boolean result = false;
        if (adapter != null && adapter.superCaller != null) {
            result = adapter.superCaller.super_onHoverEvent(event);
        }
        return result;
    }

    /**
     * When the panel feature is on and the drag helper exists, this runs the helper's intercept
     * logic inline. It records initial and last pointer positions, tries to capture the content
     * view once a move passes touch slop, and intercepts only once the helper is dragging. If the
     * platform already wants to intercept, true is returned without touching the helper. Without
     * the feature, the platform decision is used.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mWebViewProxy != null && mWebViewProxy.isBrandsPanelEnabled() && null != mViewDragHelper) {
            if (!super.onInterceptTouchEvent(ev)) {
                ViewDragHelper helper = mViewDragHelper;
                int action = ev.getActionMasked();
                int actionIndex = ev.getActionIndex();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Each new gesture starts from a reset helper, dropping earlier pointer
                    // history and any capture.
                    helper.cancel();
                }
                // The velocity tracker is created lazily and fed every event, so the helper has
                // velocities available when the view is released.
                if (helper.velocityTracker == null) {
                    helper.velocityTracker = VelocityTracker.obtain();
                }
                helper.velocityTracker.addMovement(ev);

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        float x = ev.getX();
                        float y = ev.getY();
                        int pointerId = ev.getPointerId(0);
                        helper.saveInitialMotion(x, y, pointerId);
                        // Touching the content view while it is still settling captures it again,
                        // so the finger catches the animation.
                        View child = helper.findTopChildUnder((int) x, (int) y);
                        // drag state 2: settling
                        if (child == helper.capturedView && helper.dragState == 2) {
                            helper.tryCaptureViewForDrag(child, pointerId);
                        }
                        int edgesTouched = helper.initialEdgesTouched[pointerId];
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        int pointerId = ev.getPointerId(actionIndex);
                        float x = ev.getX(actionIndex);
                        float y = ev.getY(actionIndex);
                        helper.saveInitialMotion(x, y, pointerId);
                        if (helper.dragState == 2) {
                            View child = helper.findTopChildUnder((int) x, (int) y);
                            if (child == helper.capturedView) {
                                helper.tryCaptureViewForDrag(child, pointerId);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Moves are ignored until a down has stored the initial positions.
                        if (helper.initialMotionX != null && helper.initialMotionY != null) {
                            int pointerCount = ev.getPointerCount();
                            for (int i = 0; i < pointerCount; i++) {
                                int pointerId = ev.getPointerId(i);
                                if (!helper.isValidPointerForActionMove(pointerId)) {
                                    continue;
                                }
                                float x = ev.getX(i);
                                float y = ev.getY(i);
                                float dx = x - helper.initialMotionX[pointerId];
                                float dy = y - helper.initialMotionY[pointerId];
                                View child = helper.findTopChildUnder((int) x, (int) y);
                                // pastSlop means the vertical travel since the initial touch
                                // exceeds the helper's slop for the child under the finger.
                                boolean pastSlop = child != null && helper.checkTouchSlop(child, dy);
                                if (pastSlop) {
                                    child.getLeft();
                                    int oldTop = child.getTop();
                                    int intDy = (int) dy;
                                    // Dry run of the clamp. If the range is zero, or the clamped
                                    // top would not change, the loop stops and the page keeps the
                                    // gesture. Example: content at top 0 and a finger moving up 20
                                    // px give -20 - 6 = -26, clamped to 0, which equals the old
                                    // top, so nothing is intercepted.
                                    int targetTop = helper.callback.clampViewPositionVertical(oldTop + intDy, intDy);
                                    int verticalDragRange = helper.callback.getViewVerticalDragRange();
                                    if (verticalDragRange == 0 || verticalDragRange > 0 && targetTop == oldTop) {
                                        break;
                                    }
                                }
                                // Edge drags are reported before a capture is attempted for this
                                // pointer.
                                helper.reportNewEdgeDrags(dx, dy, pointerId);
                                // drag state 1: dragging
                                if (helper.dragState == 1 || pastSlop && helper.tryCaptureViewForDrag(child, pointerId)) {
                                    break;
                                }
                            }
                            // Positions are saved after each move so that onTouchEvent can compute
                            // per-event deltas from them.
                            helper.saveLastMotion(ev);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP:
                        helper.clearMotionHistory(ev.getPointerId(actionIndex));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        helper.cancel();
                        break;
                    default:
                        break;
                }

                // Returning true once dragging makes the platform send a cancel to the content
                // view and route later events to this layout's onTouchEvent.
                if (helper.dragState != 1) {
                    return false;
                }
            }
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyDownCompat(int keyCode, KeyEvent event) {
        boolean result = false;

        if (adapter != null && adapter.superCaller != null) {
            result = adapter.superCaller.super_onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public final boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    /**
     * Unlike the other key hooks, this falls back to this layout's own handling rather than false
     * when there is no super caller.
     */
    public boolean onKeyMultipleCompat(int keyCode, int repeatCount, KeyEvent event) {
        boolean result = true;

        if (adapter != null && adapter.superCaller != null) {
            result = adapter.superCaller.super_onKeyMultiple(keyCode, repeatCount, event);
        } else {
            result = super.onKeyMultiple(keyCode, repeatCount, event);
        }

        return result;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public boolean onKeyUpCompat(int keyCode, KeyEvent event) {
        boolean result = false;

        if (adapter != null && adapter.superCaller != null) {
            result = adapter.superCaller.super_onKeyUp(keyCode, event);
        }

        return result;
    }

    /**
     * Forwards to the engine; isPaused then reports the engine's own state.
     */
    public void onPause() {
        if (mWebView != null)
            mWebView.onPause();
    }

    public void onResume() {
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    protected void onSizeChangedCompat(int w, int h, int ow, int oh) {

    }

    @Override
    public final void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    public void onStartTemporaryDetachCompat() {
    }

    /**
     * When the panel feature is on, the drag helper is fed first. The return value always comes
     * from the platform handling, so drag processing never decides whether the event is consumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (mWebViewProxy != null && mWebViewProxy.isBrandsPanelEnabled()) {
            ViewDragHelper helper = mViewDragHelper;
            if (null != helper) {
                int action = ev.getActionMasked();
                int actionIndex = ev.getActionIndex();
                if (action == MotionEvent.ACTION_DOWN) {
                    helper.cancel();
                }
                if (helper.velocityTracker == null) {
                    helper.velocityTracker = VelocityTracker.obtain();
                }
                helper.velocityTracker.addMovement(ev);

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        float x = ev.getX();
                        float y = ev.getY();
                        int pointerId = ev.getPointerId(0);
                        View child = helper.findTopChildUnder((int) x, (int) y);
                        helper.saveInitialMotion(x, y, pointerId);
                        // A down landing on this layout tries to capture whatever child is under
                        // the finger; tryCaptureView accepts only the content view.
                        helper.tryCaptureViewForDrag(child, pointerId);
                        int edgesTouched = helper.initialEdgesTouched[pointerId];
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        int pointerId = ev.getPointerId(actionIndex);
                        float x = ev.getX(actionIndex);
                        float y = ev.getY(actionIndex);
                        // A second finger captures only when the helper is idle, or when it lands
                        // inside the captured view's bounds. The bounds are half-open, so a finger
                        // exactly on getRight() or getBottom() misses.
                        helper.saveInitialMotion(x, y, pointerId);
                        // drag state 0: idle
                        if (helper.dragState == 0) {
                            helper.tryCaptureViewForDrag(helper.findTopChildUnder((int) x, (int) y), pointerId);
                        } else {
                            int intX = (int) x;
                            int intY = (int) y;
                            View captured = helper.capturedView;
                            if (captured != null && intX >= captured.getLeft() && intX < captured.getRight()
                                    && intY >= captured.getTop() && intY < captured.getBottom()) {
                                helper.tryCaptureViewForDrag(helper.capturedView, pointerId);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // drag state 1: dragging
                        if (helper.dragState != 1) {
                            // Not yet dragging: look for a pointer that has passed slop and can
                            // capture, as onInterceptTouchEvent does but without the clamp dry
                            // run.
                            int pointerCount = ev.getPointerCount();
                            for (int i = 0; i < pointerCount; i++) {
                                int pointerId = ev.getPointerId(i);
                                if (!helper.isValidPointerForActionMove(pointerId)) {
                                    continue;
                                }
                                float x = ev.getX(i);
                                float y = ev.getY(i);
                                float dx = x - helper.initialMotionX[pointerId];
                                float dy = y - helper.initialMotionY[pointerId];
                                helper.reportNewEdgeDrags(dx, dy, pointerId);
                                if (helper.dragState == 1) {
                                    break;
                                }
                                View child = helper.findTopChildUnder((int) x, (int) y);
                                if (helper.checkTouchSlop(child, dy) && helper.tryCaptureViewForDrag(child, pointerId)) {
                                    break;
                                }
                            }
                            helper.saveLastMotion(ev);
                        } else if (helper.isValidPointerForActionMove(helper.activePointerId)) {
                            // While dragging, deltas are measured from the last saved position of
                            // the active pointer, not from the initial touch.
                            int pointerIndex = ev.findPointerIndex(helper.activePointerId);
                            float x = ev.getX(pointerIndex);
                            float y = ev.getY(pointerIndex);
                            int activePointerId = helper.activePointerId;
                            // Example: last y 300 and current y 330 give dy 30. With the content
                            // at top 0, the clamp gives 30 - 10 = 20, so the content moves down by
                            // 20.
                            int dx = (int) (x - helper.lastMotionX[activePointerId]);
                            int dy = (int) (y - helper.lastMotionY[activePointerId]);
                            int left = helper.capturedView.getLeft() + dx;
                            int top = helper.capturedView.getTop() + dy;
                            int oldLeft = helper.capturedView.getLeft();
                            int oldTop = helper.capturedView.getTop();
                            if (dx != 0) {
                                // horizontal moves snap back to 0
                                ViewOffsetHelper.offsetLeftAndRight(helper.capturedView, 0 - oldLeft);
                                left = 0;
                            }
                            // The vertical offset is the clamped top minus the current top, so the
                            // clamp rule alone fixes the final position.
                            if (dy != 0) {
                                top = helper.callback.clampViewPositionVertical(top, dy);
                                ViewOffsetHelper.offsetTopAndBottom(helper.capturedView, top - oldTop);
                            }
                            // The callback receives the left after the snap (0 whenever there was
                            // horizontal motion) and the clamped top.
                            if (dx != 0 || dy != 0) {
                                helper.callback.onViewPositionChanged(helper.capturedView, left, top, left - oldLeft,
                                        top - oldTop);
                            }
                            helper.saveLastMotion(ev);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        int pointerId = ev.getPointerId(actionIndex);
                        // If the active pointer lifts during a drag, another pointer still over
                        // the captured view takes over the drag. Otherwise the view is released as
                        // on a normal up.
                        if (helper.dragState == 1 && pointerId == helper.activePointerId) {
                            boolean recaptured = false;
                            int pointerCount = ev.getPointerCount();
                            for (int i = 0; i < pointerCount; i++) {
                                int otherId = ev.getPointerId(i);
                                if (otherId == helper.activePointerId) {
                                    continue;
                                }
                                View child = helper.findTopChildUnder((int) ev.getX(i), (int) ev.getY(i));
                                if (child == helper.capturedView
                                        && helper.tryCaptureViewForDrag(helper.capturedView, otherId)) {
                                    // -1 means no pointer is tracked, so the hand-over counts only
                                    // when the capture left an active pointer.
                                    recaptured = helper.activePointerId != -1;
                                    break;
                                }
                            }
                            if (!recaptured) {
                                helper.releaseViewForPointerUp();
                            }
                        }
                        helper.clearMotionHistory(pointerId);
                        break;
                    }
                    // An up releases the view through releaseViewForPointerUp, and a cancel
                    // releases it with zero velocity. Both then reset the helper.
                    case MotionEvent.ACTION_UP:
                        if (helper.dragState == 1) {
                            helper.releaseViewForPointerUp();
                        }
                        helper.cancel();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (helper.dragState == 1) {
                            helper.dispatchViewReleased(0.0F, 0.0F);
                        }
                        helper.cancel();
                        break;
                    default:
                        break;
                }
            }
        }

        return super.onTouchEvent(ev);
    }

    public boolean onTouchEventCompat(MotionEvent ev) {
        boolean result = false;

        if (adapter != null && adapter.superCaller != null) {
            result = adapter.superCaller.super_onTouchEvent(ev);
        }

        return result;
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    /**
     * Falls back to this layout's own trackball handling, like onKeyMultipleCompat.
     */
    public boolean onTrackballEventCompat(MotionEvent event) {
        boolean result;

        if (adapter != null && adapter.superCaller != null) {
            result = adapter.superCaller.super_onTrackballEvent(event);
        } else {
            result = super.onTrackballEvent(event);
        }

        return result;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void onWindowFocusChangedCompat(boolean hasWindowFocus) {
    }

    @Override
    protected final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    protected void onVisibilityChangedCompat(@NonNull View changedView, int visibility) {
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    protected void onWindowVisibilityChangedCompat(int visibility) {
    }

    public boolean overlayHorizontalScrollbar() {
        if (mWebView != null)
            return mWebView.overlayHorizontalScrollbar();
        return false;
    }

    public boolean overlayVerticalScrollbar() {
        if (mWebView != null)
            return mWebView.overlayVerticalScrollbar();
        return false;
    }

    public boolean pageDown(boolean bottom) {
        if (mWebView != null)
            return mWebView.pageDown(bottom);
        return false;
    }

    public boolean pageUp(boolean top) {
        if (mWebView != null)
            return mWebView.pageUp(top);
        return false;
    }

    public void pauseTimers() {
        if (mWebView != null)
            mWebView.pauseTimers();
    }

    @Override
    public final void postInvalidate() {
        super.postInvalidate();
    }

    public void postUrl(String url, byte[] postData) {
        if (mWebView != null)
            mWebView.postUrl(url, postData);
    }

    public void reload() {
        if (mWebView != null)
            mWebView.reload();
    }

    /**
     * With redirect on, this clears the children of the content view and leaves the content view
     * and the panel in place. With redirect off, it clears this layout itself.
     */
    @Override
    public void removeAllViews() {
        if (isViewMethodRedirect()) {
            if (null != mWebViewProxy) {
                ViewGroup view = mWebViewProxy.getContentView();

                if (null != view) {
                    view.removeAllViews();
                }
            }
        } else {
            super.removeAllViews();
        }
    }

    public void removeJavascriptInterface(String name) {
        if (mWebView != null)
            mWebView.removeJavascriptInterface(name);
    }

    /**
     * With redirect on, view is removed from the content view. Nothing happens when there is no
     * content view.
     */
    @Override
    public void removeView(View view) {
        if (isViewMethodRedirect()) {
            if (null != mWebViewProxy) {
                ViewGroup container = mWebViewProxy.getContentView();

                if (null != container) {
                    container.removeView(view);
                }
            }
        } else {
            super.removeView(view);
        }
    }

    /**
     * While redirect is on, index counts the content view's children, not this layout's.
     */
    @Override
    public void removeViewAt(int index) {
        if (isViewMethodRedirect()) {
            if (null != mWebViewProxy) {
                ViewGroup container = mWebViewProxy.getContentView();

                if (null != container) {
                    container.removeViewAt(index);
                }
            }
        } else {
            super.removeViewAt(index);
        }
    }

    /**
     * Asks the content view to bring the rectangle on screen. Returns false when there is no proxy
     * or no content view.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        if (null != mWebViewProxy) {
            ViewGroup container = mWebViewProxy.getContentView();

            if (null != container) {
                return container.requestChildRectangleOnScreen(child, rect, immediate);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Applied to this layout and its parents first, then invoked on the content view through
     * SafeReflector.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);

        if (null != mWebViewProxy) {
            ViewGroup container = mWebViewProxy.getContentView();

            if (null != container) {
                SafeReflector
                        .wrap(container)
                        .selectMethodSafe("requestDisallowInterceptTouchEvent", new Class[] { boolean.class })
                        .invoke(new Object[] { disallowIntercept });
            }
        }
    }

    /**
     * Focus goes to the content view. This layout does not take focus itself and returns false
     * when there is no content view.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (mWebViewProxy != null) {
            ViewGroup content = mWebViewProxy.getContentView();
            if (null != content) {
                return content.requestFocus(direction, previouslyFocusedRect);
            }
        }
        return false;
    }

    public void requestFocusNodeHref(Message hrefMsg) {
        if (mWebView != null)
            mWebView.requestFocusNodeHref(hrefMsg);
    }

    public void requestImageRef(Message msg) {
        if (mWebView != null)
            mWebView.requestImageRef(msg);
    }

    public boolean restorePicture(Bundle b, File src) {
        if (mWebView != null)
            return mWebView.restorePicture(b, src);
        return false;
    }

    /**
     * Uses the same wrapping rule as copyBackForwardList; null after destroy() or when the engine
     * returns no list.
     */
    public WebBackForwardList restoreState(Bundle inState) {
        if (mWebView != null) {
            IWebBackForwardList backForwardList = mWebView.restoreState(inState);
            if (null != backForwardList) {
                if (backForwardList instanceof WebBackForwardList) {
                    return (WebBackForwardList) backForwardList;
                }
                return new WebBackForwardList(backForwardList);
            }
        }

        return null;
    }

    public void resumeTimers() {
        if (mWebView != null)
            mWebView.resumeTimers();
    }

    public void savePassword(String host, String username, String password) {
        if (mWebView != null)
            mWebView.savePassword(host, username, password);
    }

    public boolean savePicture(Bundle b, File dest) {
        if (mWebView != null)
            return mWebView.savePicture(b, dest);

        return false;
    }

    public void saveWebArchive(String filename) {
        if (mWebView != null)
            mWebView.saveWebArchive(filename);
    }

    public void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        if (mWebView != null)
            mWebView.saveWebArchive(basename, autoname, callback);
    }

    /**
     * Uses the same wrapping rule as restoreState.
     */
    public WebBackForwardList saveState(Bundle outState) {
        if (mWebView != null) {
            IWebBackForwardList backForwardList = mWebView.saveState(outState);
            if (null != backForwardList) {
                if (backForwardList instanceof WebBackForwardList) {
                    return (WebBackForwardList) backForwardList;
                }
                return new WebBackForwardList(backForwardList);
            }
        }

        return null;
    }

    /**
     * Final and forwarded, so this layout keeps its own scroll position and
     * getScrollXCompat/getScrollYCompat read the page offset.
     */
    @Override
    public final void scrollBy(int x, int y) {
        if (mWebViewProxy != null && mWebViewProxy.getContentView() != null)
            mWebViewProxy.getContentView().scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (mWebViewProxy != null && mWebViewProxy.getContentView() != null)
            mWebViewProxy.getContentView().scrollTo(x, y);
    }

    /**
     * Only the content view takes the color; this layout's own background is unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (mWebViewProxy != null && mWebViewProxy.getContentView() != null)
            mWebViewProxy.getContentView().setBackgroundColor(color);
    }

    public void setCertificate(SslCertificate certificate) {
        if (mWebView != null)
            mWebView.setCertificate(certificate);
    }

    /**
     * The caller's listener is wrapped in an adapter for the engine. Null clears the engine's
     * listener.
     */
    public void setDownloadListener(DownloadListener listener) {
        if (mWebView != null) {
            if (listener != null) {
                mWebView.setDownloadListener(new DownloadListenerAdapter(listener));
            } else {
                mWebView.setDownloadListener(null);
            }
        }
    }

    /**
     * A wrapper is installed even for a null listener, so passing null leaves a listener that does
     * nothing rather than clearing it.
     */
    public void setFindListener(FindListener listener) {
        if (mWebView == null)
            return;

        final FindListener innerListener = listener;

        IWebView.FindListener findListener = new IWebView.FindListener() {

            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                if (null != innerListener) {
                    innerListener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
                }
            }
        };

        mWebView.setFindListener(findListener);
    }

    /**
     * Kept in step with the content view, which is the view that actually receives focus in
     * requestFocus.
     */
    @Override
    public void setFocusableInTouchMode(boolean b) {
        super.setFocusableInTouchMode(b);

        if (null != mWebViewProxy) {
            ViewGroup container = mWebViewProxy.getContentView();

            if (null != container) {
                container.setFocusableInTouchMode(b);
            }
        }

    }

    /**
     * Same mirroring as setFocusableInTouchMode.
     */
    @Override
    public void setFocusable(boolean b) {
        super.setFocusable(b);

        if (null != mWebViewProxy) {
            ViewGroup container = mWebViewProxy.getContentView();

            if (null != container) {
                container.setFocusable(b);
            }
        }
    }

    /**
     * Same mirroring, for the int focusable mode.
     */
    @Override
    public void setFocusable(int mode) {
        super.setFocusable(mode);

        if (null != mWebViewProxy) {
            ViewGroup container = mWebViewProxy.getContentView();

            if (null != container) {
                container.setFocusable(mode);
            }
        }
    }

    public void setHorizontalScrollbarOverlay(boolean overlay) {
        if (mWebView != null)
            mWebView.setHorizontalScrollbarOverlay(overlay);
    }

    public void setHttpAuthUsernamePassword(String host, String realm,
            String username, String password) {
        if (mWebView != null)
            mWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    /**
     * Ignored, with a debug log, when the view is destroyed or the proxy reports the feature off.
     * Otherwise the old panel is detached, the new one stored, the drag machinery built if needed,
     * and the panel added at index 0 so it lies behind the content view. Passing null only removes
     * the current panel.
     */
    public void setImmersivePanel(ImmersivePanel panel) {
        if (isDestroyed() || !mWebViewProxy.isBrandsPanelEnabled()) {
            LogUtils2.logDebug(TAG, "webview is destroyed or brands-panel is disabled");
            return;
        }

        if (null != mImmersivePanel) {
            // remove from this layout itself, not from the content view
            setViewMethodRedirect(false);
            this.removeView(mImmersivePanel);
            setViewMethodRedirect(true);
        }

        mImmersivePanel = panel;
        prepareImmersiveIfNeeded();
        if (mImmersivePanel != null) {
            // add to this layout itself, not to the content view
            setViewMethodRedirect(false);

            // A panel without layout params is made to fill this layout. Existing params are kept
            // unchanged.
            if (mImmersivePanel.getLayoutParams() == null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                this.addView(mImmersivePanel, 0, params);
            }
            else { // if childView has it's LayoutParams already, do NOT pass
                   // it's layout params
                this.addView(mImmersivePanel, 0);
            }
            setViewMethodRedirect(true);
        }
        // With auto-visibility, a panel added while the content view sits at or above top 0 starts
        // hidden, matching the rule in onViewPositionChanged.
        if(mWebViewProxy.isBrandsPanelAutoVisible()){
            if(mImmersivePanel != null && mWebViewProxy.getContentView()!=null && mWebViewProxy.getContentView().getTop()<=0){
                mImmersivePanel.setVisibility(View.GONE);
            }
        }
    }

    public void setInitialScale(int scaleInPercent) {
        if (mWebView != null)
            mWebView.setInitialScale(scaleInPercent);
    }

    /**
     * 使用V5时LAYER_TYPE_SOFTWARE改为LAYER_TYPE_NONE
     */
    @Override
    public void setLayerType(int layerType, Paint paint) {

        if (V5Loader.useV5() && layerType == View.LAYER_TYPE_SOFTWARE) {
            layerType = View.LAYER_TYPE_NONE;
        }

        // The resulting type, after any change, is applied to this layout first and then to the
        // content view when one exists.
        super.setLayerType(layerType, paint);

        if (mWebViewProxy != null && mWebViewProxy.getContentView() != null) {
            mWebViewProxy.getContentView().setLayerType(layerType, paint);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    public void setMapTrackballToArrowKeys(boolean setMap) {
        if (mWebView != null)
            mWebView.setMapTrackballToArrowKeys(setMap);
    }

    public void setNetworkAvailable(boolean networkUp) {
        if (mWebView != null)
            mWebView.setNetworkAvailable(networkUp);
    }

    /**
     * 设置自己的PictureListener对象
     */
    public void setPictureListener(PictureListener listener) {
        // The engine reports its own view type. The wrapper replaces that with this WebView, so
        // listeners always receive the public class. Null clears the engine's listener.
        if (mWebView != null) {
            if (listener != null) {
                final PictureListener innerListener = listener;

                IWebView.PictureListener pictureListener = new IWebView.PictureListener() {

                    @Override
                    public void onNewPicture(IWebView view, Picture picture) {
                        if (innerListener != null) {
                            innerListener.onNewPicture(WebView.this, picture);
                        }
                    }
                };
                mWebView.setPictureListener(pictureListener);
            } else {
                mWebView.setPictureListener(null);
            }
        }
    }

    @Override
    public void setScrollBarStyle(int style) {
        // Set on the content view first, since getScrollBarStyle reads it from there.
        if (mWebViewProxy != null && mWebViewProxy.getContentView() != null)
            mWebViewProxy.getContentView().setScrollBarStyle(style);
        // 自己的也设置一下
        super.setScrollBarStyle(style);
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        if (mWebView != null)
            mWebView.setVerticalScrollbarOverlay(overlay);
    }

    /**
     * Callers that must add or remove this layout's own children switch this off and back on
     * around the call. Leaving it off would send later addView calls from users into this layout
     * instead of the content view.
     */
    protected final void setViewMethodRedirect(boolean redirectRet) {
        this.mViewMethodRedirect = redirectRet;
    }

    /**
     * Mirrored to the content view.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (null != mWebViewProxy) {
            ViewGroup container = mWebViewProxy.getContentView();

            if (null != container) {
                container.setVisibility(visibility);
            }
        }
    }

    /**
     * The adapter receives this view and the handler that delivers new-window messages. The
     * caller's client is stored as given, even when no engine is present.
     */
    public void setWebChromeClient(WebChromeClient client) {
        if (mWebView != null) {
            if (null != client) {
                mWebView.setWebChromeClient(new WebChromeClientAdapter(client, this, mNewWebViewThreadHandler));
            } else {
                mWebView.setWebChromeClient(null);
            }
        }

        mWebChromeClient = client;
    }

    /**
     * The adapter receives this view. The caller's client is stored as given, so getWebViewClient
     * returns it.
     */
    public void setWebViewClient(WebViewClient client) {
        if (mWebView != null) {
            if (null != client) {
                mWebView.setWebViewClient(new WebViewClientAdapter(client, this));
            } else {
                mWebView.setWebViewClient(null);
            }
        }

        mWebViewClient = client;
    }

    /**
     * Returns false after destroy().
     */
    public boolean showFindDialog(String text, boolean showIme) {
        if (mWebView != null)
            return mWebView.showFindDialog(text, showIme);
        return false;
    }

    public void stopLoading() {
        if (mWebView != null)
            mWebView.stopLoading();
    }

    public void zoomBy(float zoomFactor) {
        if (mWebView != null)
            mWebView.zoomBy(zoomFactor);
    }

    public boolean zoomIn() {
        if (mWebView != null)
            return mWebView.zoomIn();
        return false;
    }

    public boolean zoomOut() {
        if (mWebView != null)
            return mWebView.zoomOut();
        return false;
    }

    /**
     * With redirect on, the child goes into the content view, and is silently not added when there
     * is none. The constructor and setImmersivePanel switch redirect off to add to this layout
     * itself.
     */
    @Override
    public void addView(View child) {
        if (isViewMethodRedirect()) {
            if (null != mWebViewProxy) {
                ViewGroup container = mWebViewProxy.getContentView();
                if (null != container) {
                    container.addView(child);
                }
            }
        } else {
            super.addView(child);
        }

    }

    /**
     * Same redirect rule; index counts the content view's children while redirect is on.
     */
    @Override
    public void addView(View child, int index) {
        if (isViewMethodRedirect()) {
            if (null != mWebViewProxy) {
                ViewGroup container = mWebViewProxy.getContentView();
                if (null != container) {
                    container.addView(child, index);
                }
            }
        } else {
            super.addView(child, index);
        }

    }

    /**
     * Same redirect rule, with explicit width and height.
     */
    @Override
    public void addView(View child, int width, int height) {
        if (isViewMethodRedirect()) {
            if (null != mWebViewProxy) {
                ViewGroup container = mWebViewProxy.getContentView();
                if (null != container) {
                    container.addView(child, width, height);
                }
            }
        } else {
            super.addView(child, width, height);
        }

    }

    /**
     * Same redirect rule, with layout params.
     */
    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        if (isViewMethodRedirect()) {
            if (null != mWebViewProxy) {
                ViewGroup container = mWebViewProxy.getContentView();
                if (null != container) {
                    container.addView(child, params);
                }
            }
        } else {
            super.addView(child, params);
        }
    }

    /**
     * Same redirect rule, with both an index and layout params.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (isViewMethodRedirect()) {
            if (null != mWebViewProxy) {
                ViewGroup container = mWebViewProxy.getContentView();
                if (null != container) {
                    container.addView(child, index, params);
                }
            }
        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * Acts only when V5Loader.useV5() is true, through a reflective call on ServiceProvider's
     * adapter; otherwise it does nothing.
     */
    public static void disablePlatformNotifications() {
        if (V5Loader.useV5()) {
            ServiceProvider.getWebViewAdapter().selectMethodSafe("disablePlatformNotifications", new Class[] {}).invoke(new Object[] {});
        }
    }

    /**
     * Runs whichever engine is in use, unlike disablePlatformNotifications.
     */
    public static void enablePlatformNotifications() {
        ServiceProvider.enablePlatformNotifications();
    }

    /**
     * Reflective call when V5Loader.useV5() is true, direct static call to WebViewAdapter
     * otherwise.
     */
    public static void setWebContentsDebuggingEnabled(boolean arg0) {
        if (V5Loader.useV5()) {
            ServiceProvider.getWebViewAdapter().selectMethodSafe("setWebContentsDebuggingEnabled", new Class[] { boolean.class }).invoke(
                    new Object[] { arg0 });
        } else {
            WebViewAdapter.setWebContentsDebuggingEnabled(arg0);
        }
    }

    /**
     * Goes straight to the platform WebView, whichever engine is in use.
     */
    public static void enableSlowWholeDocumentDraw() {
        android.webkit.WebView.enableSlowWholeDocumentDraw();
    }

    public static void clearClientCertPreferences(Runnable arg0) {
        if (V5Loader.useV5()) {
            ServiceProvider.getWebViewAdapter().selectMethodSafe("clearClientCertPreferences", new Class[] { Runnable.class }).invoke(new Object[] { arg0 });
        } else {
            WebViewAdapter.clearClientCertPreferences(arg0);
        }
    }

    /**
     * When V5Loader.useV5() is true, a non-null reflective result is converted with String.valueOf
     * and a null result stays null. Otherwise WebViewAdapter answers.
     */
    public static String findAddress(String addr) {
        String ret = null;
        if (V5Loader.useV5()) {
            Object obj = ServiceProvider.getWebViewAdapter().selectMethodSafe("findAddress", new Class[] { String.class }).invoke(new Object[] { addr });
            if (null == obj) {
                ret = null;
            } else {
                ret = String.valueOf(obj);
            }
        } else {
            ret = WebViewAdapter.findAddress(addr);
        }
        return ret;
    }

    /**
     * Plain value holder that the HitTestResult constructor fills from the engine's block data:
     * view coordinates, whether a background image is present, and the page scale. All fields
     * default to 0 or false until set.
     */
    @Keep
    public static class HitTestResultForBlock {
        private int mViewX;
        private int mViewY;
        private boolean mHasBackgroundImage;
        private float mPageScale;

        public float getPageScale() {
            return mPageScale;
        }

        public int getViewX() {
            return mViewX;
        }

        public int getViewY() {
            return mViewY;
        }

        public boolean hasBackgroundImage() {
            return mHasBackgroundImage;
        }

        public void setBackgroundImage(boolean backgroundImage) {
            mHasBackgroundImage = backgroundImage;
        }

        public void setPageScale(float pageScale) {
            mPageScale = pageScale;
        }

        public void setViewX(int x) {
            mViewX = x;
        }

        public void setViewY(int y) {
            mViewY = y;
        }
    }
}
