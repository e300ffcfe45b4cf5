/*
 * Turns a click on an ad into a launch. It tries the ad's deep link as an Android intent, falls
 * back to a quick-app link or a WeChat mini program for those ad styles, and otherwise opens a
 * landing page, the app store or the installed app. The public entry points dispatch on the ad
 * style to deeplink routines that share one sequence: substitute the back URL, parse the URI,
 * strip selector and URI grants, pin the ad's package, keep exported activities, make the intent
 * explicit and start it. Each routine's failures fall through to its own landing-page chooser.
 * When an IActionDismiss callback is given, the launch is wrapped in a Runnable passed to
 * doActionDismiss, and outcomes are reported through DataReportUtil, PatchDataReportUtil,
 * ReportSDKImp or reportDeepLink.
 */
package com.vivo.adsdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.adsdk.ads.ClickableBaseADListener;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IInterceptJumper;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataReportUtil;
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADDeepLink;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADReportUrl;
import com.vivo.adsdk.common.model.AdQuickLink;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ClickEventContext;
import com.vivo.adsdk.common.model.MiniProgram;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.reportsdk.ReportSDKImp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper with no instance state. The private constructor blocks instantiation, so
 * every method works from its arguments and SDK singletons such as VivoADSdkConfig and
 * AdViewStatusUtils.
 */
public final class DeepLinkUtil {
    public static final String TAG = "DeepLinkUtil";
    /**
     * Package name that tryReqWeChat passes to CommonHelper.isAppInstalled before any request is
     * built, so an absent client fails early with its own reason code instead of reaching the send
     * call.
     */
    private static final String WXShareClient = "com.tencent.mm";
    /**
     * Package that dealRpkQuickLink pins its VIEW intent to, so resolveActivity only considers
     * activities of this package when opening a quick link.
     */
    public static final String HYBRID_PACKAGE = "com.vivo.hybrid";

    /**
     * Launches the ad's deep link and returns whether an activity was started. Unlike the other
     * deeplink routines it has no landing-page fallback; each failure after the URL is known shows
     * a long toast built by getDpErrorMsg and returns false. adModel must be non-null, because
     * getDeepLink is read before any check. A null context, a missing deep link, status 0 or an
     * empty URL return false without a toast.
     */
    public static boolean dealDeeplink(Context context,ADModel adModel,BackUrlInfo backUrlInfo) {
        ADDeepLink deepLink;

        deepLink = adModel.getDeepLink();
        if (null == context) {
            return false;
        }

        if (null == deepLink) {
            return false;
        }

        if (deepLink.getStatus() == 0) {
            return false;
        }

        if (TextUtils.isEmpty(deepLink.getUrl())) {
            return false;
        }

        String url = deepLink.getUrl();
        // The back-URL substitution runs before parsing, so the parsed intent and any error toast
        // both use the substituted URL.
        url = CommonHelper.replaceBackUrl(url, backUrlInfo);
        Intent intent = null;
        try {
            // URI_INTENT_SCHEME lets an "intent:" URI carry action, component and extras, and
            // plain scheme URIs still parse. A parse failure is only logged and leaves intent
            // null, which the check below turns into a toast and a false result.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            VADLog.d(TAG, "dealDeeplink parseUri error", e);
        }

        boolean isPkgInstalled = false;

        // isPkgInstalled only picks which toast text getDpErrorMsg builds; it does not gate the
        // launch in this method.
        if (adModel.getAppInfo() != null && !TextUtils.isEmpty(adModel.getAppInfo().getAppPackage())) {
            isPkgInstalled = CommonHelper.isAppInstalled(context, adModel.getAppInfo().getAppPackage());
        }

        // A URL that cannot be parsed still gets a toast naming the shortened URL, chosen by
        // whether the ad's app is installed.
        if (intent == null) {
            String tipMsg = getDpErrorMsg(context, url, isPkgInstalled);
            ToastUtil.showToast(context, tipMsg, Toast.LENGTH_LONG);
            return false;
        }

        // Stripping must come before queryIntentActivities so that the resolved activities match
        // the intent that is finally started. setPackage then limits resolution to the ad's own
        // app when the ad names one; an empty package leaves the intent open to any app.
        restrictParsedIntent(intent);
        String adPackage = getAdPackage(adModel);
        if (!TextUtils.isEmpty(adPackage)) {
            intent.setPackage(adPackage);
        }

        // Only exported activities are kept. For example, results [A not exported, B exported]
        // leave fitResolveInfo as [B]; a null or empty query result leaves it empty.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        List<ResolveInfo> fitResolveInfo = new ArrayList<>();
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if ((activityInfo != null) && activityInfo.exported == true) {
                    fitResolveInfo.add(resolveInfo);
                }
            }
        }

        // Fails when nothing usable resolved, or when the ad names a package that isAppInstalled
        // reports missing. Both cases show the toast and return false before the listener or any
        // launch step runs.
        if ((fitResolveInfo.isEmpty()) || (!TextUtils.isEmpty(adPackage) && !isAppInstalled(context, adPackage))) {
            String tipMsg = getDpErrorMsg(context, url, isPkgInstalled);
            ToastUtil.showToast(context, tipMsg, Toast.LENGTH_LONG);
            return false;
        }

        // The start listener sees the intent before the class name, the NEW_TASK flag and the
        // deeplinkParams extra are applied. It can change the parsed intent, but those later steps
        // still apply on top of its changes.
        IStartActivityListener startActivityListener = adModel.getIStartActivityListener();
        if (startActivityListener != null) {
            startActivityListener.onProcessIntent(intent);
        }
        // The first entry with both a package and a class name wins and makes the intent explicit,
        // so a single activity is started even when several match. NEW_TASK is added only when
        // that activity lives in a package other than the context's.
        for (ResolveInfo pm : fitResolveInfo) {
            if (pm == null) {
                continue;
            }
            ActivityInfo info = pm.activityInfo;
            if (info != null && !TextUtils.isEmpty(info.packageName) && !TextUtils.isEmpty(info.name)) {
                intent.setClassName(pm.activityInfo.packageName, pm.activityInfo.name);
                if (!info.packageName.equals(context.getPackageName())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            }
        }

        VADLog.d(TAG, "go Activity");

        boolean status = false;
        try {
            deeplinkParams(intent, adModel);
            // startActivityIfNeeded with request code -1 returns false when no new activity was
            // launched, which here becomes a toast and a false result. A non-Activity context
            // needs NEW_TASK to start an activity, so that branch adds it and counts a returning
            // call as success. Any exception from either path shows the toast, is logged, and
            // leaves status false.
            if (context instanceof Activity) {
                status = ((Activity) context).startActivityIfNeeded(intent, -1);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                status = true;
            }
            if (!status) {
                String tipMsg = getDpErrorMsg(context, url, isPkgInstalled);
                ToastUtil.showToast(context, tipMsg, Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            String tipMsg = getDpErrorMsg(context, url, isPkgInstalled);
            ToastUtil.showToast(context, tipMsg, Toast.LENGTH_LONG);
            VOpenLog.w(TAG, e.getMessage() + "");
        }
        return status;
    }

    /**
     * Shorthand for the scene-aware overload with scene 0; all other arguments pass through
     * unchanged.
     */
    public static void dealFeedAdClick(Context context, ADModel adModel, BackUrlInfo backUrlInfo,
                                       FeedAdParams nativeParams, boolean isAdArea, String reqId, IActionDismiss callback, IActionSwitch action) {
        dealFeedAdClick(context, 0, adModel, backUrlInfo, nativeParams, isAdArea, reqId, callback, action);
    }

    /**
     * Packs the loose arguments into a ClickEventContext and runs the quick-link chain. params may
     * be null, in which case the module id and package name stay unset. isNewTrail becomes the
     * put-locked-scene flag read when the quick-link intent is built, and from is passed on as the
     * report source.
     */
    public static boolean dealRpkQuickLink(Context context, ADModel adModel, BackUrlInfo info, ClickableBaseADListener listener,
                                           boolean autoJumpVideo, FeedAdParams params, String reqId, int from,
                                           boolean isNewTrail, IActionDismiss callback) {
        ClickEventContext context1 = new ClickEventContext(adModel);
        context1.setContext(context);
        context1.setBackUrlInfo(info);
        context1.setClickableBaseADListener(listener);
        context1.setAllowShowTopVideo(autoJumpVideo);
        if (params != null) {
            context1.setModuleId(params.getModuleId());
            context1.setPackageName(params.getPackageName());
        }
        context1.setReqId(reqId);
        context1.setPutLockedSceneExtra(isNewTrail);
        context1.setActionDismiss(callback);
        return dealRpkQuickLink(context1, from);
    }

    /**
     * Same packing for WeChat mini programs. No back URL or module info is set, because
     * tryReqWeChat works from the context, the model, the request ID and, on failure, the web-view
     * routing.
     */
    public static boolean dealWxMiniProgram(Context context, ADModel adModel, String reqId,
                                            ClickableBaseADListener listener, IActionDismiss callback) {
        ClickEventContext context1 = new ClickEventContext(adModel);
        context1.setContext(context);
        context1.setReqId(reqId);
        context1.setClickableBaseADListener(listener);
        context1.setActionDismiss(callback);
        return dealWxMiniProgram(context1);
    }

    /**
     * Installed check for the ad's own app package. It returns false for a null context or model,
     * missing app info or an empty package name; otherwise CommonHelper.isAppInstalled decides.
     */
    public static boolean isAppInstalled(Context context, ADModel adModel) {
        if ((null == adModel) || (null == context)) {
            return false;
        }
        String packageName = "";
        ADAppInfo appInfo = adModel.getAppInfo();
        if (null != appInfo) {
            packageName = appInfo.getAppPackage();
        }

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return CommonHelper.isAppInstalled(context,packageName);
    }

    /**
     * App-detail routing keyed on downloadType. Type 2 opens the app store, deferred through
     * callback.doActionDismiss only when a callback exists and DataProcessUtil.hasLockScreen is
     * true. Type 1 only logs. Any other value hands the app info JSON to the listener as an APP
     * jump, and does nothing without a listener or app info.
     */
    private static void jumpAppDetail(final Context context, final ADModel adModel,
                                      final ClickableBaseADListener clickableBaseADListener,
                                      boolean isAutoDown, IActionDismiss callback, String moduleId) {
        int downLoadType = adModel.getDownloadType();
        switch (downLoadType) {
            case 2: {
                if (callback != null && DataProcessUtil.hasLockScreen(context, adModel)) {
                    callback.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            toAppStore(context, adModel, isAutoDown, clickableBaseADListener);
                        }
                    }, 3, BuryPort.getADModel(adModel));
                } else {
                    toAppStore(context, adModel, isAutoDown, clickableBaseADListener);
                }
            }
            break;
            case 1: {
                VADLog.d(TAG, "expect download by sdk, but not support in this version");
            }
            break;

            default: {
                if (clickableBaseADListener != null) {
                    ADAppInfo appInfo = adModel.getAppInfo();
                    if (appInfo != null) {
                        safelyNeedJump(VivoADConstants.AdJumpType.APP, appInfo.getJsonStr(), null, adModel, clickableBaseADListener);
                    }
                }
            }
            break;
        }

    }

    /**
     * Delegates to the full overload with no dismiss callback and no action switch, so browser
     * opens run immediately.
     */
    private static void jumpWebview(Context context, ADModel adModel,
                                    ClickableBaseADListener clickableBaseADListener, boolean autoJumpVideo,
                                    FeedAdParams nativeParams, String reqId) {
        jumpWebview(context, adModel, clickableBaseADListener, autoJumpVideo, nativeParams, reqId, null, null);
    }

    /**
     * Sends the APP_LAUNCH pre-jump notice first, ahead of the null checks. An ad without app info
     * is opened with an empty package string. With a callback and a lock screen, the open is
     * deferred through doActionDismiss.
     */
    private static void openApp(final Context context, final ADModel adModel,
                                final ClickableBaseADListener clickableBaseADListener, IActionDismiss callback) {
        safelyPreJump(VivoADConstants.AdJumpType.APP_LAUNCH, clickableBaseADListener);
        if (context == null || adModel == null) {
            return;
        }
        final ADAppInfo adAppInfo = adModel.getAppInfo();
        if (callback != null && DataProcessUtil.hasLockScreen(context, adModel)) {
            callback.doActionDismiss(new Runnable() {
                @Override
                public void run() {
                    CommonHelper.openApp(context, adAppInfo == null ? "" : adAppInfo.getAppPackage());
                }
            }, 2, BuryPort.getADModel(adModel));
        } else {
            CommonHelper.openApp(context, adAppInfo == null ? "" : adAppInfo.getAppPackage());
        }
    }

    /**
     * Builds a ClickEventContext from the arguments, setting module id and package name only when
     * nativeParams is non-null, and dispatches through dealFeedAdClick(int, ClickEventContext).
     * The ad-area flag stored here later decides top video and auto-download.
     */
    public static void dealFeedAdClick(Context context, int scene, ADModel adModel, BackUrlInfo backUrlInfo,
                                       FeedAdParams nativeParams, boolean isAdArea, String reqId, IActionDismiss callBack, IActionSwitch actionSwitch) {
        ClickEventContext context1 = new ClickEventContext(adModel);
        context1.setContext(context);
        context1.setBackUrlInfo(backUrlInfo);
        if (nativeParams != null) {
            context1.setModuleId(nativeParams.getModuleId());
            context1.setPackageName(nativeParams.getPackageName());
        }
        context1.setAdArea(isAdArea);
        context1.setReqId(reqId);
        context1.setActionDismiss(callBack);
        context1.setActionSwitch(actionSwitch);
        dealFeedAdClick(scene, context1);
    }

    /**
     * Routes by webViewType. Type 1 opens the SDK web view. Type 2 opens the external browser,
     * deferred through the callback whenever one exists, without a lock-screen check. Type 3 hands
     * the link URL to the listener as a URL jump. Any other value follows
     * VivoADSdkConfig.isClientBrowserFirst: the listener when true, the SDK web view when false. A
     * null context or model does nothing.
     */
    private static void jumpWebview(final Context context, final ADModel adModel,
                                    final ClickableBaseADListener clickableBaseADListener, boolean autoJumpVideo, FeedAdParams nativeParams, String reqId,
                                    IActionDismiss callback, IActionSwitch action) {
        if (context == null || adModel == null) {
            return;
        }

        VADLog.d(TAG, "webview type = " + adModel.getWebViewType());
        switch (adModel.getWebViewType()) {
            case 1: {
                CommonHelper.openUrlInWebView(context, adModel, "", clickableBaseADListener, autoJumpVideo, nativeParams, reqId, callback, action);
            }
            break;

            case 2: {
                if (callback != null) {
                    callback.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            CommonHelper.openUrlInBrowser(context, adModel.getLinkUrl(), adModel, clickableBaseADListener);
                        }
                    }, 6, BuryPort.getADModel(adModel));
                } else {
                    CommonHelper.openUrlInBrowser(context, adModel.getLinkUrl(), adModel, clickableBaseADListener);
                }
            }
            break;

            case 3: {
                safelyNeedJump(VivoADConstants.AdJumpType.URL, adModel.getLinkUrl(), null, adModel, clickableBaseADListener);
            }
            break;

            default: {
                if (VivoADSdkConfig.getInstance().isClientBrowserFirst()) {
                    safelyNeedJump(VivoADConstants.AdJumpType.URL, adModel.getLinkUrl(), null, adModel, clickableBaseADListener);
                } else {
                    CommonHelper.openUrlInWebView(context, adModel, "", clickableBaseADListener, autoJumpVideo, nativeParams, reqId, callback, action);
                }
                break;
            }
        }
    }

    /**
     * A null context or an empty package returns false without asking CommonHelper.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return CommonHelper.isAppInstalled(context, packageName);
    }

    /**
     * Runs tryReqWeChat either inline or inside the Runnable passed to doActionDismiss. The
     * one-element array lets the Runnable write its result back. The method returns whatever
     * ret[0] holds when doActionDismiss returns, which is false unless the Runnable has already
     * run by then.
     */
    public static boolean dealWxMiniProgram(final ClickEventContext clickEventContext) {
        if (clickEventContext == null) {
            VOpenLog.w(TAG, "dealWxMiniProgram clickEventContext == null");
            return false;
        }
        IActionDismiss callback = clickEventContext.getActionDismiss();
        final boolean[] ret = new boolean[]{false};
        final ADModel adModel = clickEventContext.getADModel();
        if (callback != null) {
            callback.doActionDismiss(new Runnable() {
                @Override
                public void run() {
                    ret[0] = tryReqWeChat(clickEventContext);
                }
            }, 8, BuryPort.getADModel(adModel));
        } else {
            boolean req = tryReqWeChat(clickEventContext);
            ret[0] = req;
        }
        return ret[0];
    }

    /**
     * ClickEventContext variant of openApp. It adds AdViewStatusUtils pre-jump and jump notices
     * around the launch, with distinct tags for the deferred and the inline path.
     * clickEventContext must be non-null, because it is read before any check.
     */
    private static void openApp(final ClickEventContext clickEventContext) {
        final Context context = clickEventContext.getContext();
        final ADModel adModel = clickEventContext.getADModel();
        final ClickableBaseADListener clickableBaseADListener = clickEventContext.getClickableBaseADListener();
        final IActionDismiss callback = clickEventContext.getActionDismiss();
        safelyPreJump(VivoADConstants.AdJumpType.APP_LAUNCH, clickableBaseADListener);
        if (context == null || adModel == null) {
            return;
        }
        final ADAppInfo adAppInfo = adModel.getAppInfo();
        if (callback != null && DataProcessUtil.hasLockScreen(context, adModel)) {
            callback.doActionDismiss(new Runnable() {
                @Override
                public void run() {
                    AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil3", adModel);
                    CommonHelper.openApp(context, adAppInfo == null ? "" : adAppInfo.getAppPackage());
                    AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil3", adModel);
                }
            }, 2, BuryPort.getADModel(adModel));
        } else {
            AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil4", adModel);
            CommonHelper.openApp(context, adAppInfo == null ? "" : adAppInfo.getAppPackage());
            AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil4", adModel);
        }
    }

    /**
     * ClickEventContext variant of the app-detail routing. A null model is logged and ignored. The
     * switch matches the legacy overload, but status notices surround toAppStore, and
     * auto-download is derived from the context instead of being passed in.
     */
    private static void jumpAppDetail(final ClickEventContext clickEventContext) {
        Context context = clickEventContext.getContext();
        final ADModel adModel = clickEventContext.getADModel();
        final ClickableBaseADListener clickableBaseADListener = clickEventContext.getClickableBaseADListener();
        if (adModel == null) {
            VOpenLog.w(TAG, "jumpAppDetail adModel == null");
            return;
        }
        // dldStyle 2 forces auto-download off; otherwise it is the inverse of the ad-area flag.
        // For example, dldStyle 0 with an ad-area click gives false, and a click elsewhere gives
        // true. The value is copied to a final local below so the Runnable can capture it.
        boolean isAutoDown = adModel.getDldStyle() == 2 ? false : !clickEventContext.isAdArea();
        IActionDismiss callback = clickEventContext.getActionDismiss();
        int downLoadType = adModel.getDownloadType();
        switch (downLoadType) {
            case 2: {
                if (callback != null && DataProcessUtil.hasLockScreen(context, adModel)) {
                    final boolean finalIsAutoDown = isAutoDown;
                    callback.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil1", adModel);
                            toAppStore(context, adModel, finalIsAutoDown, clickableBaseADListener);
                            AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil1", adModel);
                        }
                    }, 3, BuryPort.getADModel(adModel));
                } else {
                    AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil2", adModel);
                    toAppStore(context, adModel, isAutoDown, clickableBaseADListener);
                    AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil2", adModel);
                }
            }
            break;

            case 1: {
                VADLog.d(TAG, "expect download by sdk, but not support in this version");
            }
            break;

            default: {
                if (clickableBaseADListener != null) {
                    ADAppInfo appInfo = adModel.getAppInfo();
                    if (appInfo != null) {
                        safelyNeedJump(VivoADConstants.AdJumpType.APP, appInfo.getJsonStr(), null, adModel, clickableBaseADListener);
                    }
                }
            }
            break;
        }
    }

    /**
     * Feed deeplink launch with a landing-page fallback. Each failure reports
     * DataReportUtil.callDeeplink with status "0" and a distinct reason code, then calls
     * gotoAdLandingPage. The null-context case reports reason "1" but opens nothing. Success
     * reports "1" with the package of the chosen activity. adModel must be non-null.
     */
    private static void dealFeedDeeplink(final int scene, final ClickEventContext clickEventContext) {
        if (clickEventContext == null) {
            VOpenLog.d(TAG, "clickEventContext == null");
            return;
        }
        final Context context = clickEventContext.getContext();
        final ADModel adModel = clickEventContext.getADModel();
        final BackUrlInfo backUrlInfo = clickEventContext.getBackUrlInfo();
        final String reqId = clickEventContext.getReqId();
        final IActionDismiss callback = clickEventContext.getActionDismiss();

        if (null == context) {
            VOpenLog.d(TAG, "context is null");
            DataReportUtil.callDeeplink(context, reqId, adModel, "0", "1");
            return;
        }

        // Each early exit below pairs one reason code with the same fallback: "2" for a missing
        // deep link, "3" for status 0, "4" for an empty URL, "5" for an unparseable URL and "6"
        // for no usable activity.
        ADDeepLink deepLink = adModel.getDeepLink();
        if (null == deepLink) {
            VOpenLog.d(TAG, "deeplink is null");
            DataReportUtil.callDeeplink(context, reqId, adModel, "0", "2");
            gotoAdLandingPage(scene, clickEventContext);
            return;
        }

        if (deepLink.getStatus() == 0) {
            VOpenLog.d(TAG, "deeplink is abnormal");
            DataReportUtil.callDeeplink(context, reqId, adModel, "0", "3");
            gotoAdLandingPage(scene, clickEventContext);
            return;
        }

        if (TextUtils.isEmpty(deepLink.getUrl())) {
            VOpenLog.d(TAG, "deeplink url is null");
            DataReportUtil.callDeeplink(context, reqId, adModel, "0", "4");
            gotoAdLandingPage(scene, clickEventContext);
            return;
        }

        String url = deepLink.getUrl();
        url = CommonHelper.replaceBackUrl(url, backUrlInfo);
        Intent intentInTent = null;
        try {
            intentInTent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            VADLog.d(TAG, "dealDeeplink parseUri error", e);
        }

        if (intentInTent == null) {
            DataReportUtil.callDeeplink(context, reqId, adModel, "0", "5");
            gotoAdLandingPage(scene, clickEventContext);
            return;
        }

        final Intent intent = intentInTent;
        restrictParsedIntent(intent);
        String adPackage = getAdPackage(adModel);
        if (!TextUtils.isEmpty(adPackage)) {
            intent.setPackage(adPackage);
        }

        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        List<ResolveInfo> fitResolveInfo = new ArrayList<>();
        if (null != resolveInfos && !resolveInfos.isEmpty()) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if ((activityInfo != null) && activityInfo.exported == true) {
                    fitResolveInfo.add(resolveInfo);
                }
            }
        }

        if ((fitResolveInfo.isEmpty()) || (!TextUtils.isEmpty(adPackage)
                && !isAppInstalled(context, adPackage))) {
            VOpenLog.i(TAG, "no fitActivity");
            DataReportUtil.callDeeplink(context, reqId, adModel, "0", "6");
            gotoAdLandingPage(scene, clickEventContext);
            return;
        }

        // pkg stays empty when no entry has both a package and a class name. The intent then stays
        // implicit, though still pinned to the ad package if one was set, and the success report
        // carries an empty target.
        String pkg = "";
        for (ResolveInfo pm : fitResolveInfo) {
            if (pm == null) {
                continue;
            }
            ActivityInfo info = pm.activityInfo;
            if (info != null && !TextUtils.isEmpty(info.packageName) && !TextUtils.isEmpty(info.name)) {
                intent.setClassName(pm.activityInfo.packageName, pm.activityInfo.name);
                if (!info.packageName.equals(context.getPackageName())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                pkg = pm.activityInfo.packageName;
                break;
            }
        }

        // dpTarget copies pkg into a final local so the deferred Runnables below can capture it
        // for their success reports.
        final String dpTarget = pkg;
        VOpenLog.d(TAG, "go Activity");

        try {
            deeplinkParams(intent, adModel);

            // With a callback, the whole launch, its status notices and its report move into a
            // Runnable given to doActionDismiss, with no lock-screen check here; without one, the
            // same steps run inline. In the non-Activity branches, success is reported right after
            // startActivity, since that call returns no result.
            if (context instanceof Activity) {
                if (callback != null) {
                    callback.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil7", adModel);
                            boolean ret = ((Activity) context).startActivityIfNeeded(intent, -1);
                            AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil7", adModel);
                            if (!ret) {
                                DataReportUtil.callDeeplink(context, reqId, adModel, "0", "8");
                                gotoAdLandingPage(scene, clickEventContext);
                            } else {
                                DataReportUtil.callDeeplink(context, reqId, adModel, "1", "", dpTarget);
                            }
                        }
                    }, 1, BuryPort.getADModel(adModel));
                } else {
                    AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil8", adModel);
                    boolean ret = ((Activity) context).startActivityIfNeeded(intent, -1);
                    AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil8", adModel);
                    if (ret) {
                        DataReportUtil.callDeeplink(context, reqId, adModel, "1", "", dpTarget);
                    } else {
                        DataReportUtil.callDeeplink(context, reqId, adModel, "0", "8");
                        gotoAdLandingPage(scene, clickEventContext);
                    }
                }
            } else {
                if (callback != null) {
                    callback.doActionDismiss(new Runnable() {
                            @Override
                            public void run() {
                                AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil9", adModel);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil9", adModel);
                                DataReportUtil.callDeeplink(context, reqId, adModel, "1", "", dpTarget);
                            }
                        }, 1, BuryPort.getADModel(adModel));
                } else {
                    AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil10", adModel);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil10", adModel);
                    DataReportUtil.callDeeplink(context, reqId, adModel, "1", "", dpTarget);
                }
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            String reason = "startActivity failure";
            if (!TextUtils.isEmpty(msg)) {
                if (msg.length() > 108) {
                    msg = msg.substring(0, 108);
                }
                reason = msg;
            }
            // Any exception from the launch steps reports reason "8", the same code as a false
            // startActivityIfNeeded, and falls back to the landing page.
            DataReportUtil.callDeeplink(context, reqId, adModel, "0", "8");
            gotoAdLandingPage(scene, clickEventContext);
        }
    }


    private DeepLinkUtil() {
    }

    /**
     * Serialises the fields the listener needs for an H5 download hand-off. Missing app info
     * writes empty strings and zeros for the app fields, so the keys are present either way. A
     * JSON or other exception is logged, and the partly filled object is still returned as a
     * string.
     */
    private static String buildDownloadJSON(final ADModel adModel) {
        JSONObject result = new JSONObject();
        try {
            result.put("ad_uuid", adModel.getAdUUID());
            result.put("ad_token", adModel.getToken());
            result.put("ad_position_id", adModel.getPositionID());
            result.put("ad_style", adModel.getAdStyle());
            result.put("source", adModel.getSource());
            result.put("mCustomH5Source", adModel.getCustomH5Source());

            if (adModel.getAppInfo() != null) {
                result.put("appid", adModel.getAppInfo().getId());
                result.put("name", adModel.getAppInfo().getName());
                result.put("package_name", adModel.getAppInfo().getAppPackage());
                result.put("download_url", adModel.getAppInfo().getDownloadUrl());
                result.put("total_size", adModel.getAppInfo().getSize());
                result.put("icon_url", adModel.getAppInfo().getIconUrl());
                result.put("version_code", adModel.getAppInfo().getVersionCode());
                result.put("channel_ticket", adModel.getAppInfo().getChannelTIcket());
            } else {
                result.put("appid", "");
                result.put("name", "");
                result.put("package_name", "");
                result.put("download_url", "");
                result.put("total_size", 0);
                result.put("icon_url", "");
                result.put("version_code", 0);
                result.put("channel_ticket", "");
            }

            if (adModel.getMaterials() != null && adModel.getMaterials().size() > 0) {
                StringBuilder materialIds = new StringBuilder();
                for (ADMaterial material : adModel.getMaterials()) {
                    materialIds.append(material.getMaterialUUID()).append(",");
                }
                // Each material UUID is followed by a comma and the last comma is cut off. For
                // example, UUIDs "a" and "b" build "a,b," of length 4, and subSequence(0, 3) gives
                // "a,b".
                result.put("materialids", materialIds.subSequence(0, materialIds.length() - 1));
            } else {
                result.put("materialids", "");
            }

            // monitorUrls is an array of {type, level, url} objects. A null or empty list writes
            // an empty array rather than leaving the key out.
            if (adModel.getReportUrls() != null && adModel.getReportUrls().size() > 0) {
                JSONArray reportUrls = new JSONArray();
                for (ADReportUrl reportUrl : adModel.getReportUrls()) {
                    JSONObject report = new JSONObject();
                    report.put("type", reportUrl.getType());
                    report.put("level", reportUrl.getLevel());
                    report.put("url", reportUrl.getUrl());
                    reportUrls.put(report);
                }
                result.put("monitorUrls", reportUrls);
            } else {
                result.put("monitorUrls", new JSONArray());
            }
        } catch (JSONException e) {
            VADLog.e(TAG, e.getMessage() + "");
        } catch (Exception e) {
            VADLog.e(TAG, e.getMessage() + "");
        }
        return result.toString();
    }

    /**
     * Entry point for listener-based clicks. Styles 1, 2, 5, 6 and 10 go to the deeplink routine
     * with landing-page fallback. Style 8 goes to the quick-link chain with source 2 for ad-area
     * clicks and 1 otherwise. Style 11 goes to WeChat, and 7 hands the link URL to the listener as
     * a SELF_DEFINE jump. Other styles and a null model do nothing.
     */
    public static void dealClick(Context context, ADModel adModel,
                                 ClickableBaseADListener clickableBaseADListener, boolean isAdArea, String reqId, boolean isAutoDown, BackUrlInfo backUrlInfo) {
        if (adModel == null) {
            return;
        }

        VADLog.d(TAG, "begin deal ad clicked");
        int adStyle = adModel.getAdStyle();
        switch (adStyle) {
            case 1:
            case 2:
            case 5:
            case 6:
            case 10:
            {
                dealDeeplink(context, adModel, clickableBaseADListener, isAdArea, reqId, isAutoDown, backUrlInfo);
            }
            break;
            case 8: {
                dealRpkQuickLink(context, adModel, backUrlInfo, clickableBaseADListener,
                        false, null, reqId, (isAdArea ? 2 : 1), false, null);
                break;
            }
            case 11: {
                dealWxMiniProgram(context, adModel, reqId, clickableBaseADListener, null);
                break;
            }
            case 7: {
                safelyNeedJump(VivoADConstants.AdJumpType.SELF_DEFINE, adModel.getLinkUrl(), null, adModel, clickableBaseADListener);
                break;
            }
        }
    }

    /**
     * Listener-driven deeplink with a fallback to toAdLandingPage. Failures are reported through
     * reoprtDeepLink with status 1 and a text reason. A missing deep link goes to the landing page
     * without a report, and a null context is reported but opens nothing. adModel must be
     * non-null, because getDeepLink is read first.
     */
    public static void dealDeeplink(final Context context, final ADModel adModel,
                                    ClickableBaseADListener clickableBaseADListener, boolean isAdArea, String reqId, boolean isAutoDown, BackUrlInfo backUrlInfo) {
        ADDeepLink deepLink = adModel.getDeepLink();
        if (context == null) {
            VADLog.d(TAG, "context is null");
            reoprtDeepLink(adModel, 1, "context is null", reqId);
            return;
        }
        if (deepLink == null) {
            VADLog.d(TAG, "deeplink is null");
            toAdLandingPage(context, adModel, false, clickableBaseADListener, isAdArea, isAutoDown);
            return;
        }

        // When the config returns owner 2 for this position, the SDK launches nothing itself and
        // passes both the link URL and the deep-link URL to the listener as a REAL_DEEPLINK jump.
        // This check runs before the status and URL checks, so those cases are also left to the
        // listener.
        if (VivoADSdkConfig.getInstance().getDeeplinkOwner(adModel.getPositionID()) == 2) {
            safelyNeedJump(VivoADConstants.AdJumpType.REAL_DEEPLINK, adModel.getLinkUrl(), deepLink.getUrl(), adModel, clickableBaseADListener);
            return;
        }

        if (deepLink.getStatus() == 0) {
            VADLog.d(TAG, "deeplink is abnormal");
            reoprtDeepLink(adModel, 1, "deeplink is abnormal", reqId);
            toAdLandingPage(context, adModel, true, clickableBaseADListener, isAdArea, isAutoDown);
            return;
        }

        if (TextUtils.isEmpty(deepLink.getUrl())) {
            VADLog.d(TAG, "deeplink url is null");
            reoprtDeepLink(adModel, 1, "deeplink url is null", reqId);
            toAdLandingPage(context, adModel, true, clickableBaseADListener, isAdArea, isAutoDown);
            return;
        }

        String url = deepLink.getUrl();
        url = CommonHelper.replaceBackUrl(url, backUrlInfo);
        Intent intentInTent = null;
        try {
            intentInTent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            VADLog.d(TAG, "dealDeeplink parseUri error", e);
        }

        if (intentInTent == null) {
            reoprtDeepLink(adModel, 1, "deeplink parseUri failure", reqId);
            toAdLandingPage(context, adModel, true, clickableBaseADListener, isAdArea, isAutoDown);
            return;
        }

        final Intent intent = intentInTent;
        restrictParsedIntent(intent);
        String adPackage = getAdPackage(adModel);
        if (!TextUtils.isEmpty(adPackage)) {
            intent.setPackage(adPackage);
        }
        //need query activity which is comply with the condition of intent filter
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        List<ResolveInfo> fitResolveInfo = new ArrayList<ResolveInfo>();
        if (null != resolveInfos && !resolveInfos.isEmpty()) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if ((activityInfo != null) && activityInfo.exported == true) {
                    fitResolveInfo.add(resolveInfo);
                }
            }
        }

        if ((fitResolveInfo.isEmpty()) || (!TextUtils.isEmpty(adPackage)
                && !isAppInstalled(context, adPackage))) {
            VADLog.i(TAG, "no fitActivity");
            reoprtDeepLink(adModel, 1, "no fitActivity", reqId);
            toAdLandingPage(context, adModel, true, clickableBaseADListener, isAdArea, isAutoDown);
            return;
        }

        String pkg = "";

        // The start listener's onProcessIntent runs before the intent is made explicit, as in the
        // boolean variant.
        IStartActivityListener startActivityListener = adModel.getIStartActivityListener();
        if (startActivityListener != null) {
            startActivityListener.onProcessIntent(intent);
        }
        for (ResolveInfo pm : fitResolveInfo) {
            if (pm == null) {
                continue;
            }
            ActivityInfo info = pm.activityInfo;
            if (info != null && !TextUtils.isEmpty(info.packageName) && !TextUtils.isEmpty(info.name)) {
                intent.setClassName(pm.activityInfo.packageName, pm.activityInfo.name);
                if (!info.packageName.equals(context.getPackageName())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                pkg = pm.activityInfo.packageName;
                break;
            }
        }

        final String dpTarget = pkg;
        VADLog.d(TAG, "go Activity");
        boolean status = false;

        try {
            // The REAL_DEEPLINK pre-jump notice goes out before the start attempt. On an Activity,
            // a false result from startActivityIfNeeded is reported as a failure and falls back to
            // the landing page. From other contexts, success is reported as soon as startActivity
            // returns.
            safelyPreJump(VivoADConstants.AdJumpType.REAL_DEEPLINK, clickableBaseADListener);
            deeplinkParams(intent, adModel);

            if (context instanceof Activity) {
                status = ((Activity) context).startActivityIfNeeded(intent, -1);
                if (status) {
                    reportDeepLink(dpTarget, adModel, 0, "success", reqId);
                } else {
                    reportDeepLink(dpTarget, adModel, 1, "startActivity failure", reqId);
                    toAdLandingPage(context, adModel, true, clickableBaseADListener, isAdArea, isAutoDown);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                reportDeepLink(dpTarget, adModel, 0, "success", reqId);
            }
        } catch (Exception e) {
            // The exception message becomes the failure reason, cut to its first 108 characters.
            // For example, a 150-character message is reported as characters 0 to 107. A null or
            // empty message leaves "startActivity failure".
            String msg = e.getMessage();
            String reason = "startActivity failure";
            if (!TextUtils.isEmpty(msg)) {
                if (msg.length() > 108) {
                    msg = msg.substring(0, 108);
                }
                reason = msg;
            }
            reoprtDeepLink(adModel, 1, reason, reqId);
            toAdLandingPage(context, adModel, true, clickableBaseADListener, isAdArea, isAutoDown);
        }
    }

    /**
     * dldStyle 2 overrides isAdArea to true for everything below, which changes the landing-page
     * choice and the quick-link source. Styles 1, 2, 4, 5, 6 and 10 go to dealPatchDeeplink. Style
     * 8 goes to the quick-link chain, with the ad-area flag doubling as the top-video flag and
     * source 1 for ad-area clicks. Style 11 goes to WeChat. No listener is passed anywhere on this
     * path.
     */
    public static void dealPatchAdClick(Context context, ADModel adModel, BackUrlInfo backUrlInfo, FeedAdParams params, boolean isAdArea, String reqId, IActionDismiss callback) {
        if (adModel == null) {
            return;
        }
        if (adModel.getDldStyle() == 2) {
            isAdArea = true;
        }
        VADLog.d(TAG, "begin deal ad clicked");
        int adStyle = adModel.getAdStyle();
        switch (adStyle) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 10: {
                dealPatchDeeplink(context, adModel, backUrlInfo, params, isAdArea, reqId, callback);
            }
            break;
            case 8: {
                dealRpkQuickLink(context, adModel, backUrlInfo, null,
                        isAdArea, params, reqId, (isAdArea ? 1 : 2), false, callback);
                break;
            }
            case 11: {
                dealWxMiniProgram(context, adModel, reqId, null,
                        callback);
                break;
            }
        }
    }

    /**
     * Patch-ad counterpart of the feed deeplink routine. It reports through PatchDataReportUtil
     * with the same reason codes and falls back to gotoPatchAdLandingPage. Here the dismiss
     * callback is used only when DataProcessUtil.hasLockScreen is true; otherwise the launch runs
     * inline. adModel must be non-null once context is non-null.
     */
    private static void dealPatchDeeplink(Context context, ADModel adModel, BackUrlInfo backUrlInfo, FeedAdParams nativeParams, boolean isAdArea, String reqId, IActionDismiss callback) {
        if (context == null) {
            VOpenLog.d(TAG, "context is null");
            PatchDataReportUtil.callDeeplink(context, reqId, adModel, "0", "1");
            return;
        }
        ADDeepLink deepLink = adModel.getDeepLink();
        if (deepLink == null) {
            VOpenLog.d(TAG, "deeplink is null");
            PatchDataReportUtil.callDeeplink(context, reqId, adModel, "0", "2");
            gotoPatchAdLandingPage(context, adModel, nativeParams, isAdArea, reqId, callback);
            return;
        }

        if (deepLink.getStatus() == 0) {
            VOpenLog.d(TAG, "deeplink is abnormal");
            PatchDataReportUtil.callDeeplink(context, reqId, adModel, "0", "3");
            gotoPatchAdLandingPage(context, adModel, nativeParams, isAdArea, reqId, callback);
            return;
        }

        if (TextUtils.isEmpty(deepLink.getUrl())) {
            VOpenLog.d(TAG, "deeplink url is null");
            PatchDataReportUtil.callDeeplink(context, reqId, adModel, "0", "4");
            gotoPatchAdLandingPage(context, adModel, nativeParams, isAdArea, reqId, callback);
            return;
        }

        String url = deepLink.getUrl();
        url = CommonHelper.replaceBackUrl(url, backUrlInfo);
        Intent intentInTent = null;
        try {
            intentInTent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            VADLog.d(TAG, "dealDeeplink parseUri error", e);
        }

        if (intentInTent == null) {
            PatchDataReportUtil.callDeeplink(context, reqId, adModel, "0", "5");
            gotoPatchAdLandingPage(context, adModel, nativeParams, isAdArea, reqId, callback);
            return;
        }

        final Intent intent = intentInTent;
        restrictParsedIntent(intent);
        String adPackage = getAdPackage(adModel);
        if (!TextUtils.isEmpty(adPackage)) {
            intent.setPackage(adPackage);
        }

        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        List<ResolveInfo> fitResolveInfo = new ArrayList<>();
        if (null != resolveInfos && !resolveInfos.isEmpty()) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if ((activityInfo != null) && activityInfo.exported == true) {
                    fitResolveInfo.add(resolveInfo);
                }
            }
        }

        if ((fitResolveInfo.isEmpty()) || (!TextUtils.isEmpty(adPackage)
                && !isAppInstalled(context, adPackage))) {
            VOpenLog.i(TAG, "no fitActivity");
            PatchDataReportUtil.callDeeplink(context, reqId, adModel, "0", "6");
            gotoPatchAdLandingPage(context, adModel, nativeParams, isAdArea, reqId, callback);
            return;
        }

        String pkg = "";
        for (ResolveInfo pm : fitResolveInfo) {
            if (pm == null) {
                continue;
            }
            ActivityInfo info = pm.activityInfo;
            if (info != null && !TextUtils.isEmpty(info.packageName) && !TextUtils.isEmpty(info.name)) {
                intent.setClassName(pm.activityInfo.packageName, pm.activityInfo.name);
                if (!info.packageName.equals(context.getPackageName())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                pkg = pm.activityInfo.packageName;
                break;
            }
        }
        final String dpTarget = pkg;
        VOpenLog.d(TAG, "go Activity");

        try {
            deeplinkParams(intent, adModel);

            if (context instanceof Activity) {
                if (callback != null && DataProcessUtil.hasLockScreen(context, adModel)) {
                    callback.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            boolean ret = ((Activity) context).startActivityIfNeeded(intent, -1);
                            if (!ret) {
                                PatchDataReportUtil.callDeeplink(context, reqId, adModel, "0", "8");
                                gotoPatchAdLandingPage(context, adModel, nativeParams, isAdArea, reqId, callback);
                            } else {
                                PatchDataReportUtil.callDeeplink(context, reqId, adModel, "1", "", dpTarget);
                            }
                        }
                    }, 1, BuryPort.getADModel(adModel));
                } else {
                    // When an inline start fails, the fallback receives a null callback, so the
                    // landing page opens without a dismissal step. The deferred branch above
                    // passes the original callback on.
                    boolean ret = ((Activity) context).startActivityIfNeeded(intent, -1);
                    if (ret) {
                        PatchDataReportUtil.callDeeplink(context, reqId, adModel, "1", "", dpTarget);
                    } else {
                        PatchDataReportUtil.callDeeplink(context, reqId, adModel, "0", "8");
                        gotoPatchAdLandingPage(context, adModel, nativeParams, isAdArea, reqId, null);
                    }
                }
            } else {
                if (callback != null && DataProcessUtil.hasLockScreen(context, adModel)) {
                    callback.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            PatchDataReportUtil.callDeeplink(context, reqId, adModel, "1", "", dpTarget);
                        }
                    }, 1, BuryPort.getADModel(adModel));
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    PatchDataReportUtil.callDeeplink(context, reqId, adModel, "1", "", dpTarget);
                }
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            String reason = "startActivity failure";
            if (!TextUtils.isEmpty(msg)) {
                if (msg.length() > 108) {
                    msg = msg.substring(0, 108);
                }
                reason = msg;
            }
            PatchDataReportUtil.callDeeplink(context, reqId, adModel, "0", "8");
            gotoPatchAdLandingPage(context, adModel, nativeParams, isAdArea, reqId, callback);
        }

    }

    /**
     * Adds an extra whose value is the position ID and the token joined by a colon, for example
     * "P1" and "T9" give "P1:T9", passed through HttpUtils.paramsBase64 and then paramsEncode. A
     * null model leaves the intent unchanged. Each deeplink routine calls it after choosing the
     * target and before starting it.
     */
    public static void deeplinkParams(Intent intent, ADModel adModel) {
        if (adModel != null) {
            intent.putExtra("id_vivo_ad", HttpUtils.paramsEncode(HttpUtils.paramsBase64(adModel.getPositionID() + ":"
                    + adModel.getToken())));
        }
    }

    /**
     * Returns the app package that the deep link is pinned to, or "" when there is no model or no
     * app info, which callers take as "do not pin".
     */
    private static String getAdPackage(ADModel adModel) {
        if (adModel != null && adModel.getAppInfo() != null) {
            return adModel.getAppInfo().getAppPackage();
        }
        return "";
    }

    /**
     * Clears any selector parsed from the URI, so the intent resolves by its own data and
     * component. Strips the read, write, persistable and prefix URI-grant flags, so the started
     * activity gets no URI permissions through this intent. Other parsed flags stay.
     */
    private static void restrictParsedIntent(Intent intent) {
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    private static String getDpErrorMsg(Context context, String url, boolean isPkgInstalled) {
        int headIndex = url.indexOf("://");
        if (headIndex != -1) {
            if (url.length() > headIndex + 3 + 3) {
                url = url.substring(0, headIndex + 3) + "..."
                        + url.substring(url.length() - 3);
            }
        }
        String tish = "";
        if (isPkgInstalled) {
            tish = "\u8c03\u8d77" + url + "\u94fe\u63a5\u6709\u8bef";
        } else {
            tish = "\u6ca1\u6709\u627e\u5230" + url + "\u5bf9\u5e94\u7684\u5e94\u7528";
        }
        return tish;
    }

    /**
     * Package of the RPK app, or "" for a null model or a missing RPK app; used here as a field in
     * deeplink reports.
     */
    private static String getRPKAppPackage(ADModel adModel) {
        if (adModel == null) {
            return "";
        }
        if (adModel.getRpkApp() == null) {
            return "";
        }
        return adModel.getRpkApp().getAppPackage();
    }

    /**
     * Landing-page chooser for feed clicks. Style 4 opens the installed app or the app detail
     * page. Styles 1 and 10 open the web page, first enabling top video for ad-area clicks or
     * dldStyle 2. Styles 2, 5, 6 and 15 open the installed app, or else choose between the web
     * page and app detail. Other styles only log. clickEventContext must be non-null.
     */
    private static void gotoAdLandingPage(int scene, ClickEventContext clickEventContext) {
        final ADModel adModel = clickEventContext.getADModel();
        boolean isAdArea = clickEventContext.isAdArea();
        final Context context = clickEventContext.getContext();
        if (adModel == null) {
            VOpenLog.d(TAG, "gotoAdLandingPage adModel is null");
            return;
        }
        int adStyle = adModel.getAdStyle();
        switch (adStyle) {
            case 4: {
                if (isAppInstalled(context, adModel)) {
                    openApp(clickEventContext);
                } else {
                    jumpAppDetail(clickEventContext);
                }
            }
            break;
            case 1:
            case 10: {
                // Top video is set on the context before jumpWebview reads it, so the web page
                // opening right after sees the flag.
                if (isAdArea || adModel.getDldStyle() == 2) {
                    clickEventContext.setAllowShowTopVideo(true);
                }
                jumpWebview(clickEventContext);
            }
            break;
            case 2:
            case 5:
            case 6:
            case 15: {
                if (isAppInstalled(context, adModel)) {
                    openApp(clickEventContext);
                } else {
                    // For an app that is not installed: when VivoADSDKImp.isSupper is true, or for
                    // styles 5, 6 and 15 otherwise, ad-area clicks and dldStyle 2 get the web page
                    // with top video, and other clicks get app detail. Style 2 without isSupper
                    // always goes to app detail. Example: style 5, not installed, isSupper false,
                    // not ad area and dldStyle 0 ends in jumpAppDetail.
                    if (VivoADSDKImp.getInstance().isSupper(context)) {
                        if (isAdArea || adModel.getDldStyle() == 2) {
                            clickEventContext.setAllowShowTopVideo(true);
                            jumpWebview(clickEventContext);
                        } else {
                            jumpAppDetail(clickEventContext);
                        }
                    } else if (adStyle == 2) {
                        jumpAppDetail(clickEventContext);
                    } else {
                        if (isAdArea || adModel.getDldStyle() == 2) {
                            clickEventContext.setAllowShowTopVideo(true);
                            jumpWebview(clickEventContext);
                        } else {
                            jumpAppDetail(clickEventContext);
                        }
                    }
                }
            }
            break;

            default: {
                VADLog.d(TAG, "toAdLandingPage adStyle is invalid");
                break;
            }
        }
    }


    /**
     * Patch chooser; nativeParams must be non-null on the app-detail paths of styles 2, 4, 5 and
     * 6, because its package name is read there. Styles 5 and 6 open the installed app, or else
     * the web page with top video for ad-area clicks or app detail with auto-download. Styles 1
     * and 10 open the web page, with top video following isAdArea for 1 and off for 10. Styles 2
     * and 4 open the installed app, or app detail with auto-download off for ad-area clicks.
     */
    private static void gotoPatchAdLandingPage(Context context, ADModel adModel, FeedAdParams nativeParams, boolean isAdArea, String reqId, IActionDismiss callback) {
        if (adModel == null) {
            VOpenLog.d(TAG, "toAdLandingPage mADModel is null");
            return;
        }
        int adStyle = adModel.getAdStyle();
        switch (adStyle) {
            case 5:
            case 6: {
                if (isAppInstalled(context, adModel)) {
                    openApp(context, adModel, null, callback);
                } else {
                    if (isAdArea) {
                        jumpWebview(context, adModel, null, true,
                                nativeParams, reqId);
                    } else {
                        jumpAppDetail(context, adModel, null, true, callback, nativeParams.getPackageName());
                    }
                }
            }
            break;
            case 1:
            case 10: {
                jumpWebview(context, adModel, null, adStyle == 10 ? false : isAdArea, nativeParams, reqId);
            }
            break;
            case 2:
            case 4: {
                if (isAppInstalled(context, adModel)) {
                    openApp(context, adModel, null, callback);
                } else {
                    if (isAdArea) {
                        jumpAppDetail(context, adModel, null, false, callback,
                                nativeParams.getPackageName());
                    } else {
                        jumpAppDetail(context, adModel, null, true, callback,
                                nativeParams.getPackageName());
                    }
                }
            }
            break;

            default: {
                VADLog.d(TAG, "toAdLandingPage adStyle is invalid");
                break;
            }
        }
    }

    /**
     * Opens the SDK web view with no listener and an empty request ID, and only when the context,
     * the model and at least one material are present.
     */
    private static void jumpWebviewForH5AD(Context context, ADModel adModel) {

        if (context == null || adModel == null || adModel.getMaterials() == null || (adModel.getMaterials().size() == 0)) {
            VADLog.d(TAG, "jumpWebviewForH5AD failure , param is error");
            return;
        }
        VADLog.d(TAG, "jumpWebviewForH5AD");
        CommonHelper.openUrlInWebView(context, adModel, "", null, false, null, "");
    }

    /**
     * Null-model guard in front of reportDeepLink with an empty target package.
     */
    public static void reoprtDeepLink(final ADModel adModel, final int status, final String failReason, final String requestId) {
        if (adModel == null) {
            return;
        }
        reportDeepLink("", adModel, status, failReason, requestId);
    }

    /**
     * Returns at once for ads where ADModelUtil.isTTDspId is true. Otherwise it builds the event
     * on ThreadUtils' executor, so the caller does not wait for the report. The event is sent
     * through ReportUtils.sendReporter, and the status is then passed to ReportSDKImp.
     */
    public static void reportDeepLink(final String dpTarget, final ADModel adModel, final int status,
                                      final String failReason, final String requestId) {
        if(ADModelUtil.isTTDspId(adModel)){
            return;
        }
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() {
                if (adModel != null) {
                    HashMap<String, String> postEvent = new HashMap<String, String>();
                    postEvent.put("cfrom", "215");
                    // A request ID of "0" is left out of the event; any other value is put in as
                    // it is.
                    if (!"0".equals(requestId)) {
                        postEvent.put("reqId", requestId);
                    }
                    postEvent.put("uuid", adModel.getAdUUID());
                    postEvent.put("token", adModel.getToken());
                    postEvent.put("puuid", adModel.getPositionID());
                    // Material UUIDs are joined without a trailing comma: the first UUID starts
                    // the builder, and each later one is preceded by a comma. An empty list writes
                    // "", and a null list leaves the key out.
                    if (adModel.getMaterials() != null) {
                        StringBuilder muuids = null;
                        for (ADMaterial material : adModel.getMaterials()) {
                            if (muuids == null) {
                                muuids = new StringBuilder();
                            } else {
                                muuids.append(",");
                            }
                            muuids.append(material.getMaterialUUID());
                        }
                        if (muuids != null) {
                            postEvent.put("muuid", muuids.toString());
                        } else {
                            postEvent.put("muuid", "");
                        }
                    }
                    postEvent.put("status", String.valueOf(status));
                    ADDeepLink deepLink = adModel.getDeepLink();
                    // Both URLs pass through Utils.safeEncode and are added only when a deep link
                    // exists. The reason is added only for status 1, so success reports carry no
                    // reason.
                    if (deepLink != null) {
                        postEvent.put("dp_url", Utils.safeEncode(deepLink.getUrl()));
                        postEvent.put("url", Utils.safeEncode(adModel.getLinkUrl()));
                    }
                    if (1 == status) {
                        postEvent.put("reason", failReason);
                    }
                    if (!TextUtils.isEmpty(dpTarget)) {
                        postEvent.put("dp_Target", "" + dpTarget);
                    }

                    // The target's version code and name are added only for a non-empty target and
                    // when the global app context is available.
                    if (!TextUtils.isEmpty(dpTarget)){
                        Context context = VAdContext.getGAppContext();
                        if (context != null) {
                            postEvent.put("dp_Tversioncode", "" + CommonHelper.getVersionCode(context, dpTarget));
                            postEvent.put("dp_Tversion", "" + CommonHelper.getVersionName(context, dpTarget));
                        }
                    }

                    // Both sends run on the executor thread after the event map is complete.
                    ReportUtils.sendReporter("https://adlog.adsdk.example/upDeeplink", postEvent);
                    ReportSDKImp.getInstance().reportDeeplink(adModel, null, status + "");
                }
                return null;
            }
        });
    }

    /**
     * Wraps onNeedJump so that a null listener is skipped and any exception it throws is only
     * logged, letting the click flow continue.
     */
    protected static void safelyNeedJump(VivoADConstants.AdJumpType adJumpType, String url, String extData, final ADModel adModel,
                                         final ClickableBaseADListener clickableBaseADListener) {
        if (clickableBaseADListener != null) {
            try {
                clickableBaseADListener.onNeedJump(adJumpType, url, extData, adModel);
            } catch (Exception e) {
                VOpenLog.w(TAG, e.getMessage() + "");
            }
        }
    }

    /**
     * Same guard for onPreJump notices, which the launch routines send before starting an app,
     * store page or deep link.
     */
    protected static void safelyPreJump(VivoADConstants.AdJumpType adJumpType, final ClickableBaseADListener clickableBaseADListener) {
        if (clickableBaseADListener != null) {
            try {
                clickableBaseADListener.onPreJump(adJumpType);
            } catch (Exception e) {
                VOpenLog.w(TAG, e.getMessage() + "");
            }
        }
    }

    /**
     * Fallback for the listener-driven deeplink routine. Style 5 and 6 ads open the installed app
     * with the fixed toast when the ad had a deep link. When the app is missing, they hand an
     * H5_DOWNLOAD jump built by buildDownloadJSON to the listener if manual download is configured
     * and a listener exists, and open the web page otherwise. Styles 1 and 10 open the web page.
     * Other styles only log.
     */
    private static void toAdLandingPage(Context context, ADModel adModel, boolean isDeepLinkFailed,
                                        final ClickableBaseADListener clickableBaseADListener, boolean isAdArea, boolean isAutoDown) {
        if (adModel == null) {
            VADLog.d(TAG, "toAdLandingPage mADModel is null");
            return;
        }
        ADDeepLink deepLink = adModel.getDeepLink();
        int adStyle = adModel.getAdStyle();
        // Style 2 and every ad-area click take this app path whatever the style: the installed app
        // opens, with the toast when a deep link existed, or else app detail with the caller's
        // isAutoDown. The switch below therefore only sees non-ad-area clicks of other styles.
        if (adStyle == 2 || isAdArea) {
            if (isAppInstalled(context, adModel)) {
                if (deepLink != null) {
                    ToastUtil.showToast(context, "\u8c03\u8d77\u94fe\u63a5\u6709\u8bef", Toast.LENGTH_LONG);
                }
                openApp(context, adModel, clickableBaseADListener, null);
            } else {
                jumpAppDetail(context, adModel, clickableBaseADListener, isAutoDown, null, null);
            }
            return;
        }
        switch (adStyle) {
            case 1:
            case 10: {
                jumpWebview(context, adModel, clickableBaseADListener, false, null, "");
            }
            break;

            case 5:
            case 6: {

                if (isAppInstalled(context, adModel)) {
                    if (deepLink != null) {
                        ToastUtil.showToast(context, "\u8c03\u8d77\u94fe\u63a5\u6709\u8bef", Toast.LENGTH_LONG);
                    }
                    openApp(context, adModel, clickableBaseADListener, null);
                } else {
                    // The H5_DOWNLOAD hand-off needs a listener to receive it; without one, the
                    // web page opens even when manual download is configured.
                    if (VivoADSdkConfig.getInstance().isManualDownload() && (clickableBaseADListener != null)) {
                        safelyNeedJump(VivoADConstants.AdJumpType.H5_DOWNLOAD, adModel.getLinkUrl(), buildDownloadJSON(adModel), adModel, clickableBaseADListener);
                    } else {
                        jumpWebview(context, adModel, clickableBaseADListener, false, null, "");
                    }
                }
            }
            break;

            default: {
                VADLog.d(TAG, "toAdLandingPage adStyle is invalid");
                break;
            }
        }
    }

    /**
     * Sends the APP_STORE pre-jump notice, then returns CommonHelper.openAppStore's result.
     */
    private static boolean toAppStore(Context context, ADModel adModel, boolean isAutoDown, ClickableBaseADListener clickableBaseADListener) {
        safelyPreJump(VivoADConstants.AdJumpType.APP_STORE, clickableBaseADListener);
        return CommonHelper.openAppStore(context, adModel, isAutoDown);
    }

    /**
     * Checks the preconditions in order: an SDK WeChat app ID, the WeChat client installed, and a
     * mini program present. Each failure sets a reason code and a failure type. It then sends the
     * request for the mini program's sourceId. The launch report and jump notice are sent only
     * when the preconditions passed; the deeplink report is sent every time. A failed attempt
     * falls back to jumpWebview when the ad has a link URL.
     */
    private static boolean tryReqWeChat(final ClickEventContext clickEventContext) {
        Context context = clickEventContext.getContext();
        final ADModel adModel = clickEventContext.getADModel();
        String reqId = clickEventContext.getReqId();
        clickEventContext.getClickableBaseADListener();

        String sourceAppId = VivoADSDKImp.getInstance().getWXAppId();
        MiniProgram miniProgram = adModel.getMiniProgram();
        boolean isSuccess = false;
        // Starting values match the missing-app-ID case. reyReason is 1 only while the attempt
        // still counts as successful and is reset to 0 by each later failure.
        int callDeepLinkReason = 9;
        int reyReason = 0;
        int jumpWeChatFailedType = 3;
        if (TextUtils.isEmpty(sourceAppId)) {
            callDeepLinkReason =9;
            jumpWeChatFailedType =1;
        } else if (!CommonHelper.isAppInstalled(context,WXShareClient)) {
            callDeepLinkReason = 10;
            jumpWeChatFailedType =2;
        }else if (miniProgram == null) {
            callDeepLinkReason = 11;
            jumpWeChatFailedType =3;
        }else {
            isSuccess = true;
            reyReason = 1;
            jumpWeChatFailedType = 1;
        }

        if(isSuccess) {
            try {
                // Source 1 and any unrecognised source launch a mini program by its origin ID;
                // source 2 opens a business view carrying the ext info. Example: app ID set,
                // client installed, source 2, and sendReq returning false give isSuccess false,
                // reyReason 0, reason 12 and type 4, reported as "0" and "12".
                switch(miniProgram.getSourceId()) {
                    case 1:
                        // An empty origin ID fails the attempt with the same codes as a missing
                        // mini program, and no request is sent.
                        if(TextUtils.isEmpty(miniProgram.getOriginId())) {
                            callDeepLinkReason = 11;
                            jumpWeChatFailedType = 3;
                            reyReason = 0;
                            isSuccess = false;
                        }

                        if(isSuccess) {
                            IWXAPI api = WXAPIFactory.createWXAPI(context, sourceAppId, true);
                            api.registerApp(sourceAppId);

                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = miniProgram.getOriginId(); // app id of minigram
                            if (!TextUtils.isEmpty(miniProgram.getPath())) {
                                req.path = miniProgram.getPath();            // path of minigram
                            }
                            // The release mini-program type is always requested, and the path is
                            // set only when non-empty.
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// value of online version
                            req.extData = miniProgram.getWechatExtData();
                            {
                                AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil15",adModel);
                                if (!api.sendReq(req)) {
                                    isSuccess = false;
                                    reyReason = 0;
                                    callDeepLinkReason = 12;
                                    jumpWeChatFailedType = 4;
                                }
                            }
                        }
                        break;
                    case 2:
                        // Business-view requests need no origin ID, so this case skips that check.
                        IWXAPI api = WXAPIFactory.createWXAPI(context, sourceAppId , true);
                        api.registerApp(sourceAppId);
                        WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
                        req.businessType = "nativeOpenAdCanvas";
                        req.extInfo = miniProgram.getWechatExtInfo();
                        {
                            AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil16",adModel);
                            if (!api.sendReq(req)) {
                                isSuccess = false;
                                reyReason = 0;
                                callDeepLinkReason = 12;
                                jumpWeChatFailedType = 4;
                            }
                        }
                        break;
                    default:
                        if(TextUtils.isEmpty(miniProgram.getOriginId())) {
                            callDeepLinkReason = 11;
                            jumpWeChatFailedType = 3;
                            reyReason = 0;
                            isSuccess = false;
                        }

                        if(isSuccess) {
                            // All cases share one switch-block scope, so this reuses the api
                            // variable declared under case 2 and assigns it before use.
                            api = WXAPIFactory.createWXAPI(context, sourceAppId, true);
                            api.registerApp(sourceAppId);

                            WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
                            request.userName = miniProgram.getOriginId(); // app id of minigram
                            if (!TextUtils.isEmpty(miniProgram.getPath())) {
                                request.path = miniProgram.getPath();            // path of minigram
                            }
                            request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// value of online version
                            request.extData = miniProgram.getWechatExtData();
                            {
                                AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil17",adModel);
                                if (!api.sendReq(request)) {
                                    isSuccess = false;
                                    reyReason = 0;
                                    callDeepLinkReason = 12;
                                    jumpWeChatFailedType = 4;
                                }
                            }
                        }
                        break;
                }

            }catch(Exception e) {
                isSuccess = false;
                reyReason = 0;
                callDeepLinkReason = 12;
                jumpWeChatFailedType = 4;
            }
            // Sent once the preconditions passed, whether or not the request itself succeeded.
            AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil18",adModel);
            DataReportUtil.launchWXMiniProgram(adModel, reyReason, jumpWeChatFailedType);
        }
        // Success reports an empty reason; a failure reports the last reason code set above.
        DataReportUtil.callWXMiniProgramDeeplink(reqId, adModel, "" + reyReason, isSuccess ? "" : ("" + callDeepLinkReason));
        String linkUrl = adModel.getLinkUrl();
        if(!isSuccess && !TextUtils.isEmpty(linkUrl)){
            jumpWebview(clickEventContext);
        }
        return isSuccess;
    }

    /**
     * Same webViewType routing as the legacy overload, with status notices around browser opens.
     * An IInterceptJumper from the context can claim H5_SDK web-view opens, both type 1 and the
     * default when the client browser is not preferred, by returning true; nothing is then opened
     * here.
     */
    private static void jumpWebview(final ClickEventContext clickEventContext) {
        if (clickEventContext == null) {
            VOpenLog.w(TAG, "jumpWebview clickEventContext == null");
            return;
        }

        final Context context = clickEventContext.getContext();
        final ADModel adModel = clickEventContext.getADModel();
        if (context == null || adModel == null) {
            VOpenLog.w(TAG, "jumpWebview context == null || adModel == null");
            return;
        }
        IActionDismiss callback = clickEventContext.getActionDismiss();
        final ClickableBaseADListener clickableBaseADListener = clickEventContext.getClickableBaseADListener();
        final IInterceptJumper interceptJumper = clickEventContext.getInterceptJumper();

        VADLog.d(TAG, "webview type = " + adModel.getWebViewType());
        switch (adModel.getWebViewType()) {
            case 1: {
                if(interceptJumper != null && interceptJumper.onIntercept(VivoADConstants.AdJumpType.H5_SDK,clickEventContext)){
                    //Intercept , not process
                }else {
                    CommonHelper.openUrlInWebView(clickEventContext);
                }
            }
            break;

            case 2: {
                if (callback != null) {
                    callback.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil5",adModel);
                            CommonHelper.openUrlInBrowser(clickEventContext);
                            AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil5",adModel);
                        }
                    }, 6, BuryPort.getADModel(adModel));
                } else {
                    AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil6",adModel);
                    CommonHelper.openUrlInBrowser(clickEventContext);
                    AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil6",adModel);
                }
            }
            break;

            case 3: {
                safelyNeedJump(VivoADConstants.AdJumpType.URL, adModel.getLinkUrl(), null, adModel, clickableBaseADListener);
            }
            break;

            default: {
                if (VivoADSdkConfig.getInstance().isClientBrowserFirst()) {
                    safelyNeedJump(VivoADConstants.AdJumpType.URL, adModel.getLinkUrl(), null, adModel, clickableBaseADListener);
                } else {
                    if(interceptJumper != null && interceptJumper.onIntercept(VivoADConstants.AdJumpType.H5_SDK,clickEventContext)){
                        //Intercept , not process
                    }else {
                        CommonHelper.openUrlInWebView(clickEventContext);
                    }
                }
                break;
            }
        }
    }

    /**
     * Dispatch for feed clicks. Styles 1, 2, 4, 5, 6, 10 and 15 take the deeplink path. Style 8
     * takes the quick-link chain, with source 1 for ad-area clicks or dldStyle 2 and 2 otherwise.
     * Style 11 goes to WeChat. Other styles and null inputs do nothing.
     */
    public static void dealFeedAdClick(int scene, ClickEventContext clickEventContext) {
        if(clickEventContext == null) {
            VOpenLog.w(TAG, "dealFeedAdClick clickEventContext == null");
            return;
        }
        ADModel adModel = clickEventContext.getADModel();
        if (adModel == null) {
            VOpenLog.w(TAG, "dealFeedAdClick null == adModel");
            return;
        }
        boolean isAdArea = clickEventContext.isAdArea();
        VADLog.d(TAG, "begin deal ad clicked");
        int adStyle = adModel.getAdStyle();
        switch (adStyle) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 10:
            case 15: {
                dealFeedDeeplink(scene, clickEventContext);
            }
            break;
            case 8: {
                dealRpkQuickLink(clickEventContext, isAdArea || adModel.getDldStyle() == 2 ? 1 : 2);
                break;
            }
            case 11: {
                dealWxMiniProgram(clickEventContext);
                break;
            }
        }
    }

    /**
     * Tries in order the deep link, the quick link opened in the package in HYBRID_PACKAGE, and
     * the link URL through jumpWebview. It returns true as soon as one is started or scheduled. A
     * deep-link branch that throws, or an inline Activity start that returns false, falls through
     * to the quick link without a report. clickEventContext must be non-null, and source goes into
     * every ReportSDKImp.reportRpkQuickLink call.
     */
    public static boolean dealRpkQuickLink(final ClickEventContext clickEventContext, int source) {
        Context context = clickEventContext.getContext();
        ADModel adModel = clickEventContext.getADModel();
        String reqId = clickEventContext.getReqId();
        BackUrlInfo backUrlInfo = clickEventContext.getBackUrlInfo();
        ClickableBaseADListener clickableBaseADListener = clickEventContext.getClickableBaseADListener();
        IActionDismiss callback = clickEventContext.getActionDismiss();
        boolean isNewTrail = clickEventContext.isPutLockedSceneExtra();
        // A null context or model reports and returns false at once; getRPKAppPackage tolerates
        // the null model.
        if (null == context || null == adModel) {
            ReportSDKImp.reportRpkQuickLink(adModel, source, 0, 1, "");
            DataReportUtil.callDeeplink(context, reqId, adModel, "0", "1", getRPKAppPackage(adModel));
            return false;
        }

        AdQuickLink adQuickLink = adModel.getQuickLink();
        String quickLinkUrl = adQuickLink != null ? adQuickLink.getUrl() : "";
        // A quick link counts only with a non-zero status and a non-empty URL. quickLinkUrl is ""
        // when there is no link, and the reports below still receive it.
        boolean isQuickLinkValid = (adQuickLink != null && adQuickLink.getStatus() != 0 && !TextUtils.isEmpty(adQuickLink.getUrl()));
        boolean hasQuickLink = isQuickLinkValid;
        ADDeepLink deepLink = adModel.getDeepLink();
        // Same validity rule for the deep link; an invalid one skips straight to the quick link.
        boolean isDeepLinkValid = deepLink != null && deepLink.getStatus() != 0 && !TextUtils.isEmpty(deepLink.getUrl());
        // the deeplink is tried first, then the quick app link, then the landing page
        if (isDeepLinkValid) {
            String dpUrl = deepLink.getUrl();
            dpUrl = CommonHelper.replaceBackUrl(dpUrl, backUrlInfo);
            Intent intentInTent = null;
            try {
                intentInTent = Intent.parseUri(dpUrl, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                VADLog.d(TAG, "dealDeeplink parseUri error", e);
            }

            if (intentInTent != null) {
                final Intent intent = intentInTent;
                restrictParsedIntent(intent);
                String adPackage = getAdPackage(adModel);
                if (!TextUtils.isEmpty(adPackage)) {
                    intent.setPackage(adPackage);
                }

                List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
                List<ResolveInfo> fitResolveInfo = new ArrayList<>();
                if (!resolveInfos.isEmpty()) {
                    for (ResolveInfo resolveInfo : resolveInfos) {
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        if ((activityInfo != null) && activityInfo.exported) {
                            fitResolveInfo.add(resolveInfo);
                        }
                    }
                }

                // Resolution and targeting mirror the feed routine, but here a failure means
                // moving on to the quick link instead of the landing page.
                if (!(fitResolveInfo.isEmpty()) && (TextUtils.isEmpty(adPackage) || isAppInstalled(context, adPackage))) {
                    VADLog.i(TAG, "no fitActivity");
                    IStartActivityListener startActivityListener = adModel.getIStartActivityListener();
                    if (startActivityListener != null) {
                        startActivityListener.onProcessIntent(intent);
                    }
                    String dpTarget = "";
                    for (ResolveInfo pm : fitResolveInfo) {
                        if (pm == null) {
                            continue;
                        }
                        ActivityInfo info = pm.activityInfo;
                        if (info != null && !TextUtils.isEmpty(info.packageName) && !TextUtils.isEmpty(info.name)) {
                            intent.setClassName(pm.activityInfo.packageName, pm.activityInfo.name);
                            if (!info.packageName.equals(context.getPackageName())) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            dpTarget = pm.activityInfo.packageName;
                            break;
                        }
                    }
                    try {
                        safelyPreJump(VivoADConstants.AdJumpType.REAL_DEEPLINK, clickableBaseADListener);
                        deeplinkParams(intent, adModel);
                        // With a callback, the method returns true once the Runnable is handed to
                        // doActionDismiss, whatever the later start does. The Activity-context
                        // Runnable reports only when startActivityIfNeeded succeeds. Inline paths
                        // return true after a start they report.
                        if (!(context instanceof Activity)) {
                            if (callback != null) {
                                final ADModel finalAdModel = adModel;
                                final Intent finalIntent = intent;
                                final Context finalContext = context;
                                final String finalDpTarget = dpTarget;
                                final String finalReqId = reqId;
                                callback.doActionDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil12",finalAdModel);
                                        finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        finalContext.startActivity(finalIntent);
                                        AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil12",finalAdModel);
                                        reportDeepLink(finalDpTarget, finalAdModel, 0, "success", finalReqId);
                                        DataReportUtil.callDeeplink(finalContext, finalReqId, finalAdModel, "1", "", finalDpTarget);
                                    }
                                }, 1, BuryPort.getADModel(adModel));
                                return true;
                            } else {
                                AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil13",adModel);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil13",adModel);
                                reportDeepLink(dpTarget, adModel, 0, "success", reqId);
                                DataReportUtil.callDeeplink(context, reqId, adModel, "1", "", dpTarget);
                                return true;
                            }
                        } else {
                            if (callback != null) {
                                final Intent finalIntent1 = intent;
                                final ADModel finalAdModel1 = adModel;
                                final String finalDpTarget1 = dpTarget;
                                final String finalReqId1 = reqId;
                                callback.doActionDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil10",finalAdModel1);
                                        boolean started = ((Activity) context).startActivityIfNeeded(finalIntent1, -1);
                                        AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil10",finalAdModel1);
                                        if (started) {
                                            reportDeepLink(finalDpTarget1, finalAdModel1, 0, "success", finalReqId1);
                                            DataReportUtil.callDeeplink(context, finalReqId1, finalAdModel1, "1", "", finalDpTarget1);
                                        }
                                    }
                                }, 1, BuryPort.getADModel(adModel));
                                return true;
                            } else {
                                AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil11",adModel);
                                boolean startStatus = ((Activity) context).startActivityIfNeeded(intent, -1);
                                AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil11",adModel);
                                if (startStatus) {
                                    reportDeepLink(dpTarget, adModel, 0, "success", reqId);
                                    DataReportUtil.callDeeplink(context, reqId, adModel, "1", "", dpTarget);
                                    return true;
                                }
                            }

                        }
                    } catch (Exception e) {
                        // fall back to the quick app link below
                    }
                }
            }
        }
        if (hasQuickLink) {
            try {
                // The quick-link intent is a VIEW of the quick-link URL, pinned to the package in
                // HYBRID_PACKAGE and started in a new task. The locked-scene extra is added only
                // when the context asks for it and the model's fileTag equals 47.
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(HYBRID_PACKAGE);
                intent.setData(Uri.parse(quickLinkUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isNewTrail && adModel.getFileTag() == 47) {
                    intent.putExtra("showWhenLockedScene", "interact_ads");
                }
                // resolveActivity with no flags checks that the pinned package has an activity for
                // the URL. A null result is reported with quick-link failure 5 and reason "15",
                // and the flow continues to the web fallback.
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
                if (resolveInfo != null) {
                    if (callback != null) {
                        final ClickableBaseADListener finalClickableBaseADListener = clickableBaseADListener;
                        final ADModel finalAdModel = adModel;
                        final Context finalContext = context;
                        final Intent finalIntent = intent;
                        final String finalAdQuickLinkUrl = quickLinkUrl;
                        final Context finalContext1 = context;
                        final String finalReqId = reqId;
                        // The deferred Runnable sends the pre-jump notice, starts the intent and
                        // then sends both reports. The method returns true right after scheduling
                        // it.
                        callback.doActionDismiss(new Runnable() {
                            @Override
                            public void run() {
                                safelyPreJump(VivoADConstants.AdJumpType.REAL_DEEPLINK, finalClickableBaseADListener);
                                AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil14",finalAdModel);
                                finalContext.startActivity(finalIntent);
                                AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil14",finalAdModel);
                                ReportSDKImp.reportRpkQuickLink(finalAdModel, source, 1, 0, finalAdQuickLinkUrl);
                                DataReportUtil.callDeeplink(finalContext1, finalReqId, finalAdModel, "1", "0", getRPKAppPackage(finalAdModel));
                            }
                        }, 7, BuryPort.getADModel(adModel));
                    } else {
                        safelyPreJump(VivoADConstants.AdJumpType.REAL_DEEPLINK, clickableBaseADListener);
                        AdViewStatusUtils.getInstance().notifyPreJump("DeepLinkUtil15",adModel);
                        context.startActivity(intent);
                        AdViewStatusUtils.getInstance().notifyJump("DeepLinkUtil15",adModel);
                        ReportSDKImp.reportRpkQuickLink(adModel, source, 1, 0, quickLinkUrl);
                        DataReportUtil.callDeeplink(context, reqId, adModel, "1", "0", getRPKAppPackage(adModel));
                    }
                    return true;
                } else {
                    ReportSDKImp.reportRpkQuickLink(adModel, source, 0, 5, quickLinkUrl);
                    DataReportUtil.callDeeplink(context, reqId, adModel, "0", "15", getRPKAppPackage(adModel));
                }
            } catch (Exception e) {
                // An exception while building or starting the quick link is reported with failure
                // 6 and reason "16", and the flow continues to the web fallback.
                VADLog.d(TAG, e.getMessage() + "");
                ReportSDKImp.reportRpkQuickLink(adModel, source, 0, 6, quickLinkUrl);
                DataReportUtil.callDeeplink(context, reqId, adModel, "0", "16", getRPKAppPackage(adModel));
            }
        } else if (adQuickLink == null || TextUtils.isEmpty(adQuickLink.getUrl())) {
            ReportSDKImp.reportRpkQuickLink(adModel, source, 0, 2, quickLinkUrl);
            DataReportUtil.callDeeplink(context, reqId, adModel, "0", "13", getRPKAppPackage(adModel));
        } else {
            ReportSDKImp.reportRpkQuickLink(adModel, source, 0, 3, quickLinkUrl);
            DataReportUtil.callDeeplink(context, reqId, adModel, "0", "14", getRPKAppPackage(adModel));
        }

        // Last resort: any failure above ends in jumpWebview when the ad has a link URL, and this
        // also counts as handled. Without a link URL, the method returns false.
        if (!TextUtils.isEmpty(adModel.getLinkUrl())) {
            jumpWebview(clickEventContext);
            return true;
        }
        return false;
    }
}
