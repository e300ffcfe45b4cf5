/*
 * Runs on the UI thread as the first share step. It creates and registers the WX API, checks the
 * page against the share whitelist, and parses the share JSON. It then checks that the client is
 * installed and that url and title are present. Each failure ends the share. On success the work
 * passes to ShareWebpageTask on the image thread, so the thumbnail download stays off the UI
 * thread.
 */
package com.vivo.adsdk.common.web.h5;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.adsdk.common.dialog.MessageHelper;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.ToastUtil;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.common.web.whitelist.WhiteListManager;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ShareTask  implements Runnable{
    final String json;
    final ShareBridge bridge;
    final String callback;

    ShareTask(ShareBridge bridge, String json, String callback) {
        this.bridge = bridge;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Without a configured app id, or with no page URL, the task returns silently, with no
        // callback, toast or report.
        String appId = VivoADSDKImp.getInstance().getWXAppId();
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // The API is stored on the bridge because the later tasks send through it.
        bridge.wxApi = WXAPIFactory.createWXAPI(bridge.context, appId, true);
        bridge.wxApi.registerApp(appId);
        String webViewUrl = "";
        try {
            webViewUrl = bridge.webView.getUrl();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(webViewUrl)) {
            return;
        }
        // A blocked page gets a toast, a failure report with reason 1, and a whitelist-block
        // report with the value 5.
        if (!WhiteListManager.getInstance().wxShareControl(webViewUrl)) {
            MessageHelper.showToast(bridge.context, "当前安全设置不允许该页面调用广告接口!",
                    1);
            bridge.reportShare(1, json, 1);
            DataReportUtil.reportWebViewWhiteListBlock(bridge.sourceTag, bridge.adModel,
                    5, webViewUrl);
            return;
        }
        final ShareBridge.ShareInfo info = bridge.new ShareInfo();
        try {
            JSONObject obj = new JSONObject(json);
            info.url = JsonParserUtil.getString("url", obj);
            info.title = JsonParserUtil.getString("title", obj);
            info.description = JsonParserUtil.getString("desc", obj);
            info.imageUrl = JsonParserUtil.getString("img", obj);
        } catch (JSONException e) {
            ToastUtil.showToast(bridge.context, "关注失败", Toast.LENGTH_SHORT);
            bridge.reportShare(1, json, 2);
            return;
        }
        if (!bridge.wxApi.isWXAppInstalled() || TextUtils.isEmpty(info.url)
                || TextUtils.isEmpty(info.title)) {
            // A missing client, url or title calls back with false, then reports reason 2.
            bridge.runJsCallback(callback, "false", "1");
            ToastUtil.showToast(bridge.context, "关注失败", Toast.LENGTH_SHORT);
            bridge.reportShare(1, json, 2);
            return;
        }

        // 在图片线程加载缩略图
        ThreadUtils.imageExecute(new ShareWebpageTask(this, info));
    }
}
