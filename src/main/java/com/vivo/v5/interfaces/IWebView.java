/*
 * Declares the browser view contract as an interface. Its methods follow the names and parameter
 * lists of android.webkit.WebView but take and return this package's types, such as IWebSettings,
 * IWebViewClient and IWebBackForwardList. Nested interfaces model hit-test results, find and
 * picture listeners, a holder that passes an IWebView around, and PrivateAccess, which names
 * android.view.View members. Methods ending in _inner share their names and parameters with View
 * callbacks such as onDraw, onTouchEvent and onMeasure. Every method except getWebView() and the
 * two WebViewTransport methods is tagged @ReflectCall(minVersion = 0), and androidx @Keep keeps
 * each type from being stripped or renamed by a shrinker.
 */
package com.vivo.v5.interfaces;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;
import com.vivo.v5.interfaces.extension.IExtension;

import java.io.File;
import java.util.Map;

@Keep
public interface IWebView {
    /**
     * Unlike the read-only platform hit-test result, this interface pairs each getter except
     * getHitTestResultForBlock with a setter, so whichever side builds a result fills it field by
     * field through the interface.
     */
    @Keep
    public static interface HitTestResult {
        /**
         * Returns the block-level details (view position, page scale and background-image flag) as
         * a separate object; no setter for it is declared here.
         */
        @ReflectCall(minVersion = 0)
        public abstract HitTestResultForBlock getHitTestResultForBlock();

        @ReflectCall(minVersion = 0)
        public abstract boolean isPictureModeImage();

        @ReflectCall(minVersion = 0)
        public abstract int getType();

        @ReflectCall(minVersion = 0)
        public abstract String getExtra();

        @ReflectCall(minVersion = 0)
        public abstract String getImageAnchorUrlExtra();

        @ReflectCall(minVersion = 0)
        public abstract String getLinkUrl();

        /**
         * All picture-mode URLs travel as a single String rather than an array, and
         * setAllPictureModeUrls takes the same single String, so both sides must agree on how
         * several URLs are packed into it.
         */
        @ReflectCall(minVersion = 0)
        public abstract String getAllPictureModeUrls();

        @ReflectCall(minVersion = 0)
        public abstract void setLinkUrl(String urlStr);

        @ReflectCall(minVersion = 0)
        public abstract void setExtra(String extra);

        @ReflectCall(minVersion = 0)
        public abstract void setImageAnchorUrlExtra(String extra);

        @ReflectCall(minVersion = 0)
        public abstract void setIsPictureModeImage(boolean isImage);

        @ReflectCall(minVersion = 0)
        public abstract void setType(int type);

        @ReflectCall(minVersion = 0)
        public abstract void setAllPictureModeUrls(String allPictureModeUrls);
    }

    /**
     * Holds four getter and setter pairs: the hit block's view coordinates as ints, the page scale
     * as a float and whether the block has a background image.
     */
    @Keep
    public static abstract interface HitTestResultForBlock {
        @ReflectCall(minVersion = 0)
        public abstract boolean hasBackgroundImage();

        @ReflectCall(minVersion = 0)
        public abstract int getViewX();

        @ReflectCall(minVersion = 0)
        public abstract int getViewY();

        @ReflectCall(minVersion = 0)
        public abstract float getPageScale();

        @ReflectCall(minVersion = 0)
        public abstract void setBackgroundImage(boolean image);

        @ReflectCall(minVersion = 0)
        public abstract void setViewX(int x);

        @ReflectCall(minVersion = 0)
        public abstract void setViewY(int y);

        @ReflectCall(minVersion = 0)
        public abstract void setPageScale(float scale);
    }

    /**
     * Has the same three parameters as the platform find listener. Because findAllAsync returns
     * void, its match counts can only come back through a listener such as this one, installed
     * with setFindListener.
     */
    @Keep
    interface FindListener {
        @ReflectCall(minVersion = 0)
        void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }

    /**
     * Is handed the IWebView that produced the Picture, so one listener registered through
     * setPictureListener on several views can tell them apart.
     */
    @Keep
    interface PictureListener {
        @ReflectCall(minVersion = 0)
        void onNewPicture(IWebView view, Picture picture);
    }

    @Keep
    interface WebViewTransport {
        IWebView getWebView();
        void setWebView(IWebView view);
    }

    /**
     * Lists View members. Some carry a super_ prefix, while others keep View's own names, such as
     * overScrollBy, awakenScrollBars, setMeasuredDimension and onScrollChanged, several of which
     * are protected in View.
     */
    @Keep
    interface PrivateAccess {
        @ReflectCall(minVersion = 0)
        boolean super_onHoverEvent(MotionEvent event);

        @ReflectCall(minVersion = 0)
        void super_scrollTo(int scrollX, int scrollY);

        /**
         * Takes View.overScrollBy's nine arguments in the same order: the deltas, the current
         * scroll position, the scroll ranges, the allowed overscroll on each axis and whether a
         * touch caused the scroll.
         */
        @ReflectCall(minVersion = 0)
        void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                        int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                        boolean isTouchEvent);

        @ReflectCall(minVersion = 0)
        void super_computeScroll();

        @ReflectCall(minVersion = 0)
        boolean super_onGenericMotionEvent(MotionEvent event);

        @ReflectCall(minVersion = 0)
        boolean super_performAccessibilityAction(int action, Bundle arguments);

        @ReflectCall(minVersion = 0)
        boolean super_performLongClick();

        @ReflectCall(minVersion = 0)
        void super_setLayoutParams(ViewGroup.LayoutParams params);

        @ReflectCall(minVersion = 0)
        boolean super_setFrame(int left, int top, int right, int bottom);

        @ReflectCall(minVersion = 0)
        boolean super_requestFocus(int direction, Rect previouslyFocusedRect);

        @ReflectCall(minVersion = 0)
        boolean super_dispatchKeyEvent(KeyEvent event);

        @ReflectCall(minVersion = 0)
        int super_getScrollBarStyle();

        @ReflectCall(minVersion = 0)
        int getHorizontalScrollbarHeight();

        @ReflectCall(minVersion = 0)
        void onScrollChanged(int l, int t, int oldl, int oldt);

        /**
         * Overloaded by the single-argument form below, which omits the invalidate flag.
         */
        @ReflectCall(minVersion = 0)
        void awakenScrollBars(int duration, boolean invalidate);

        @ReflectCall(minVersion = 0)
        void awakenScrollBars(int duration);

        @ReflectCall(minVersion = 0)
        float getHorizontalScrollFactor();

        @ReflectCall(minVersion = 0)
        float getVerticalScrollFactor();

        @ReflectCall(minVersion = 0)
        void setMeasuredDimension(int measuredWidth, int measuredHeight);

        @ReflectCall(minVersion = 0)
        void setScrollXRaw(int scrollX);

        @ReflectCall(minVersion = 0)
        void setScrollYRaw(int scrollY);

        @ReflectCall(minVersion = 0)
        void super_onDrawVerticalScrollBar(Canvas canvas, Drawable scrollBar, int l, int t, int r, int b);
    }

    /**
     * Returns nothing. The script's result arrives later as a String through resultCallback, so
     * callers cannot read it synchronously.
     */
    @ReflectCall(minVersion = 0)
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    @ReflectCall(minVersion = 0)
    void freeMemory();

    @ReflectCall(minVersion = 0)
    void flingScroll(int vx, int vy);

    @ReflectCall(minVersion = 0)
    float getScale();

    /**
     * Keyed by host and realm, the same two values setHttpAuthUsernamePassword stores under, so a
     * lookup must use exactly the host and realm given when saving.
     */
    @ReflectCall(minVersion = 0)
    String[] getHttpAuthUsernamePassword(String host, String realm);

    /**
     * One of six _inner compute methods (extent, range and offset for each axis) named after
     * View's. Extent, offset and range together set the scrollbar thumb: an extent of 500 in a
     * range of 2000 gives a thumb a quarter of the track long.
     */
    @ReflectCall(minVersion = 0)
    int computeVerticalScrollExtent_inner();

    @ReflectCall(minVersion = 0)
    AccessibilityNodeProvider getAccessibilityNodeProvider_inner();

    @ReflectCall(minVersion = 0)
    IExtension getExtension();

    @ReflectCall(minVersion = 0)
    String getOriginalUrl();

    @ReflectCall(minVersion = 0)
    IWebSettings getSettings();

    @ReflectCall(minVersion = 0)
    String getTitle();

    @ReflectCall(minVersion = 0)
    String getUrl();

    @ReflectCall(minVersion = 0)
    void onAttachedToWindow_inner();

    @ReflectCall(minVersion = 0)
    void onDetachedFromWindow_inner();

    @ReflectCall(minVersion = 0)
    void onDraw_inner(Canvas canvas);

    @ReflectCall(minVersion = 0)
    boolean performLongClick_inner();

    @ReflectCall(minVersion = 0)
    boolean performAccessibilityAction_inner(int action, Bundle arguments);

    /**
     * Takes the scale as a whole percentage, as the platform method does, so 150 requests 1.5
     * times magnification.
     */
    @ReflectCall(minVersion = 0)
    void setInitialScale(int scaleInPercent);

    @ReflectCall(minVersion = 0)
    void setHorizontalScrollbarOverlay(boolean overlay);

    @ReflectCall(minVersion = 0)
    void setVerticalScrollbarOverlay(boolean overlay);

    @ReflectCall(minVersion = 0)
    void setLayoutParams_inner(ViewGroup.LayoutParams params);

    /**
     * The two loadUrl overloads differ only in this map of extra request headers, keyed by header
     * name.
     */
    @ReflectCall(minVersion = 0)
    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    @ReflectCall(minVersion = 0)
    void loadUrl(String url);

    @ReflectCall(minVersion = 0)
    void postUrl(String url, byte[] postData);

    @ReflectCall(minVersion = 0)
    void loadData(String data, String mimeType, String encoding);

    /**
     * baseUrl resolves relative links inside data, and historyUrl is the entry recorded in
     * history; loadData above takes neither.
     */
    @ReflectCall(minVersion = 0)
    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                           String historyUrl);

    @ReflectCall(minVersion = 0)
    void setDownloadListener(IDownloadListener listener);

    @ReflectCall(minVersion = 0)
    void setMapTrackballToArrowKeys(boolean flag);

    @ReflectCall(minVersion = 0)
    void reload();

    @ReflectCall(minVersion = 0)
    void clearHistory();

    @ReflectCall(minVersion = 0)
    void saveWebArchive(String filename);

    /**
     * Unlike the one-argument form, this overload reports through callback, as a String, the name
     * of the saved archive, which autoname lets it derive from basename.
     */
    @ReflectCall(minVersion = 0)
    void saveWebArchive(String basename, boolean autoname,
                      ValueCallback<String> callback);
    @ReflectCall(minVersion = 0)
    void debugDump();

    /**
     * Pairs with resumeTimers below; the platform methods of these names act on every web view in
     * the process, not only this one.
     */
    @ReflectCall(minVersion = 0)
    void pauseTimers();

    @ReflectCall(minVersion = 0)
    void resumeTimers();

    @ReflectCall(minVersion = 0)
    boolean canGoBack();

    @ReflectCall(minVersion = 0)
    boolean canGoForward();

    @ReflectCall(minVersion = 0)
    void goBack();

    @ReflectCall(minVersion = 0)
    void goForward();

    @ReflectCall(minVersion = 0)
    boolean overlayHorizontalScrollbar();

    @ReflectCall(minVersion = 0)
    boolean overlayVerticalScrollbar();

    @ReflectCall(minVersion = 0)
    void clearCache(boolean includeDiskFiles);

    @ReflectCall(minVersion = 0)
    void clearFormData();

    /**
     * Takes a multiplier, not a target scale: at a current scale of 2.0, zoomBy(1.5) asks for 3.0.
     */
    @ReflectCall(minVersion = 0)
    void zoomBy(float zoomFactor);

    @ReflectCall(minVersion = 0)
    boolean onTrackballEvent_inner(MotionEvent event);

    @ReflectCall(minVersion = 0)
    boolean onKeyMultiple_inner(int keyCode, int repeatCount, KeyEvent event);

    @ReflectCall(minVersion = 0)
    int computeVerticalScrollRange_inner();

    @ReflectCall(minVersion = 0)
    int computeHorizontalScrollRange_inner();

    @ReflectCall(minVersion = 0)
    void onPause();

    @ReflectCall(minVersion = 0)
    boolean isPaused();

    @ReflectCall(minVersion = 0)
    void onFinishTemporaryDetach_inner();

    @ReflectCall(minVersion = 0)
    void onResume();

    @ReflectCall(minVersion = 0)
    boolean requestChildRectangleOnScreen_inner(View child, Rect rect, boolean immediate);

    @ReflectCall(minVersion = 0)
    void onSizeChanged_inner(int w, int h, int ow, int oh);

    @ReflectCall(minVersion = 0)
    void onScrollChanged_inner(int l, int t, int oldl, int oldt);

    @ReflectCall(minVersion = 0)
    void onMeasure_inner(int widthMeasureSpec, int heightMeasureSpec);

    @ReflectCall(minVersion = 0)
    void onVisibilityChanged_inner(View changedView, int visibility);

    @ReflectCall(minVersion = 0)
    void setScrollBarStyle_inner(int style);

    @ReflectCall(minVersion = 0)
    void setOverScrollMode_inner(int mode);

    @ReflectCall(minVersion = 0)
    boolean onGenericMotionEvent_inner(MotionEvent event);

    @ReflectCall(minVersion = 0)
    boolean onKeyDown_inner(int keyCode, KeyEvent event);

    @ReflectCall(minVersion = 0)
    boolean onKeyUp_inner(int keyCode, KeyEvent event);

    @ReflectCall(minVersion = 0)
    boolean onTouchEvent_inner(MotionEvent ev);

    @ReflectCall(minVersion = 0)
    void onFocusChanged_inner(boolean focused, int direction, Rect previouslyFocusedRect);

    @ReflectCall(minVersion = 0)
    void onWindowFocusChanged_inner(boolean hasWindowFocus);

    @ReflectCall(minVersion = 0)
    void onOverScrolled_inner(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    @ReflectCall(minVersion = 0)
    void computeScroll_inner();

    @ReflectCall(minVersion = 0)
    boolean onHoverEvent_inner(MotionEvent event);

    /**
     * Returns void, so the focused node's href comes back only through hrefMsg; requestImageRef
     * and documentHasImages answer through their Message the same way.
     */
    @ReflectCall(minVersion = 0)
    void requestFocusNodeHref(Message hrefMsg);

    @ReflectCall(minVersion = 0)
    int getContentWidth();

    @ReflectCall(minVersion = 0)
    int getContentHeight();

    @ReflectCall(minVersion = 0)
    boolean dispatchKeyEvent_inner(KeyEvent event);

    @ReflectCall(minVersion = 0)
    void requestImageRef(Message msg);

    @ReflectCall(minVersion = 0)
    Picture capturePicture();

    @ReflectCall(minVersion = 0)
    int computeHorizontalScrollOffset_inner();

    @ReflectCall(minVersion = 0)
    int computeVerticalScrollOffset_inner();

    @ReflectCall(minVersion = 0)
    void onConfigurationChanged_inner(Configuration newConfig);

    @ReflectCall(minVersion = 0)
    InputConnection onCreateInputConnection_inner(EditorInfo outAttrs);

    @ReflectCall(minVersion = 0)
    void setLayerType_inner(int layerType, Paint paint);

    @ReflectCall(minVersion = 0)
    boolean shouldDelayChildPressedState_inner();

    @ReflectCall(minVersion = 0)
    boolean zoomIn();

    @ReflectCall(minVersion = 0)
    boolean zoomOut();

    /**
     * Pairs with onFinishTemporaryDetach_inner above, bracketing a temporary detach of the view as
     * the matching View callbacks do.
     */
    @ReflectCall(minVersion = 0)
    void onStartTemporaryDetach_inner();

    @ReflectCall(minVersion = 0)
    void documentHasImages(Message response);

    @ReflectCall(minVersion = 0)
    void setBackgroundColor_inner(int color);

    @ReflectCall(minVersion = 0)
    void clearView();

    @ReflectCall(minVersion = 0)
    Bitmap getFavicon();

    @ReflectCall(minVersion = 0)
    void setNetworkAvailable(boolean networkUp);

    @ReflectCall(minVersion = 0)
    String getTouchIconUrl();

    @ReflectCall(minVersion = 0)
    void setCertificate(SslCertificate certificate);

    @ReflectCall(minVersion = 0)
    void setHttpAuthUsernamePassword(String host, String realm,
                                   String username, String password);

    /**
     * Takes the name that was passed to addJavascriptInterface, so that name is the only handle
     * for removing an injected object later.
     */
    @ReflectCall(minVersion = 0)
    void removeJavascriptInterface(String name);

    @ReflectCall(minVersion = 0)
    void setFindListener(FindListener listener);

    @ReflectCall(minVersion = 0)
    boolean requestFocus_inner(int direction, Rect previouslyFocusedRect);

    @ReflectCall(minVersion = 0)
    boolean pageUp(boolean top);

    @ReflectCall(minVersion = 0)
    boolean pageDown(boolean bottom);

    @ReflectCall(minVersion = 0)
    void setPictureListener(PictureListener listener);

    @ReflectCall(minVersion = 0)
    boolean savePicture(Bundle b, File dest);

    @ReflectCall(minVersion = 0)
    boolean restorePicture(Bundle b, File src);

    @ReflectCall(minVersion = 0)
    void clearSslPreferences();

    @ReflectCall(minVersion = 0)
    void setWebChromeClient(IWebChromeClient client);

    @ReflectCall(minVersion = 0)
    void setWebViewClient(IWebViewClient client);

    /**
     * steps is signed: -2 means two entries back and 1 means one entry forward. goBackOrForward
     * takes the same count, so check it here first, because a count can run past either end of
     * history.
     */
    @ReflectCall(minVersion = 0)
    boolean canGoBackOrForward(int steps);

    @ReflectCall(minVersion = 0)
    void goBackOrForward(int steps);

    @ReflectCall(minVersion = 0)
    boolean isPrivateBrowsingEnabled();

    @ReflectCall(minVersion = 0)
    void stopLoading();

    @ReflectCall(minVersion = 0)
    View getZoomControls();

    @ReflectCall(minVersion = 0)
    boolean canZoomIn();

    @ReflectCall(minVersion = 0)
    boolean canZoomOut();

    @ReflectCall(minVersion = 0)
    void destroy();

    @ReflectCall(minVersion = 0)
    void addJavascriptInterface(Object object, String name);

    @ReflectCall(minVersion = 0)
    void savePassword(String host, String username, String password);

    @ReflectCall(minVersion = 0)
    boolean showFindDialog(String text, boolean showIme);

    /**
     * copyBackForwardList, saveState and restoreState all hand back an IWebBackForwardList, the
     * package's own history type rather than the platform one.
     */
    @ReflectCall(minVersion = 0)
    IWebBackForwardList copyBackForwardList();

    @ReflectCall(minVersion = 0)
    int getVisibleTitleHeight();

    /**
     * Returns the match count directly, while findAllAsync below returns nothing and depends on
     * the FindListener; clearMatches and findNext work on matches from either one.
     */
    @ReflectCall(minVersion = 0)
    int findAll(String find);

    @ReflectCall(minVersion = 0)
    void findAllAsync(String find);

    @ReflectCall(minVersion = 0)
    void onInitializeAccessibilityNodeInfo_inner(AccessibilityNodeInfo info);

    @ReflectCall(minVersion = 0)
    void onInitializeAccessibilityEvent_inner(AccessibilityEvent event);

    @ReflectCall(minVersion = 0)
    void clearMatches();

    @ReflectCall(minVersion = 0)
    void findNext(boolean forward);

    @ReflectCall(minVersion = 0)
    void invokeZoomPicker();

    @ReflectCall(minVersion = 0)
    HitTestResult getHitTestResult();

    @ReflectCall(minVersion = 0)
    void emulateShiftHeld();

    @ReflectCall(minVersion = 0)
    void dispatchDraw_inner(Canvas canvas);

    @ReflectCall(minVersion = 0)
    void onWindowVisibilityChanged_inner(int visibility);

    @ReflectCall(minVersion = 0)
    int getProgress();

    @ReflectCall(minVersion = 0)
    SslCertificate getCertificate();

    /**
     * Writes the history into outState, which restoreState later reads back from inState; both
     * return the list they saved or restored.
     */
    @ReflectCall(minVersion = 0)
    IWebBackForwardList saveState(Bundle outState);

    @ReflectCall(minVersion = 0)
    IWebBackForwardList restoreState(Bundle inState);

    ViewGroup getWebView();
}
