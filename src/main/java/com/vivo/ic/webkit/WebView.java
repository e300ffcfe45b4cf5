/*
 * Declares the calls a page makes on its web view, from loading and history through find-in-page,
 * zoom, scrolling, saved state and printing, together with four nested callback types that carry
 * results back. Nothing here holds state; each method's meaning, ranges and threading come from
 * whichever object implements it.
 */
package com.vivo.ic.webkit;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeProvider;
import android.webkit.ValueCallback;

import java.util.Map;

/**
 * The web view as the pages use it, whichever kernel draws it: the system kernel's adapter
 * (multiwebview.multi.sys.WebViewAndroidAdapter) implements it over android.webkit.WebView, and
 * CommonWebView hands each call to the adapter it holds.
 */
public interface WebView {

    /** What a long press hit: the type of the element and its link or image source. */
    interface HitTestResult {
        String getExtra();

        int getType();
    }

    /**
     * Reports find-in-page progress, in the platform's terms possibly more than once per search
     * until isDoneCounting is true.
     */
    interface FindListener {
        void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }

    interface PictureListener {
        void onNewPicture(WebView view, Picture picture);
    }

    /**
     * onComplete receives the same requestId given to postVisualStateCallback, so a caller can
     * match answers to requests.
     */
    abstract class VisualStateCallback {
        public abstract void onComplete(long requestId);
    }

    /**
     * The name is the object's name on the JavaScript side; removeJavascriptInterface takes the
     * same name to drop it.
     */
    void addJavascriptInterface(Object object, String name);

    boolean canGoBack();

    /**
     * In the platform's terms steps counts history entries, negative for back and positive for
     * forward, so -1 asks the same as canGoBack.
     */
    boolean canGoBackOrForward(int steps);

    boolean canGoForward();

    boolean canZoomIn();

    boolean canZoomOut();

    Picture capturePicture();

    void clearCache(boolean includeDiskFiles);

    void clearFormData();

    void clearHistory();

    void clearMatches();

    void clearSslPreferences();

    void clearView();

    int computeHorizontalScrollOffset();

    int computeHorizontalScrollRange();

    int computeVerticalScrollExtent();

    int computeVerticalScrollOffset();

    int computeVerticalScrollRange();

    WebBackForwardList copyBackForwardList();

    void destroy();

    void documentHasImages(Message response);

    /**
     * The script's result comes back through resultCallback as a string, not as a return value.
     */
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    /**
     * findAll returns a match count directly; findAllAsync instead reports through the listener
     * set with setFindListener.
     */
    int findAll(String find);

    void findAllAsync(String find);

    View findFocus();

    void findNext(boolean forward);

    void flingScroll(int vx, int vy);

    void freeMemory();

    CharSequence getAccessibilityClassName();

    AccessibilityNodeProvider getAccessibilityNodeProvider();

    SslCertificate getCertificate();

    int getContentHeight();

    Bitmap getFavicon();

    Handler getHandler();

    HitTestResult getHitTestResult();

    String[] getHttpAuthUsernamePassword(String host, String realm);

    String getOriginalUrl();

    int getProgress();

    float getScale();

    int getScrollX();

    int getScrollY();

    WebSettings getSettings();

    String getTitle();

    String getUrl();

    View getView();

    View getWebView();

    WebChromeClient getWebChromeClient();

    WebViewClient getWebViewClient();

    void goBack();

    void goBackOrForward(int steps);

    void goForward();

    void invokeZoomPicker();

    boolean isPrivateBrowsingEnabled();

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    /**
     * The map adds HTTP headers to this one request; the one-argument form below takes none.
     */
    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void loadUrl(String url);

    void onPause();

    void onResume();

    boolean overlayHorizontalScrollbar();

    boolean overlayVerticalScrollbar();

    boolean pageDown(boolean bottom);

    boolean pageUp(boolean top);

    /**
     * pauseTimers and resumeTimers go as a pair, as do onPause and onResume.
     */
    void pauseTimers();

    /**
     * postData is the raw request body sent with the POST.
     */
    void postUrl(String url, byte[] postData);

    void postVisualStateCallback(long requestId, VisualStateCallback callback);

    void reload();

    void removeJavascriptInterface(String name);

    boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate);

    boolean requestFocus(int direction, Rect previouslyFocusedRect);

    void requestFocusNodeHref(Message hrefMsg);

    void requestImageRef(Message msg);

    /**
     * Pairs with saveState: the Bundle one writes is the one this reads back.
     */
    WebBackForwardList restoreState(Bundle inState);

    void resumeTimers();

    void savePassword(String host, String username, String password);

    void saveWebArchive(String filename);

    void saveWebArchive(String filename, boolean autoname, ValueCallback<String> callback);

    WebBackForwardList saveState(Bundle outState);

    PrintDocumentAdapter createPrintDocumentAdapter(String documentName);

    PrintDocumentAdapter createPrintDocumentAdapter();

    void setBackgroundColor(int color);

    void setCertificate(SslCertificate certificate);

    void setDownloadListener(DownloadListener listener);

    void setEventInterceptor(EventInterceptor interceptor);

    void setFindListener(FindListener listener);

    void setHorizontalScrollbarOverlay(boolean overlay);

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    /**
     * In percent, so 100 shows the page at its own size.
     */
    void setInitialScale(int scaleInPercent);

    void setLayerType(int layerType, Paint paint);

    void setLayoutParams(ViewGroup.LayoutParams params);

    void setNetworkAvailable(boolean network);

    void setOverScrollMode(int mode);

    void setPictureListener(PictureListener listener);

    void setScrollBarStyle(int style);

    void setVerticalScrollbarOverlay(boolean overlay);

    void setWebChromeClient(WebChromeClient client);

    void setWebViewClient(WebViewClient client);

    boolean shouldDelayChildPressedState();

    boolean showFindDialog(String text, boolean showIme);

    void stopLoading();

    /**
     * Multiplies the current scale, so 2.0 doubles it and 0.5 halves it.
     */
    void zoomBy(float zoomFactor);

    boolean zoomIn();

    boolean zoomOut();
}
