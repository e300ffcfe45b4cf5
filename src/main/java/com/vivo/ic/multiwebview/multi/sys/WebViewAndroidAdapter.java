/*
 * Implements the library's WebView interface on top of the platform Android web view. It holds one
 * WebViewAndroid instance, created by whichever constructor runs, and forwards nearly every call
 * to it. Values that cross between the two type systems are converted on the way: back/forward
 * lists, history items and hit-test results coming out are wrapped in anonymous library
 * implementations, while listeners and clients going in are wrapped in platform implementations
 * that forward to the library ones. Scroll metrics are read by reflection through
 * Reflector.QuietReflector and fall back to -1. The client fields exist so the getters can return
 * the objects the caller set rather than the platform wrappers.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeProvider;
import android.webkit.ValueCallback;

import com.vivo.ic.multiwebview.util.Reflector;
import com.vivo.ic.webkit.DownloadListener;
import com.vivo.ic.webkit.EventInterceptor;
import com.vivo.ic.webkit.WebBackForwardList;
import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.ic.webkit.WebHistoryItem;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;
import com.vivo.ic.webkit.WebViewClient;

import java.util.Map;

public class WebViewAndroidAdapter implements WebView {

    /**
     * The wrapped platform view, assigned once by a constructor and never reassigned, so every
     * forwarded call targets the same instance.
     */
    private WebViewAndroid mWebView;
    /**
     * Last client passed to setWebViewClient, possibly null, kept so getWebViewClient can return
     * it, because the inner view holds a WebViewClientAndroid wrapper instead.
     */
    private WebViewClient mWebViewClient;
    /**
     * Last client passed to setWebChromeClient, possibly null; the inner view holds a
     * WebChromeClientAndroid wrapper around it, not this object.
     */
    private WebChromeClient mWebChromeClient;

    /**
     * The three constructors mirror the standard View constructor forms and pass their arguments
     * straight to the inner view. The adapter itself is not a View, so callers attach the result
     * of getView() to their layout.
     */
    public WebViewAndroidAdapter(Context context) {
        mWebView = new WebViewAndroid(context);
    }

    public WebViewAndroidAdapter(Context context, AttributeSet attrs) {
        mWebView = new WebViewAndroid(context, attrs);
    }

    public WebViewAndroidAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        mWebView = new WebViewAndroid(context, attrs, defStyleAttr);
    }

    /**
     * Converts a platform back/forward list into the library interface. A null list yields null
     * rather than an empty wrapper, so callers of copyBackForwardList, saveState and restoreState
     * must handle null. The wrapper keeps a reference to the given list and reads from it on each
     * call instead of copying its contents here.
     */
    private WebBackForwardList absWebBackForwardList(final android.webkit.WebBackForwardList backForwardList) {
        if (backForwardList == null) {
            return null;
        } else {
            return new WebBackForwardList() {

                @Override
                public int getCurrentIndex() {
                    // The fallbacks used when no list is held are -1 for the index and 0 for the
                    // size.
                    return backForwardList != null ? backForwardList.getCurrentIndex() : -1;
                }

                @Override
                public WebHistoryItem getCurrentItem() {
                    // Each call builds a new WebHistoryItem wrapper, so two calls for the same
                    // entry return distinct objects and entries should be compared by their
                    // values, not by identity; a null platform item maps to null.
                    if (backForwardList != null) {
                        final android.webkit.WebHistoryItem historyItem = backForwardList.getCurrentItem();
                        if (historyItem != null) {
                            return new WebHistoryItem() {
                                @Override
                                public Bitmap getFavicon() {
                                    return historyItem.getFavicon();
                                }

                                @Override
                                public String getOriginalUrl() {
                                    return historyItem.getOriginalUrl();
                                }

                                @Override
                                public String getTitle() {
                                    return historyItem.getTitle();
                                }

                                @Override
                                public String getUrl() {
                                    return historyItem.getUrl();
                                }
                            };
                        }
                    }
                    return null;
                }

                @Override
                public WebHistoryItem getItemAtIndex(int index) {
                    // Same wrapping as getCurrentItem for an arbitrary index; the index is passed
                    // to the platform list unchecked, so out-of-range handling is whatever that
                    // list does.
                    if (backForwardList != null) {
                        final android.webkit.WebHistoryItem historyItem = backForwardList.getItemAtIndex(index);
                        if (historyItem != null) {
                            return new WebHistoryItem() {
                                @Override
                                public Bitmap getFavicon() {
                                    return historyItem.getFavicon();
                                }

                                @Override
                                public String getOriginalUrl() {
                                    return historyItem.getOriginalUrl();
                                }

                                @Override
                                public String getTitle() {
                                    return historyItem.getTitle();
                                }

                                @Override
                                public String getUrl() {
                                    return historyItem.getUrl();
                                }
                            };
                        }
                    }

                    return null;
                }

                @Override
                public int getSize() {
                    return backForwardList != null ? backForwardList.getSize() : 0;
                }
            };
        }
    }

    /**
     * The lint check for JavascriptInterface is silenced here; object and name reach the inner
     * view unchanged, so which of the object's methods page script can reach is decided by the
     * platform view.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return mWebView.canGoBackOrForward(steps);
    }

    @Override
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    @Override
    public boolean canZoomIn() {
        return mWebView.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return mWebView.canZoomOut();
    }

    @Override
    public Picture capturePicture() {
        return mWebView.capturePicture();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        mWebView.clearFormData();
    }

    @Override
    public void clearHistory() {
        mWebView.clearHistory();
    }

    @Override
    public void clearMatches() {
        mWebView.clearMatches();
    }

    @Override
    public void clearSslPreferences() {
        mWebView.clearSslPreferences();
    }

    @Override
    public void clearView() {
        mWebView.clearView();
    }

    /**
     * Reads the horizontal scroll offset by reflection rather than a direct call. ignored() is
     * checked twice: before the call, when the method lookup may already have failed, and after
     * it, when the invocation itself may have failed. For example, a failed lookup skips the call
     * entirely and returns -1 at once, while a failed invocation also ends in -1 instead of a
     * value.
     */
    @Override
    public int computeHorizontalScrollOffset() {
        Reflector.QuietReflector factory = Reflector.QuietReflector.with(mWebView).method("computeHorizontalScrollOffset");
        if (!factory.ignored()) {
            Integer result = (Integer) factory.callByCaller(mWebView);
            // The boxed result is unboxed only when the reflector reports no failure after the
            // call.
            return factory.ignored() ? -1 : result;
        } else {
            return -1;
        }
    }

    /**
     * Same reflective pattern as computeHorizontalScrollOffset; -1 means the range could not be
     * read, so callers must not treat it as a real width.
     */
    @Override
    public int computeHorizontalScrollRange() {
        Reflector.QuietReflector factory = Reflector.QuietReflector.with(mWebView).method("computeHorizontalScrollRange");
        if (!factory.ignored()) {
            Integer result = (Integer) factory.callByCaller(mWebView);
            return factory.ignored() ? -1 : result;
        } else {
            return -1;
        }
    }

    /**
     * Same reflective pattern; a result of -1 signals a failed lookup or call, not an extent.
     */
    @Override
    public int computeVerticalScrollExtent() {
        Reflector.QuietReflector factory = Reflector.QuietReflector.with(mWebView).method("computeVerticalScrollExtent");
        if (!factory.ignored()) {
            Integer result = (Integer) factory.callByCaller(mWebView);
            return factory.ignored() ? -1 : result;
        } else {
            return -1;
        }
    }

    /**
     * Same reflective pattern for the vertical offset, with -1 on any reflection failure.
     */
    @Override
    public int computeVerticalScrollOffset() {
        Reflector.QuietReflector factory = Reflector.QuietReflector.with(mWebView).method("computeVerticalScrollOffset");
        if (!factory.ignored()) {
            Integer result = (Integer) factory.callByCaller(mWebView);
            return factory.ignored() ? -1 : result;
        } else {
            return -1;
        }

    }

    /**
     * Same reflective pattern for the vertical range; callers comparing offset against range
     * should check both for -1 first.
     */
    @Override
    public int computeVerticalScrollRange() {
        Reflector.QuietReflector factory = Reflector.QuietReflector.with(mWebView).method("computeVerticalScrollRange");
        if (!factory.ignored()) {
            Integer result = (Integer) factory.callByCaller(mWebView);
            return factory.ignored() ? -1 : result;
        } else {
            return -1;
        }
    }

    /**
     * Wraps the platform copy of the history; see absWebBackForwardList for the null case.
     */
    @Override
    public WebBackForwardList copyBackForwardList() {
        return absWebBackForwardList(mWebView.copyBackForwardList());
    }

    /**
     * Destroys the inner view, but the adapter keeps holding it and both stored clients, so no
     * other method should be called on this adapter afterwards.
     */
    @Override
    public void destroy() {
        mWebView.destroy();
    }

    @Override
    public void documentHasImages(Message response) {
        mWebView.documentHasImages(response);
    }


    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public int findAll(String find) {
        return mWebView.findAll(find);
    }

    @Override
    public void findAllAsync(String find) {
        mWebView.findAllAsync(find);
    }

    @Override
    public View findFocus() {
        return mWebView.findFocus();
    }

    @Override
    public void findNext(boolean forward) {
        mWebView.findNext(forward);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        mWebView.flingScroll(vx, vy);
    }

    @Override
    public void freeMemory() {
        mWebView.freeMemory();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return mWebView.getAccessibilityClassName();
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return mWebView.getAccessibilityNodeProvider();
    }

    @Override
    public SslCertificate getCertificate() {
        return mWebView.getCertificate();
    }

    @Override
    public int getContentHeight() {
        return mWebView.getContentHeight();
    }

    @Override
    public Bitmap getFavicon() {
        return mWebView.getFavicon();
    }

    @Override
    public Handler getHandler() {
        return mWebView.getHandler();
    }

    /**
     * Wraps the platform hit-test result so callers see the library type. getType and getExtra
     * read through to the captured platform object, so the type codes returned are the platform's
     * integers unchanged; a null result maps to null.
     */
    @Override
    public WebView.HitTestResult getHitTestResult() {
        final android.webkit.WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
        if (hitTestResult == null) {
            return null;
        }

        return new WebView.HitTestResult() {
            @Override
            public String getExtra() {
                return hitTestResult.getExtra();
            }

            @Override
            public int getType() {
                return hitTestResult.getType();
            }
        };
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mWebView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public String getOriginalUrl() {
        return mWebView.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return mWebView.getProgress();
    }

    @Override
    public float getScale() {
        return mWebView.getScale();
    }


    @Override
    public int getScrollX() {
        return mWebView.getScrollX();
    }

    @Override
    public int getScrollY() {
        return mWebView.getScrollY();
    }

    /**
     * Builds a new WebSettingsAndroidAdapter around the inner view's settings on every call;
     * changes made through any returned adapter reach the platform settings, but the adapter
     * instances differ between calls.
     */
    @Override
    public WebSettings getSettings() {
        return new WebSettingsAndroidAdapter(mWebView.getSettings());
    }

    @Override
    public String getTitle() {
        return mWebView.getTitle();
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    /**
     * getView and getWebView return the same inner view object, which is the View to place in a
     * parent layout.
     */
    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public View getWebView() {
        return mWebView;
    }

    /**
     * Returns the library client stored by setWebChromeClient, not the platform wrapper installed
     * on the inner view; null until a client is set.
     */
    @Override
    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    /**
     * Returns the stored library client, null until setWebViewClient has been called with a
     * non-null value.
     */
    @Override
    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        mWebView.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
        mWebView.goForward();
    }

    @Override
    public void invokeZoomPicker() {
        mWebView.invokeZoomPicker();
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        return mWebView.isPrivateBrowsingEnabled();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return mWebView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return mWebView.overlayVerticalScrollbar();
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return mWebView.pageDown(bottom);
    }

    @Override
    public boolean pageUp(boolean top) {
        return mWebView.pageUp(top);
    }

    /**
     * The platform call pauses timers for all web views in the process, not only this one;
     * resumeTimers undoes it the same way.
     */
    @Override
    public void pauseTimers() {
        mWebView.pauseTimers();
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    /**
     * A platform callback is registered on every call, even when callback is null; it forwards the
     * request id only if a library callback was given, so with a null callback the completion is
     * dropped.
     */
    @Override
    public void postVisualStateCallback(long requestId, final WebView.VisualStateCallback callback) {
        mWebView.postVisualStateCallback(requestId, new android.webkit.WebView.VisualStateCallback() {
            @Override
            public void onComplete(long requestId) {
                if (callback != null) {
                    callback.onComplete(requestId);
                }
            }
        });
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return mWebView.requestChildRectangleOnScreen(child, rect, immediate);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return mWebView.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        mWebView.requestFocusNodeHref(hrefMsg);
    }

    @Override
    public void requestImageRef(Message msg) {
        mWebView.requestImageRef(msg);
    }

    /**
     * The Bundle goes to the inner view unchanged; the list it returns, or null, is wrapped as in
     * copyBackForwardList.
     */
    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        return absWebBackForwardList(mWebView.restoreState(inState));
    }

    @Override
    public void resumeTimers() {
        mWebView.resumeTimers();
    }

    @Override
    public void savePassword(String host, String username, String password) {
        mWebView.savePassword(host, username, password);
    }

    @Override
    public void saveWebArchive(String filename) {
        mWebView.saveWebArchive(filename);
    }

    @Override
    public void saveWebArchive(String filename, boolean autoname, final ValueCallback<String> callback) {
        mWebView.saveWebArchive(filename, autoname, callback);
    }

    /**
     * Same as restoreState in the other direction: state is written into outState by the inner
     * view and the returned list is wrapped or passed on as null.
     */
    @Override
    public WebBackForwardList saveState(Bundle outState) {
        return absWebBackForwardList(mWebView.saveState(outState));
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return mWebView.createPrintDocumentAdapter(documentName);
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter() {
        return mWebView.createPrintDocumentAdapter();
    }

    @Override
    public void setBackgroundColor(int color) {
        mWebView.setBackgroundColor(color);
    }

    @Override
    public void setCertificate(SslCertificate certificate) {
        mWebView.setCertificate(certificate);
    }

    /**
     * Installs a platform listener that forwards all five download arguments unchanged. Passing
     * null still installs that forwarder, which then ignores every download start instead of
     * removing the inner view's listener.
     */
    @Override
    public void setDownloadListener(final DownloadListener listener) {
        android.webkit.DownloadListener downloadListener = new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (listener != null) {
                    listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        };
        mWebView.setDownloadListener(downloadListener);
    }

    /**
     * The interceptor is passed as it is, because the inner view accepts the library type directly
     * and needs no wrapper.
     */
    @Override
    public void setEventInterceptor(EventInterceptor interceptor) {
        mWebView.setEventInterceptor(interceptor);
    }

    /**
     * Same forwarding pattern as setDownloadListener; activeMatchOrdinal, numberOfMatches and
     * isDoneCounting pass through untouched, and a null listener leaves a forwarder that drops
     * every result.
     */
    @Override
    public void setFindListener(final WebView.FindListener listener) {
        android.webkit.WebView.FindListener findListener = new android.webkit.WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                if (listener != null) {
                    listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
                }
            }
        };
        mWebView.setFindListener(findListener);
    }


    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        mWebView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        mWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        mWebView.setInitialScale(scaleInPercent);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        mWebView.setLayerType(layerType, paint);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mWebView.setLayoutParams(params);
    }

    @Override
    public void setNetworkAvailable(boolean network) {
        mWebView.setNetworkAvailable(network);
    }

    @Override
    public void setOverScrollMode(int mode) {
        mWebView.setOverScrollMode(mode);
    }

    /**
     * The platform callback supplies a platform view, which must be mapped back to a library
     * WebView before the listener sees it; getWebView does this through the view's parent, and the
     * picture event is dropped when no such parent exists.
     */
    @Override
    public void setPictureListener(final WebView.PictureListener listener) {
        android.webkit.WebView.PictureListener pictureListener = new android.webkit.WebView.PictureListener() {
            @Override
            public void onNewPicture(android.webkit.WebView view, Picture picture) {
                if (listener != null) {
                    WebView wrapper = getWebView(view);
                    if (wrapper != null) {
                        listener.onNewPicture(wrapper, picture);
                    }
                }
            }
        };
        mWebView.setPictureListener(pictureListener);
    }

    @Override
    public void setScrollBarStyle(int style) {
        mWebView.setScrollBarStyle(style);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        mWebView.setVerticalScrollbarOverlay(overlay);
    }

    /**
     * Stores the caller's client first so getWebChromeClient can return it, then installs a
     * WebChromeClientAndroid wrapper; a null client clears the inner view's client rather than
     * wrapping null.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
        mWebView.setWebChromeClient(client == null ? null : new WebChromeClientAndroid(client));
    }

    /**
     * Same order as setWebChromeClient: remember the library client, then install a
     * WebViewClientAndroid wrapper, or null to clear it.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
        mWebView.setWebViewClient(client == null ? null : new WebViewClientAndroid(client));
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return mWebView.shouldDelayChildPressedState();
    }

    @Override
    public boolean showFindDialog(String text, boolean showIme) {
        return mWebView.showFindDialog(text, showIme);
    }

    @Override
    public void stopLoading() {
        mWebView.stopLoading();
    }

    @Override
    public void zoomBy(float zoomFactor) {
        mWebView.zoomBy(zoomFactor);
    }

    @Override
    public boolean zoomIn() {
        return mWebView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return mWebView.zoomOut();
    }

    /**
     * Maps a platform view to a library WebView by checking only its direct parent; returns null
     * when the parent is absent or does not implement the library interface. Only
     * setPictureListener uses it.
     */
    private WebView getWebView(android.webkit.WebView view) {
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof WebView) {
            return (WebView) viewParent;
        }
        return null;
    }
}
