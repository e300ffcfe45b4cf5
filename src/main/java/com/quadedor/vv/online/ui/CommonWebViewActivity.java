/*
 * Opens a web page named by the url query parameter of the Intent data and lets that page ask for
 * a login through JavaScript bridges. readPageKeyFromIntent decodes and checks the url and title,
 * and finishes when the url is missing or invalid. evaluateScript records a callback name and
 * starts the login; when the login is cancelled, the listener resets cookies and runs that
 * callback in the page. The listener is registered in onInitFinished and removed in onDestroy.
 */
package com.quadedor.vv.online.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.webview.WebViewActivity;
import com.quadedor.vv.online.listener.WebViewHost;
import com.quadedor.vv.online.util.WebJsBridge;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;
import com.vivo.ic.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 支持H5拉起登录，并通过js回调刷新状态的WebView页面
 */
public class CommonWebViewActivity extends WebViewActivity implements WebViewHost {

    /**
     * Names the page function run after a cancelled login; it stays onResume unless evaluateScript
     * gets a non-empty name.
     */
    private String jsCallbackName2 = "onResume";
    private String channel = "";

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String loginFrom2;

    @Override
    public final void readPageKeyFromIntent() {
        super.readPageKeyFromIntent();
        Uri data = getIntent().getData();
        if (data == null) {
            finish();
            return;
        }

        String tempUrl = UriUtils.getQueryParamStringValue(data, "url", "");
        String tempTitle = UriUtils.getQueryParamStringValue(data, "title", "");
        channel = UriUtils.getQueryParamStringValue(data, "channel", "");
        if (TextUtils.isEmpty(tempUrl)) {
            finish();
            return;
        }
        // url is cleared first so that a decode failure or an invalid result ends in the empty
        // check below, which finishes the page.
        url = null;
        try {
            url = URLDecoder.decode(tempUrl, "UTF-8");
            //校验url是否合法
            if (!UserAgentUtils.isValidUrl(url)){
                url = null;
            }
            if (!TextUtils.isEmpty(tempTitle)) {
                title = URLDecoder.decode(tempTitle, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Reached when a malformed percent escape makes URLDecoder throw; the error is logged,
            // and url or title keeps its earlier value.
            VideoLog.printStackTrace(e);
        }

        if (TextUtils.isEmpty(url)){
            VideoLog.info("CommonWebViewActivity", "url invalid. exit!");
            finish();
            return;
        }
        VideoLog.info("CommonWebViewActivity", "[url]:" + url + ",[title]:" + title + ",[channel]:" + channel);
    }

    @Override
    public final void evaluateScript(String methodName) {
        if (!TextUtils.isEmpty(methodName)) {
            jsCallbackName2 = methodName;
        }
        // loginFrom2 is set in onInitFinished, so a call made before that passes null.
        AccountFacade.login(activity,loginFrom2);
    }

    @Override
    public final void onInitFinished() {
        super.onInitFinished();

        AccountFacade.addAccountListener(loginListener2);
        loginFrom2 = getIntent().getStringExtra("login_from");
    }

    private AccountFacade.AccountListener loginListener2 = new AccountFacade.AccountListener() {

        @Override
        public final void onLoginSuccess() {
        }

        @Override
        public final void onLogout() {
        }

        @Override
        public final void onLoginCancel() {
            LoginReportHelper.reportLoginSingleEvent("8");
            if (webViewClient != null && !TextUtils.isEmpty(webView.getUrl())) {
                webViewClient.setBaseCookies(url);

            }
            // Posting to the main-looper handler runs loadUrl on the main thread, whichever thread
            // delivers the callback.
            mainHandler.post(() -> runJsCallback()
            );
        }

        @Override
        public final void onInfoUpdated() {
        }

        private void runJsCallback() {
            // With the default name this builds javascript:onResume(1); a name of refresh gives
            // javascript:refresh(1).
            String jsCode = "javascript:" + jsCallbackName2 + "(" + 1 + ")";
            webView.loadUrl(jsCode);
        }
    };

    @Override
    public void onDestroy() {
        AccountFacade.removeAccountListener(loginListener2);
        super.onDestroy();
    }

    @Override
    public final String getUrl() {
        return channel;
    }

    @Override
    public final WebView getWebView() {
        return webView;
    }

    @Override
    public final void initWebView() {
        super.initWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        // Two separate bridge objects, each built from the current url and this host, are exposed
        // to the page under two names.
        webView.addJavascriptInterface(new WebJsBridge(url, this), "AccountInfo");
        webView.addJavascriptInterface(new WebJsBridge(url, this), "H5Interface");
    }

}
