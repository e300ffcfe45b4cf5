package com.vivo.ic.webkit;

/** The web views' cookies, kept by the platform's cookie manager. */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }

    /** Takes effect on the platform web view that draws the given one. */
    public void setAcceptThirdPartyCookies(WebView webview, boolean accept) {
        if (webview != null && webview.getWebView() instanceof android.webkit.WebView) {
            android.webkit.CookieManager.getInstance()
                    .setAcceptThirdPartyCookies((android.webkit.WebView) webview.getWebView(), accept);
        }
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }

    public String getCookie(String url) {
        return android.webkit.CookieManager.getInstance().getCookie(url);
    }
}
