/*
 * Static helpers that the ad SDK calls when it acts on an ad or builds a report. Package lookups
 * go through the PackageManager and turn a failed lookup into null, -1 or an empty string instead
 * of throwing. Other helpers launch another app, the app store, the SDK's own web activity, the
 * browser or the Wi-Fi settings. Each launch uses a new-task intent, because the given context
 * need not be an activity. The openAppStore and openUrlInWebView overloads each pass their
 * defaults on to one full-argument version. The only shared state is a process-wide SDK error
 * flag.
 */
package com.vivo.adsdk.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.adsdk.ads.ClickableBaseADListener;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ClickEventContext;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 广告SDK的公共操作：应用是否安装与版本、打开应用、应用商店、落地页和浏览器，以及SDK的出错状态。
 */
public class CommonHelper {
    private static final String TAG = "CommonHelper";
    public static final String APP_STORE_PACKAGE = "com.evmerel.appstore";
    public static final String GAME_CENTER_PACKAGE = "com.evmerel.game";
    private static final String WEB_ACTIVITY = "com.vivo.adsdk.common.web.VivoADSDKWebView";
    private static final String BACK_URL = "__BACKURL__";
    private static final String BTN_NAME = "__BTNNAME__";

    /**
     * Volatile, so a set made on any thread is seen by readers on other threads. This class has no
     * way to clear it, so once set it stays true for the life of the process.
     */
    private static volatile boolean sSDKError = false;

    public static boolean isSDKError() {
        return sSDKError;
    }

    public static void setSDKError() {
        sSDKError = true;
    }

    /**
     * 当前是否在主线程。
     */
    public static boolean runOnMainThread() {
        // Compares the calling thread's looper with the main looper. A worker thread with no
        // looper gets null here, so the result is false. Despite its name, the method only checks
        // the thread and runs nothing.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isAndroidOAndHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        // For a package that is not installed, getPackageInfo throws NameNotFoundException.
        // Catching Exception turns that, and any other failure, into null, which isAppInstalled
        // reads as not installed.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 未安装时为 -1。
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        if (info == null) {
            return -1;
        }
        // From API 28, getLongVersionCode holds the major version in its upper 32 bits and the
        // legacy versionCode in its lower 32 bits. The int cast keeps only the lower part, so both
        // branches return the same kind of number.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getAppStoreVersionCode(Context context) {
        // Gives -1 when the store app is not installed, so callers can compare the result against
        // a minimum version.
        return getVersionCode(context, APP_STORE_PACKAGE);
    }

    public static String getAppStoreVersionName(Context context) {
        return getVersionName(context, APP_STORE_PACKAGE);
    }

    public static int getGameCenterVersionCode(Context context) {
        return getVersionCode(context, GAME_CENTER_PACKAGE);
    }

    public static String getAppName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // getApplicationLabel returns a CharSequence, and String.valueOf converts it to a
            // String.
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 以启动页打开应用；应用未安装或没有启动页时返回 false。
     */
    public static boolean openApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            VOpenLog.w(TAG, "no launch intent: " + packageName);
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception from startActivity goes to the caller here. openAppSafely is the variant
        // that catches it.
        context.startActivity(intent);
        return true;
    }

    /**
     * 同 openApp，启动时的异常只记日志。
     */
    public static boolean openAppSafely(Context context, String packageName) {
        try {
            return openApp(context, packageName);
        } catch (Exception e) {
            VOpenLog.w(TAG, "openAppSafely: " + e.getMessage());
            return false;
        }
    }

    /**
     * deeplink 是 http(s) 以外、且本机有应用能处理的地址。
     */
    public static boolean isDeeplinkUrl(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // True only when at least one activity on the device resolves a VIEW intent for this URI.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * 把 deeplink 中的回跳占位符换成媒体的回跳地址和按钮文案（URL 编码）。
     */
    public static String replaceBackUrl(String url, BackUrlInfo backUrlInfo) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String backUrl = backUrlInfo != null ? backUrlInfo.getBackUrl() : null;
        String btnName = backUrlInfo != null ? backUrlInfo.getBtnName() : null;
        // String.replace swaps every occurrence of each placeholder. Example: backUrl "a b" is
        // encoded as "a+b" and put in place of each __BACKURL__. A null backUrlInfo, or empty
        // fields, empties both placeholders.
        return url.replace(BACK_URL, encode(backUrl)).replace(BTN_NAME, encode(btnName));
    }

    private static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // An encoding failure also yields an empty string, so the caller always gets a
            // non-null result.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void openWifiSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            VOpenLog.w(TAG, "openWifiSetting: " + e.getMessage());
        }
    }

    /**
     * 打开应用商店中广告应用的详情页，带上商店下载所需的参数。
     */
    public static boolean openAppStore(Context context, ADModel adModel, boolean isAutoDown) {
        if (adModel == null) {
            return false;
        }
        ADAppInfo appInfo = adModel.getAppInfo();
        // The app id is turned into a string by concatenation. The click time is the current
        // wall-clock time in milliseconds, as text. The channel ticket is empty when the ad has no
        // app info.
        return openAppStore(context, adModel.getAppPackage(), adModel.getEncryptParam(), adModel.getThirdParam(),
                "" + adModel.getAppId(), isAutoDown, null, adModel.getInstallReferrer(),
                "" + System.currentTimeMillis(), appInfo != null ? appInfo.getChannelTIcket() : "");
    }

    public static boolean openAppStore(Context context, String packageName, String encryptParam, String thirdStParam,
                                       String appId, boolean isAutoDown, Map<String, String> extraParams,
                                       String installReferrer, String clickTime, String channelTicket) {
        // Passes an empty h5 host to the full overload.
        return openAppStore(context, packageName, encryptParam, thirdStParam, appId, isAutoDown, extraParams,
                installReferrer, clickTime, channelTicket, "");
    }

    public static boolean openAppStore(Context context, String packageName, String encryptParam, String thirdStParam,
                                       String appId, boolean isAutoDown, Map<String, String> extraParams,
                                       String installReferrer, String clickTime, String channelTicket, String host) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Uri.Builder builder = Uri.parse("market://details").buildUpon()
                .appendQueryParameter("id", packageName)
                .appendQueryParameter("th_name", context.getPackageName())
                .appendQueryParameter("th_version", "" + DeviceInfo.PackageUtil.getVerCode());
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        // Only the store package may handle the intent. If the store is missing, startActivity
        // throws ActivityNotFoundException, which the catch below turns into false.
        intent.setPackage(APP_STORE_PACKAGE);
        intent.putExtra("is_auto_down", isAutoDown);
        intent.putExtra("encrypt_param", encryptParam);
        intent.putExtra("third_st_param", thirdStParam);
        intent.putExtra("app_id", appId);
        intent.putExtra("install_referrer", installReferrer);
        intent.putExtra("referrer_click_timestamp_seconds", clickTime);
        intent.putExtra("channel_ticket", channelTicket);
        intent.putExtra("h5_host", host);
        // The extra parameters are added after the fixed extras, so a key equal to a fixed key
        // overwrites its value.
        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            VOpenLog.w(TAG, "openAppStore: " + e.getMessage());
            return false;
        }
    }

    /**
     * 在广告SDK的落地页中打开广告的链接。
     */
    public static void openUrlInWebView(Context context, ADModel adModel, String materialId,
                                        ClickableBaseADListener listener, boolean allowShowTopVideo,
                                        FeedAdParams feedAdParams, String reqId) {
        openUrlInWebView(context, adModel, materialId, listener, allowShowTopVideo, feedAdParams, reqId, null, null);
    }

    public static void openUrlInWebView(Context context, ADModel adModel, String materialId,
                                        ClickableBaseADListener listener, boolean allowShowTopVideo,
                                        FeedAdParams feedAdParams, String reqId, IActionDismiss dismiss,
                                        IActionSwitch actionSwitch) {
        // Gathers the separate arguments into one ClickEventContext. The module id and package
        // name stay unset when feedAdParams is null.
        ClickEventContext clickEventContext = new ClickEventContext(adModel);
        clickEventContext.setContext(context);
        clickEventContext.setMaterialId(materialId);
        clickEventContext.setClickableBaseADListener(listener);
        clickEventContext.setAllowShowTopVideo(allowShowTopVideo);
        if (feedAdParams != null) {
            clickEventContext.setModuleId(feedAdParams.getModuleId());
            clickEventContext.setPackageName(feedAdParams.getPackageName());
        }
        clickEventContext.setReqId(reqId);
        clickEventContext.setActionDismiss(dismiss);
        clickEventContext.setActionSwitch(actionSwitch);
        openUrlInWebView(clickEventContext);
    }

    public static void openUrlInWebView(ClickEventContext clickEventContext) {
        Context context = clickEventContext != null ? clickEventContext.getContext() : null;
        ADModel adModel = clickEventContext != null ? clickEventContext.getADModel() : null;
        // Without a context, an ad or a link URL, nothing opens and only a warning is logged.
        if (context == null || adModel == null || TextUtils.isEmpty(adModel.getLinkUrl())) {
            VOpenLog.w(TAG, "openUrlInWebView: no context, ad or link");
            return;
        }
        Intent intent = new Intent();
        // An explicit component in this app's own package, naming the class held in WEB_ACTIVITY.
        // If that activity cannot be started, the catch below logs it.
        intent.setComponent(new ComponentName(context.getPackageName(), WEB_ACTIVITY));
        intent.putExtra(ADIDUtils.WEB_URL, adModel.getLinkUrl());
        intent.putExtra(ADIDUtils.REQ_ID, clickEventContext.getReqId());
        intent.putExtra(ADIDUtils.ALLOW_SHOW_TOP_VIDEO, clickEventContext.isAllowShowTopVideo());
        intent.putExtra(ADIDUtils.MODULE_ID, clickEventContext.getModuleId());
        intent.putExtra(ADIDUtils.PACKAGE_NAME, clickEventContext.getPackageName());
        intent.putExtra(ADIDUtils.AD_TOKEN, adModel.getToken());
        intent.putExtra(ADIDUtils.AD_POSTION_ID, adModel.getPositionID());
        intent.putExtra(ADIDUtils.AD_ID, adModel.getAdUUID());
        // The material id from the click context is used first. When it is empty, the ad's own
        // material UUID is sent instead.
        intent.putExtra(ADIDUtils.AD_MATERIAL_ID, TextUtils.isEmpty(clickEventContext.getMaterialId())
                ? adModel.getMaterialUUID() : clickEventContext.getMaterialId());
        intent.putExtra(ADIDUtils.IS_VIDEO_BOX, adModel.getIsVideoBox());
        // The whole ADModel travels as an intent extra, so its type must be Parcelable or
        // Serializable for this putExtra call to compile.
        intent.putExtra(ADIDUtils.AD_MODEL, adModel);
        intent.putExtra(ADIDUtils.AD_DOWNLOADBTNINFO, clickEventContext.getDownloadBtnInfo());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            VOpenLog.w(TAG, "openUrlInWebView: " + e.getMessage());
        }
    }

    /**
     * 用系统浏览器打开广告的链接。
     */
    public static void openUrlInBrowser(ClickEventContext clickEventContext) {
        // Does nothing when the click context or its ad model is null. The link, context and
        // listener all come from that context.
        if (clickEventContext != null && clickEventContext.getADModel() != null) {
            openUrlInBrowser(clickEventContext.getContext(), clickEventContext.getADModel().getLinkUrl(),
                    clickEventContext.getADModel(), clickEventContext.getClickableBaseADListener());
        }
    }

    public static void openUrlInBrowser(Context context, String url, ADModel adModel, ClickableBaseADListener listener) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // No package is set, so the system chooses which installed app handles the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            VOpenLog.w(TAG, "openUrlInBrowser: " + e.getMessage());
        }
    }
}
