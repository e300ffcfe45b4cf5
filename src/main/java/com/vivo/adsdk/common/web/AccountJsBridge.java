/*
 * Gives page JavaScript a login entry point and forwards activity resume, both through the account
 * bridge that VivoADSDKImp returns. While preloadMode is set, the page is loading off-screen, so
 * either call instead drops this url's cached WebView from WebViewPreloadHelper and returns.
 * bindActivity swaps the activity and mode when the bridge is reused for a shown page.
 */
package com.vivo.adsdk.common.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.vivo.adsdk.ads.api.IAccountBridge;
import com.vivo.adsdk.ads.api.impl.SafeAccountBridge;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.webkit.WebView;

public class AccountJsBridge {
    private Activity activity;
    private String url;
    private boolean preloadMode;

    public AccountJsBridge(Activity activity, WebView view, String url, boolean preloadMode) {
        this.activity = activity;
        this.url = url;
        this.preloadMode = preloadMode;
    }

    /**
     * Callable from the page's JavaScript. callBack is handed to the account bridge unchanged, and
     * nothing happens when no bridge is set.
     */
    @JavascriptInterface
    public void gotoLogin(String callBack) {
        if (preloadMode) {
            WebViewPreloadHelper.getInstance().removeCache(url);
            return;
        }
        IAccountBridge accountBridge = VivoADSDKImp.getInstance().getAccountBridge();
        if (accountBridge != null) {
            accountBridge.gotoLogin(activity, callBack);
        }
    }

    /**
     * 可多次使用
     */
    public void bindActivity(Activity activity, boolean preloadMode) {
        this.activity = activity;
        this.preloadMode = preloadMode;
    }

    public void onResume(final WebView webView, final HtmlWebViewClient client) {
        if (preloadMode) {
            WebViewPreloadHelper.getInstance().removeCache(url);
            return;
        }
        IAccountBridge accountBridge = VivoADSDKImp.getInstance().getAccountBridge();
        // The cast limits the resume call to SafeAccountBridge instances; any other bridge
        // implementation is skipped here.
        if (
            accountBridge != null
                && accountBridge instanceof SafeAccountBridge
        ) {
            ((SafeAccountBridge) accountBridge).onResume(webView, client);
        }
    }
}
