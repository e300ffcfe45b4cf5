/*
 * Exposes an activity and its web view, with script evaluation, URL loading and current-URL
 * lookup.
 */
package com.quadedor.vv.online.listener;

import android.app.Activity;

import com.vivo.ic.webkit.WebView;

public interface WebViewHost {
    Activity getActivity();
    WebView getWebView();
    void evaluateScript(String script);
    void loadUrl(String url);
    String getUrl();
}
