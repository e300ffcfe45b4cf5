package com.vivo.ic.multiwebview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.ic.webkit.CookieManager;
import com.vivo.ic.webkit.WebView;
import com.vivo.ic.webkit.WebViewClient;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The page client of the app's web pages. It gives each page the user's and the device's ids as
 * cookies of the page's domain, tells the page host's WebCallBack of the load, lets it take a url
 * first, opens a url that is no web page (intent:, a deep link) in the app that handles it, and
 * scales the page's text with the system font size.
 */
public abstract class HtmlWebViewClient extends WebViewClient {
    /** The schemes a web view loads itself; any other url is handed to an app. */
    public static final Pattern ACCEPTED_URI_SCHEMA = Pattern.compile(
            "(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");
    /** The query parameter a page url gives its own font multiple by. */
    private static final String PARAM_FONT_MULTIPLE = "fontMultiple";

    protected Context mContext;
    protected IBridge mBridge;
    protected CommonWebView mCommonWebView;
    protected WebCallBack mWebCallBack;
    private float mMaxFontMultiple = Float.MAX_VALUE;

    public HtmlWebViewClient(CommonWebView webView) {
        this(webView.getContext(), null, webView);
    }

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
        mContext = context;
        mBridge = bridge;
        mCommonWebView = webView;
        if (webView != null) {
            mWebCallBack = webView.getWebCallBack();
        }
    }

    public void setWebCallBack(WebCallBack webCallBack) {
        mWebCallBack = webCallBack;
    }

    public abstract String getAaid();

    public abstract String getImei();

    public abstract String getOaid();

    public abstract String getOpenId();

    public abstract String getToken();

    public abstract String getUfsid();

    public abstract String getUserName();

    public abstract String getVaid();

    public abstract String getValueForCookies(HashMap<String, String> hashMap);

    public abstract boolean isLogin();

    public String getElapsedtime() {
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public boolean hasUUID() {
        return false;
    }

    public String getUUID() {
        return "";
    }

    /** The page's JavaScript calls on its host; none unless the page client builds one. */
    protected CommonJsBridge buildJsInterface() {
        return null;
    }

    /** The cookies every page gets: the user's and the device's ids. */
    protected HashMap getBaseCookies() {
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put("openid", getOpenId());
        cookies.put("token", getToken());
        cookies.put("username", getUserName());
        cookies.put("imei", getImei());
        cookies.put("ufsid", getUfsid());
        cookies.put("vaid", getVaid());
        cookies.put("oaid", getOaid());
        cookies.put("aaid", getAaid());
        cookies.put("elapsedtime", getElapsedtime());
        cookies.put("locale", getLocale());
        cookies.put("countrycode", getCountryCode());
        if (hasUUID()) {
            cookies.put("uuid", getUUID());
        }
        return cookies;
    }

    /** Sets the base cookies on the url's domain. */
    public void setBaseCookies(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        HashMap<String, String> cookies = getBaseCookies();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            String value = cookie.getValue();
            cookieManager.setCookie(url, cookie.getKey() + "=" + (value == null ? "" : value));
        }
    }

    /** The system kernel scales a page's text (its settings' text zoom). */
    public boolean isWebCoreSupportFontMultiple() {
        return mCommonWebView != null;
    }

    /** Scales the page's text by the font multiple, no more than the largest one allowed. */
    public void setFontMultiple(boolean enable, float fontMultiple, float maxFontMultiple) {
        mMaxFontMultiple = maxFontMultiple;
        if (mCommonWebView != null) {
            float multiple = enable ? Math.min(fontMultiple, maxFontMultiple) : 1f;
            mCommonWebView.getSettings().setTextZoom(Math.round(multiple * 100));
        }
    }

    /** A page url may give its own font multiple; it is applied, no more than the largest one allowed. */
    public void extractFontMultipleInfoFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String multiple = Uri.parse(url).getQueryParameter(PARAM_FONT_MULTIPLE);
        if (!TextUtils.isEmpty(multiple)) {
            try {
                setFontMultiple(true, Float.parseFloat(multiple), mMaxFontMultiple);
            } catch (NumberFormatException ignored) {
                // not a number: the page keeps the font multiple it has
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mWebCallBack != null) {
            mWebCallBack.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mWebCallBack != null) {
            mWebCallBack.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mWebCallBack != null) {
            mWebCallBack.onReceiverdError(description);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mBridge != null && BridgeUtils.isJsBridge(url)) {
            // a message of the page's bridge: run it, and the ones the page queued behind it
            mBridge.execute(Uri.decode(url));
            mBridge.fetchJsMsgQueue();
            return true;
        }
        setBaseCookies(url);
        if (mWebCallBack != null && (mWebCallBack.shouldHandleUrl(url)
                || mWebCallBack.shouldOverrideUrlLoading(view, url))) {
            return true;
        }
        return handleIntentUrl(url);
    }

    /** Whether the app the url resolved to may be started; every one by default. */
    protected boolean shouldStartApp(Intent intent) {
        return true;
    }

    /** A web url is left to the page; any other is started in the app that handles it. */
    protected boolean handleIntentUrl(String url) {
        if (url == null || ACCEPTED_URI_SCHEMA.matcher(url).matches()) {
            return false;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        if (!shouldStartApp(intent)) {
            return true;
        }
        Activity activity = mCommonWebView == null ? null : mCommonWebView.getActivity();
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
