/*
 * Connects an H5 ad landing page to an app download helper. Page JavaScript calls arrive through
 * the DownloadCallback in jsCallback. Each call is checked against the page gate, the ad style and
 * URL whitelists, then posted to the main thread. There it opens an already installed app, starts
 * a silent download, or asks the helper for package status for a stream download. The helper
 * answers through listeners registered in initHelper, which fill serviceAvailable, vCardStatus and
 * packageStatusMap; those values steer later page calls. Results go back to the page as
 * javascript: URLs via H5AdManager.notifyListener, and an install completion brings up an open
 * toast or an activation dialog.
 */
package com.vivo.adsdk.common.web.bottom;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.adsdk.ads.api.AppDownloadListener;
import com.vivo.adsdk.ads.api.IDownloadCondition;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.immersive.AdDownloadHelper;
import com.vivo.adsdk.common.absInterfaces.IPkgStatusStreamQueryListener;
import com.vivo.adsdk.common.absInterfaces.IProgressQueryListener;
import com.vivo.adsdk.common.absInterfaces.ISilentQueryListener;
import com.vivo.adsdk.common.absInterfaces.IVCardQueryListener;
import com.vivo.adsdk.common.absInterfaces.InstalledCompleteListener;
import com.vivo.adsdk.common.dialog.ActivateDialogManager;
import com.vivo.adsdk.common.dialog.MessageHelper;
import com.vivo.adsdk.common.dialog.OpenToastManager;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.ReportRequest;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.ActivationDataUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.JsonProcessUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.web.AbstractDownloadBottom;
import com.vivo.adsdk.common.web.DownloadGate;
import com.vivo.adsdk.common.web.WebViewStatusUtils;
import com.vivo.adsdk.common.web.h5.DeviceInfoHelper;
import com.vivo.adsdk.common.web.h5.H5AdManager;
import com.vivo.adsdk.common.web.whitelist.WhiteListManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * app下载管理类
 */
public class AppDownloadManager extends AbstractDownloadBottom {

    private static final String TAG = "AppDownLoadManager";
    /**
     * Matches a dotted identifier path such as "window.app.cb"; isJsCallbackName uses it so only
     * names of that shape are spliced into a javascript: URL, while "cb(1)" or "a..b" are
     * rejected.
     */
    private static final Pattern JS_CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    /**
     * Holds the application context taken in the constructor, so the manager does not keep the
     * caller's Activity alive.
     */
    private Context context;
    private H5AdManager h5Manager;
    /**
     * Stays -1 until the helper's silent query answers; release puts it back to -1.
     */
    private int silentQueryStatus = -1;
    private ActivateDialogManager toastManager;
    private AdDownloadHelper downloadHelper;
    /**
     * True only after the silent query answered "1" and SDK settings allow silent download. It
     * gates both download entry points, downloadSilent and every helper listener registered in
     * initHelper.
     */
    private boolean serviceAvailable = false;
    /**
     * Last status seen by updatePackageStatus for the ad's own package; it starts at 0 and is
     * compared with each new status to detect the move into status 1.
     */
    private volatile int packageStatus;
    private volatile boolean pendingOpenToast = false; // 开始下载后是否需要显示开始下载提示
    private String pendingAppName = ""; // 待提示的应用名
    private ADModel adModel;
    private Handler mainHandler;
    private boolean pendingRelease;
    /**
     * Filled by the IVCardQueryListener; it is handed to downloadCondition.allowDownload and
     * returned to the page by getVcardUserState.
     */
    private String vCardStatus = ""; // 免流卡状态
    private IDownloadCondition downloadCondition; // 调用条件
    /**
     * Package name to status as a decimal string, written on the main thread by
     * updatePackageStatus and onDownloadStatusChanged. onDownloadApp reads it to choose between
     * opening and downloading. A package with no entry reads as null, which becomes "null" when
     * concatenated with "".
     */
    private final ConcurrentHashMap<String, String> packageStatusMap = new ConcurrentHashMap <>();
    private String sourcePage;
    /**
     * Read once in the constructor from SDK settings; a later change in settings does not reach
     * this instance.
     */
    private boolean allowSilentDownload = true;
    /**
     * Optional page gate; when set and allowDownload returns false, both download entry points
     * return before any click is reported.
     */
    private DownloadGate pageCallback;

    /**
     * 展示应用安装完成后的打开提示
     */
    private void showOpenToast(String packageName, String appName) {
        // OpenToastTask passes a null name when a toast is already showing or no label was found,
        // so this check also keeps a second toast from appearing.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName)) {
            VOpenLog.e(TAG,
                    "showOpenToast, packageName or  appName is null, return.");
            return;
        }
        // Names of more than six characters are cut to six plus "...", so "ABCDEFG" becomes
        // "ABCDEF...".
        if (appName.length() > 6) {
            appName = appName.substring(0, 6) + "...";
        }
        // Tapping the action text calls openApp, which dismisses the page before launching the
        // app.
        OpenToastManager.showClickableToast("“" + appName + "”已安装完成，", "点击打开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(packageName);
            }
        });
    }

    /**
     * Receives the previous status as a string: "0" selects the "start download" text, any other
     * value the "continue download" text; both toasts last 3500 ms.
     */
    private void showStartDownloadToast(String packageStatus, String appName) {
        if ("0".equals(packageStatus)) {
            //  文案“开始下载”
            MessageHelper.showToast(
                    context, String.format("开始下载%s应用", appName), 3500);
        } else {
            // 文案“继续下载”
            MessageHelper.showToast(
                    context, String.format("继续下载%s应用", appName), 3500);
        }
    }

    /**
     * Like showOpenToast, this gets a null app name from OpenDialogTask when a dialog is already
     * showing. The dialog also needs the ad model and its auto-open settings, and silently returns
     * without them.
     */
    private void showOpenDialog(String packageName, String appName,
                                ActivateDialogManager toastManager) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName)) {
            VOpenLog.e(TAG,
                    "showOpenDialog, packageName or  appName is null, return.");
            return;
        }
        if (adModel == null) {
            VOpenLog.e(TAG, "showOpenDialog, ADModel is null, return.");
            return;
        }
        if (adModel.getADAutoOpen() == null) {
            VOpenLog.e(TAG, "showOpenDialog, ADAutoOpen is null, return.");
            return;
        }
        if (toastManager == null) {
            VOpenLog.e(TAG,
                    "showOpenDialog, ActivateDialogManager is null, return.");
            return;
        }
        toastManager.showActivateDialog(adModel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(packageName);
            }
        });
    }

    /**
     * The launch runs inside the runnable handed to dispatchDismiss, and notifyDpJump is sent only
     * when openAppSafely reports success.
     */
    private void openApp(String packageName) {
        if (context == null || h5Manager == null || packageName == null) {
            VOpenLog.e(TAG,
                    "openApp, mContext or mH5AdvertManager is null, return.");
            return;
        }

        h5Manager.dispatchDismiss(new Runnable() {
            @Override
            public void run() {
                if (CommonHelper.openAppSafely(context, packageName)) {
                    WebViewStatusUtils.getInstance().notifyDpJump("AppDownloadManager", adModel);
                }
            }
        }, 100, BuryPort.getADModel(adModel));
    }

    /**
     * The callback object the page's JavaScript bridge invokes. Work that touches the page, the
     * helper or the status map is posted to mainHandler so it runs on the main looper.
     */
    private JsDownloadBridge.DownloadCallback jsCallback = new JsDownloadBridge.DownloadCallback() {

        // 以默认点击区域发起流式下载
        @Override
        public void onStreamDownload() {
            // Builds {"adClickAreaType":0} and goes through the same path as a page-supplied click
            // area; a JSON failure is swallowed and nothing happens.
            try {
                JSONObject clickArea = new JSONObject();
                clickArea.put("adClickAreaType", 0);
                onStreamDownloadWithInfo(clickArea.toString());
            } catch (Exception e) {
            }
        }

        @Override
        public void onUpdateProgress(final String carryNo) {
            mainHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    // With no carry string, a default request for the ad's package is built that
                    // names downProgCallback as the page callback; either way the text goes
                    // through AppDownloadUtils.getJsCallback before reaching the helper.
                    String tempInfo = carryNo;
                    ADModel model = adModel;
                    if (TextUtils.isEmpty(tempInfo) && model != null) {
                        tempInfo =
                                String.format("{\"info\":{\"value\":[\"%s\"],\"passiveDownProgCallback\":false},\"callback\":\"downProgCallback\"" +
                                        ",\"webErrorCatch\":\"callback\",\"localErrorCatch\":\"true\"}", model.getAppPackage());
                    }
                    VADLog.d(TAG,
                            "updateDownloadProgress infoData = " + tempInfo);
                    queryDownloadProgress(AppDownloadUtils.getJsCallback(tempInfo));
                }
            }));
        }

        @Override
        public String getVcardUserState() {
            // Returns "" until the helper has answered the card query.
            return vCardStatus;
        }

        @Override
        public String queryDeviceInfo() {
            return DeviceInfoHelper.getDeviceInfo(context);
        }

        @Override
        public void onDownloadApp(final String infoData) {
            VADLog.d(TAG, "downLoadApp:" + infoData);
            if (pageCallback != null && !pageCallback.allowDownload()) {
                return;
            }
            // An empty request falls back to the stream download path with the default click area.
            if (TextUtils.isEmpty(infoData)) {
                onStreamDownload();
                return;
            }
            // Reads adModel once into a final local so the posted runnables use one consistent
            // model.
            final ADModel model = adModel;
            if (model == null) {
                return;
            }
            final ADAppInfo appInfo = model.getAppInfo();
            // The landing click is reported before the style check, so calls rejected below still
            // count as clicks.
            DataReportUtil.clickLanding(sourcePage, model, "1", "");
            int adStyle = model.getAdStyle();
            // Only styles 2, 4, 5, 6 and 7 may download here; any other style sends a report with
            // reason "13" and shows a no-permission toast. Style 15, which
            // onStreamDownloadWithInfo accepts, is rejected on this path.
            if (adStyle != 2 && adStyle != 4 &&
                    adStyle != 5 && adStyle != 6 &&
                    adStyle != 7) {
                mainHandler.post(new SafeRunnable(new Runnable() {
                    public void run() {
                        HashMap<String, String> downloadAppParams = new HashMap();
                        ADModel.buildStatisticsData(model, downloadAppParams, "-1");
                        downloadAppParams.put("url", h5Manager.getCurrentUrl());
                        downloadAppParams.put("reason", "13");
                        ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true).setUrl("https://adlog.vivo.com.cn/h5_downloadApp").addPostParams(downloadAppParams).requestPost().submit();
                        MessageHelper.showToast(context, "该页面无应用下载权限!", Toast.LENGTH_LONG);
                    }
                }));
                return;
            }
            // A missing app info ends the call quietly, after the click has already been reported.
            if (appInfo == null) {
                return;
            }

            mainHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        String currentUrl = h5Manager.getCurrentUrl();
                        // The holder's packageData stays null when the request yields nothing to
                        // download, and the runnable stops there.
                        PackageDataHolder holder = AppDownloadUtils.parseDownloadInfo(infoData, model, currentUrl);
                        if (null == holder.packageData) {
                            VOpenLog.d(TAG, "no down pack, return");
                            return;
                        }

                        // A page URL outside the download whitelist gets a toast, a report with
                        // reason "11" and the package name, and a whitelist-block report of type
                        // 4.
                        if (!WhiteListManager.getInstance().insideDownloadIControl(currentUrl)) {
                            MessageHelper.showToast(context, "当前安全设置不允许该页面调用广告接口!", Toast.LENGTH_LONG);
                            HashMap<String, String> downloadAppParams = new HashMap();
                            ADModel.buildStatisticsData(model, downloadAppParams, "-1");
                            downloadAppParams.put("url", h5Manager.getCurrentUrl());
                            downloadAppParams.put("packageName", holder.packageData.mPackageName);
                            downloadAppParams.put("reason", "11");
                            ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true)
                                    .setUrl("https://adlog.vivo.com.cn/h5_downloadApp")
                                    .addPostParams(downloadAppParams).requestPost().submit();
                            DataReportUtil.reportWebViewWhiteListBlock(sourcePage, model, 4, currentUrl);
                            return;
                        }

                        // A null package is turned into "" because ConcurrentHashMap.get throws on
                        // a null key.
                        String packageName = holder.packageData.mPackageName;
                        if (packageName == null) {
                            packageName = "";
                        }
                        // Without the service, the request is downgraded to a stream download with
                        // the default click area.
                        if (serviceAvailable) {
                            // A recorded status of "3" or "4" for the package makes this branch
                            // open the app, with pre-jump and jump notifications, instead of
                            // downloading. An empty package name never matches.
                            if (!TextUtils
                                    .isEmpty(packageName) && ("3".equals(packageStatusMap.get(packageName)) || "4".equals(packageStatusMap.get(packageName)))) {
                                VOpenLog.i(TAG, "app is installed, just open");
                                h5Manager
                                        .dispatchDismiss(new Runnable() {
                                            @Override
                                            public void run() {
                                                WebViewStatusUtils.getInstance().notifyPreJump("AppDownloadManager", model);
                                                CommonHelper.openAppSafely(context, holder.packageData.mPackageName);
                                                WebViewStatusUtils.getInstance().notifyDpJump("AppDownloadManager", model);
                                            }
                                        }, 100, BuryPort.getADModel(model));
                                return;
                            }

                            // The download condition may veto the request; it gets the package,
                            // the recorded status ("null" if none) and the card status, and on a
                            // veto its popWindow is shown instead.
                            if (downloadCondition != null &&
                                    !downloadCondition.allowDownload(holder.packageData.mPackageName, packageStatusMap.get(packageName) + "", vCardStatus)) {
                                downloadCondition.popWindow(holder.packageData.mPackageName);
                                return;
                            }

                            try {
                                VOpenLog.d(TAG, "downLoadApp packageData : " + holder.packageData);
                                final String pkgName = packageName;
                                h5Manager
                                        .dispatchDismiss(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Only statuses 0, 6, 9 and 5 notify the SDK's
                                                // AppDownloadListener of a start; other statuses
                                                // still download silently without that notification.
                                                if (TextUtils.equals(packageStatusMap.get(pkgName), "0") || TextUtils
                                                        .equals(packageStatusMap.get(pkgName), "6") || TextUtils
                                                        .equals(packageStatusMap.get(pkgName), "9") || TextUtils
                                                        .equals(packageStatusMap.get(pkgName), "5")) {
                                                    AppDownloadListener appDownloadListener = VivoADSDKImp.getInstance().getAppDownloadListener();
                                                    if (appDownloadListener != null) {
                                                        appDownloadListener.startDownload(adModel);
                                                    }
                                                }
                                                VOpenLog.keyD(TAG, "IServiceInterfaceV2.appRequest3");
                                                // After the silent download starts, the package
                                                // joins the SDK-wide list of apps awaiting install
                                                // and the ad's package is mapped to this model in
                                                // the SDK-wide model map.
                                                downloadSilent(holder.packageData);
                                                VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(holder.packageData.mPackageName);
                                                if (null != model && !TextUtils.isEmpty(model.getAppPackage())) {
                                                    VivoADSDKImp.getInstance().getADModelMap().put(model.getAppPackage(), model);
                                                }
                                            }
                                        }, 102, BuryPort.getADModel(model));
                            } catch (Exception e) {
                                VOpenLog.i(TAG, "downLoadApp service error " + e);
                            }
                        } else {
                            onStreamDownload();
                            VOpenLog.w(TAG, "downLoad app, service unavailable");
                        }
                    } catch (Exception e) {
                        VOpenLog.w(TAG, "" + e.getMessage());
                    }

                }
            }));
        }

        @Override
        public void onStreamDownloadWithInfo(final String infoData) {
            // Same gate as onDownloadApp, checked before any reporting.
            if (pageCallback != null && !pageCallback.allowDownload()) {
                return;
            }
            final ADModel model = adModel;
            if (model == null) {
                return;
            }
            final ADAppInfo appInfo = model.getAppInfo();
            // As in onDownloadApp, the click is reported before the style check.
            DataReportUtil.clickLanding(sourcePage, model, "1", "");
            // Allowed styles here are 2, 4, 5, 6 and 15; others get a toast and a stream report
            // with action "4" and reason "13".
            int adStyle = model.getAdStyle();
            if (adStyle != 2 && adStyle != 4 &&
                    adStyle != 5 && adStyle != 6 &&
                    adStyle != 15) {
                mainHandler.post(new SafeRunnable(
                        new Runnable() {
                            public void run() {
                                MessageHelper.showToast(context, "该页面无应用下载权限!", Toast.LENGTH_LONG);
                                HashMap<String, String> downloadAppParams = new HashMap();
                                ADModel.buildStatisticsData(model, downloadAppParams, "-1");
                                downloadAppParams.put("url", h5Manager.getCurrentUrl());
                                downloadAppParams.put("streamDownloadAppAction", "4");
                                downloadAppParams.put("reason", "13");
                                ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true).setUrl("https://adlog.vivo.com.cn/h5_streamDownloadApp").addPostParams(downloadAppParams).requestPost().submit();
                            }
                        }
                ));
                return;
            }
            if (appInfo == null) {
                return;
            }
            mainHandler.post(
                    new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The page URL must pass the hot-zone whitelist; otherwise a report
                            // with reason "1" and a whitelist-block report of type 3 are sent.
                            String currentUrl = h5Manager.getCurrentUrl();

                            if (!WhiteListManager.getInstance().hotZoneControl(currentUrl)) {
                                MessageHelper.showToast(context, "当前安全设置不允许该页面调用广告接口!", Toast.LENGTH_LONG);
                                HashMap<String, String> downloadAppParams = new HashMap();
                                ADModel.buildStatisticsData(model, downloadAppParams, "-1");
                                downloadAppParams.put("url", h5Manager.getCurrentUrl());
                                downloadAppParams.put("reason", "1");
                                ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true).setUrl("https://adlog.vivo.com.cn/h5_streamDownloadApp").addPostParams(downloadAppParams).requestPost().submit();
                                // 上报拦截数据
                                DataReportUtil.reportWebViewWhiteListBlock(sourcePage, model, 3, currentUrl);
                                return;
                            }

                            // Names of 14 or more characters are cut to 14 plus "...", so a name
                            // of exactly 14 characters such as "ABCDEFGHIJKLMN" becomes
                            // "ABCDEFGHIJKLMN...".
                            String appName = model.getAppName();
                            if (appName.length() >= 14) {
                                appName = appName.substring(0, 14) + "...";
                            }
                            String formatStr =
                                    "{\"info\":{\"value\":[{\"package_name\":\"%s\"}]}}";
                            String.format(formatStr, model.getAppPackage());

                            // With the service, a stream status query is sent whose answer comes
                            // back through the IPkgStatusStreamQueryListener into
                            // handleStreamPackageStatus. Without it, the page is asked to start
                            // the app after a delay with the statistics parameters.
                            if (serviceAvailable) {
                                try {
                                    VOpenLog.keyD(TAG, "streamDownloadApp IServiceInterfaceV2.queryPackageInfo type: " + 2);
                                    queryPackageInfo(appName, infoData);
                                } catch (Exception e) {
                                    VOpenLog.w(TAG, "update progress failed " + e);
                                }
                            } else {
                                VOpenLog.w(TAG, "query state, service unavailable " + 2);
                                HashMap<String, String> downloadAppParams = new HashMap();
                                ADModel.buildStatisticsData(adModel, downloadAppParams, "-1");
                                downloadAppParams.put("url", h5Manager.getCurrentUrl());
                                h5Manager.startAppDelayed(downloadAppParams);
                            }
                        }
                    })
            );
            // Runs right after posting, on the calling thread, so the click report is not affected
            // by the whitelist outcome of the posted runnable.
            reportH5Click(1, model);
        }

        @Override
        public void onQueryPackageStatus(final String packageInfo) {
            mainHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    // Page-supplied text that contains "pkgName" goes to
                    // JsonProcessUtil.processJson; whatever the input, a non-stream status request
                    // follows.
                    String packInfo = packageInfo;
                    if (TextUtils.isEmpty(packInfo)) {
                        if (null != adModel) {
                            String formatStr = "{\"info\":{\"value\":[{\"package_name\":\"%s\"}]},\"callback\":\"querySyncDownloadState\"" +
                                    ",\"webErrorCatch\":\"callback\",\"localErrorCatch\":\"true\"}";
                            String.format(formatStr, adModel.getAppPackage());
                        }
                    } else {
                        if (packInfo.contains("pkgName")) {
                            JsonProcessUtil.processJson(packageInfo);
                        }
                    }

                    requestPackageStatus();
                }
            }));
        }

    };


    /**
     * Set on the first status 4 for the ad's package and cleared at status 0, so the open toast or
     * dialog appears once per install cycle.
     */
    boolean installCompleted = false;

    /**
     * Looks up the app label in doInBackground and shows the open toast in onPostExecute on the
     * main thread. The weak reference keeps a pending task from holding the manager alive.
     */
    private static class OpenToastTask extends AsyncTask<Void, Void, String> {
        private String packageName;
        private WeakReference<AppDownloadManager> activityRef;

        @Override
        protected String doInBackground(Void... params) {
            // Returning null here makes showOpenToast exit, so a toast already on screen is not
            // replaced.
            if (OpenToastManager.isToastShowing()) {
                VOpenLog.i(TAG, "showOpenToast, toast showing, return.");
                return null;
            }
            AppDownloadManager activity = activityRef.get();
            // A collected manager yields a null context for the label lookup, and onPostExecute
            // then does nothing.
            return CommonHelper
                    .getAppName((activity != null) ? activity.context : null, packageName);
        }

        @Override
        protected void onPostExecute(String appName) {
            super.onPostExecute(appName);
            AppDownloadManager webActivity = activityRef.get();
            if (webActivity != null) {
                webActivity.showOpenToast(packageName, appName);
            }
        }

        public OpenToastTask(AppDownloadManager activity, String packageName) {
            this.activityRef = new WeakReference<AppDownloadManager>(activity);
            this.packageName = packageName;
        }

    }

    /**
     * Same flow as OpenToastTask, but it checks for a showing activation dialog and ends in
     * showOpenDialog.
     */
    private static class OpenDialogTask extends AsyncTask<Void, Void, String> {
        private String packageName;
        private WeakReference<AppDownloadManager> activityRef;

        @Override
        protected String doInBackground(Void... params) {
            if (ActivateDialogManager.isDialogShowing()) {
                VOpenLog.i(TAG, "showOpenToast, toast showing, return.");
                return null;
            }
            AppDownloadManager activity = activityRef.get();
            return CommonHelper
                    .getAppName((activity != null) ? activity.context : null, packageName);
        }

        @Override
        protected void onPostExecute(String appName) {
            super.onPostExecute(appName);
            AppDownloadManager webActivity = activityRef.get();
            if (webActivity != null) {
                // The manager's own dialog manager is passed, so release can dismiss the dialog it
                // shows.
                webActivity.showOpenDialog(packageName, appName, webActivity.toastManager);
            }
        }

        public OpenDialogTask(AppDownloadManager activity, String packageName) {
            this.activityRef = new WeakReference<AppDownloadManager>(activity);
            this.packageName = packageName;
        }
    }

    /**
     * Only ad styles 2, 5, 6 and 15 create the download helper. For other styles downloadHelper
     * stays null, so every helper-backed method here does nothing, including for style 4, which
     * both entry points accept.
     */
    public AppDownloadManager(Context context, H5AdManager h5AdvertManager, ADModel adModel,
                              String sourcePage, DownloadGate pageCallback) {
        this.context = context.getApplicationContext();
        context.getPackageName();
        hashCode();
        toastManager = new ActivateDialogManager(context);
        h5Manager = h5AdvertManager;
        this.adModel = adModel;
        // The silent-download setting is read once here; the silent query response later combines
        // it with the service answer.
        allowSilentDownload = VivoADSDKImp.getInstance().isAllowAppSilentDownload();
        // Bound to the main looper, so every posted runnable runs on the main thread in posting
        // order.
        mainHandler = new Handler(Looper.getMainLooper());
        if (adModel != null) {
            int adStyle = adModel.getAdStyle();
            if (adStyle == 2
                    || adStyle == 5
                    || adStyle == 6
                    || adStyle == 15) {
                initHelper();
            }
        }
        this.sourcePage = sourcePage;
        this.pageCallback = pageCallback;
    }

    /**
     * Attaches the helper and asks for the card state. It is called from attach and from a
     * positive silent-query response.
     */
    private void connect() {
        if (null != downloadHelper) {
            downloadHelper.attach();
        }
        requestVCardFree();
    }

    /**
     * Forwards the action to the download condition when one is set; any exception it throws is
     * logged and dropped.
     */
    private void countDownload(int action) {
        try {
          if (downloadCondition != null) {
            downloadCondition.updateCount(action);
          }
        } catch (Exception e) {
            VOpenLog.w(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void attach() {
        connect();
    }

    @Override
    public void deAttach() {
        if (null != downloadHelper) {
            downloadHelper.detach();
        }
    }

    @Override
    public void requestPackageProgress() {

    }

    /**
     * A non-stream status request; its per-package answers come back through syncPackageStatus.
     */
    @Override
    public void requestPackageStatus() {
        if (adModel == null || context == null) {
            return;
        }
        if (downloadHelper != null) {
            downloadHelper.requestPackageStatus(false, "", "");
        }
    }

    /**
     * Does nothing until the service is confirmed available, even when the helper exists.
     */
    @Override
    public void downloadSilent(PackageData packageData) {
        if (adModel == null || context == null || !serviceAvailable) {
            return;
        }
        if (downloadHelper != null) {
            downloadHelper.downloadAppWithPackData(packageData);
        }
    }

    /**
     * Requests status in stream mode, carrying the shortened app name and the page's click-area
     * text for the stream listener.
     */
    public void queryPackageInfo(String appName, String infoData) {
        if (adModel == null || context == null) {
            return;
        }
        if (downloadHelper != null) {
            downloadHelper.requestPackageStatus(true, appName, infoData);
        }
    }

    /**
     * The carry string chooses which page callback receives the progress answer in notifyProgress.
     */
    public void queryDownloadProgress(String carryNo) {
        if (adModel == null || context == null) {
            return;
        }
        if (downloadHelper != null) {
            downloadHelper.requestPackageProgress(carryNo);
        }
    }

    /**
     * Creates the helper with a tag unique per instance, such as "adsdkManager-12345", and
     * registers the five listeners through which all helper results return. Most of them ignore
     * answers until serviceAvailable is true.
     */
    public void initHelper() {
        if (context == null || adModel == null) {
            return;
        }
        mPageTag = "adsdkManager-" + hashCode();
        downloadHelper = new AdDownloadHelper(adModel, context, mPageTag, true);
        downloadHelper.setSilentQueryListener(new ISilentQueryListener() {

            @Override
            public void onFail() {
                notifyOpenStatusToJs(0);
            }

            @Override
            public void onResponse(final int silentQueryStatus, String result) {
                // The SDK-wide flag receives the service's answer before it is combined with the
                // local setting below.
                serviceAvailable = "1".equals(result);
                AppDownloadManager.this.silentQueryStatus = silentQueryStatus;
                VivoADSDKImp.getInstance().setSupper(serviceAvailable);
                // The service must also be allowed by SDK settings. When it is not, the service is
                // treated as unavailable and release() clears pending handler work, the page gate
                // and the download condition, even though the service itself answered "1".
                if (serviceAvailable && allowSilentDownload) {
                    connect();
                } else {
                    serviceAvailable = false;
                    release();
                }
                // The page gets "1" only when silentQueryStatus is 1, whichever branch ran above.
                notifyOpenStatusToJs(silentQueryStatus);
            }

        });
        
        downloadHelper.setIVCardQueryListener(new IVCardQueryListener() {
            @Override
            public void onResponse(String vcardStatus) {
                VOpenLog.d(TAG, "get vcard status ：" + vcardStatus);
                vCardStatus = vcardStatus;
            }
        });

        downloadHelper.setDownloadListener(new IDownloadListener() {
            @Override
            public void onPackageStatusChange(int deliverId, int action, DownloadData downloadData) {
                String packageName = "";
                if (downloadData != null) {
                    packageName = downloadData.getPackageName();
                }
                if (serviceAvailable) {
                    onDownloadStatusChanged(action, packageName);
                }
            }

            @Override
            public void syncPackageStatus(int deliverId, String packageName, int action) {
                VOpenLog.d(TAG, " Manager syncPackageStatus " + action);
                if (serviceAvailable) {
                    updatePackageStatus(packageName, action);
                }
            }
        });

        downloadHelper.setIProgressListener(new IProgressQueryListener() {

            // Wraps the object in a one-element array and quotes the array's JSON as a JavaScript
            // string. For example, callback "downProgCallback" and {"p":5} become
            // javascript:downProgCallback("[{\"p\":5}]"). Names failing the pattern are dropped
            // without a log.
            private void notifyProgress(JSONObject object, String callback) {
                try {
                    VOpenLog.d(TAG, "progress response " );
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(object);
                    if (isJsCallbackName(callback)) {
                        StringBuilder buffer = new StringBuilder();
                        buffer.append("javascript:");
                        buffer.append(callback);
                        buffer.append("(");
                        buffer.append(JSONObject.quote(jsonArray.toString()));
                        buffer.append(")");
                        h5Manager.notifyListener(buffer.toString());
                        VOpenLog.d(TAG, "js call " + buffer.toString());
                    }
                } catch (Exception e) {
                    VOpenLog.e(TAG, "AppDownLoadManager.initHelper error" + e.getMessage());
                }

            }


            @Override
            public void onResponse(String packageName, int progress, final JSONObject object,
                                   final String callback) {
                // The page call is posted so notifyListener always runs on the main thread.
                if (serviceAvailable) {
                    mainHandler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            notifyProgress(object, callback);
                        }
                    }));
                }
            }
        });

        downloadHelper.setIPkgStatusStreamQueryListener(new IPkgStatusStreamQueryListener() {
            @Override
            public void onResponse(ADModel adModel, String appName,
                                   boolean lowProgress, String action) {
                if (serviceAvailable) {
                    handleStreamPackageStatus(AppDownloadManager.this.adModel, appName, lowProgress, action);
                }
            }
        });
    }

    /**
     * 通知H5静默下载查询结果：1 可用，其余为 0
     */
    private void notifyOpenStatusToJs(int packageDownloadStatus) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("javascript:");
        buffer.append("window.VAD_ON_APPSTORE_CALLBACK");
        buffer.append("('");
        if (packageDownloadStatus == 1) {
            buffer.append("1");
        } else {
            buffer.append("0");
        }
        buffer.append("')");
        h5Manager.notifyListener(buffer.toString());
        VOpenLog.d(TAG, "js call " + buffer.toString());
    }

    private static boolean isJsCallbackName(String name) {
        return !TextUtils.isEmpty(name) && JS_CALLBACK_NAME.matcher(name).matches();
    }

    /**
     * The carry string is JSON-quoted and the status single-quoted. For example, package com.a.b
     * with status 1 gives javascript:syncDownloadState("com.a.b",'1'), and a null carry string is
     * sent as "null".
     */
    private void notifyDownloadStateToJs(String carryNo, int packageDownloadStatus) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("javascript:");
        buffer.append("syncDownloadState");
        buffer.append("(");
        buffer.append(JSONObject.quote(String.valueOf(carryNo)));
        buffer.append(",'");
        buffer.append(packageDownloadStatus);
        buffer.append("')");
        h5Manager.notifyListener(buffer.toString());
        VOpenLog.d(TAG, "notifyDownloadStateToJs value=" + buffer.toString());
    }

    /**
     * Reacts to a stream status answer by action string. The progress parameter holds the app name
     * shown in the toasts, and every outcome is reported to the stream endpoint except actions 3
     * and 4.
     */
    private void handleStreamPackageStatus(ADModel adModel, String progress,
                                           boolean lowProgress,
                                           final String action) {
        try {
            // An empty action does nothing. A null action throws here and is caught and logged
            // below.
            if (!action.isEmpty()) {
                // A missing model or app info leaves an empty PackageData, which is what
                // downloadSilent then receives.
                PackageData packData = new PackageData();
                if (adModel != null) {
                    ADAppInfo appInfo = adModel.getAppInfo();
                    if (appInfo != null) {
                        packData =
                                ADModelUtil
                                        .getPackageData(appInfo, adModel, h5Manager.getCurrentUrl());
                    }
                }
                final PackageData packageData = packData;
                final HashMap<String, String> downloadAppParams = new HashMap();
                // The action is recorded in the statistics parameters so each report below says
                // which status triggered it.
                ADModel.buildStatisticsData(this.adModel, downloadAppParams, action);
                downloadAppParams.put("url", h5Manager.getCurrentUrl());
                // Actions 1, 7 and 10 with lowProgress dismiss the page, restart the silent
                // download and show a paused toast whose button re-enters onStreamDownload; the
                // report then carries stream action "5". Without lowProgress, only a "downloading"
                // toast is shown.
                if ("1".equals(action) || "7".equals(action) || "10".equals(action)) {
                    if (lowProgress) {
                        h5Manager
                                .dispatchDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        VOpenLog.keyD(TAG, "IServiceInterfaceV2.appRequest1");
                                        downloadSilent(packageData);
                                        VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(packageData.mPackageName);
                                        if (null != adModel && !TextUtils.isEmpty(adModel.getAppPackage())) {
                                            VivoADSDKImp.getInstance().getADModelMap().put(adModel.getAppPackage(), adModel);
                                        }
                                        String msg = String.format("%s应用下载暂停", progress);
                                        String toastName = "继续下载";
                                        OpenToastManager.showClickableToast(msg, toastName, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                jsCallback.onStreamDownload();
                                            }
                                        });
                                    }
                                }, 102, BuryPort.getADModel(adModel));

                        downloadAppParams.put("streamDownloadAppAction", "5");
                    } else {
                        MessageHelper.
                                showToast(context, String.format("%s应用正在下载", progress), 3500);
                    }

                    ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true)
                            .setUrl("https://adlog.vivo.com.cn/h5_streamDownloadApp").addPostParams(downloadAppParams)
                            .requestPost().submit();
                } else if ("2".equals(action)) {
                    MessageHelper.
                            showToast(context, String.format("%s应用正在安装", progress), 3500);

                    ReportRequest.from().setAppendGeneralInfo(true)
                            .setUrl("https://adlog.vivo.com.cn/h5_streamDownloadApp").addParams(downloadAppParams)
                            .submit();
                } else if ("0".equals(action) || "5".equals(action) || "6".equals(action) ||
                        "8".equals(action) || "9".equals(action)) {
                    if (downloadCondition != null && !downloadCondition.allowDownload(packageData.mPackageName, action + "", vCardStatus)) {
                        downloadCondition.popWindow(packageData.mPackageName);
                        return;
                    }

                    h5Manager
                            .dispatchDismiss(new Runnable() {
                                @Override
                                public void run() {
                                    // Arms the pending toast, which updatePackageStatus shows once
                                    // the ad's package moves into status 1.
                                    pendingAppName = progress;
                                    pendingOpenToast = true;
                                    if (TextUtils.equals("0", action) || TextUtils
                                            .equals("6", action) || TextUtils
                                            .equals("9", action) || TextUtils
                                            .equals("5", action)) {
                                        AppDownloadListener appDownloadListener = VivoADSDKImp.getInstance().getAppDownloadListener();
                                        if (appDownloadListener != null) {
                                            appDownloadListener.startDownload(AppDownloadManager.this.adModel);
                                        }
                                    }
                                    VOpenLog.keyD(TAG, "IServiceInterfaceV2.appRequest2");
                                    downloadSilent(packageData);
                                    if (null != adModel && !TextUtils.isEmpty(adModel.getAppPackage())) {
                                        VivoADSDKImp.getInstance().getADModelMap().put(adModel.getAppPackage(), adModel);
                                    }
                                    VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(packageData.mPackageName);

                                }
                            }, 102, BuryPort.getADModel(adModel));

                    downloadAppParams.put("streamDownloadAppAction", "4");
                    ReportRequest.from().setAppendGeneralInfo(true)
                            .setNeedCiper(true).setUrl("https://adlog.vivo.com.cn/h5_streamDownloadApp")
                            .addPostParams(downloadAppParams).requestPost().submit();
                } else if ("3".equals(action) || "4".equals(action)) {
                    h5Manager.startAppDelayed(downloadAppParams);
                }
            }
        } catch (Exception e) {
            VOpenLog.w(TAG, "" + e.getMessage());
        }

    }

    /**
     * Sends a click report for the given click area. The material id comes from the screen
     * material for top-view ads and from the material UUID otherwise.
     */
    private void reportH5Click(int clickArea, ADModel adModel) {
        VADLog.w(TAG, "call report h5 click, clickArea : " + clickArea);
        if (adModel != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("cfrom", "231");
            map.put("uuid", adModel.getAdUUID());
            map.put("token", adModel.getToken());
            map.put("puuid", adModel.getPositionID());
            String muuid;
            if (ADModel.isTopView(adModel.getFileTag())) {
                muuid = adModel.getMaterialIdOfScreen();
            } else {
                muuid = adModel.getMaterialUUID();
            }
            map.put("muuid", muuid);
            map.put("clickarea", String.valueOf(clickArea));
            ReportUtils.sendReporter("https://adlog.vivo.com.cn/click", map);
        }
    }

    /**
     * Detaches the helper, dismisses the dialog and clears the gate and the download condition.
     * downloadHelper itself is kept, so a later attach can reconnect it.
     */
    public void release() {
        deAttach();
        if (null != toastManager) {
            toastManager.dismissDialog();
        }

        if (pendingRelease) {
            pendingRelease = false;
        }
        silentQueryStatus = -1;
        // Removes every runnable still queued on this instance's handler, including pending status
        // updates and page calls; other handlers on the main looper are not affected.
        mainHandler.removeCallbacksAndMessages(null);
        pageCallback = null;
        downloadCondition = null;
    }

    @Override
    public void requestVCardFree() {
        if (downloadHelper != null) {
            downloadHelper.requestVCard();
        }
    }

    /**
     * Posts the update so packageStatusMap, packageStatus and the toasts are changed only on the
     * main thread, in arrival order.
     */
    public void updatePackageStatus(final String packageName, final int packageStatus) {
        mainHandler.post(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                VOpenLog.i(TAG,
                        "syncPackageStatus, packageName = " + packageName + ", packageStatus = " +
                                packageStatus);
                // Every non-empty package is recorded, but only the ad's own package goes past the
                // checks below.
                if (!TextUtils.isEmpty(packageName)) {
                    packageStatusMap.put(packageName, packageStatus + "");
                }

                if (adModel == null) {
                    return;
                }

                if (!TextUtils.equals(adModel.getAppPackage(), packageName)) {
                    return;
                }


                notifyDownloadStateToJs(packageName, packageStatus);

                // Detects the move into status 1. Previous 0 and new 1 with a pending toast show
                // "start download"; previous 6 shows "continue download"; a repeated 1 shows
                // nothing.
                if (AppDownloadManager.this.packageStatus != 1 && packageStatus == 1) {
                    if (pendingOpenToast) {
                        // The previous status is passed here, so a download starting from
                        // status 0 gets the "start download" text and others get "continue".
                        showStartDownloadToast(AppDownloadManager.this.packageStatus + "", pendingAppName);
                        pendingOpenToast = false;
                    }
                }

                // Stored only after the comparison above, otherwise the transition into 1 could
                // never be seen.
                AppDownloadManager.this.packageStatus = packageStatus;
                if (packageStatus == 4 && !installCompleted) { // 安装成功
                    VOpenLog.d(TAG, "syncPackageStatus, install success.");
                    installCompleted = true;
                    // With media type 3, the install is handed to the SDK's
                    // InstalledCompleteListener and no toast or dialog is shown.
                    if (VivoADSDKImp.getInstance().getMediaType() == 3) {
                        InstalledCompleteListener installedCompleteListener = VivoADSDKImp.getInstance().getInstalledCompleteListener();
                        if (installedCompleteListener != null) {
                            installedCompleteListener.onComplete(BuryPort.getADModel(adModel));
                        }
                    } else {
                        // Ads with activation dialog data get the dialog; the others get the
                        // clickable open toast.
                        if (ActivationDataUtil.hasActivationDialog(adModel)) {
                            new OpenDialogTask(AppDownloadManager.this, packageName).execute();
                        } else {
                            new OpenToastTask(AppDownloadManager.this, packageName).execute();
                        }
                    }

                } else if (packageStatus == 0) { // 初始状态，消息重置
                    // Status 0 clears the shared dialog flag and installCompleted, so the next
                    // install can prompt again.
                    ActivateDialogManager.dialogShown = false;
                    installCompleted = false;
                }
            }
        }));
    }

    /**
     * Status 12 is passed only to the download condition's counter and is not stored; any other
     * status is stored for a non-empty package, and the page is not notified.
     */
    public void onDownloadStatusChanged(final int packageStatus, final String packageName) {
        mainHandler.post(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                if (packageStatus == 12) {
                    VOpenLog.d(TAG, "countDownload, packageStatus = " + packageStatus);
                    countDownload(packageStatus);
                } else if (!TextUtils.isEmpty(packageName)) {
                    packageStatusMap.put(packageName, packageStatus + "");
                }
            }
        }));
    }

    public void setDownloadCondition(IDownloadCondition downloadCondition) {
        this.downloadCondition = downloadCondition;
    }

    public JsDownloadBridge.DownloadCallback getJsCallback() {
        return jsCallback;
    }

    /**
     * A mutable box filled by AppDownloadUtils.parseDownloadInfo; packageData left null means the
     * request holds nothing to download.
     */
    public static class PackageDataHolder {
        public PackageData packageData;
    }

    /**
     * Replaces the gate; after release has set it to null, downloads pass unchecked until a new
     * gate is set.
     */
    public void setPageCallback(DownloadGate pageCallback) {
        this.pageCallback = pageCallback;
    }

}
