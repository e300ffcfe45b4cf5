/*
 * Exposes calls to JavaScript in a web page through the methods marked with @JavascriptInterface
 * and relays them to the WebViewHost given at construction. Login and opening a new page run only
 * when the URL the bridge was built with passes the isTrustedUrl check. The payment entries and
 * onRecieveAction only look up a ListenerRegistry entry by a numeric code. The device model is
 * cached in a static field shared by all bridges.
 */
package com.quadedor.vv.online.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.online.listener.WebViewHost;

public final class WebJsBridge {
    /**
     * Shared by every bridge instance and fetched again whenever it is null or empty.
     */
    private static String cachedModel;
    private Handler handler = new Handler(Looper.getMainLooper());
    private WebViewHost listener;
    private String webUrl;

    /**
     * The URL is fixed for the bridge's lifetime, and every isTrustedUrl check reads it rather
     * than the page currently shown.
     */
    public WebJsBridge(String str, WebViewHost webViewHost) {
        this.webUrl = str;
        this.listener = webViewHost;
    }

    /**
     * Stops when the host, its activity or its web view is missing. Otherwise it looks up the
     * registry entry for code i, which onPay, onPaySingular and onPayAutoRenew set to 101, 102 and
     * 103.
     */
    private void pay(String str, String str2, int i) {
        WebViewHost webViewHost = this.listener;
        if (webViewHost == null || webViewHost.getActivity() == null || this.listener.getWebView() == null) {
            return;
        }
        ListenerRegistry.getListener(i);
    }

    @JavascriptInterface
    public final String getChannel() {
        WebViewHost webViewHost = this.listener;
        // Returns the host's current URL, or an empty string when there is no host.
        return webViewHost != null ? webViewHost.getUrl() : "";
    }

    @JavascriptInterface
    public final String getModel() {
        if (TextUtils.isEmpty(cachedModel)) {
            cachedModel = AppInfoUtils.getModel();
        }
        return cachedModel;
    }

    // Only pages from a trusted URL may trigger login
    @JavascriptInterface
    public final void gotoLogin(String str) {
        WebViewHost webViewHost;
        if (!UserAgentUtils.isTrustedUrl(this.webUrl) || (webViewHost = this.listener) == null) {
            return;
        }
        // The script text from the page is passed to the host unchanged.
        webViewHost.evaluateScript(str);
    }

    @JavascriptInterface
    public final boolean isMode(String str) {
        // Answers true for any argument.
        return true;
    }

    // Only pages from a trusted URL may open a new web page
    @JavascriptInterface
    public final void onOpenNewWebActivity(String str) {
        WebViewHost webViewHost;
        if (!UserAgentUtils.isTrustedUrl(this.webUrl) || (webViewHost = this.listener) == null) {
            return;
        }
        // The host loads the URL from the page exactly as given.
        webViewHost.loadUrl(str);
    }

    @JavascriptInterface
    public final void onPay(String str, String str2) {
        pay(str, str2, 101);
    }

    @JavascriptInterface
    public final void onPayAutoRenew(String str, String str2) {
        pay(str, str2, 103);
    }

    @JavascriptInterface
    public final void onPaySingular(String str, String str2) {
        pay(str, str2, 102);
    }

    @JavascriptInterface
    public final void onRecieveAction(String str) {
        // A code that parses to 0 is ignored; any other code is looked up in the registry.
        int i = StringUtils2.parseInt(str);
        if (i == 0) {
            return;
        }
        ListenerRegistry.getListener(i);
    }
}
