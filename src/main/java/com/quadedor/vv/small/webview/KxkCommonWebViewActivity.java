/*
 * Web page activity that starts itself with a URL extra and routes page navigation through
 * DeepLinkWebViewClient.
 */
package com.quadedor.vv.small.webview;

import android.content.Context;
import android.content.Intent;

import com.quadedor.vv.baselibrary.webview.LibWebViewClient;
import com.quadedor.vv.baselibrary.webview.WebViewActivity;

public class KxkCommonWebViewActivity extends WebViewActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, KxkCommonWebViewActivity.class);
        intent.putExtra("web_view_url", url);
        intent.putExtra("web_view_title", (String) null);
        context.startActivity(intent);
    }

    @Override
    public final LibWebViewClient createWebViewClient() {
        // No client is made while webView is unset; the same webView is passed as both the bridge
        // and the web view, so it has to be of both types.
        if (webView == null) {
            return null;
        }
        return new DeepLinkWebViewClient(this, webView, webView);
    }

}
