package com.vivo.analytics.web;

import com.vivo.v5.webkit.WebView;

/**
 * WebJSManager for the v5 web view: the same JavaScript interface, added to and taken from a v5
 * WebView.
 */
public class V5WebJSManager {
    public void register(WebView webView) {
        if (webView != null) {
            webView.addJavascriptInterface(new WebJSManager.JsBridge(webView.getContext()),
                    WebJSManager.JS_INTERFACE_NAME);
        }
    }

    public void unregister(WebView webView) {
        if (webView != null) {
            webView.removeJavascriptInterface(WebJSManager.JS_INTERFACE_NAME);
        }
    }
}
