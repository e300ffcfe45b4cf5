/*
 * Receives the page's JS calls for the ad web view and turns them into work on WebViewController.
 * Requests that change UI or H5Manager state are posted to the main looper as small Runnable
 * tasks: InitH5ParamsTask, InitH5ParamsNewTask, OpenCustomActivityTask, ReloadAdTask and
 * OpenInstallTask. Getters answer from the host, H5Manager or the values fixed at construction.
 * The bridge shares the controller's package-private state, notably host, adController,
 * reportCache and reportChain. initAdWebView creates it, and its constructor values feed
 * getRiskInfo and getBasicInfo.
 */
package com.vivo.preview_module.pager.view.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.AdDislikeBean;
import com.vivo.base_library.okhttp.SynoLorData;
import com.vivo.base_library.report.ExitWallpaperDetailReportData;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DataReporter;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.UuidUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.util.ActivityUtils;
import com.vivo.preview_module.util.AdDislikeWebUtils;

import app.magazine.WebLauncher2;
import app.web.callback.ProcessWebCallback;
import trace.LoadTrace;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements JsHelper.JsCallback for the ad webview.
 * Bridges the vivoAdvertiseMent JS object to WebViewController methods.
 */
class WebViewJsBridge implements JsHelper.JsCallback {
    final WebViewController controller;
    final String lockWpId;
    final int cpId;
    final long duration;
    final boolean clickPos;
    final boolean unlocked;
    final long readTime;

    WebViewJsBridge(WebViewController controller, String lockWpId, int cpId,
                    long duration, boolean clickPos, boolean unlocked, long readTime) {
        this.controller = controller;
        this.lockWpId = lockWpId;
        this.cpId = cpId;
        this.duration = duration;
        this.clickPos = clickPos;
        this.unlocked = unlocked;
        this.readTime = readTime;
    }

    /**
     * Called from the dislike dialog. A non-null choice is reported under source, the page is told
     * that wpId is now disliked, and true is returned; false when nothing was chosen.
     */
    private Boolean onDislikeSelected(String wpId, AdDislikeBean.Dislike dislike, String source) {
        if (dislike != null) {
            reportDislikes(source, dislike.toReportStr());
            if (controller.jsHelper != null) {
                controller.jsHelper.dispatchDislikeStatusChange(controller.webView, wpId, true);
            }
            return true;
        }
        return false;
    }

    /**
     * The position passed to the dislike dialog; 0 once the host is gone.
     */
    private Integer getFeedPosition() {
        if (controller.host != null) {
            return controller.host.getPageLoadCount();
        }
        return 0;
    }

    private kotlin.Unit onNavigateBack() {
        if (controller.host != null) {
            controller.host.onBackFromAd();
        }
        return null;
    }

    /**
     * Runs on the main thread via openH5WallpaperDetail: opens web page type 18 with the content
     * id, then tells the host about the click.
     */
    private void reportWallpaperContent(String contentId, String style) {
        Bundle args = new Bundle();
        args.putString("content_id", contentId);
        ActivityUtils.openWebPage(controller.context, 18, style, args, null);
        if (controller.host != null) {
            controller.host.reportContentClick(style, contentId);
        }
    }

    @Override
    public void onAdStop() {
        if (controller.adController == null) {
            return;
        }
        // Undoes the full-screen state that notifyAdResumed sets.
        controller.adController.setFullScreen(false);
    }

    /** JsHelper has already reported the completed read (008|14|8|12); the ad page keeps no read state of its own. */
    @Override
    public void onBrowsingComplete() {
    }

    @Override
    public void reportDislikes(String wpId, String reportStr) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(controller.TAG, "reportDislikes, dislikes=" + reportStr);
        }
        DataReporter.getInstance(AppContextHolder.getApplication()).reportDislike(wpId, reportStr);
    }

    @Override
    public void showBottomButton(String appId, String packageName, String thirdParam, String thirdStParam, String extra) {
        // Posted to the main looper, where the task updates the host's ad-started flag and
        // H5Manager's params.
        controller.mainHandler.post(new InitH5ParamsTask(this, packageName, appId, thirdParam, thirdStParam, extra));
    }

    @Override
    public void reportDislikeParams(String wpId) {
        // The web view's context is cast to Activity to recolor the window before the dialog
        // opens. The pageId set as the dislike source is the same one onMessage compares against.
        SystemManager.setWindowBackgroundColorById((Activity) controller.webView.getContext(), R.color.vivo_magazine_bbktitle_color);
        AdDislikeWebUtils.INSTANCE.setDislikeSource(controller.pageId);
        AdDislikeWebUtils.INSTANCE.openAdDislikeDialog(
                controller.webView,
                controller.parentContainer,
                controller.context,
                wpId,
                false,
                (w, d, s) -> {
                    onDislikeSelected((String) w, (AdDislikeBean.Dislike) d, (String) s);
                    return kotlin.Unit.INSTANCE;
                },
                () -> getFeedPosition(),
                () -> onNavigateBack()
        );
    }

    @Override
    public void reportNewsExpose(String cardInfo) {
        // Appends "1-cardInfo" to the controller's chain, with "|" between entries: starting from
        // "", "a" gives "1-a", then "b" gives "1-a|1-b".
        StringBuilder sb = new StringBuilder();
        sb.append(controller.reportChain);
        if (!TextUtils.isEmpty(controller.reportChain)) {
            sb.append("|");
        }
        sb.append("1").append("-").append(cardInfo);
        controller.reportChain = sb.toString();
    }

    @Override
    public void receiveWebParams(String jsonData) {
        try {
            LogUtils2.debug(controller.TAG, "getParamsFromWeb foldRateJson: " + jsonData);
            JSONObject obj = new JSONObject(jsonData);
            // JSON with an eventId must carry exactly this id or it is ignored; JSON without an
            // eventId is accepted.
            if (obj.has("eventId")) {
                String eventId = obj.optString("eventId");
                if (!TextUtils.equals(eventId, "007|001|28|008")) {
                    LogUtils2.debug(controller.TAG, "getParamsFromWeb, wrong eventId");
                    return;
                }
            }
            if (obj.has("param")) {
                String param = obj.getString("param");
                if (!TextUtils.isEmpty(param)) {
                    // Spaces are removed, the string is split on "=", and the second part becomes
                    // foldRate: "rate = 0.75" gives ["rate","0.75"] and 0.75. A non-numeric value
                    // is caught and logged, leaving foldRate unchanged.
                    String[] parts = param.replaceAll(" ", "").split("=");
                    if (parts != null && parts.length > 1) {
                        LogUtils2.debug(controller.TAG, "key = " + parts[0] + ", value = " + parts[1]);
                        controller.foldRate = Float.valueOf(parts[1]).floatValue();
                    }
                }
            }
        } catch (JSONException | NumberFormatException e) {
            LogUtils2.error(controller.TAG, "getParamsFromWeb err: " + e.getMessage());
        }
    }

    @Override
    public void openLink(String url) {
        // goAdCustomActivity loads the URL in this web view instead when there is no ad model.
        controller.postToMain(new OpenCustomActivityTask(this, url));
    }

    @Override
    public String getImageId() {
        return controller.host == null ? null : controller.host.getPageId();
    }

    @Override
    public String getBasicInfo() {
        // Carries more than the provider in initAdWebView: uid, cpId, oaid and vaid are added. If
        // JSON building fails part-way, the fields already set are returned.
        String pid = lockWpId;
        String uid = CommonUtil2.getDeviceIdCompat(controller.context);
        String netType = CommonUtil2.getNetworkType(controller.context);
        String oaid = CommonUtil2.getOaid(controller.context);
        String vaid = CommonUtil2.getVaid(controller.context);
        String clientVer = CommonUtil2.getVersionNameWithContext(controller.context);
        boolean supportHiboardNews = CommonUtil2.getMetaDataBooleanOrFalse(controller.context, "com.vivo.hiboard", "vivo.hiboard.support.newsdeeplink");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pid", pid);
            jsonObject.put("uid", uid);
            jsonObject.put("cpId", cpId);
            jsonObject.put("oaid", oaid);
            jsonObject.put("vaid", vaid);
            jsonObject.put("netType", netType);
            jsonObject.put("clientVer", clientVer);
            jsonObject.put("isSupport", supportHiboardNews);
        } catch (JSONException e) {
            LogUtils2.error(controller.TAG, "getBasicInfo " + e);
        }
        return jsonObject.toString();
    }

    @Override
    public void notifyExposeId(String source) {
        controller.host.onJsAction(source);
    }

    @Override
    public String getPageType() {
        return controller.host == null ? null : controller.host.getPositionId();
    }

    @Override
    public void onPageLoad() {
        controller.host.onRefresh();
    }

    @Override
    public String getActivityId() {
        return controller.host.getAdId();
    }

    @Override
    public float getFoldRatio() {
        return controller.host.getFoldRate();
    }

    @Override
    public String getAdPageUrl() {
        return controller.host.getAdSource();
    }

    @Override
    public String getSourceName() {
        return controller.host.getAdParam();
    }

    @Override
    public void sendResultBundle(Bundle result) {
        if (controller.host != null) {
            controller.host.onAdParamsLoaded(result);
        }
    }

    @Override
    public long getReadTime() {
        return controller.host.getAdReadTime();
    }

    @Override
    public void openWallpaper(int type, String positionId) {
        ActivityUtils.openSynoLor(controller.context, type, positionId, controller.dismissBinder, controller.fromLockScreen);
    }

    @Override
    public void openWallpaperWeb(String param) {
        try {
            SynoLorData.TopicImageData imageData = controller.gson.fromJson(param, SynoLorData.TopicImageData.class);
            ActivityUtils.openNewWeb(
                    controller.context,
                    new WebLauncher2(controller.context, new ProcessWebCallback()),
                    imageData,
                    9,
                    "0",
                    false,
                    3,
                    controller.dismissBinder,
                    controller.fromLockScreen);
        } catch (Exception e) {
            LogUtils2.debug(controller.TAG, "openWallpaperWebDetail..." + e);
        }
    }

    @Override
    public void openH5WallpaperDetail(String style, String contentId) {
        ThreadDispatcher.getInstance().postMain(() -> reportWallpaperContent(contentId, style));
    }

    /**
     * clickPos is encoded as 1 or 0, lockStatus is 0 when unlocked and 1 otherwise, and null is
     * returned if building the JSON fails.
     */
    @Override
    public String getRiskInfo() {
        try {
            JSONObject info = new JSONObject();
            info.put("eventId", "007|003|01|008");
            info.put("duration", duration);
            info.put("clickPos", clickPos ? 1 : 0);
            info.put("lockStatus", unlocked ? 0 : 1);
            info.put("lockSource", 1);
            info.put("lockwpId", lockWpId);
            info.put("readTime", readTime);
            return info.toString();
        } catch (JSONException e) {
            LogUtils2.warnWithThrowable(controller.TAG, "getRiskInfo err. ", e);
            return null;
        }
    }

    /** The content read (the host's content id, else its wallpaper id). */
    @Override
    public String getContentId() {
        return controller.host == null ? null : controller.host.getAdId();
    }

    @Override
    public String getAlgoId() {
        return controller.host == null ? null : controller.host.getPositionId();
    }

    /** The read is timed from the web view's start, the read time the controller was set up with. */
    @Override
    public long getStartTime() {
        return readTime;
    }

    @Override
    public String getWpContentType() {
        return controller.host == null ? null : controller.host.getAdSource();
    }

    /** The page's ad script is ready: the app download's availability is checked and told to it. */
    @Override
    public void onJsSdkLoaded() {
        // notifyAdResumed sets H5Manager to full screen, if it still exists.
        controller.notifyAdResumed();
    }

    @Override
    public float getSystemFontScale() {
        return TextStyleUtils.getFontScale(controller.context);
    }

    /** JsHelper signs the ad request url with this as TrafInfo's risk info. */
    @Override
    public String getSourceId() {
        // The same JSON as getRiskInfo, rebuilt on every call.
        return getRiskInfo();
    }

    @Override
    public int getPageStyle() {
        return 3;
    }

    @Override
    public void initH5Page(String appId, String packageName, String thirdParam, String thirdStParam, String extra, String pageTitle) {
        // The arguments are reordered because the task's constructor takes pageTitle second.
        controller.mainHandler.post(new InitH5ParamsNewTask(this, pageTitle, appId, packageName, thirdParam, thirdStParam, extra));
    }

    @Override
    public void reportAdEvent(int type, String jData, String extra) {
        if (controller.host != null) {
            controller.host.reportAdEvent(type, jData, extra);
        }
    }

    @Override
    public void setAdParams(String sessionToken) {
        if (controller.adController == null) {
            return;
        }
        controller.adController.setSessionToken(sessionToken);
    }

    @Override
    public void setPlaybackStatus(boolean isStop) {
        LogUtils2.info(controller.TAG, "onPlayStateChange" + isStop);
        if (controller.host != null) {
            controller.host.onPlayStateChange(isStop);
        }
    }

    @Override
    public void openH5Page(String url, String videoLink) {
        // The task clears urlHistory, points H5Manager at url and opens the custom activity with
        // videoLink.
        controller.postToMain(new ReloadAdTask(this, url, videoLink));
    }

    @Override
    public String getBasicReqParams() {
        Map map = new HashMap();
        map.put("request_id", getRequestId());
        // "1" when the controller was restored as from the lock screen, else "2".
        map.put("source", controller.fromLockScreen ? "1" : "2");
        return CommonUtil2.getBasicInfoJson(controller.context, map);
    }

    @Override
    public void cacheReportData(String eventId, String json) {
        try {
            Bundle bundle = null;
            // Only this event id is parsed into a Bundle; any other id is stored with a null
            // value, so the key is still present. On a parsing error the failure is logged and
            // nothing is stored.
            if ("008|14|5|7".equals(eventId)) {
                ExitWallpaperDetailReportData reportData = controller.gson.fromJson(json, ExitWallpaperDetailReportData.class);
                if (reportData != null) {
                    bundle = reportData.toBundle();
                }
            }
            controller.reportCache.put(eventId, bundle);
            LogUtils2.debug(controller.TAG, "cacheReportData... key = " + eventId + ",value = " + bundle);
        } catch (Exception e) {
            LogUtils2.error(controller.TAG, e.getMessage());
        }
    }

    @Override
    public void reportEvent(String eventId, String extra) {
        if (controller.host != null) {
            controller.host.reportJsEvent(eventId, extra);
        }
    }

    @Override
    public void openApp(String url) {
        // On the main looper, the URL is handed to ActivityStackManager.openApp.
        controller.mainHandler.post(new OpenInstallTask(this, url));
    }

    @Override
    public void hideLoadingView() {
        if (controller.host != null) {
            LoadTrace.begin("LoadWeb", controller.TAG, "mWebView.hideLoadingView");
            controller.host.onLoadingFinished("hideLoadingView");
            LoadTrace.end("LoadWeb", controller.TAG, "mWebView.hideLoadingView");
        }
    }

    @Override
    public String getRequestId() {
        // Without a host a new UUID is generated on each call, so two calls return different ids.
        return controller.host == null ? UuidUtils.getUuid() : controller.host.getRequestId();
    }

    @Override
    public ADModel getADModel() {
        // Without H5Manager a new ADModel(0) is returned instead of null.
        return controller.adController == null ? new ADModel(0) : controller.adController.getAdModel();
    }

    /** The ad's type from its model (the ad SDK's type, 4 for a video ad). */
    @Override
    public int getAdType() {
        return getADModel().getAdType();
    }

    @Override
    public String getAdInfo() {
        if (controller.adController == null) {
            return "";
        }
        return controller.adController.getSessionKey();
    }

    @Override
    public int getCpId() {
        return cpId;
    }

    @Override
    public int getFrom() {
        return controller.from;
    }
}
