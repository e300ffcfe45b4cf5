/*
 * Handles taps on the header's back view: if the owning activity's web view has history, it goes
 * back one page; otherwise it finishes the activity, the same as the back key.
 */
package com.quadedor.vv.baselibrary.webview;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

final class BackClickListener extends BaseClickListener {
    final WebViewActivity activity;

    BackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(View v) {
        WebViewActivity webViewActivity = activity;
        if (null != webViewActivity.webView && webViewActivity.webView.canGoBack()) {
            webViewActivity.webView.goBack();
        } else {
            webViewActivity.finish();
        }
    }
}
