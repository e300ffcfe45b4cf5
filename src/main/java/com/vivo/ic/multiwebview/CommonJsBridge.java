package com.vivo.ic.multiwebview;

import android.webkit.JavascriptInterface;

/**
 * The calls a page makes on its host through the JavaScript bridge: log in, share, open a page
 * full screen. Each page client builds its own (HtmlWebViewClient.buildJsInterface).
 */
public abstract class CommonJsBridge {
    @JavascriptInterface
    public abstract void login(String jsonData, String callback);

    @JavascriptInterface
    public abstract void share(String shareData, String channel);

    @JavascriptInterface
    public abstract void webViewFull(String loadUrl, String webViewName);
}
