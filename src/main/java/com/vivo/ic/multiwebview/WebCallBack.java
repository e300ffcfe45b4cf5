package com.vivo.ic.multiwebview;

import com.vivo.ic.webkit.WebView;

/**
 * The page host's view of a CommonWebView's load: CommonWebView hands it to its HtmlWebViewClient
 * and HtmlWebChromeClient, which tell it of progress, title, start, finish and errors and ask it
 * first whether it takes a url itself.
 */
public interface WebCallBack {
    void onProgressChanged(int newProgress);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedTitle(String title);

    void onReceiverdError(String error);

    void onBackToLastEmptyPage();

    boolean onVideoStart(String videoUrl);

    void onGoBack();

    boolean shouldHandleUrl(String url);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
