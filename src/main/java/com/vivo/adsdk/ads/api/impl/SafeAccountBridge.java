/*
 * Wraps another IAccountBridge so that each account query or login request is caught and logged,
 * giving back "", false or nothing when the delegate throws. gotoLogin records the JavaScript
 * callback name and raises a flag. A later onResume call clears that flag, reloads the WebView
 * after setting base cookies for its current URL, and calls the script with "1" or "0". Until
 * onResume runs, the flag stops any further gotoLogin from reaching the delegate.
 */
package com.vivo.adsdk.ads.api.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.adsdk.ads.api.IAccountBridge;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.webkit.WebView;

import java.lang.ref.WeakReference;

public class SafeAccountBridge implements IAccountBridge {
    public static final String TAG = "SafeAccountBridge";
    private static final String LOGIN_FAIL = "0";
    private static final String LOGIN_SUCCESS = "1";
    private WeakReference<WebView> mWebViewRef;
    /**
     * True between a gotoLogin call and the next onResume; it blocks repeated login launches and
     * is the only thing that lets onResume do any work.
     */
    private boolean mHasGoToLogin = false;
    private IAccountBridge mAccountBridge;
    /**
     * Name of the script function passed to gotoLogin; when it is null or empty, the result goes
     * to onResume instead.
     */
    private String mCallbackFunction;

    public SafeAccountBridge(IAccountBridge accountBridge) {
        this.mAccountBridge = accountBridge;
    }

    /**
     * Sets base cookies for the page's current URL before reloading, so they are in place for the
     * new request; with no client it only reloads, and any exception is logged, not thrown.
     */
    private void reload(WebView webView, HtmlWebViewClient htmlWebViewClient) {
        if (webView == null) {
            return;
        }
        try {
            if (htmlWebViewClient != null) {
                String url = webView.getUrl();
                htmlWebViewClient.setBaseCookies(url);
            }
            webView.reload();
        } catch (Exception e) {
            VOpenLog.w(TAG, "reload: " + e.getMessage());
        }
    }

    public void callbackLoginResult(WebView webView, boolean result) {
        if (webView == null) {
            return;
        }
        // For example, a true result with callback "cb" loads "javascript:cb(1)", and with no
        // recorded callback loads "javascript:onResume(1)".
        String value = result ? LOGIN_SUCCESS: LOGIN_FAIL;
        String functionName = mCallbackFunction;
        try {
            if (!TextUtils.isEmpty(functionName)) {
                webView.loadUrl("javascript:" + functionName + "(" + value + ")");
            } else {
                webView.loadUrl("javascript:onResume(" + value + ")");
            }
        } catch (Exception e) {
            VOpenLog.w(TAG, "callbackLoginResult: " + e.getMessage());
        }
    }

    @Override
    public String getOpenId() {
        // The empty default is returned only when the delegate throws; a null from the delegate is
        // passed through as is.
        String openId = "";
        try {
            openId = mAccountBridge.getOpenId();
        } catch (Exception e) {
            VOpenLog.w(TAG, "getOpenId: " + e.getMessage());
            return openId;
        }
        return openId;
    }

    @Override
    public String getToken() {
        String token = "";
        try {
            token = mAccountBridge.getToken();
        } catch (Exception e) {
            VOpenLog.w(TAG, "getToken: " + e.getMessage());
            return token;
        }
        return token;
    }

    @Override
    public String getUserName() {
        String userName = "";
        try {
            userName = mAccountBridge.getUserName();
        } catch (Exception e) {
            VOpenLog.w(TAG, "getUserName: " + e.getMessage());
            return userName;
        }
        return userName;
    }

    @Override
    public void gotoLogin(Activity activity, String callbackFunction) {

        // A second call before onResume is dropped, so the callback name stays the one from the
        // first call.
        if (mHasGoToLogin) {
            return;
        }
        mCallbackFunction = callbackFunction;
        try {
            mAccountBridge.gotoLogin(activity, callbackFunction);
        } catch (Exception e) {
            VOpenLog.w(TAG, "gotoLogin: " + e.getMessage());
        }
        // Set even when the delegate threw, so onResume still reloads the page and reports the
        // login state.
        mHasGoToLogin = true;
    }

    @Override
    public boolean isAccountExpired() {
        boolean result = false;
        try {
            result = mAccountBridge.isAccountExpired();
        } catch (Exception e) {
            VOpenLog.w(TAG, "isAccountExpired: " + e.getMessage());
            return result;
        }
        return result;
    }

    @Override
    public boolean isLogin() {
        boolean result = false;
        try {
            result = mAccountBridge.isLogin();
        } catch (Exception e) {
            VOpenLog.w(TAG, "isLogin: " + e.getMessage());
            return result;
        }
        return result;
    }

    public void onResume(WebView webView, HtmlWebViewClient htmlWebViewClient) {
        // The flag is cleared before the checks, so each login attempt is reported at most once.
        if (mHasGoToLogin) {
            mHasGoToLogin = false;
            boolean isLogin = isLogin();
            boolean isExpired = isAccountExpired();
            // Only the logged-in-and-expired case is skipped; for example, logged in and not
            // expired reports 1, and not logged in reports 0 whatever the expiry.
            if (isExpired && isLogin) {
                // logged in but expired: no reload or callback here
            } else {
                reload(webView, htmlWebViewClient);
                callbackLoginResult(webView, isLogin);
            }
        }
    }
}
