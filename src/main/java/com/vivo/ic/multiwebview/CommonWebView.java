/*
 * Every WebView call is handed to mWebViewImpl, the adapter the constructor creates, and a few
 * View setters also apply to the frame itself. addJavascriptInterface and
 * removeJavascriptInterface keep mJsInterfaces in step with the kernel, so execute can reach the
 * same objects by reflection. fetchJsMsgQueue evaluates a script, and the result it gets back
 * flows through executeQueue into execute, once per message. mWebCallBack is held here and pushed
 * to the Html clients whether it is set before or after they are, and mDestroyed only records that
 * destroy ran.
 */
package com.vivo.ic.multiwebview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.vivo.ic.multiwebview.multi.sys.WebViewAndroidAdapter;
import com.vivo.ic.multiwebview.util.SystemBarEdgeManager;
import com.vivo.ic.webkit.DownloadListener;
import com.vivo.ic.webkit.EventInterceptor;
import com.vivo.ic.webkit.WebBackForwardList;
import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;
import com.vivo.ic.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The web view the pages create in code to show one URL: a frame that holds the kernel's web view
 * (the system kernel's, through WebViewAndroidAdapter) and hands it each call. The kernel's
 * client adapters find this frame as the platform view's parent and tell the page's clients
 * with it. It is also the page's bridge: a message the page sends as a jsbridge:// url, and each
 * one it queued, calls a method of a JavaScript interface added to it, as the page's own call on
 * that interface would.
 */
public class CommonWebView extends FrameLayout implements WebView, IBridge {
    private static final String TAG = "CommonWebView";
    /** Asks the page's bridge for the messages it queued, as a JSON array. */
    private static final String JS_FETCH_QUEUE = "javascript:JSBridge._fetchQueue()";

    /** Told when the navigation bar's colour or indicator changes under the page. */
    public interface NavigationBarChangeListener {
        void onAttributeChange();
    }

    /**
     * Assigned once in the constructor. It is still null while super(...) runs, which is why the
     * overridden View setters check it.
     */
    private WebView mWebViewImpl;
    /**
     * Null until setWebCallBack runs. Kept so that a client set later still receives it.
     */
    private WebCallBack mWebCallBack;
    /**
     * Set by destroy and never cleared.
     */
    private boolean mDestroyed;
    /** The JavaScript interfaces added to the page, by the name the page calls them under. */
    private final Map<String, Object> mJsInterfaces = new HashMap<>();

    public CommonWebView(Context context) {
        // Both shorter constructors chain to the three-argument one, so every instance builds its
        // adapter the same way.
        this(context, null, 0);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWebViewImpl = new WebViewAndroidAdapter(context);
        // The platform view fills this frame, so layout, size and touch go to the kernel's view.
        addView(mWebViewImpl.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // put replaces an object added earlier under the same name, matching the kernel's own
        // registration below.
        mJsInterfaces.put(name, object);
        mWebViewImpl.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        return mWebViewImpl.canGoBack();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return mWebViewImpl.canGoBackOrForward(steps);
    }

    @Override
    public boolean canGoForward() {
        return mWebViewImpl.canGoForward();
    }

    @Override
    public boolean canZoomIn() {
        return mWebViewImpl.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return mWebViewImpl.canZoomOut();
    }

    @Override
    public Picture capturePicture() {
        return mWebViewImpl.capturePicture();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        mWebViewImpl.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        mWebViewImpl.clearFormData();
    }

    @Override
    public void clearHistory() {
        mWebViewImpl.clearHistory();
    }

    @Override
    public void clearMatches() {
        mWebViewImpl.clearMatches();
    }

    @Override
    public void clearSslPreferences() {
        mWebViewImpl.clearSslPreferences();
    }

    @Override
    public void clearView() {
        mWebViewImpl.clearView();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return mWebViewImpl.computeHorizontalScrollOffset();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return mWebViewImpl.computeHorizontalScrollRange();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return mWebViewImpl.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return mWebViewImpl.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollRange() {
        return mWebViewImpl.computeVerticalScrollRange();
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        return mWebViewImpl.copyBackForwardList();
    }

    @Override
    public void destroy() {
        // The flag is set before the kernel is torn down, so isDestroyed already reads true during
        // that call.
        mDestroyed = true;
        mWebViewImpl.destroy();
    }

    /** True once destroy() ran; a destroyed view must not evaluate scripts any more. */
    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public void documentHasImages(Message response) {
        mWebViewImpl.documentHasImages(response);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mWebViewImpl.evaluateJavascript(script, resultCallback);
    }

    @Override
    public int findAll(String find) {
        return mWebViewImpl.findAll(find);
    }

    @Override
    public void findAllAsync(String find) {
        mWebViewImpl.findAllAsync(find);
    }

    @Override
    public void findNext(boolean forward) {
        mWebViewImpl.findNext(forward);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        mWebViewImpl.flingScroll(vx, vy);
    }

    @Override
    public void freeMemory() {
        mWebViewImpl.freeMemory();
    }

    @Override
    public SslCertificate getCertificate() {
        return mWebViewImpl.getCertificate();
    }

    @Override
    public int getContentHeight() {
        return mWebViewImpl.getContentHeight();
    }

    @Override
    public Bitmap getFavicon() {
        return mWebViewImpl.getFavicon();
    }

    @Override
    public HitTestResult getHitTestResult() {
        return mWebViewImpl.getHitTestResult();
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mWebViewImpl.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public String getOriginalUrl() {
        return mWebViewImpl.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return mWebViewImpl.getProgress();
    }

    @Override
    public float getScale() {
        return mWebViewImpl.getScale();
    }

    @Override
    public WebSettings getSettings() {
        return mWebViewImpl.getSettings();
    }

    @Override
    public String getTitle() {
        return mWebViewImpl.getTitle();
    }

    @Override
    public String getUrl() {
        return mWebViewImpl.getUrl();
    }

    @Override
    public View getView() {
        // Returns this frame, not the kernel's view, so the host adds the wrapper to its layout.
        // getWebView gives the inner view.
        return this;
    }

    @Override
    public View getWebView() {
        // The kernel's own view; setNightMode relies on it being the platform WebView.
        return mWebViewImpl.getWebView();
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return mWebViewImpl.getWebChromeClient();
    }

    @Override
    public WebViewClient getWebViewClient() {
        return mWebViewImpl.getWebViewClient();
    }

    @Override
    public void goBack() {
        mWebViewImpl.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        mWebViewImpl.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
        mWebViewImpl.goForward();
    }

    @Override
    public void invokeZoomPicker() {
        mWebViewImpl.invokeZoomPicker();
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        return mWebViewImpl.isPrivateBrowsingEnabled();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mWebViewImpl.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebViewImpl.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebViewImpl.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        mWebViewImpl.loadUrl(url);
    }

    @Override
    public void onPause() {
        mWebViewImpl.onPause();
    }

    @Override
    public void onResume() {
        mWebViewImpl.onResume();
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return mWebViewImpl.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return mWebViewImpl.overlayVerticalScrollbar();
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return mWebViewImpl.pageDown(bottom);
    }

    @Override
    public boolean pageUp(boolean top) {
        return mWebViewImpl.pageUp(top);
    }

    @Override
    public void pauseTimers() {
        mWebViewImpl.pauseTimers();
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        mWebViewImpl.postUrl(url, postData);
    }

    @Override
    public void postVisualStateCallback(long requestId, VisualStateCallback callback) {
        mWebViewImpl.postVisualStateCallback(requestId, callback);
    }

    @Override
    public void reload() {
        mWebViewImpl.reload();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mJsInterfaces.remove(name);
        mWebViewImpl.removeJavascriptInterface(name);
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        mWebViewImpl.requestFocusNodeHref(hrefMsg);
    }

    @Override
    public void requestImageRef(Message msg) {
        mWebViewImpl.requestImageRef(msg);
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        return mWebViewImpl.restoreState(inState);
    }

    @Override
    public void resumeTimers() {
        mWebViewImpl.resumeTimers();
    }

    @Override
    public void savePassword(String host, String username, String password) {
        mWebViewImpl.savePassword(host, username, password);
    }

    @Override
    public void saveWebArchive(String filename) {
        mWebViewImpl.saveWebArchive(filename);
    }

    @Override
    public void saveWebArchive(String filename, boolean autoname, ValueCallback<String> callback) {
        mWebViewImpl.saveWebArchive(filename, autoname, callback);
    }

    @Override
    public WebBackForwardList saveState(Bundle outState) {
        return mWebViewImpl.saveState(outState);
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return mWebViewImpl.createPrintDocumentAdapter(documentName);
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter() {
        return mWebViewImpl.createPrintDocumentAdapter();
    }

    @Override
    public void setBackgroundColor(int color) {
        // FrameLayout's constructor can reach this and the other overridden setters before
        // mWebViewImpl is assigned, so the frame is always updated and the kernel only once it
        // exists.
        super.setBackgroundColor(color);
        if (mWebViewImpl != null) {
            mWebViewImpl.setBackgroundColor(color);
        }
    }

    @Override
    public void setCertificate(SslCertificate certificate) {
        mWebViewImpl.setCertificate(certificate);
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        mWebViewImpl.setDownloadListener(listener);
    }

    @Override
    public void setEventInterceptor(EventInterceptor interceptor) {
        mWebViewImpl.setEventInterceptor(interceptor);
    }

    @Override
    public void setFindListener(FindListener listener) {
        mWebViewImpl.setFindListener(listener);
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        mWebViewImpl.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        mWebViewImpl.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        mWebViewImpl.setInitialScale(scaleInPercent);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        // Same null guard as setBackgroundColor: the frame gets the layer type even before the
        // kernel exists.
        super.setLayerType(layerType, paint);
        if (mWebViewImpl != null) {
            mWebViewImpl.setLayerType(layerType, paint);
        }
    }

    @Override
    public void setNetworkAvailable(boolean network) {
        mWebViewImpl.setNetworkAvailable(network);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // View's constructor calls setOverScrollMode, which is when mWebViewImpl is still null.
        super.setOverScrollMode(mode);
        if (mWebViewImpl != null) {
            mWebViewImpl.setOverScrollMode(mode);
        }
    }

    @Override
    public void setPictureListener(PictureListener listener) {
        mWebViewImpl.setPictureListener(listener);
    }

    @Override
    public void setScrollBarStyle(int style) {
        // Guarded like the other setters, since this can run during construction.
        super.setScrollBarStyle(style);
        if (mWebViewImpl != null) {
            mWebViewImpl.setScrollBarStyle(style);
        }
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        mWebViewImpl.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Whichever of setWebCallBack and this call runs second, the Html client ends up holding
        // the current callback.
        if (client instanceof HtmlWebChromeClient) {
            ((HtmlWebChromeClient) client).setWebCallBack(mWebCallBack);
        }
        mWebViewImpl.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client instanceof HtmlWebViewClient) {
            ((HtmlWebViewClient) client).setWebCallBack(mWebCallBack);
        }
        mWebViewImpl.setWebViewClient(client);
    }

    @Override
    public boolean showFindDialog(String text, boolean showIme) {
        return mWebViewImpl.showFindDialog(text, showIme);
    }

    @Override
    public void stopLoading() {
        mWebViewImpl.stopLoading();
    }

    @Override
    public void zoomBy(float zoomFactor) {
        mWebViewImpl.zoomBy(zoomFactor);
    }

    @Override
    public boolean zoomIn() {
        return mWebViewImpl.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return mWebViewImpl.zoomOut();
    }

    /** The page host told of this page's load; handed on to the page's chrome client. */
    public void setWebCallBack(WebCallBack webCallBack) {
        mWebCallBack = webCallBack;
        // The view client gets it too, found through the kernel's getters, so clients set earlier
        // are updated.
        if (getWebViewClient() instanceof HtmlWebViewClient) {
            ((HtmlWebViewClient) getWebViewClient()).setWebCallBack(webCallBack);
        }
        if (getWebChromeClient() instanceof HtmlWebChromeClient) {
            ((HtmlWebChromeClient) getWebChromeClient()).setWebCallBack(webCallBack);
        }
    }

    public WebCallBack getWebCallBack() {
        return mWebCallBack;
    }

    /** The Activity this page is shown in, or null when its context is none. */
    public Activity getActivity() {
        Context context = getContext();
        // Walks down the wrapper chain. For example, a ContextThemeWrapper around an Activity
        // gives that Activity on the second pass. An Application context ends the loop once its
        // base is no ContextWrapper, and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Runs one message of the page: "jsbridge://" and a JSON object whose "func" names the
     * interface and its method ("nativeGlobal.adsConvert") and whose "args" are the method's
     * string arguments. A message that names no added interface or method is dropped.
     */
    @Override
    public void execute(String msg) {
        // A null or empty message is ignored, not logged.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Queue entries may come without the scheme, so the prefix is only stripped when present
        // and the rest is parsed as JSON either way.
        String body = BridgeUtils.isJsBridge(msg) ? msg.substring(BridgeUtils.JS_BRIDGE_SCHEME.length()) : msg;
        try {
            JSONObject message = new JSONObject(body);
            // optString gives "" when "func" is missing. lastIndexOf then gives -1 and the target
            // is null.
            String func = message.optString("func");
            int dot = func.lastIndexOf('.');
            // Split at the last dot: "a.b.c" looks up the interface "a.b" and the method "c". dot
            // > 0 also rejects ".c", whose interface name would be empty.
            Object target = dot > 0 ? mJsInterfaces.get(func.substring(0, dot)) : null;
            if (target == null) {
                Log.w(TAG, "execute: no interface for " + func);
                return;
            }
            JSONArray args = message.optJSONArray("args");
            // A missing "args" means a call with no arguments.
            int count = args == null ? 0 : args.length();
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                // Every argument becomes text: the number 5 becomes "5", and a nested object
                // becomes its JSON text. A JSON null becomes a Java null.
                values[i] = args.isNull(i) ? null : args.get(i).toString();
            }
            // "nativeGlobal." gives an empty method name, which no method matches.
            String name = func.substring(dot + 1);
            // getMethods lists public methods, inherited ones included. Only a method with the
            // right name, the @JavascriptInterface annotation and exactly count String parameters
            // is called.
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                        && takesStrings(method, count)) {
                    // Only the first match runs and its return value is dropped, so each message
                    // makes at most one call.
                    method.invoke(target, values);
                    return;
                }
            }
            Log.w(TAG, "execute: no method " + func + " with " + count + " arguments");
        } catch (JSONException e) {
            Log.w(TAG, "execute: not a bridge message " + body);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "execute: " + msg, e);
        }
    }

    /**
     * Matches on exact arity, with every parameter exactly String. login(String, String) matches
     * two arguments. A method taking an int never matches, since execute only passes strings, and
     * a method with no parameters matches a count of 0.
     */
    private static boolean takesStrings(Method method, int count) {
        Class<?>[] types = method.getParameterTypes();
        if (types.length != count) {
            return false;
        }
        for (Class<?> type : types) {
            if (type != String.class) {
                return false;
            }
        }
        return true;
    }

    /** Asks the page for the messages it queued and runs each. */
    @Override
    public void fetchJsMsgQueue() {
        // Asynchronous: the queue only arrives later, in the callback, as the JSON text of the
        // script's result.
        evaluateJavascript(JS_FETCH_QUEUE, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                executeQueue(value);
            }
        });
    }

    /** The queue comes back as a JSON array of messages, or as a string that holds one. */
    private void executeQueue(String value) {
        // An empty result means there is nothing to run.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            // The first parse decodes the script result. If the page returned its array as a
            // string, for example "\"[{...}]\"", this gives the String "[{...}]", which is parsed
            // a second time into the array.
            Object queue = new JSONTokener(value).nextValue();
            if (queue instanceof String) {
                queue = TextUtils.isEmpty((String) queue) ? null : new JSONTokener((String) queue).nextValue();
            }
            // A result such as "null" parses to JSONObject.NULL, and an object or number is no
            // array either; all of these end here silently.
            if (!(queue instanceof JSONArray)) {
                return;
            }
            JSONArray messages = (JSONArray) queue;
            for (int i = 0; i < messages.length(); i++) {
                // Messages run in queue order. An element that is an object passes its JSON text,
                // and a string passes itself, which execute takes with or without the scheme.
                execute(messages.get(i).toString());
            }
        } catch (JSONException e) {
            Log.w(TAG, "fetchJsMsgQueue: not a queue " + value);
        }
    }

    /**
     * Follows the window's insets under the page: the navigation bar's height is kept for the
     * page's bottom edge (SystemBarEdgeManager), and handed to the page's function that the
     * options name ({"callback": "onBottomChange"}), if any.
     */
    public void registerWindowListener(String options) {
        // Stays null when the options are empty, not JSON, or have no "callback". The listener is
        // registered anyway, so the bottom edge is still followed.
        String callback = null;
        if (!TextUtils.isEmpty(options)) {
            try {
                callback = new JSONObject(options).optString("callback", null);
            } catch (JSONException e) {
                Log.w(TAG, "registerWindowListener: options are no JSON " + options);
            }
        }
        // A final copy so the anonymous listener can read it.
        final String function = callback;
        // This view itself is registered with the shared SystemBarEdgeManager instance.
        SystemBarEdgeManager.getInstance().registerWindowListener(this, new SystemBarEdgeManager.WindowInsetsListener() {
            @Override
            public void onBottomChange(int bottom) {
                // For function "onBottomChange" and bottom 120, this evaluates
                // "javascript:onBottomChange(120)". No result is awaited.
                if (!TextUtils.isEmpty(function)) {
                    evaluateJavascript("javascript:" + function + "(" + bottom + ")", null);
                }
            }
        });
    }

    /** Shows the page dark or light: the system kernel darkens the page's colours in night mode. */
    @SuppressWarnings("deprecation")
    public void setNightMode(boolean nightMode) {
        // Only the platform WebView is handled; any other kernel view leaves the page as it is.
        View kernel = getWebView();
        if (!(kernel instanceof android.webkit.WebView)) {
            return;
        }
        android.webkit.WebSettings settings = ((android.webkit.WebView) kernel).getSettings();
        // On API 33 and above algorithmic darkening is used, on API 29 to 32 force dark, and below
        // API 29 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            settings.setAlgorithmicDarkeningAllowed(nightMode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.setForceDark(nightMode ? android.webkit.WebSettings.FORCE_DARK_ON
                    : android.webkit.WebSettings.FORCE_DARK_OFF);
        }
    }
}
