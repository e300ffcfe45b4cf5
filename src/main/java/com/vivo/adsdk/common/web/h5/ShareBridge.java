/*
 * Gives H5 pages a JavaScript entry point for sharing to the WX timeline, plus the helpers the
 * share tasks call. shareFriendCircle posts a ShareTask to the UI thread, which validates the
 * request and parses the share data. A ShareWebpageTask on the image thread then builds the
 * message and sends it, either directly or through SendShareTask via the dismiss action. The
 * package-private fields are shared state for those tasks, and wxApi is set only when ShareTask
 * runs. Both JS callbacks and reports are posted to the UI thread.
 */
package com.vivo.adsdk.common.web.h5;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.ReportRequest;
import com.vivo.adsdk.common.util.JsUtils;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;
import com.vivo.ic.webkit.WebView;

import java.util.HashMap;

/**
 * 分享 js桥
 */
public class ShareBridge {
    final static String TAG = "c";

    Context context;
    WebView webView;
    IWXAPI wxApi;
    ADModel adModel;
    IActionDismiss dismissAction;
    String sourceTag;
    /**
     * When true, a share call only evicts the cached preloaded page and shares nothing.
     */
    private boolean preloaded;

    public void setShareConfig(IActionDismiss dismissAction, boolean preloaded, String sourceTag) {
        this.dismissAction = dismissAction;
        this.preloaded = preloaded;
        this.sourceTag = sourceTag;
    }

    /**
     * Filled from the share JSON keys url, title, desc and img. The share goes ahead only if url
     * and title are non-empty.
     */
    class ShareInfo {
        public String url;
        public String title;
        public String description;
        public String imageUrl;
    }

    public ShareBridge(WebView webView, ADModel adModel, Context context,
        IActionDismiss dismissAction, String sourceTag, boolean preloaded) {
        this.webView = webView;
        this.adModel = adModel;
        this.context = context;
        this.dismissAction = dismissAction;
        this.sourceTag = sourceTag;
        this.preloaded = preloaded;
    }

    /**
     * Nothing runs when the callback is empty or the WebView is null. The result is inserted as a
     * raw JS argument, so an escaped callback onShare with result false loads
     * javascript:onShare(false).
     */
    void runJsCallback(final String callback, final String result, String reason) {
        ThreadUtils.uiExecute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(callback) || webView == null) {
                    return;
                }
                String escapedCallback = JsUtils.escapeInput(callback);
                if (!TextUtils.isEmpty(escapedCallback)) {
                    webView.loadUrl("javascript:" + escapedCallback + "(" + result + ")");
                }
            }
        });
    }

    final String appendTimestamp(String str) {
        // A null prefix yields only the current millisecond time; otherwise the time is appended,
        // so webpage becomes webpage followed by the millisecond count.
        return str == null ? String.valueOf(System.currentTimeMillis()) : str + System.currentTimeMillis();
    }

    /**
     * 上报
     */
    public void reportShare(final int status, final String shareInfo, final int reason) {
        // Callers pass status 0 after sending and 1 on failure paths. The reason is added only
        // when the status is 1, and the raw share JSON is always attached.
        ThreadUtils.uiExecute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                ADModel.buildStatisticsData(adModel, map, "" + status);
                // The page URL is left out if the WebView lookup throws.
                try {
                    map.put("url", webView.getUrl());
                } catch (Exception e) {
                }
                if (status == 1) {
                    map.put("reason", reason + "");
                }
                map.put("shareinfo", shareInfo);
                ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true)
                    .setUrl("https://adlog.example/h5_streamDownloadApp").addPostParams(map)
                    .requestPost().submit();
            }
        });
    }

    /**
     * 分享到朋友圈 : callback是一个js回调函数
     */
    @JavascriptInterface
    public void shareFriendCircle(final String shareInfo, final String callback) {
        // A preloaded page does not share. The call evicts the page's link URL from the preload
        // cache and returns without calling back.
        if (preloaded) {
            WebViewPreloadHelper.getInstance().removeCache(adModel.getLinkUrl());
            return;
        }
        // JavaScript interface methods are called off the UI thread, so the work is posted to the
        // UI thread, where the WebView may be used.
        ThreadUtils.uiExecute(new ShareTask(this, shareInfo, callback));
    }
}
