/*
 * Bridges a WebView page to the host app: each @JavascriptInterface method either answers a query
 * from page script (versions, font scale, color scheme, ad request URL, reporting params) or
 * forwards a page action to the JsCallback given at construction. Click actions such as deeplinks,
 * app launch, H5 pages, mini-programs and app-store pages are checked against adClickable and
 * wrapped in a BaseLimitUnlockEvent passed to KeyguardUnlockReporter.startUnlock, so the jump
 * itself happens in the event's run(). Ad data is shared between calls: reportAdEvent stores the
 * latest ad JSON in adStr, which openDeeplink reads to choose an ad style, and caches payloads for
 * actions 2 and 3, which reportVivoEvent later uses to add ad_style. Button name, back URL and
 * sourceAppend are read when the deeplink and request methods run, so they must be set before
 * those calls, and release() clears the Context so context-based getters then return empty.
 */
package com.vivo.preview_module.pager.view.webview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ClickEventContext;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.utils.AdInfoParser;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.JsSafeUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.PushParamUtils;
import com.vivo.base_library.utils.SecurityCipherWrapper;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.TrafInfo;
import com.vivo.base_library.utils.UuidUtils;
import com.vivo.preview_module.util.ReporterHelper;
import com.vivo.reportsdk.AdmodelParser;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import app.unlock.UnlockStep;
import app.unlock.UnlockingStep;
import app.keyguard.KeyguardUnlockReporter;
import app.buried.BuriedDataHelper;
import app.navigation.DismissState;
import app.webcache.WebViewCacheCtrl;
import app.magazine.WebLauncher2;
import app.color.MainThreadDispatcher;
import ad.info.dialog.AdInfoDialog;
import deeplink.DeepLinkOpenDelayUtil;
import deeplink.DeepLinkUtil2;

import org.json.JSONException;
import org.json.JSONObject;

import adrequest.RequestParams;

/**
 * js赋能app侧的方法
 */
public class JsHelper {
    /**
     * Last non-empty ad JSON passed to reportAdEvent; the four-argument openDeeplink parses it and
     * uses its style only when its ad UUID matches the event's ad_id.
     */
    private String adStr;
    protected JsCallback callback;
    protected Context context;
    protected String backUrl;
    protected String btnName;
    protected String sourceAppend;
    /**
     * When false, the deeplink, app launch, H5, mini-program, wallpaper, app-store and
     * three-argument dislike calls return without effect, and action 3 ad reports and event
     * "007|003|01|008" are dropped.
     */
    private boolean adClickable = true;
    private boolean isPlaying = false;
    /**
     * When true, getAdRequestUrl returns an empty string and sends no result bundle.
     */
    private boolean isRecall = false;
    /**
     * Supplies the two extra query strings that buildSignedUrl appends in getAdRequestUrl.
     */
    private final RequestParams requestParams;
    /**
     * Random UUID created once per helper, so every getClientExtBuriedParams call from the same
     * helper returns the same visitId.
     */
    private String visitId;
    /**
     * Page URL given at construction; preloadH5Page accepts a preload when either this URL or the
     * requested one passes the URL check.
     */
    protected String url;
    /**
     * Maps action code 2 or 3 to the ad JSON last reported with it; mergeAdStyleToReport removes
     * the entry when it reads it, so each cached payload enriches at most one event.
     */
    private HashMap adReportCache = new HashMap();

    public void setAdClickable(boolean adClickable) {
        this.adClickable = adClickable;
    }

    public void setRecall(boolean recall) {
        isRecall = recall;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    private boolean isNonNull(String params) {
        return params != null;
    }


    /**
     * Host-side contract: many bridge methods forward straight to these methods, and its getters
     * supply the ids, times and ad model that the page reads back or that reports carry.
     */
    public interface JsCallback {

        int getCpId();

        int getFrom();

        ADModel getADModel();

        String getContentId();

        String getAlgoId();

        long getStartTime();

        String getWpContentType();

        String getRequestId();

        void openApp(String packageName);

        void initH5Page(String link, String btnName, String backUrl, String adRawData, String sourceAppend, String reportDislike);

        void reportDislikes(String reportIdFromAdModel, String reportDislike);

        void reportDislikeParams(String reportDislike);

        void cacheReportData(String adInfo, String basicInfo);

        void onJsSdkLoaded();

        String getAdInfo();

        String getBasicInfo();

        String getBasicReqParams();

        float getSystemFontScale();

        void notifyExposeId(String id);

        void reportNewsExpose(String newsExpose);

        void hideLoadingView();

        String getSourceId();

        int getAdType();

        void reportAdEvent(int action, String adData, String eventData);

        void reportEvent(String eventId, String data);

        String getImageId();

        void openH5Page(String url, String nextUrl);

        void setAdParams(String adInfo);

        void setPlaybackStatus(boolean isPlaying);

        void openWallpaperWeb(String escapedString);

        void openWallpaper(int pos, String escapedString);

        void openH5WallpaperDetail(String url, String wpid);

        void receiveWebParams(String webParamsJson);

        void openLink(String url);

        void showBottomButton(String btnName, String deeplink, String appPackage, String eventData, String sourceAppend);

        void sendResultBundle(Bundle bundle);

        void onBrowsingComplete();

        String getSourceName();

        void onAdStop();

        String getPageType();

        void onPageLoad();

        String getActivityId();

        float getFoldRatio();

        String getAdPageUrl();

        long getReadTime();

        String getRiskInfo();

        int getPageStyle();
    }

    public JsHelper(JsCallback callback) {
        this(callback, (String) null);
    }

    /**
     * A null callback is rejected here, so the callback is non-null after construction; each
     * instance gets fresh RequestParams and its own visitId.
     */
    public JsHelper(JsCallback callback, String url) {
        if (callback == null) {
            throw new IllegalArgumentException("js callback should not be null");
        }
        this.callback = callback;
        this.url = url;
        requestParams = new RequestParams();
        visitId = UUID.randomUUID().toString();
    }

    public JsHelper(JsCallback callback, Context context) {
        this(callback, null, context);
    }

    /**
     * Chains to the url constructor first so the null check and visitId setup run before the
     * context is stored; a null context is allowed and makes the context-based getters return "".
     */
    public JsHelper(JsCallback callback, String url, Context context) {
        this(callback, url);
        this.context = context;
    }

    /**
     * 获取visitId
     */
    public String getVisitId() {
        return visitId;
    }

    @JavascriptInterface
    public String getAdRequestUrl(String adInfo) {
        return getAdRequestUrl(adInfo, null);
    }

    /**
     * 获取广告请求地址
     *
     * @param adInfo JS回调原样传进来的参数
     */
    @JavascriptInterface
    public String getAdRequestUrl(String adInfo, String sessionId) {
        // Builds the signed ad request URL: adInfo gets its u parameter refreshed, session and
        // page ids are added for preview and lockscreen callers, the URL is encoded by
        // SecurityCipherWrapper, and a result bundle goes to the host before returning. The
        // sessionId from script goes to buildSignedUrl, while the SessionManager session id only
        // feeds TrafInfo.
        LogUtils2.info("JSHelper", "getAdRequestUrl.. isRecall" + isRecall + "  params=" + sessionId);
        if (isRecall) return "";
        // refreshUrlParam swaps only the u parameter; an empty adInfo passes through unchanged.
        String newUrl = refreshUrlParam(adInfo);
        // For callers other than preview and lockscreen both values stay empty strings.
        String sessId = "";
        String pageID = "";
        //广告重新请求的时候需要上报pageId和SessionId
        if (callback != null && (WebLauncher2.isFromPreview(callback.getFrom()) || WebLauncher2.isFromLockscreen(callback.getFrom()))) {
            sessId = SessionManager.Companion.getInstance().getSessionId();
            pageID = callback.getImageId();
            LogUtils2.info("JSHelper", "getAdRequestUrl..sessionId = " + sessId + " getImageId " + pageID + "  positionId " + newUrl);
        }
        TrafInfo trafInfo = new TrafInfo(AppContextHolder.getApplication(), newUrl, sessId);
        String url = "";
        // The ActivityRequestBuilder flag picks one of two request hosts; both branches build the
        // same signed query and differ only in the host and the unlock-state supplier handed to
        // getSspLockStatus.
        if (ActivityRequestBuilder.isWebAdEnabled()) {
            url = "https://adreq-test.vivo.com.cn/sdk/feeds/req?"
                    + trafInfo.buildSignedUrl(sourceAppend, getSourceIdOrEmpty(), sessionId, pageID,
                    ReportDataConverter.getInstance().getSspLockStatus(JsHelper::getSspUnlockState), requestParams.getQueryValue(), requestParams.getExtraQueryValue());
            url = SecurityCipherWrapper.getInstance(AppContextHolder.getApplication()).encodeUrl(url);
        } else {
            url = "https://adreq.vivo.com.cn/sdk/feeds/req?"
                    + trafInfo.buildSignedUrl(sourceAppend, getSourceIdOrEmpty(), sessionId, pageID,
                    ReportDataConverter.getInstance().getSspLockStatus(JsHelper::getRequestUnlockState), requestParams.getQueryValue(), requestParams.getExtraQueryValue());
            url = SecurityCipherWrapper.getInstance(AppContextHolder.getApplication()).encodeUrl(url);
        }
        // Bundle with cmd 74 tells the host whether a URL was produced: result "1" for a non-null
        // URL, otherwise "0" with reason "timeDelay".
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 74);
        int result = url == null ? 0 : 1;

        bundle.putString("result", String.valueOf(result));
        if (url == null) {
            bundle.putString("reason", "timeDelay");
        }
        if (callback != null) {
            callback.sendResultBundle(bundle);
        }
        return url;
    }

    @JavascriptInterface
    public void initH5Params(String link, String btnName, String backUrl, String adRawData, String sourceAppend) {
        // Five-argument overload forwards with a null reportDislike.
        callback.initH5Page(link, btnName, backUrl, adRawData, sourceAppend, null);
    }

    /**
     * 处理H5页面传递过来的参数信息
     */
    @JavascriptInterface
    public void initH5Params(String link, String btnName, String backUrl, String adRawData, String sourceAppend, String reportDislike) {
        callback.initH5Page(link, btnName, backUrl, adRawData, sourceAppend, reportDislike);
    }

    //不喜欢
    @JavascriptInterface
    public void reportDislikes(String reportId, String reportDislike, String reportIdFromAdModel) {
        // Only reportIdFromAdModel reaches the callback; reportId and reportDislike are only
        // logged.
        LogUtils2.debug("JSHelper", "reportDislikes...url:" + reportId + ", dislikes:" + reportDislike + ",extraParams:" + reportIdFromAdModel + adClickable);
        if (!adClickable) return;
        if (callback == null) return;
        callback.reportDislikeParams(reportIdFromAdModel);
    }

    @JavascriptInterface
    public void reportDislikes(String reportDislike, String reportIdFromAdModel) {
        // This two-argument overload does not check adClickable or the callback before forwarding.
        callback.reportDislikes(reportDislike, reportIdFromAdModel);
    }

    @JavascriptInterface
    public void cacheReportData(String adInfo, String basicInfo) {
        if (callback == null) return;
        callback.cacheReportData(adInfo, basicInfo);
    }

    @JavascriptInterface
    public void onJSSDKLoaded() {
        callback.onJsSdkLoaded();
    }

    /**
     * 打开deeplink
     *
     * @param link      deeplink地址
     * @param nextUrl   默认地址
     * @param appInfo   应用信息
     * @param eventData 事件数据
     * @param adRawData 广告数据信息
     */
    @JavascriptInterface
    public void openDeeplink(String link, String nextUrl, String appInfo, String eventData, String adRawData) {
        // When adRawData parses into an ADModel, the model's ids, token and style drive the
        // handling here and the method returns; empty or unparsable adRawData falls back to the
        // four-argument overload, which takes ids from eventData and appInfo instead.
        LogUtils2.debug("JSHelper", "openDeeplink:,deeplink:" + link + "  isAdClickable: " + adClickable + "  eventData: " + eventData);

        if (!adClickable) return;
        if (TextUtils.isEmpty(link)) return;
        if (!TextUtils.isEmpty(adRawData)) {
            ADModel adModel = AdmodelParser.parse(adRawData);
            if (adModel != null) {
                // The button name is substituted first; the link with it goes to reporting and the
                // unlock event, while dlUrl, with backUrl also substituted, is what the non-rpk
                // branch saves.
                link = DeepLinkUtil2.replaceBtnName(link, btnName);
                String dlUrl = DeepLinkUtil2.replaceBackUrl(link, backUrl);
                final int adStyle = adModel.getAdStyle();
                reportDeeplinkBeforeUnlock(link, eventData, adStyle);
                // 95 for video ads, 1 otherwise.
                final int adType = isVideoAd() ? 95 : 1;

                String adUUID = adModel.getAdUUID();
                String token = adModel.getToken();
                String positionID = adModel.getPositionID();
                String appPackage = "";

                // For an rpk ad the rpk's package, icon and name are saved with the link lacking
                // backUrl substitution; otherwise the model's app package is saved with dlUrl.
                if (adModel.getRpkApp() != null) {
                    appPackage = adModel.getRpkApp().getAppPackage();
                    DeepLinkOpenDelayUtil.INSTANCE.saveRpkInfo(link, adModel.getAdUUID(), positionID, adModel.getMaterialUUID(),
                            appPackage, adModel.getToken(), 1, adModel.getAdStyle(), adModel.getRpkApp().getIconUrl(),
                            adModel.getRpkApp().getName(), adType,adModel,0,0);
                } else {
                    appPackage = adModel.getAppPackage();
                    DeepLinkOpenDelayUtil.INSTANCE.saveDpLinkInfo(dlUrl, adUUID, positionID, adModel.getMaterialUUID(), appPackage, token, 1, adStyle, adType);
                }
                dispatchAdUnlockEvent(adType, adStyle, appPackage, token, adUUID, positionID, link, appInfo, nextUrl, eventData);
                return;
            }
        }
        openDeeplink(link, nextUrl, appInfo, eventData);
    }

    //处理deeplink
    @JavascriptInterface
    public void openDeeplink(String link, String nextUrl, String appInfo, String eventData) {
        // Ad identity comes from eventData and appInfo JSON, and the style from the stored adStr
        // model or from the link type.
        LogUtils2.debug("JSHelper", "openDeeplink:isAdClickable:" + adClickable + ",deeplink:" + link + ",defaultUrl:" + nextUrl + ",eventData:" + eventData + ",appInfo:" + appInfo);
        if (!adClickable) return;
        if (TextUtils.isEmpty(link)) return;
        String newDp = DeepLinkUtil2.replaceBtnName(link, this.btnName);
        String cacheDp = DeepLinkUtil2.replaceBackUrl(newDp, this.backUrl);
        boolean isHapLink = DeepLinkUtil2.isHapLink(newDp);
        final int adStyle;
        // adStr is only set by reportAdEvent, so before any ad report the model is null and the
        // style is inferred from the link.
        ADModel adModel = AdmodelParser.parse(this.adStr);

        AdInfoParser.AdEventData eventModel = AdInfoParser.parseAdEventData(eventData);
        // The stored model counts only when its ad UUID equals eventData's ad_id; otherwise a hap
        // link gets style 8 and any other link style 1.
        if (adModel != null && TextUtils.equals(adModel.getAdUUID(), eventModel.getAdId())) {
            adStyle = adModel.getAdStyle();
            LogUtils2.debug("JSHelper", "openDeeplink with ad model style:,adStyle:" + adModel.getAdStyle());
        } else {
            adStyle = isHapLink ? 8 : 1;
            LogUtils2.debug("JSHelper", "openDeeplink with judge style:,isHybridDp:" + isHapLink + ",adStyle:" + adStyle);
        }
        reportDeeplinkBeforeUnlock(newDp, eventData, adStyle);

        String appPackage = null;
        String adToken = null;
        String adId = null;
        String posId = null;
        int adType = 1;
        // Hap links skip JSON parsing, so package, token, ad id and position reach the unlock
        // event as null; adType is 94 for video ads, else 93.
        if (isHapLink) {
            adType = isVideoAd() ? 94 : 93;
        } else {
            adType = isVideoAd() ? 95 : 1;
            // Each getString throws on a missing key, so a failure part way leaves the later
            // fields null and skips saveDpLinkInfo, yet the unlock event below is still dispatched
            // with whatever was read.
            try {
                JSONObject jsonObject = new JSONObject(eventData);
                adId = jsonObject.getString("ad_id");
                adToken = jsonObject.getString("token");
                posId = jsonObject.getString("positionid");
                JSONObject obj = new JSONObject(appInfo);
                appPackage = obj.getString("appPackage");
                String materialId = obj.getString("materialids");
                DeepLinkOpenDelayUtil.INSTANCE.saveDpLinkInfo(cacheDp, adId, posId, materialId, appPackage, adToken, 1, adStyle, adType);
            } catch (Exception e) {
                LogUtils2.error("JSHelper", "openDeeplink:" + e);
            }
        }
        dispatchAdUnlockEvent(adType, adStyle, appPackage, adToken, adId, posId, newDp, appInfo, nextUrl, eventData);
    }

    /**
     * Starts an unlock with a limit event whose run() opens the deeplink; the extras carry the ad
     * identity for the unlock reporter, and the outcome is reported after the attempt.
     */
    private void dispatchAdUnlockEvent(int adType, int adStyle, String appPackage, String adToken, String adId,
                                       String positionId, String deeplink, String appInfo, String defaultUrl, String eventData) {
        KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(adType) {
            @Override
            public void run() {
                // Outcome code for the after-unlock report: 0 when opened; on failure 1 when
                // appInfo names a package whose version lookup returns -1, otherwise 2, which also
                // covers appInfo without a package.
                int error;
                if (!DeepLinkUtil2.openDeepLink(AppContextHolder.getApplication(), deeplink)) {
                    String packageName;
                    try {
                        packageName = new JSONObject(appInfo).getString("appPackage");
                    } catch (Exception e) {
                        LogUtils2.error("JSHelper", e.getMessage());
                        packageName = null;
                    }
                    // 1：应用未安装，2：已安装但deeplink打开失败
                    error = !TextUtils.isEmpty(packageName)
                            && CommonUtil2.getAppVersionCode(AppContextHolder.getApplication(), packageName) == -1 ? 1 : 2;
                    // Fallback after a failed open: defaultUrl in the host first, else launching
                    // the package if one was read, else nothing.
                    if (!TextUtils.isEmpty(defaultUrl)) {
                        callback.openLink(defaultUrl);
                    } else if (packageName != null) {
                        launchApp(packageName);
                    }
                } else {
                    error = 0;
                }
                reportDeeplinkAfterUnlock(deeplink, error, eventData, adStyle);
            }
        }.appendExtra("appPackage", appPackage).appendExtra("ad_token", adToken).appendExtra("adId", adId)
                .appendExtra("positionID", positionId).appendExtra("adStyle", adStyle));
    }

    /**
     * Callback ad type 4 marks a video ad; the click methods use it to pick the video variant of
     * their adType.
     */
    private boolean isVideoAd() {
        return callback != null && callback.getAdType() == 4;
    }

    private static Boolean getSspUnlockState() {
        return KeyguardUnlockReporter.getInstance().getUnlockState();
    }

    private static Boolean getRequestUnlockState() {
        return KeyguardUnlockReporter.getInstance().getUnlockState();
    }

    // 用本地的u参数替换url中的u参数
    private String refreshUrlParam(String url) {
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Replaces the span from the first "&u=" up to the first "&appstoreVersion=":
        // "a=1&u=old&appstoreVersion=9" becomes "a=1&u=" plus the local user param plus
        // "&appstoreVersion=9". A missing marker, or the version marker coming first, leaves the
        // URL unchanged.
        int uIndex = url.indexOf("&u=");
        int versionIndex = url.indexOf("&appstoreVersion=");
        if (uIndex >= 0 && versionIndex >= uIndex && versionIndex <= url.length()) {
            String prefix = url.substring(0, uIndex);
            String suffix = url.substring(versionIndex);
            url = prefix + "&u=" + CommonUtil2.getUserParam() + suffix;
        }
        return url;
    }

    /**
     * Adds error, dlUrl and ad_style to eventData and reports it as "00002|008"; empty eventData
     * means no report, and malformed JSON is only logged.
     */
    private void reportDeeplinkAfterUnlock(String dlUrl, int error, String eventData, int adStyle) {
        try {
            if (!TextUtils.isEmpty(eventData)) {
                JSONObject jsonObject = new JSONObject(eventData);
                jsonObject.put("error", error);
                jsonObject.put("dlUrl", dlUrl);
                jsonObject.put("ad_style", adStyle);
                callback.reportEvent("00002|008", jsonObject.toString());
            }
        } catch (JSONException e) {
            LogUtils2.errorWithThrowable("JSHelper", "reportDeeplinkAfterUnlock", e);
        }
    }

    /**
     * Same enrichment without the error code, reported as "032|001|01|008"; in the deeplink paths
     * a click is reported here before the unlock and again from run() afterwards.
     */
    private void reportDeeplinkBeforeUnlock(String dlUrl, String eventData, int adStyle) {
        try {
            if (!TextUtils.isEmpty(eventData)) {
                JSONObject jsonObject = new JSONObject(eventData);
                jsonObject.put("dlUrl", dlUrl);
                jsonObject.put("ad_style", adStyle);
                callback.reportEvent("032|001|01|008", jsonObject.toString());
            }
        } catch (JSONException e) {
            LogUtils2.errorWithThrowable("JSHelper", "reportDeeplinkBeforeUnlock", e);
        }
    }


    @JavascriptInterface
    public void goHiboardNewsPage(String deeplink, String newsId) {
        // This path does not check adClickable; an empty deeplink is ignored.
        LogUtils2.debug("JSHelper", "goHiboardNewsPage newsId " + newsId + ",deeplink=" + deeplink);
        if (TextUtils.isEmpty(deeplink)) {
            LogUtils2.info("JSHelper", "deeplink is null." + newsId);
            return;
        }
        // cpId falls back to -1 without a callback.
        int cpId = callback != null ? callback.getCpId() : -1;
        BaseLimitUnlockEvent event = null;
        boolean needUnlocking = false;
        String isUnlock = "1";
        // When web jumps are limited and either the custom layout applies or canHandleAdClick
        // allows it, the link opens at once without an unlock and is reported with is_unlock "3".
        if (KeyguardUnlockReporter.getInstance().isWebViewJumpLimited() &&
                (CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication()) || canHandleAdClick())) {
            openDeeplinkNow(deeplink, newsId, cpId);
            needUnlocking = false;
            isUnlock = "3";
        } else {
            // Otherwise the open waits in an unlock event of type 4; after startUnlock the event's
            // extras hold is_unlock (default "1"), and an UnlockingStep result means the click
            // report is handed to the unlock reporter.
            event = new BaseLimitUnlockEvent(4) {
                @Override
                public void run() {
                    openDeeplinkNow(deeplink, newsId, cpId);
                }
            };
            UnlockStep unlockStep = KeyguardUnlockReporter.getInstance().startUnlock(event);
            Bundle bundle = event.getExtras();
            isUnlock = bundle.getString("is_unlock", "1");
            needUnlocking = unlockStep instanceof UnlockingStep;
        }
        reportNewsClick(deeplink, newsId, isUnlock, needUnlocking);
    }

    private void reportNewsClick(String deeplink, String newsId, String isUnlock, boolean needUnlocking) {
        // A missing request id is replaced by a fresh random UUID so the report always carries
        // one.
        String requestId = callback.getRequestId();
        String reportRequestId = TextUtils.isEmpty(requestId) ? UuidUtils.createRandomUuid() : requestId;
        BuriedReportParam param = BuriedDataHelper.getInstance().newReportParam("007|007|01|008")
                .putString("news_id", newsId)
                .putString("request_id", reportRequestId)
                .putString("source", ReporterHelper.getSource())
                .putInt("page", 2)
                .putString("wpid", callback.getImageId())
                .putInt("cpid", callback.getCpId())
                .putInt("feed_type", 1)
                .putString("is_unlock", isUnlock);
        // deeplink is parsed as JSON only for an optional integer position; a non-JSON deeplink
        // logs a warning and the report goes out without feed_position.
        if (!TextUtils.isEmpty(deeplink)) {
            try {
                JSONObject jsonObject = new JSONObject(deeplink);
                if (jsonObject.has("position")) {
                    param.putInt("feed_position", jsonObject.getInt("position"));
                }
            } catch (Exception e) {
                LogUtils2.warnWithThrowable("JSHelper", "reportNewsClick: ", e);
            }
        }
        // With an unlock pending, reportBuriedParam may take over the param; if it returns false,
        // or no unlock is pending, the report is sent now with unlock_resule "1".
        if (!needUnlocking || !KeyguardUnlockReporter.getInstance().reportBuriedParam(param)) {
            param.putString("unlock_resule", "1");
            param.report();
        }
    }

    /**
     * False when the dismiss state says dismissal happens before opening a link; otherwise the
     * device support check decides.
     */
    private boolean canHandleAdClick() {
        boolean canHandle;
        if (DismissState.INSTANCE.isDismissBeforeOpenLink()) {
            canHandle = false;
        } else {
            boolean ret = CommonUtil2.isSupportedDevice(AppContextHolder.getApplication());
            canHandle = ret;
        }
        return canHandle;
    }

    private void openDeeplinkNow(String deeplink, String newsId, int cpId) {
        // A failed open is only logged; newsId and cpId are not used here.
        boolean isOK = DeepLinkUtil2.openHiBoard(AppContextHolder.getApplication(), deeplink, false, 10);
        if (!isOK) {
            LogUtils2.info("JSHelper", "open deeplink err..");
        }
    }


    @JavascriptInterface
    public String getClientType() {
        return "com.vivo.magazine";
    }

    @JavascriptInterface
    public int getCpId() {
        int cpId = callback.getCpId();
        LogUtils2.debug("JSHelper", "getCpId: ,cpId:" + cpId);
        return cpId;
    }

    /**
     * 获取系统版本
     */
    @JavascriptInterface
    public String getOSVersion() {
        // Checks run newest first and the first match wins: a ROM where isRomAtLeast14 holds but
        // isRomAtLeast15 does not yields "4.0", and no match yields "1.0".
        String osVersion = "1.0";
        if (BuildFeatures.isRomAtLeast15()) {
            osVersion = "5.0";
        } else if (BuildFeatures.isRomAtLeast14()) {
            osVersion = "4.0";
        } else if (BuildFeatures.isRomAtLeast13()) {
            osVersion = "3.0";
        } else if (BuildFeatures.isRomAtLeast12Alt()) {
            osVersion = "2.0";
        }
        return osVersion;
    }

    /**
     * 查询app的版本号
     *
     * @param packageName App包名
     * @return 版本号，包名为空时返回-1
     */
    @JavascriptInterface
    public int getPackageVersion(String packageName) {
        // Non-empty names go to CommonUtil2; a -1 from that lookup is what dispatchAdUnlockEvent
        // maps to error code 1.
        if (TextUtils.isEmpty(packageName)) return -1;
        LogUtils2.debug("JSHelper", "getPackageVersion: " + packageName);
        return CommonUtil2.getAppVersionCode(AppContextHolder.getApplication(), packageName);
    }

    @JavascriptInterface
    public String getVersionName() {
        // After release() the context is null, so this and getImei return "".
        if (context == null) {
            LogUtils2.debug("JSHelper", "context is null!");
            return "";
        }
        return CommonUtil2.getVersionNameWithContext(context);
    }

    @JavascriptInterface
    public String getImei() {
        if (context == null) {
            LogUtils2.debug("JSHelper", "context is null!");
            return "";
        }
        return CommonUtil2.getDeviceIdCompat(context);
    }

    @JavascriptInterface
    public boolean isUsingWifiNet() {
        return NetworkUtils2.isWifiConnected(AppContextHolder.getApplication());
    }

    /**
     * Empty names are ignored, as is a missing callback.
     */
    private void launchApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) return;
        if (callback != null) {
            callback.openApp(packageName);
        }
    }


    @JavascriptInterface
    public String getBasicInfo() {
        LogUtils2.debug("JSHelper", "getBasicInfo");
        return callback.getBasicInfo();
    }

    @JavascriptInterface
    public String getAdInfo() {
        return callback.getAdInfo();
    }

    @JavascriptInterface
    public String getBasicReqParams() {
        LogUtils2.debug("JSHelper", "getBasicReqParams");
        // Unlike getBasicInfo and getAdInfo, this getter checks the callback and returns null
        // without one.
        if (callback == null) {
            LogUtils2.error("JSHelper", "mJSCallback is null");
            return null;
        } else {
            return callback.getBasicReqParams();
        }
    }

    @JavascriptInterface
    public float getSystemFontScale() {
        return callback.getSystemFontScale();
    }

    @JavascriptInterface
    public void notifyRecommendExposId(String expoId) {
        LogUtils2.info("JSHelper", "notifyRecommendExposId id: " + expoId);
        callback.notifyExposeId(expoId);
    }

    @JavascriptInterface
    public void reportNewsExpose(String newsExpo) {
        callback.reportNewsExpose(newsExpo);
    }

    @JavascriptInterface
    public void onFrontReport(String reportJsonStr) {
        LogUtils2.debug("JSHelper", "onFrontReport reportJsonStr: " + reportJsonStr);
        frontReport(reportJsonStr);
    }

    private void frontReport(String reportJsonStr) {
        // eventId and eventType are read with defaults null and -1, so a report missing either is
        // rejected below.
        String eventId = (String) StringUtils2.getJsonValue(reportJsonStr, "eventId", null);
        int eventType = (Integer) StringUtils2.getJsonValue(reportJsonStr, "eventType", -1);
        // This event id is dropped silently, before validation.
        if ("026|001|02|008".equals(eventId)) {
            return;
        }
        if (TextUtils.isEmpty(eventId) || eventType == -1) {
            LogUtils2.debug("JSHelper", "illegal report information! eventId: " + eventId + ", eventType: " + eventType);
            return;
        }
        LogUtils2.debug("JSHelper", "frontReport eventId: " + eventId + ", eventType: " + eventType);
        JSONObject params = (JSONObject) StringUtils2.getJsonValue(reportJsonStr, "params", null);
        BuriedReportParam param;
        // eventType picks the param kind: 0 and 3 both give a plain param, 1 a flagged one, 2 a
        // sticky one, any other value is rejected; {"eventId":"x","eventType":2} with no params
        // sends a sticky param with no extra fields.
        if (eventType == 0) {
            param = BuriedDataHelper.getInstance().newReportParam(eventId);
        } else if (eventType == 1) {
            param = BuriedDataHelper.getInstance().newReportParamWithFlag(eventId);
        } else if (eventType == 2) {
            param = BuriedDataHelper.getInstance().newStickyReportParam(eventId);
        } else if (eventType == 3) {
            param = BuriedDataHelper.getInstance().newReportParam(eventId);
        } else {
            LogUtils2.debug("JSHelper", "illegal eventType! eventId: " + eventId + ", eventType: " + eventType);
            return;
        }
        BuriedDataHelper.getInstance().markNewEvent(param, eventId);
        if (params == null) {
            param.report();
            return;
        }
        try {
            // Each value is stored via getString, so a number 5 becomes "5"; if reading fails part
            // way, the fields already added are still reported.
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = params.getString(key);
                LogUtils2.debug("JSHelper", "addEventParam key: " + key + ", value: " + value);
                param.putString(key, value);
            }
        } catch (JSONException e) {
            LogUtils2.errorWithThrowable("JSHelper", "frontReport", e);
        }
        param.report();
    }

    /**
     * 判断是不是夜间模式
     */
    @JavascriptInterface
    public String getPrefersColorScheme() {
        return NightModeUtil.isNightModeUsed(AppContextHolder.getApplication()) ? "dark" : "light";
    }

    /**
     * 隐藏Loading
     */
    @JavascriptInterface
    public void hideLoadingView() {
        if (callback != null) {
            callback.hideLoadingView();
        }
    }

    @JavascriptInterface
    public boolean isSupportShowAppInfo() {
        return true;
    }

    @JavascriptInterface
    public boolean showAppInfoModal(String appInfo, String sourceId) {
        LogUtils2.info("JSHelper", "showAppInfoModal : modalOptions " + appInfo + " appInfo " + sourceId);
        // Both arguments must be non-empty; the dialog is told whether the caller is the preview
        // or lockscreen page.
        if (TextUtils.isEmpty(appInfo) || TextUtils.isEmpty(sourceId)) {
            return false;
        } else {
            AdInfoDialog.show(context, appInfo, sourceId, WebLauncher2.isFromPreview(callback.getFrom()) || WebLauncher2.isFromLockscreen(callback.getFrom()));
            return true;
        }
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        LogUtils2.debug("JSHelper", "openApp: packageName = " + packageName + "  isAdClickable = " + adClickable);

        // The callback's ADModel supplies ids, token and style for both the saved record and the
        // unlock extras, while the package comes from the page; adType is 7 for video ads, else
        // 61.
        if (!adClickable) return;
        if (TextUtils.isEmpty(packageName)) return;

        final int adType = isVideoAd() ? 7 : 61;
        final ADModel adModel = callback.getADModel();
        LogUtils2.debug("JSHelper", "openApp: adModel:" + adModel);
        // Saved with a null link; the record carries the package instead.
        DeepLinkOpenDelayUtil.INSTANCE.saveDpLinkInfo(null, adModel.getAdUUID(), adModel.getPositionID(), adModel.getMaterialUUID(), packageName, adModel.getToken(),
                1, adModel.getAdStyle(), adType);

        KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(adType) {
            @Override
            public void run() {
                callback.openApp(packageName);
            }
        }.appendExtra("appPackage", packageName)
                .appendExtra("ad_token", adModel.getToken())
                .appendExtra("adId", adModel.getAdUUID())
                .appendExtra("positionID", adModel.getPositionID())
                .appendExtra("adStyle", adModel.getAdStyle())
        );

    }

    @JavascriptInterface
    public void openH5(String url) {
        LogUtils2.debug("JSHelper", "openH5 = " + url);
        // Same as openH5WithVideo with an empty video URL.
        openH5WithVideo(url, "");
    }

    @JavascriptInterface
    public void openH5WithVideo(String url, String videoUrl) {
        LogUtils2.debug("JSHelper", "openH5WithVideo =   isAdClickable = " + adClickable + " url =" + url + ", " + videoUrl);
        if (!adClickable) return;
        if (TextUtils.isEmpty(url)) return;

        // 3 for video ads, 2 otherwise; the host opens the page only once the unlock event runs.
        final int adType = isVideoAd() ? 3 : 2;
        KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(adType) {
            @Override
            public void run() {
                callback.openH5Page(url, videoUrl);
            }
        });

    }

    @JavascriptInterface
    public void openMiniProgram(String adRawData) {
        // The raw data must parse into an ADModel of style 11 that has mini-program data;
        // otherwise the method logs and returns before reporting or unlocking.
        if (!adClickable) return;
        if (TextUtils.isEmpty(adRawData)) return;
        LogUtils2.info("JSHelper", "openMiniProgram: ,adRawDataStr:" + adRawData);
        try {
            ADModel adModel = AdmodelParser.parse(adRawData);
            if (adModel == null) {
                LogUtils2.info("JSHelper", "openMiniProgram adModel == null.");
                return;
            }
            if (adModel.getAdStyle() != 11) {
                LogUtils2.info("JSHelper", "openMiniProgram getAdStyle != WX_MINI_PROGRAM.");
                return;
            }
            if (adModel.getMiniProgram() == null) {
                LogUtils2.info("JSHelper", "openMiniProgram adModel.getMiniProgram() == null");
                return;
            }
            final int adType = 24;
            // The before-unlock report is built from the model with from "1" and uses the
            // mini-program path as dlUrl.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("positionid", adModel.getPositionID());
            jsonObject.put("ad_id", adModel.getAdUUID());
            jsonObject.put("materialids", adModel.getMaterialUUID());
            jsonObject.put("token", adModel.getToken());
            jsonObject.put("from", "1");
            reportDeeplinkBeforeUnlock(adModel.getMiniProgram().getPath(), jsonObject.toString(), adModel.getAdStyle());

            KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(adType) {
                @Override
                public void run() {
                    // The launch is posted to the main thread through ThreadDispatcher instead of
                    // running inline in run().
                    ThreadDispatcher.getInstance().postMain(() -> {
                        launchWxMiniProgram(adModel);
                    });
                }

                private void launchWxMiniProgram(ADModel adModel) {
                    boolean result = false;
                    try {
                        // The click context gets this helper's context, an empty request id, web
                        // view type 1 and the interceptor below; the launch result is only logged.
                        ClickEventContext clickEventContext = new ClickEventContext(adModel);
                        clickEventContext.setContext(context);
                        clickEventContext.setReqId("");
                        adModel.setWebViewType(1);
                        clickEventContext.setInterceptJumper((VivoADConstants.AdJumpType adJumpType, ClickEventContext param) -> {
                            return interceptJump(adModel, adJumpType, param);
                        });
                        result = DeepLinkUtil.dealWxMiniProgram(clickEventContext);
                    } catch (Exception e) {
                        LogUtils2.error("JSHelper", "dealWXMiniProgramLaunch :e " + e);
                    }
                    LogUtils2.info("JSHelper", "dealWXMiniProgramLaunch: ,result:" + result + ",getLinkUrl:" + adModel.getLinkUrl());
                }

                private boolean interceptJump(ADModel adModel, VivoADConstants.AdJumpType adJumpType, ClickEventContext param) {
                    // Always intercepts the SDK's own jump; when the model has a link URL the host
                    // opens it instead.
                    boolean needIntercept = true;
                    if (callback != null && !TextUtils.isEmpty(adModel.getLinkUrl())) {
                        callback.openLink(adModel.getLinkUrl());
                    }
                    return needIntercept;
                }
            });
        } catch (Exception e) {
            LogUtils2.error("JSHelper", "openMiniProgram :e " + e);
        }
    }

    private String getSourceIdOrEmpty() {
        // Empty string when no callback is set.
        return callback != null ? callback.getSourceId() : "";
    }

    @JavascriptInterface
    public String getClientExtConfig() {
        String extConfig = "";
        try {
            // The setting key depends on the caller's from value, or -1 without a callback; the
            // stored string, defaulting to "0", is parsed by NumberUtil into isNewVideo. Any
            // exception returns "".
            final String key = AdAutoPlayHelper.getDetailAdAutoPlaySwitchKey(callback != null ? callback.getFrom() : -1);
            LogUtils2.info("JSHelper", "getDetailAdAutoPlaySwitchKey " + key);
            final String defaultValue = "0";
            final String adAutoPlay = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(context, key, defaultValue);
            JSONObject jsonObject = new JSONObject();
            int isNewVideo = NumberUtil.parseInt(adAutoPlay);
            jsonObject.put("isNewVideo", isNewVideo);
            extConfig = jsonObject.toString();
        } catch (Exception e) {
            LogUtils2.error("JSHelper", "getClientExtConfig failed");
        }
        LogUtils2.info("JSHelper", "getClientExtConfig " + extConfig);
        return extConfig;
    }

    @JavascriptInterface
    public String getClientExtBuriedParams() {
        String extConfig = "";
        try {
            // mediaId is fixed at "2"; sessionId is read on each call while visitId stays
            // constant. Any failure returns "".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("visitId", visitId);
            jsonObject.put("mediaId", "2");
            jsonObject.put("appVersionCode", CommonUtil2.getVersionCode());
            String sessId = SessionManager.Companion.getInstance().getSessionId();
            jsonObject.put("sessionId", sessId);
            extConfig = jsonObject.toString();
            LogUtils2.info("JSHelper", "getClientExtBuriedParams params " + extConfig);
        } catch (Exception e) {
            LogUtils2.error("JSHelper", "getClientExtBuriedParams failed");
        }
        return extConfig;
    }

    @JavascriptInterface
    public void setSourceAppend(String sourceAppend) {
        LogUtils2.debug("JSHelper", "setSourceAppend sourceAppend = " + sourceAppend);
        // Empty input keeps the previous value; otherwise the bytes are Base64-encoded URL-safe
        // without padding or wrapping, then URL-encoded, so "ab" becomes "YWI", the form
        // buildSignedUrl receives in getAdRequestUrl.
        if (TextUtils.isEmpty(sourceAppend)) return;
        try {
            String tmp = Base64.encodeToString(sourceAppend.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            this.sourceAppend = URLEncoder.encode(tmp, "UTF-8");
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("JSHelper", "setSourceAppend encode error!!", e);
        }
    }

    @JavascriptInterface
    public void initAdParams(String adParams) {
        callback.setAdParams(adParams);
    }

    @JavascriptInterface
    public void emitPlaybackStatus(boolean isPlaying) {
        LogUtils2.info("JSHelper", "emitPlaybackStatus " + isPlaying);
        // Kept locally for isAdPlaying and pushed to the host.
        this.isPlaying = isPlaying;
        if (callback != null) {
            callback.setPlaybackStatus(isPlaying);
        }
    }

    public boolean isAdPlaying() {
        LogUtils2.info("JSHelper", "isAdPlaying " + this.isPlaying);
        return this.isPlaying;
    }

    @JavascriptInterface
    public void reportCompleteBrowsing(String it) {
        String source = "";
        String wpid = "";
        try {
            // Missing keys give the literal string "null"; unparsable input leaves both values "".
            JSONObject jsonObject = new JSONObject(it);
            wpid = jsonObject.optString("wpid", "null");
            source = jsonObject.optString("source", "null");
        } catch (JSONException e) {
            LogUtils2.error("JSHelper", "JSONException " + e);
        }
        // duration runs from the callback's start time to now; wpid and content_id go through
        // PushParamUtils, and onBrowsingComplete is called after the report is sent.
        BuriedReportParam event = BuriedDataHelper.getInstance().newLambdaReportParam("008|14|8|12")
                .putString("source", source)
                .putLong("duration", System.currentTimeMillis() - callback.getStartTime())
                .putString("algo_id", callback.getAlgoId())
                .putString("request_id", callback.getRequestId())
                .putString("wpcontent_type", callback.getWpContentType());
        PushParamUtils.putPushParam(event, "wpid", wpid);
        PushParamUtils.putPushParam(event, "content_id", callback.getContentId());
        event.report();
        callback.onBrowsingComplete();
    }

    @JavascriptInterface
    public void preloadH5Page(String url) {
        LogUtils2.debug("JSHelper", "preloadH5Page:,url:" + url + ",mUrl:" + this.url);
        if (context == null) {
            LogUtils2.debug("JSHelper", "context is null!");
            return;
        }
        // The preload goes ahead when either the requested url or the helper's url passes
        // JsSafeUtils.isSafeUrl, and caching happens later on the main thread.
        if (JsSafeUtils.isSafeUrl(url) || JsSafeUtils.isSafeUrl(this.url)) {
            MainThreadDispatcher.getInstance().post(() -> preloadUrl(url));
        }
    }

    private void preloadUrl(String url) {
        // The context is read again when the task runs, since release() may clear it between
        // posting and running.
        Context context = this.context;
        if (context != null) {
            WebViewCacheCtrl.INSTANCE.cacheUrl(context, url);
        }
    }

    /**
     * Only the context is dropped; the callback and other state stay, so the methods that need no
     * context keep working.
     */
    public void release() {
        context = null;
    }

    /**
     * 供给Web上报广告事件数据
     */
    @JavascriptInterface
    public void reportAdEvent(String adModel, int extConfig, String eventData) {
        // Empty ad data is ignored; adStr is set before the adClickable check, so even a dropped
        // action 3 report updates the model openDeeplink uses.
        if (TextUtils.isEmpty(adModel)) return;
        adStr = adModel;
        LogUtils2.debug("JSHelper", "reportAdEvent:isAdClickable = " + adClickable + " action=" + extConfig + "\n eventData=" + eventData + "\n adStr=" + adStr);
        if (!adClickable && extConfig == 3) {
            return;
        }
        cacheAdReportData(adModel, extConfig);
        callback.reportAdEvent(extConfig, adModel, eventData);
    }

    private void cacheAdReportData(String adModel, int extConfig) {
        // Only actions 2 and 3 are cached; a later report with the same action overwrites the
        // earlier entry.
        if (extConfig == 3 || extConfig == 2) {
            adReportCache.put(extConfig, adModel);
        }
    }

    @JavascriptInterface
    public void reportVivoEvent(String eventId, String eventData) {
        // Empty eventId or eventData drops the event.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(eventData)) {
            return;
        }
        LogUtils2.debug("JSHelper", "reportVivoEvent:isAdClickable = " + adClickable + "eventId =" + eventId + ", data=" + eventData);
        if (!adClickable && "007|003|01|008".equals(eventId)) {
            return;
        }

        // After reportAdEvent with action 3 and ad {"adStyle":5},
        // reportVivoEvent("007|003|01|008", {"k":1}) sends {"k":1,"ad_style":"5"} and empties that
        // cache slot.
        String data = mergeAdStyleToReport(eventId, eventData);
        callback.reportEvent(eventId, data);
    }

    private String mergeAdStyleToReport(String eventId, String baseStr) {
        String adStyle = null;
        // "007|003|02|008" takes the action 2 entry and "007|003|01|008" the action 3 entry; other
        // events pass through unchanged.
        if ("007|003|02|008".equals(eventId)) {
            adStyle = (String) adReportCache.remove(2);
        } else if ("007|003|01|008".equals(eventId)) {
            adStyle = (String) adReportCache.remove(3);
        }
        if (TextUtils.isEmpty(adStyle)) {
            return baseStr;
        }
        try {
            JSONObject baseJson = new JSONObject(baseStr);
            JSONObject appendStyleJson = new JSONObject(adStyle);
            // ad_style is added only when the base lacks an adStyle key and the cached JSON has
            // one, copied as a string; a parse error returns the base unchanged, with the cache
            // entry already removed.
            if (!baseJson.has("adStyle") && appendStyleJson.has("adStyle")) {
                String style = appendStyleJson.optString("adStyle");
                baseJson.put("ad_style", style);
            }

            return baseJson.toString();
        } catch (JSONException e) {
            LogUtils2.errorWithThrowable("JSHelper", "pollAdReportDataAndAppend error: ", e);
        }

        return baseStr;
    }

    @JavascriptInterface
    public void openWallpaperDetail(int pos, String dataJson) {
        LogUtils2.debug("JSHelper", "openWallpaperDetail... pos = " + pos + ",dataJson = " + dataJson + " isAdClickable = " + adClickable);
        // Both wallpaper openers check adClickable and a non-null callback and pass dataJson on
        // unparsed.
        if (!adClickable) return;
        if (callback == null) return;
        callback.openWallpaper(pos, dataJson);
    }

    @JavascriptInterface
    public void openWallpaperWebDetail(String dataJson) {
        LogUtils2.debug("JSHelper", "openWallpaperWebDetail... dataJson = " + dataJson + " isAdClickable = " + adClickable);
        if (!adClickable) return;
        if (callback == null) return;
        callback.openWallpaperWeb(dataJson);
    }

    @JavascriptInterface
    public void openWallPaperDetailWithH5(String url, String wpid) {
        LogUtils2.info("JSHelper", "openWallPaperDetailWithH5 url: " + url + "  contentId = " + wpid);
        // This opener is not gated by adClickable.
        callback.openH5WallpaperDetail(url, wpid);
    }

    /**
     * 接收Web传来的参数
     */
    @JavascriptInterface
    public void getParamsFromWeb(String webParamsJson) {
        callback.receiveWebParams(webParamsJson);
    }

    @JavascriptInterface
    public void showBottomBtn(String btnName, String deeplink, String appPackage, String eventData, String sourceAppend) {
        callback.showBottomButton(btnName, deeplink, appPackage, eventData, sourceAppend);
    }

    @JavascriptInterface
    public void doGotoAppStoreDetail(String appInfo, String trackId, String triggerData) {
        if (TextUtils.isEmpty(appInfo)) return;
        LogUtils2.info("JSHelper", "doGotoAppStoreDetail: isAdClickable " + adClickable);
        if (!adClickable) return;
        try {
            // appInfo must hold both appPackage and id, or the JSONException ends the call with
            // nothing opened; adType is 101 for video ads, else 10, and the last argument is true
            // whenever trackId is non-null.
            JSONObject jsonAppInfo = new JSONObject(appInfo);
            final String packageName = jsonAppInfo.getString("appPackage");
            final String appId = jsonAppInfo.getString("id");

            KeyguardUnlockReporter cReporter = KeyguardUnlockReporter.getInstance();

            cReporter.startUnlock(new BaseLimitUnlockEvent(isVideoAd() ? 101 : 10) {
                @Override
                public void run() {
                    AppStoreLauncher.openAppStore(AppContextHolder.getApplication(), packageName, appId, trackId, triggerData, isNonNull(trackId));
                }
            });
        } catch (JSONException e) {
            LogUtils2.error("JSHelper", "Go app store error , " + e.getMessage());
        }

    }

    /**
     * @param decKey 加密的参数
     */
    @JavascriptInterface
    public String decodeAdData(String decKey) {
        LogUtils2.debug("JSHelper", "decodeAdData: ");
        // Returns whatever SecurityCipherWrapper.decodeString yields for the encrypted string from
        // the page.
        return SecurityCipherWrapper.getInstance(AppContextHolder.getApplication()).decodeString(decKey);
    }

}
