/*
 * Opens a video detail page for kxkdeeplink URLs instead of loading them, and hands every other
 * URL to LibWebViewClient.
 */
package com.quadedor.vv.small.webview;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.baselibrary.webview.LibWebViewClient;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.DoubleColumnOperateManager;
import com.quadedor.vv.small.doublecolumn.SmallVideoLauncher;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.IBridge;
import com.vivo.ic.webkit.WebView;

public final class DeepLinkWebViewClient extends LibWebViewClient {

    public DeepLinkWebViewClient(FragmentActivity activity, IBridge iBridge, CommonWebView commonWebView) {
        super(activity, iBridge, commonWebView);
    }


    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        // All four checks must pass; a URL that fails any of them goes to the parent.
        if (!TextUtils.isEmpty(url) && url.startsWith("kxkdeeplink") && mContext != null && uri != null) {
            OnlineVideo onlineVideo = DoubleColumnOperateManager.getInstance().buildVideoFromUri(url);
            // A null video means the link could not be turned into one, so the parent handles it
            // like any other URL.
            if (onlineVideo != null) {
                // A missing jumpScene query yields null for hostEntrance; returning true reports
                // the navigation as handled here, so the parent never sees it.
                String queryParamStringValue = UriUtils.getQueryParamStringValue(uri, "jumpScene", null);

                FragmentParam fragmentParam = new FragmentParam();
                fragmentParam.hostEntrance = queryParamStringValue;
                fragmentParam.pageFrom = 917;
                SmallVideoLauncher.launchVideoDetail(mContext, null, fragmentParam, null, onlineVideo, null);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

}
