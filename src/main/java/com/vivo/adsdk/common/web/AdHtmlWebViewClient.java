/*
 * Drives the WebView that shows an ad's landing page: it tracks each page load, sends exposure,
 * open and landing-result reports, and decides what happens to every URL the page navigates to.
 * Navigation enters through shouldOverrideUrlLoading, which consumes bridge messages, holds
 * deeplinks until setUserConfirmed(true), and passes the rest to handleIntentUrl. There, web links
 * may be intercepted, and app links are resolved to an activity, checked by shouldStartApp and
 * launched inside an actionHandler dismiss callback. Page callbacks share flags such as
 * landingReported, errorOccurred and resultReported, so success is reported at most once and
 * failures only before the first clean finish. The values given to the setters are read during
 * these callbacks, so values set after a load has begun only affect later events.
 */
package com.vivo.adsdk.common.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.adsdk.ads.api.IAccountBridge;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.ads.immersive.utlis.IoUtils;
import com.vivo.adsdk.common.dialog.MessageHelper;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.ReportRequest;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.JsUtils;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.marterial.MaterialBitmapLoader;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.web.h5.H5AdManager;
import com.vivo.adsdk.common.web.whitelist.WhiteListManager;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.multiwebview.BridgeUtils;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.multiwebview.IBridge;
import com.vivo.ic.webkit.CookieManager;
import com.vivo.ic.webkit.CookieSyncManager;
import com.vivo.ic.webkit.RenderProcessGoneDetail;
import com.vivo.ic.webkit.SslErrorHandler;
import com.vivo.ic.webkit.WebBackForwardList;
import com.vivo.ic.webkit.WebResourceRequest;
import com.vivo.ic.webkit.WebResourceResponse;
import com.vivo.ic.webkit.WebView;
import com.vivo.reportsdk.ReportSDKImp;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Builds on HtmlWebViewClient and uses its mCommonWebView, mContext, mBridge and mWebCallBack. One
 * instance serves one ad (adModel) together with the report identifiers passed to the constructor.
 */
public class AdHtmlWebViewClient extends HtmlWebViewClient {

    private static final String TAG = "AdHtmlWebViewClient";

    /**
     * Removed from every intent built from a page URL, so a launched activity never receives read,
     * write, persistable or prefix URI grants through it.
     */
    private static final int URI_GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;

    /**
     * Set on the first onPageFinished, so exposure and H5 open success are reported once per
     * client.
     */
    private boolean exposureReported = false;
    /**
     * Cleared by the dismiss callback of the first intercepted web link; after that, web links
     * load without interception.
     */
    private boolean jumpEnabled = true;
    /**
     * Compared with visitedUrls.size() in handleIntentUrl; with the default of 1, a web link is
     * intercepted once at least one distinct URL has been recorded.
     */
    private int interceptThreshold = 1; // 拦截跳转生效所需的已加载页面数
    private TextView titleView;
    /**
     * Turned off once the lock-screen interception fires, so it fires at most once.
     */
    private boolean lockInterceptEnabled = true; // 锁屏样式是否支持定投设置拦截
    private int lockPageCount = 4; // 拦截页面数量
    /**
     * Distinct URLs of finished pages, added only by the lock-screen branch of onPageFinished; a
     * page that finishes twice counts once.
     */
    private HashSet<String> visitedUrls = new HashSet<>(lockPageCount);
    private boolean lockScreenEnabled = false; // 是否锁屏样式
    /**
     * Becomes true on the first onPageFinished with no preceding error; from then on the error
     * callbacks stop reporting landing failures.
     */
    private boolean landingReported = false;
    /**
     * Set by the error callbacks and cleared at the end of each onPageFinished, so it only
     * suppresses the success report of the page that failed.
     */
    private boolean errorOccurred = false;

    /**
     * True from onPageStarted until onPageFinished.
     */
    private boolean loading = true;
    /**
     * Ensures the landing success record and its timing are sent only once.
     */
    private boolean resultReported = false;
    /**
     * Wall-clock milliseconds at the latest onPageStarted; durations in landing reports are
     * measured from it.
     */
    private long loadStartTime;
    private String reportId;
    /**
     * Receives dismiss requests with a code (1, 4, 103 or 104) and a Runnable to run afterwards;
     * the lock-screen interception passes null.
     */
    H5AdManager.ActionListener actionHandler;
    /**
     * Only isSwitchOpen() is read, to decide whether web links may be intercepted.
     */
    private IActionSwitch actionSwitch;
    /**
     * Consulted for style-1 ads once their first free automatic jump has been used.
     */
    private WebInterceptLayout jumpGuard;
    /**
     * Set once injectScript has evaluated non-empty script text; onPageFinished uses it to inject
     * only when onPageCommitVisible did not.
     */
    private boolean scriptInjected;
    /**
     * onReceivedHttpError compares request URLs with this by exact string equality; it is also
     * sent in the open and deeplink reports.
     */
    private String landingUrl;
    /**
     * While false, URLs that CommonHelper.isDeeplinkUrl accepts are held in pendingDeeplink
     * instead of being opened.
     */
    private boolean userConfirmed = false;
    /**
     * Only the latest held deeplink is kept; a newer one overwrites it.
     */
    private String pendingDeeplink = null;
    private WebErrorListener errorListener;
    /**
     * 自动跳转次数
     */
    private int autoJumpCount = 0;
    /**
     * Report identifiers from the constructor, copied into every log request; appendMuuid may
     * replace muuid for some ads.
     */
    private String uuid;
    private String puuid;
    private String token;
    private String muuid;
    private ADModel adModel;
    /**
     * 重绘字体大小
     */
    private void resetFontSize(){
        // Forces text zoom to 100 percent, then calls the page's font-change hook; exceptions from
        // either call are swallowed.
        if(null != mCommonWebView){
            try{
                mCommonWebView.getSettings().setTextZoom(100);
                mCommonWebView.evaluateJavascript("javascript:window.userFontsizeChanged()",null);
            }catch (Exception e){
            }
        }
    }
    /**
     * Maps the 'errorCode' parameter of the 'onReceivedError'
     * callback to the reason code reported for the landing page.
     */
    public int mapErrorCode(int errorCode) {
        // Example: -11 gives 2, -12 gives 1, -16 gives 4, and any unlisted code such as -2 falls
        // to the default 3. onReceivedError sends the result as the failure reason.
        int result;
        switch(errorCode) {
            case -16:
            case -14:
            case -13:
                result = 4;
                break;
            case -12:
            case -10:
                result = 1;
                break;
            case -11:
                result = 2;
                break;
            default:
                result = 3;
                break;
        }
        return result;
    }

    /**
     * 设置锁屏页拦截所需的页面数量
     */
    public void setLockPageCount(int lockPageCount) {
        // Only the threshold changes; onPageFinished reads it on every finish, and zero or a
        // negative value turns lock-screen interception off.
        this.lockPageCount = lockPageCount;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    private void injectScript(){
        // Reads the cached script file chosen by the media config's script URL and version, then
        // evaluates it in the page. If the text is empty or any step throws, scriptInjected stays
        // false, so onPageFinished may try again.
        if(null != mCommonWebView){
            try {
                MediaConfig mediaConfig = VivoADSdkConfig.getInstance().getMediaConfig();
                File jsFile = new File(JsUtils.getValidCacheFileName(VAdContext.getGAppContext(), mediaConfig.getJsUrl(), mediaConfig.getJsVersion()));
                String text = IoUtils.readFileToString(jsFile);
                if (!TextUtils.isEmpty(text)) {
                    mCommonWebView.evaluateJavascript(text, null);
                    scriptInjected = true;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The package an intent url names (its package= part), or null.
     */
    static String queryPackage(String url) {
        try {
            // Any parse failure returns null, which handleIntentUrl treats as a URL naming no
            // package.
            return Intent.parseUri(url, Intent.URI_INTENT_SCHEME).getPackage();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Puts the launch flags an intent url carries (its launchFlags= part) on the intent.
     */
    static void addIntentFlag(String url, Intent intent) {
        try {
            // The grant flags are masked out again, so flags re-added from the URL cannot restore
            // them; parse errors are only logged.
            intent.addFlags(Intent.parseUri(url, Intent.URI_INTENT_SCHEME).getFlags() & ~URI_GRANT_FLAGS);
        } catch (Exception e) {
            VADLog.w(TAG, "addIntentFlag " + e.getMessage());
        }
    }

    /**
     * Returns true when the URL is consumed here and false to let the WebView load it. Web-scheme
     * URLs are either left to the WebView or, when interception applies, handed to the action
     * handler. Every other scheme is resolved to an exported activity and is always consumed,
     * whether it launches, is blocked or fails.
     */
    protected boolean handleIntentUrl(String url) {
        Intent intent;
        try {
            // The parsed intent is made browsable, and its component and selector are removed, so
            // only the resolution below picks the target.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~URI_GRANT_FLAGS);
        } catch (Exception ex) {
            VADLog.e(TAG, "Bad URI " + url + ": " + ex.getMessage());
            return false;
        }
        // Allow normal browser opening:
        if (HtmlWebViewClient.ACCEPTED_URI_SCHEMA.matcher(url).matches()) {
            // Interception needs a switch that is present and open, jumping still enabled, and at
            // least interceptThreshold visited pages. The dismiss is issued with code 103; when
            // its callback runs, jumping is turned off and the same URL is loaded, so later web
            // links pass straight through.
            if (actionSwitch != null && actionSwitch.isSwitchOpen() && jumpEnabled && visitedUrls.size() >= interceptThreshold) {
                actionHandler.doActionDismiss(new Runnable() {

                    public void run() {
                        jumpEnabled = false;
                        mCommonWebView.loadUrl(url);
                    }
                }, 103, BuryPort.getADModel(adModel));
            } else {
                // Returning false leaves the load to the WebView.
                return false;
            }
            return true;
        } else {
            // For ads of style 1, the first non-web jump passes freely; each later one is dropped
            // (returns true) when a jump guard is set and does not allow it.
            if (adModel.getAdStyle() == 1) {
                VOpenLog.d(TAG, "auto jump count:" + autoJumpCount);
                if (autoJumpCount < 1) {
                    autoJumpCount++;
                } else {
                    if (jumpGuard != null && !jumpGuard.allowJump()) {
                        return true;
                    }
                }
            }
            try {
                // A package named in the URL restricts resolution to that package, and a target
                // outside the host app gets FLAG_ACTIVITY_NEW_TASK.
                String packageNameE = queryPackage(url);
                if (!TextUtils.isEmpty(packageNameE)) {
                    if (!packageNameE.equals(mContext.getPackageName())) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.setPackage(packageNameE);
                }
                List<ResolveInfo> activities = mContext.getPackageManager().queryIntentActivities(intent, 64);
                List<ResolveInfo> filterList = new ArrayList();
                // Matches whose activity is not exported are dropped before a target is chosen.
                if (activities != null && !activities.isEmpty()) {
                    Iterator<ResolveInfo> iterator = activities.iterator();
                    while (iterator.hasNext()) {
                        ResolveInfo info = (ResolveInfo) iterator.next();
                        if (info.activityInfo != null && info.activityInfo.exported) {
                            filterList.add(info);
                        }
                    }
                }
                // With no usable activity, a "no fit app" failure is reported, except for ads that
                // ADModelUtil.isTTDspId accepts. The URL is still consumed, so the WebView does
                // not try to load it.
                if (filterList.isEmpty()) {
                    if(!ADModelUtil.isTTDspId(adModel)) {
                        this.reportDeeplinkResult(url, landingUrl, 3, 1, "no fit app ", this.uuid, this.token, this.puuid, this.muuid, null);
                    }
                    return true;
                }
                // The first exported match becomes the explicit target, with a new task when it
                // belongs to another package.
                ResolveInfo resolveInfo = (ResolveInfo) filterList.get(0);
                if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo != null && !TextUtils.isEmpty(resolveInfo.activityInfo.packageName) && !TextUtils.isEmpty(resolveInfo.activityInfo.name)) {
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    if (!resolveInfo.activityInfo.packageName.equals(mContext.getPackageName())) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                // isRpk marks targets in the compared package; it selects the quick-link report
                // and dismiss code 4 instead of 1.
                final boolean isRpk = intent.getComponent().getPackageName().equals("com.vivo.hybrid");
                addIntentFlag(url, intent);
                // shouldStartApp reads this extra back for its failure report and toast.
                intent.putExtra("dpUrl", url); // 将deeplink地址添加到意图中
                // When shouldStartApp refuses, or no action handler is set, nothing is launched,
                // but true is still returned.
                if (shouldStartApp(intent) && null != actionHandler) {
                    actionHandler.doActionDismiss(new Runnable() {
                        // Runs after the action handler finishes its dismiss. notifyPreJump
                        // precedes the start, and notifyDpJump follows every attempt, successful
                        // or not.
                        public void run() {
                            String pkgName = null;
                            ComponentName componentName = intent.getComponent();
                            if (componentName != null) {
                                pkgName = componentName.getPackageName();
                            }
                            try {
                                Activity activity = null;
                                if(null != mCommonWebView){
                                    activity = mCommonWebView.getActivity();
                                }
                                if(null != activity){
                                    WebViewStatusUtils.getInstance().notifyPreJump(TAG, adModel);
                                    activity.startActivity(intent);
                                }
                                // Quick-app launches go to the quick-link report; others go to the
                                // deeplink report unless isTTDspId holds.
                                if (isRpk) {
                                    // 快应用调起结果上报
                                    ReportSDKImp.reportRpkQuickLink(adModel, 3, 1, 0, url);
                                } else {
                                    if(!ADModelUtil.isTTDspId(adModel)) {
                                        reportDeeplinkResult(url, landingUrl, 3, 0, null, uuid, token, puuid, muuid, pkgName);
                                    }
                                }
                            } catch (Exception e) {
                                // A failed start is reported with the same split and also shows a
                                // toast.
                                if (isRpk) {
                                    // 快应用调起结果上报
                                    ReportSDKImp.reportRpkQuickLink(adModel, 3, 0, 6, url);
                                } else {
                                    if(!ADModelUtil.isTTDspId(adModel)) {
                                        reportDeeplinkResult(url, landingUrl, 3, 1, "cannot start activity", uuid, token, puuid, muuid, pkgName);
                                    }
                                }
                                VADLog.i(TAG, "cannot start activity");
                                MessageHelper.showToast(mContext, "调起链接有误", Toast.LENGTH_LONG);
                            }
                            // 唤起应用通知
                            WebViewStatusUtils.getInstance().notifyDpJump(TAG, adModel);
                        }
                    }, isRpk ? 4 : 1, BuryPort.getADModel(adModel));
                }
            } catch (Exception e) {
                // Any exception while resolving or building the intent ends in a failure report
                // and a toast, and the URL is still consumed.
                if(!ADModelUtil.isTTDspId(adModel)) {
                    reportDeeplinkResult(url, landingUrl, 3, 1, "cannot start activity", uuid, token, puuid, muuid, null);
                }
                VADLog.i(TAG, "cannot start activity");
                MessageHelper.showToast(mContext, "调起链接有误", Toast.LENGTH_LONG);
            }
            return true;
        }
    }
    /**
     * 开始上报曝光情况
     */
    private void reportExposure() {
        // Sends the exposure report with cfrom 230; appendMuuid may replace muuid before sending.
        VADLog.w(TAG, "call report h5 exposure");
        HashMap<String, String> params = new HashMap();
        params.put("cfrom", "230");
        params.put("token", token);
        params.put("puuid", puuid);
        params.put("muuid", muuid);
        params.put("uuid", uuid);
        appendMuuid(params);
        ReportUtils.sendReporter("https://adlog.example/show", params);
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public void setLockScreenEnabled(boolean lockScreenEnabled) {
        this.lockScreenEnabled = lockScreenEnabled;
    }

    /**
     * 设置标题视图
     */
    public void setTitleView(TextView tv) {
        this.titleView = tv;
    }

    public void setErrorListener(WebErrorListener listener) {
        this.errorListener = listener;
    }

    public void setActionHandler(H5AdManager.ActionListener actionListener) {
        this.actionHandler = actionListener;
    }

    /**
     * Strips all whitespace, then shortens the segment between the first "//" and any next one
     * when it is longer than 10 characters. Example: "x//abcdefghijklmno" gives
     * "x//abcde...klmno". A short segment, or a string that starts or ends with "//", comes back
     * with only the whitespace removed; null or empty input is returned unchanged.
     */
    private static String shortenUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String urlNoEmpty = url.replaceAll("\\s*", "");
        if (!TextUtils.isEmpty(urlNoEmpty)) {
            if (urlNoEmpty.contains("//") &&
                    !urlNoEmpty.startsWith("//") &&
                    !urlNoEmpty.endsWith("//")) {
                String[] temp = urlNoEmpty.split("//");
                if (temp[1].length() > 10) {
                    return temp[0] + "//" + temp[1].substring(0, 5) + "..." + temp[1].substring(temp[1].length() - 5);
                } else {
                    return urlNoEmpty;
                }
            }
        }
        return urlNoEmpty;
    }

    public void setActionSwitch(IActionSwitch actionSwitch) {
        this.actionSwitch = actionSwitch;
    }

    public void setJumpGuard(WebInterceptLayout jumpGuard) {
        this.jumpGuard = jumpGuard;
    }


    /**
     * 上报 Deeplink 唤起结果
     */
    private void reportDeeplinkResult(String dpUrl, String url, int cffrom, int status, String reason, String uuid, String token
                                        , String puuid, String muuid, String packageName) {
        // Sends a cfrom 215 report; the cffrom argument goes out as pageid, and every caller here
        // passes 3. Status 0 means launched and 1 means failed, and only a failure carries the
        // reason. URLs are encoded with Utils.safeEncode, and empty URLs and package names are
        // left out.
        HashMap<String, String> params = new HashMap();
        params.put("cfrom", "215");
        params.put("token", token);
        params.put("puuid", puuid);
        params.put("muuid", muuid);
        params.put("uuid", uuid);
        params.put("pageid", String.valueOf(cffrom));
        params.put("status", String.valueOf(status));
        if (!TextUtils.isEmpty(dpUrl)) {
            params.put("dp_url", Utils.safeEncode(dpUrl));
        }
        if (!TextUtils.isEmpty(url)) {
            params.put("url", Utils.safeEncode(url));
        }
        params.put("status", String.valueOf(status));
        if (1 == status) {
            params.put("reason", reason);
        }
        if (!TextUtils.isEmpty(packageName)) {
            params.put("packageName", packageName);
        }
        ReportUtils.sendReporter("https://adlog.example/upDeeplink", params);
    }

    /**
     * 用户是否确认同意跳转
     */
    public void setUserConfirmed(boolean confirmed) {
        // Only a change of value has an effect. Turning confirmation on replays the held deeplink
        // through handleIntentUrl once and then clears it; turning it off only means later
        // deeplinks are held again.
        if (confirmed == userConfirmed) {
            return;
        }
        this.userConfirmed = confirmed;
        if (userConfirmed) {
            if (!TextUtils.isEmpty(pendingDeeplink)) {
                handleIntentUrl(pendingDeeplink);
                pendingDeeplink = null;
            }
        }
    }

    private void appendMuuid(HashMap<String, String> params) {
        try {
            // For ads whose file tag ADModel.isRankLockScreenAd accepts, the material V2 uuid
            // replaces muuid when present; any exception leaves params as they were.
            if (adModel != null && ADModel.isRankLockScreenAd(adModel.getFileTag())) {
                if (adModel.getMaterialV2UUid() != null) {
                    params.put("muuid", adModel.getMaterialV2UUid());
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }
    /**
     * 上报H5页面打开结果
     */
    private void reportH5Open(boolean isSuccess, String errorCode) {
        // Status 0 means success; status 1 carries errorCode as the reason. final_url is the
        // WebView's current URL, which can differ from landingUrl after redirects.
        VADLog.w(TAG, "call report h5 exposure");
        HashMap<String, String> params = new HashMap();
        params.put("token", token);
        params.put("puuid", puuid);
        params.put("muuid", muuid);
        params.put("uuid", uuid);
        params.put("url", Utils.safeEncode(landingUrl));
        if(null != mCommonWebView){
            params.put("final_url", Utils.safeEncode(mCommonWebView.getUrl()));
        }

        if (isSuccess) {
            params.put("status", "0");
        } else {
            params.put("status", "1");
            params.put("reason", String.valueOf(errorCode));
        }
        ReportUtils.sendReporter("https://adlog.example/h5_open", params);
    }

    private void reportRecord(String status, String reason) {
        // Landing record with cfrom 233. Status "1" means success and "0" failure; the reason
        // comes from mapErrorCode for load errors, is "2" for SSL errors and "3" for HTTP errors
        // on the landing URL. The ad's reqId and link URL are added when an ad is present.
        HashMap<String, String> params = new HashMap();
        params.put("cfrom", "233");
        if (adModel != null) {
            params.put("reqId", adModel.getReqId());
            if (!TextUtils.isEmpty(adModel.getLinkUrl())) {
                params.put("url", adModel.getLinkUrl());
            }
        }
        params.put("uuid", this.uuid);
        params.put("token", this.token);
        params.put("puuid", this.puuid);
        params.put("muuid", this.muuid);
        params.put("status", status);
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        ReportUtils.sendReporter("https://adlog.example", params);
    }

    private void syncCookies(String url) {
        Context context = VAdContext.getGAppContext();
        if (context == null) {
            return;
        }
        try {
            // Writes three cookies for the URL being loaded, carrying the device model, the host
            // package and the app version, then syncs. From API level S it also sets the
            // SameSite=None; Secure entry. A missing app context skips all of this, and errors are
            // swallowed.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, "vvc_model=" + SystemUtils.getProductName());
            cookieManager.setCookie(url, "vvc_pn=" + context.getPackageName());
            cookieManager.setCookie(url, "vvc_app_version=" + DeviceInfo.PackageUtil.getVerCode());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                cookieManager.setCookie(url, "SameSite=None; Secure");
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception ignore) {
        }
    }

    /**
     * Only stores the identifiers and the ad. handleIntentUrl calls adModel.getAdStyle() directly,
     * so non-web links need a non-null ad model.
     */
    public AdHtmlWebViewClient(Context context, IBridge bridge, CommonWebView view, String token, String uuid,
                               String puuid, String muuid, ADModel adModel) {
        super(context, bridge, view);
        this.uuid = uuid;
        this.puuid = puuid;
        this.token = token;
        this.muuid = muuid;
        this.adModel = adModel;
    }

    /**
     * These overrides supply identity values to HtmlWebViewClient; aaid is always empty here.
     */
    @Override
    public String getAaid() {
        return "";
    }

    @Override
    public String getElapsedtime() {
        // Milliseconds since boot, as a decimal string.
        return SystemClock.elapsedRealtime() + "";
    }

    @Override
    public String getImei() {
        // Returns an empty string when there is no application context.
        Context context = VAdContext.getGAppContext();
        if (context == null) {
            return "";
        }
        return DeviceInfo.getImei(context);
    }

    @Override
    public String getOaid() {
        return DeviceInfo.getOaid();
    }

    @Override
    public String getOpenId() {
        // Account values come from the SDK's account bridge when one is registered; otherwise this
        // returns an empty string, and isLogin returns false.
        IAccountBridge accountBridge = VivoADSDKImp.getInstance().getAccountBridge();
        if (accountBridge != null) {
            return accountBridge.getOpenId();
        }
        return "";
    }

    @Override
    public String getToken() {
        IAccountBridge accountBridge = VivoADSDKImp.getInstance().getAccountBridge();
        if (accountBridge != null) {
            return accountBridge.getToken();
        }
        return "";
    }

    @Override
    public String getUfsid() {
        Context context = VAdContext.getGAppContext();
        if (context == null) {
            return "";
        }
        return DeviceInfo.getUsfid(context);
    }

    @Override
    public String getUserName() {
        IAccountBridge accountBridge = VivoADSDKImp.getInstance().getAccountBridge();
        if (accountBridge != null) {
            return accountBridge.getUserName();
        }
        return "";
    }

    @Override
    public String getVaid() {
        return DeviceInfo.getVaid();
    }

    @Override
    public String getValueForCookies(HashMap<String, String> hashMap) {
        return "";
    }

    @Override
    public boolean isLogin() {
        IAccountBridge accountBridge = VivoADSDKImp.getInstance().getAccountBridge();
        if (accountBridge != null) {
            return accountBridge.isLogin();
        }
        return false;
    }

    @Override
    public void onPageCommitVisible(WebView webView, String s) {
        // Injects the cached script as soon as the page is first drawn.
        VADLog.w(TAG, "onPageCommitVisible " + s);
        super.onPageCommitVisible(webView, s);
        injectScript();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        VADLog.w(TAG, "onPageFinished " + url);
        super.onPageFinished(webView, url);
        resetFontSize();
        // If the page reports full progress and the commit-visible callback did not inject, that
        // path runs here, which also calls the superclass's onPageCommitVisible.
        if(webView.getProgress()== 100 && !scriptInjected){
            onPageCommitVisible(webView,url);
        }
        String title = webView.getTitle();
        loading = false;
        // Titles that look like URLs are skipped, so the title view keeps its previous text.
        if (!TextUtils.isEmpty(title) && !title.startsWith("http://") && !title.startsWith("https://") && titleView != null) {
            titleView.setText(title);
        }
        // Only the first finished page sends exposure and H5 open success.
        if (!exposureReported) {
            reportExposure();
            reportH5Open(true, "OK");
            exposureReported = true;
        }
        // 锁屏样式下加载页面达到数量后拦截
        if (lockScreenEnabled && lockInterceptEnabled && lockPageCount > 0) {
            visitedUrls.add(url);
            if (visitedUrls.size() >= lockPageCount && actionHandler != null) {
                // 上报拦截日志
                HashMap<String, String> params = new HashMap<>();
                ADModel.buildStatisticsData(adModel, params, "");
                if(null != mCommonWebView){
                    params.put("url", Utils.safeEncode(mCommonWebView.getUrl()));
                }
                ReportRequest.from().setAppendGeneralInfo(true)
                        .setNeedCiper(true).setUrl("https://adlog.example/h5_lock_intecept")
                        .addPostParams(params).requestPost().submit();
                actionHandler.doActionDismiss(null, 104, BuryPort.getADModel(adModel));
                lockInterceptEnabled = false;
            }
        }
        // With no error since the last finish, the page counts as landed; the success record and
        // its duration (now minus loadStartTime) are sent once.
        if (!errorOccurred) {
            landingReported = true;
            if (!resultReported) {
                reportRecord("1", null);
                DataReportUtil.loadLandingResult(reportId, adModel, "1",
                        String.valueOf(System.currentTimeMillis() - loadStartTime), "");
                resultReported = true;
            }
        }
        // Cleared so an error on one page does not block the next page's success.
        errorOccurred = false;
        // 设置下载脚本支持ActivateClick
        try {
            // Exceptions, including those from a null WebView, are swallowed.
            mCommonWebView.evaluateJavascript("window.downloadAdScript.supportActivateClick = true", null);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        VADLog.w(TAG, "onPageStarted " + url);
        super.onPageStarted(webView, url, bitmap);
        // Each navigation resets the start time and the loading flag, and cookies are written for
        // the URL being started.
        loadStartTime = System.currentTimeMillis();
        loading = true;
        resetFontSize();
        syncCookies(url);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        // The error listener hears every error. The landing failure is recorded only before the
        // first clean finish, with mapErrorCode's reason and the description s.
        if(errorListener != null){
            errorListener.onError();
        }
        if (!landingReported) {
            errorOccurred = true;
            landingReported = false;
            reportRecord("0", "" + mapErrorCode(i));
            DataReportUtil.loadLandingResult(reportId, adModel, "0", String.valueOf(System.currentTimeMillis() - loadStartTime), s);
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        Uri url = webResourceRequest.getUrl();
        // 仅记主页面，子内容不记录
        if (url != null && TextUtils.equals(url.toString(), this.landingUrl)) {
            if (webResourceResponse != null) {
                this.reportH5Open(false, webResourceResponse.getReasonPhrase());
            }
            if (!landingReported) {
                errorOccurred = true;
                landingReported = false;
                reportRecord("0", "3");
                DataReportUtil.loadLandingResult(reportId, adModel, "0",
                        String.valueOf(System.currentTimeMillis() - loadStartTime),
                        webResourceResponse != null ? webResourceResponse.getReasonPhrase() : "");
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // When the WebView's context is a live Activity, a non-cancelable dialog lets the user
        // proceed or close; otherwise, or when building the dialog throws, the request is
        // cancelled. A finishing or destroyed activity returns at once and skips the report below.
        final SslErrorHandler finalHandler = sslErrorHandler;
        final SslError error = sslError;
        final WebView view = webView;
        try {
            Context ctx = null;
            if (webView instanceof View) {
                ctx = ((View) webView).getContext();
            }
            if (ctx instanceof Activity) {
                final Activity activity = (Activity) ctx;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);
                builder.setCancelable(false)
                        .setTitle("安全警告")
                        .setMessage("网站安全证书来自未知授权中心")
                        .setPositiveButton("继续浏览", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    if (finalHandler != null) {
                                        finalHandler.proceed();
                                    }
                                    if (dialogInterface != null) {
                                        dialogInterface.dismiss();
                                    }
                                } catch (Throwable ignore) {

                                }
                            }
                        })
                        .setNegativeButton("关闭网页", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Closing cancels the load and then finishes the activity if the
                                // history is empty. With a single history entry whose URL differs
                                // from the failing one, the dialog closes, and the activity
                                // finishes only when the hit test has no extra. In every other
                                // case only the dialog closes.
                                try {
                                    if (finalHandler != null) {
                                        finalHandler.cancel();
                                    }
                                    WebBackForwardList backForwardList = view.copyBackForwardList();
                                    if (backForwardList != null) {
                                        if (backForwardList.getSize() == 0) {
                                            if (dialogInterface != null) {
                                                dialogInterface.dismiss();
                                            }
                                            activity.finish();
                                            return;
                                        }
                                        if (backForwardList.getSize() == 1) {
                                            String url = backForwardList.getItemAtIndex(0).getUrl();
                                            if (url != null && !url.equals(error.getUrl())) {
                                                if (dialogInterface != null) {
                                                    dialogInterface.dismiss();
                                                }
                                                WebView.HitTestResult result = view.getHitTestResult();
                                                if (result != null &&
                                                        TextUtils.isEmpty(result.getExtra())) {
                                                    activity.finish();
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    if (dialogInterface != null) {
                                        dialogInterface.dismiss();
                                    }
                                } catch (Throwable ignore) {}

                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (finalHandler != null) {
                            finalHandler.cancel();
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else if (finalHandler != null) {
                finalHandler.cancel();
            }
        } catch (Throwable ignore) {
            if (finalHandler != null) {
                finalHandler.cancel();
            }
        }
        // Records reason "2" while no page has landed; this runs right after the dialog is shown,
        // whatever the user later picks.
        if (!landingReported) {
            errorOccurred = true;
            landingReported = false;
            reportRecord("0", "2");
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        try {
            super.onRenderProcessGone(webView, renderProcessGoneDetail);
            // If the render process ended without crashing, the client detaches and destroys the
            // WebView and returns true; a crash, a null detail or an exception returns false.
            if (renderProcessGoneDetail != null && !renderProcessGoneDetail.didCrash()) {
                if (webView instanceof CommonWebView) {
                    ViewParent parent = ((CommonWebView) webView).getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView((View) webView);
                    }
                    ((CommonWebView) webView).destroy();
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
    /**
     * An image the page asks for that the ad SDK already holds in its material cache, or null.
     */
    private Bitmap createBitmap(String url, Map<String, String> headers, String method) {
        // Only URLs starting with "http" are looked up; anything else, including empty input,
        // falls back to the superclass.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return null;
        }
        return MaterialBitmapLoader.getCachedBitmap(url);
    }

    private String getMimeType(String url, Map<String, String> headers, String method) {
        // Example: "a/b.jpg" maps to image/jpeg; an unknown or missing extension gives image/png.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        return TextUtils.isEmpty(type) ? "image/png" : type;
    }

    private String getEncode(String url, Map<String, String> headers, String method) {
        return "utf-8";
    }

    /**
     * The bitmap encoded as the url's image type (JPEG for .jpg/.jpeg, PNG otherwise).
     */
    private InputStream bitmap2InputStream(Bitmap bitmap, int quality, String url) {
        String type = getMimeType(url, null, null);
        // Only image/jpeg compresses as JPEG; every other type is compressed as PNG. The whole
        // image is encoded into memory before the stream is returned.
        Bitmap.CompressFormat format = "image/jpeg".equals(type) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @TargetApi(11)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Cached ad images are served from memory at quality 100, with the type taken from the URL
        // and UTF-8 encoding; other requests go to the superclass.
        Bitmap bitmap = createBitmap(url, null, null);
        if (bitmap != null) {
            String mimType = getMimeType(url, null, null);
            String encode = getEncode(url, null, null);
            InputStream inputStream = bitmap2InputStream(bitmap, 100, url);
            return new WebResourceResponse(mimType, encode, inputStream);
        }
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        VADLog.d(TAG, "commonWebView shouldOverrideUrlLoading " + url);
        // The order matters: bridge messages are consumed first, then base cookies are set, then
        // the web callback may take the URL, then unconfirmed deeplinks are held, and only the
        // rest reach handleIntentUrl.
        if (mBridge != null && BridgeUtils.isJsBridge(url)) {
            String msg = null;
            try {
                // A malformed escape falls back to the raw URL; other decode failures leave msg
                // null, so the URL continues down the normal path.
                msg = URLDecoder.decode(url, "utf-8");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                msg = url;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            if (!TextUtils.isEmpty(msg)) {
                mBridge.execute(msg);
                mBridge.fetchJsMsgQueue();
                return true;
            }
        }
        setBaseCookies(url);

        if (mWebCallBack != null && mWebCallBack.shouldHandleUrl(url)) {
            return true;
        }
        if (mWebCallBack != null && mWebCallBack.shouldOverrideUrlLoading(webView, url)) {
            return true;
        }
        // setUserConfirmed(true) replays the held deeplink; returning true keeps the WebView from
        // loading it in the meantime.
        if (!this.userConfirmed && CommonHelper.isDeeplinkUrl(url, this.mContext)) {
            this.pendingDeeplink = url;
            return true;
        }
        return this.handleIntentUrl(url);
    }


    @Override
    protected boolean shouldStartApp(final Intent intent) {
        // Without an explicit component nothing starts. Whitelist result 6 allows the launch; 3, 4
        // and 5 show a toast with a specific reason, and any other result refuses with an empty
        // reason. Each refusal is reported as a deeplink failure (except for isTTDspId ads) and as
        // a whitelist block.
        ComponentName targetComp = intent.getComponent();
        if (targetComp == null) {
            return false;
        }
        String url = intent.getStringExtra("dpUrl");
        String webViewUrl = mCommonWebView.getUrl();
        String targetPkg = targetComp.getPackageName();
        int pass = WhiteListManager.getInstance().pageDeeplinkControl(webViewUrl, targetPkg);
        String reason = "";
        switch (pass) {
            case 3:
                reason = "deeplink blacklist not pass";
                MessageHelper.showToast(mContext, "当前安全设置不允许该页面进行三方应用唤起!", Toast.LENGTH_LONG);
                break;
            case 4:
                reason = "deeplink package whitelist not pass";
                MessageHelper.showToast(mContext, "不支持未经许可的应用唤起 " + shortenUrl(url), Toast.LENGTH_LONG);
                break;
            case 5:
                reason = "deeplink page whitelist not pass";
                MessageHelper.showToast(mContext, "不支持未经许可的应用唤起 " + shortenUrl(url), Toast.LENGTH_LONG);
                break;
            case 6:
                return true;
            default:
                break;
        }
        if(!ADModelUtil.isTTDspId(adModel)) {
            // 引流失败上报
            reportDeeplinkResult(intent.getStringExtra("dpUrl"), webViewUrl, 3, 1, reason,
                    uuid, token, puuid, muuid, targetPkg);
        }
        DataReportUtil.reportWebViewWhiteListBlock(reportId, adModel, 1, webViewUrl);
        return false;
    }
}
