/*
 * Contract for an object exposing its Activity and WebView, with URL loading and script
 * evaluation.
 */
package com.quadedor.vv.baselibrary.listener;

import android.app.Activity;

import com.vivo.ic.webkit.WebView;

public interface WebViewHost {

    Activity getActivity();

    WebView getWebView();

    String getUrl();

    void loadUrl(String url);

    void evaluateScript(String script);

}
