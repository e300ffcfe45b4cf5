/*
 * Answers the page's JavaScript download bridge by working on the state held in its
 * ImmersiveDownloadManager. Status and progress queries arrive as JSON strings; when empty, a
 * default query for the ad's own package is built, and the parsed beans go to the manager, which
 * replies to the page. Download requests pass through the page gate, an ad-style check and a URL
 * whitelist check, then pick a controller action from the current download status. Blocked
 * requests show a toast and post a report. Listeners added here for other packages are recorded in
 * manager.downloadListeners so release can detach them.
 */
package com.vivo.adsdk.ads.immersive;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.adsdk.ads.immersive.bean.AppInfoBean;
import com.vivo.adsdk.ads.immersive.bean.AppInfoListResponse;
import com.vivo.adsdk.ads.immersive.bean.AppInfoResponse;
import com.vivo.adsdk.ads.immersive.bean.StringListResponse;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.ReportRequest;
import com.vivo.adsdk.common.dialog.MessageHelper;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.web.bottom.AppDownloadManager;
import com.vivo.adsdk.common.web.bottom.AppDownloadUtils;
import com.vivo.adsdk.common.web.bottom.JsDownloadBridge;
import com.vivo.adsdk.common.web.h5.DeviceInfoHelper;
import com.vivo.adsdk.common.web.whitelist.WhiteListManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

class JsBridgeCallback implements JsDownloadBridge.DownloadCallback {

    final ImmersiveDownloadManager manager;

    /**
     * Parsing and querying are posted to the main thread. An empty request with a loaded ad model
     * becomes a query for the ad's package that answers through querySyncDownloadState.
     */
    @Override
    public void onQueryPackageStatus(final String result) {
        manager.mainHandler.post(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                String query = result;
                String posId;
                if (TextUtils.isEmpty(query) && manager.adModel != null) {
                    posId = manager.adModel.getAppPackage();
                    query = String.format("{\"info\":{\"value\":[{\"package_name\":\"%s\"}]},\"callback\":\"querySyncDownloadState\",\"webErrorCatch\":\"callback\",\"localErrorCatch\":\"true\"}", posId);
                }
                VOpenLog.d("AdAppWebDownloadManager", "js call -->000000--->");

                AppInfoListResponse pack = new AppInfoListResponse(query);
                queryPackageInfo(pack.getAppInfos(), pack.getCallback());
            }
        }));
    }

    @Override
    public String getVcardUserState() {
        return "";
    }

    /**
     * Sends click area 0, which keeps the running-download cases of onStreamDownloadWithInfo from
     * pausing.
     */
    @Override
    public void onStreamDownload() {
        try {
            JSONObject json = new JSONObject();
            json.put("adClickAreaType", 0);
            String result = json.toString();
            onStreamDownloadWithInfo(result);
            VADLog.i("AdAppWebDownloadManager", "streamDownloadApp: ");
        } catch (Exception e) {

        }

    }

    /**
     * Steps run in this order: page gate, model check, landing click report, ad style check for
     * styles 2, 4, 5 and 6, then on the main thread the whitelist check, the status action and the
     * H5 click report.
     */
    @Override
    public void onStreamDownloadWithInfo(final String result) {
        if (manager.pageChecker != null && !manager.pageChecker.allowDownload()) {
            return;
        }

        final ADModel model = manager.adModel;
        if (model == null) {
            return;
        }

        VADLog.i("AdAppWebDownloadManager", "streamDownloadApp");
        ADAppInfo appInfo = model.getAppInfo();
        String buttonText = manager.getButtonText(model, model.getAppInfo(), model.getAdStyle());
        DataReportUtil.clickLanding(manager.sourceTag, model, "1", buttonText);
        final int adStyle = model.getAdStyle();
        if (adStyle == 2 || adStyle == 4 || adStyle == 5 || adStyle == 6) {
            final ADAppInfo finalAppInfo = appInfo;
            if (finalAppInfo == null) {
                return;
            }

            manager.mainHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    String wu = manager.webView.getCurrentUrl();
                    // A blocked URL shows a toast, sends a report with reason 1 and returns before
                    // the H5 click report.
                    if (!WhiteListManager.getInstance().hotZoneControl(wu)) {
                        MessageHelper.showToast(manager.appContext, "当前安全设置不允许该页面调用广告接口!", Toast.LENGTH_LONG);
                        HashMap<String, String> map = new HashMap<>();
                        ADModel.buildStatisticsData(model, map, "-1");
                        map.put("url", manager.webView.getCurrentUrl());
                        map.put("reason", "1");
                        ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true).setUrl("https://adlog.vivo.com.cn/h5_streamDownloadApp").addPostParams(map).requestPost().submit();
                        DataReportUtil.reportWebViewWhiteListBlock(manager.sourceTag, model, 3, wu);
                        return;
                    } else {
                        int clickArea = 0;

                        try {
                            JSONObject object = new JSONObject(result);
                            // Click area is 1 only when adClickAreaType equals 1; missing fields
                            // or malformed JSON leave it at 0.
                            clickArea = object.getInt("adClickAreaType") == 1 ? 1 : 0;
                        } catch (Exception e) {

                        }

                        ImmersiveDownloadController controller = ImmersiveControllerCache.getController(finalAppInfo.getAppPackage());
                        int status = controller.getDownloadStatus().status;
                        // Status 1 or 10 pauses only when the click area is 1; 2 starts; 5 or 8
                        // opens the app; 0, 6 or 7 resumes; 9 starts the install; any other status
                        // does nothing. The size passed is in KB, as checkNetworkAndConfirm
                        // multiplies it by 1024.
                        switch(status) {
                            case 1:
                            case 10:
                                if (clickArea != 0) {
                                    controller.pauseCurrentDownload();
                                }
                                break;
                            case 2:
                                manager.startDownload(finalAppInfo.getSize(), controller, finalAppInfo.getAppPackage());
                                break;
                            default:
                                break;
                            case 5:
                            case 8:
                                CommonHelper.openAppSafely(manager.appContext, finalAppInfo.getAppPackage());
                                break;
                            case 0:
                            case 6:
                            case 7:
                                manager.resumeDownload(finalAppInfo.getSize(), controller, finalAppInfo.getAppPackage());
                                break;
                            case 9:
                                controller.startInstall();
                        }
                    }

                    manager.reportH5Click(1, model);
                }
            }));
        } else {
            // Ad styles outside the allowed set get a toast and a report with reason 13.
            manager.mainHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    MessageHelper.showToast(manager.appContext, "该页面无应用下载权限!", Toast.LENGTH_LONG);
                    HashMap<String, String> map = new HashMap<>();
                    ADModel.buildStatisticsData(model, map, "-1");
                    map.put("url", manager.webView.getCurrentUrl());
                    map.put("streamDownloadAppAction", "4");
                    map.put("reason", "13");
                    ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true).setUrl("https://adlog.vivo.com.cn/h5_streamDownloadApp").addPostParams(map).requestPost().submit();
                }
            }));
        }

    }

    /**
     * An empty request falls back to onStreamDownload. Unlike that path, ad style 7 is allowed
     * here, the package comes from the request rather than the ad, and the whitelist check is
     * insideDownloadIControl.
     */
    @Override
    public void onDownloadApp(final String result) {
        if (manager.pageChecker != null && !manager.pageChecker.allowDownload()) {
            return;
        }

        if (TextUtils.isEmpty(result)) {
            this.onStreamDownload();
        } else {
            final ADModel model = manager.adModel;
            if (model == null) {
                return;
            }

            VADLog.i("AdAppWebDownloadManager", "downloadApp: " + result);
            final ADAppInfo appInfo = model.getAppInfo();
            String buttonText = manager.getButtonText(model, appInfo, model.getAdStyle());
            DataReportUtil.clickLanding(manager.sourceTag, model, "1", buttonText);
            int adStyle = model.getAdStyle();
            if (adStyle == 2 || adStyle == 4 || adStyle == 5 || adStyle == 6 || adStyle == 7) {
                if (appInfo == null) {
                    return;
                }
                manager.mainHandler.post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        String wu = manager.webView.getCurrentUrl();
                        AppDownloadManager.PackageDataHolder dto = AppDownloadUtils.parseDownloadInfo(result, model, wu);
                        // When no package data is parsed from the request, only a log line is
                        // written.
                        if (dto.packageData == null) {
                            VOpenLog.d("AdAppWebDownloadManager", "no down pack, return");
                        } else {
                            if (WhiteListManager.getInstance().insideDownloadIControl(wu)) {
                                AppInfoResponse info = new AppInfoResponse(result);
                                if (info.getAppInfo() == null) {
                                    return;
                                }

                                AdDownloadInfo request = ImmersiveDownloadManager.toDownloadRequest(info.getAppInfo());
                                // appName holds the requested package name, so an empty one ends
                                // the request.
                                if (TextUtils.isEmpty(request.appName)) {
                                    VADLog.i("AdAppWebDownloadManager", "download package name is null or empty");
                                    return;
                                }

                                if (CommonHelper.isAppInstalled(manager.appContext, request.packageName)) {
                                    CommonHelper.openAppSafely(manager.appContext, request.getAppName());
                                } else {
                                    ImmersiveDownloadController controller = ImmersiveControllerCache.getController(request.packageName);
                                    // Download info is replaced only while the controller reports
                                    // status 0, so a download already under way keeps its info.
                                    if (controller != null && controller.getDownloadStatus() != null && controller.getDownloadStatus().status == 0) {
                                        controller.setDownloadInfo(request);
                                    }

                                    // A listener is added only for a package that is not the ad's
                                    // own, which stateListener already covers, and that has none
                                    // yet. The one-element array lets the anonymous listener keep
                                    // its last status; it starts at 0, so an initial status 0 is
                                    // never sent.
                                    if (!manager.downloadListeners.containsKey(request.appName) && !TextUtils.equals(appInfo.getAppPackage(), request.appName)) {
                                        final String appName = request.appName;
                                        final int[] oldStatus = new int[]{0};
                                        ImmersiveDownloadController.DownloadStatusListener listener = new ImmersiveDownloadController.DownloadStatusListener() {
                                            @Override
                                            public void onStatusChanged(final DownloadStatus status) {
                                                manager.mainHandler.post(new SafeRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (oldStatus[0] != status.status) {
                                                            oldStatus[0] = status.status;
                                                            manager.mapDownloadState(oldStatus[0], appName, true);
                                                        }

                                                    }
                                                }));
                                            }
                                        };
                                        if (manager.autoDownload) {
                                            controller.setForceQuery(true);
                                        }
                                        controller.addListener(listener);
                                        manager.downloadListeners.put(appName, listener);
                                    }

                                    // A controller still without download info borrows the info of
                                    // the ad package's controller.
                                    if (controller.getDownloadInfo() == null) {
                                        ImmersiveDownloadController controller1 = ImmersiveControllerCache.getController(appInfo.getAppPackage());
                                        if (controller1 != null && controller1.getDownloadInfo() != null) {
                                            controller.setDownloadInfo(controller1.getDownloadInfo());
                                        }
                                    }

                                    int status1 = controller.getDownloadStatus().status;
                                    // Status 0, 6 or 7 resumes, 2 starts, 9 installs, and 1 or 10
                                    // pauses without any click-area check; every other status does
                                    // nothing.
                                    switch(status1) {
                                        case 0:
                                        case 6:
                                        case 7:
                                            manager.resumeDownload(request.fileSize, controller, request.appName);
                                            break;
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 8:
                                        default:
                                            break;
                                        case 2:
                                            manager.startDownload(request.fileSize, controller, request.appName);
                                            break;
                                        case 9:
                                            controller.startInstall();
                                            break;
                                        case 1:
                                        case 10:
                                            controller.pauseCurrentDownload();
                                    }

                                }
                            } else {
                                // A blocked URL shows a toast and sends a report with reason 11
                                // and the requested package name.
                                MessageHelper.showToast(manager.appContext, "当前安全设置不允许该页面调用广告接口!", Toast.LENGTH_LONG);
                                HashMap<String, String> map = new HashMap<>();
                                ADModel.buildStatisticsData(model, map, "-1");
                                map.put("url", manager.webView.getCurrentUrl());
                                map.put("packageName", dto.packageData.mPackageName);
                                map.put("reason", "11");
                                ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true).setUrl("https://adlog.vivo.com.cn/h5_downloadApp").addPostParams(map).requestPost().submit();
                                DataReportUtil.reportWebViewWhiteListBlock(manager.sourceTag, model, 4, wu);
                            }
                        }
                    }
                }));
            } else {
                manager.mainHandler.post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Ad styles outside the allowed set send a report with reason 13 and show
                        // a toast.
                        HashMap<String, String> map = new HashMap<>();
                        ADModel.buildStatisticsData(model, map, "-1");
                        map.put("url", manager.webView.getCurrentUrl());
                        map.put("reason", "13");
                        ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true).setUrl("https://adlog.vivo.com.cn/h5_downloadApp").addPostParams(map).requestPost().submit();
                        MessageHelper.showToast(manager.appContext, "该页面无应用下载权限!", Toast.LENGTH_LONG);
                    }
                }));
            }
        }

    }

    @Override
    public String queryDeviceInfo() {
        return DeviceInfoHelper.getDeviceInfo(manager.appContext);
    }

    JsBridgeCallback(ImmersiveDownloadManager manager) {
        this.manager = manager;
    }

    /**
     * For each entry, an installed package is reported as state 4 at once. Any other entry is
     * handled only when the download manager knows the package, or when it is the single non-empty
     * entry; a controller without a package name gets info built from the entry plus a change
     * listener. The status is then refreshed where needed, and its mapped state is posted to the
     * page.
     */
    final void queryPackageInfo(final List<AppInfoBean> appList, String callback) {

        if (appList != null && appList.size() > 0) {
            VOpenLog.d("AdAppWebDownloadManager", "queryPackageInfoImpl -->" + appList.size() + "--->");

            for(int i = 0; i < appList.size(); ++i) {
                final AppInfoBean info = (AppInfoBean)appList.get(i);
                if (CommonHelper.isAppInstalled(manager.appContext, info.packageName)) {
                    manager.mainHandler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            manager.notifyDownloadState(info.packageName, 4);
                        }
                    }));
                } else {

                    VOpenLog.d("AdAppWebDownloadManager", "queryPackageInfoImpl -->out --->" + info.packageName + "--->");

                    // Since && binds tighter than ||, the non-empty check applies only to the
                    // single-entry case.
                    if (AdDownloadManager.getDownloadInfoByPkgName(info.packageName)  != null || appList.size() == 1 && !TextUtils.isEmpty(info.packageName)) {

                        VOpenLog.d("AdAppWebDownloadManager", "queryPackageInfoImpl -->" + info.packageName + "--->");

                        ImmersiveDownloadController controller = ImmersiveControllerCache.getController(info.packageName);
                        if (controller.getDownloadInfo() == null || TextUtils.isEmpty(controller.getDownloadInfo().getPackageName())) {
                            AdDownloadInfo downloadRequest = ImmersiveDownloadManager.toDownloadRequest(info);
                            controller.setDownloadInfo(downloadRequest);
                            if (!manager.downloadListeners.containsKey(downloadRequest.appName)) {
                                final String appName = downloadRequest.appName;
                                final int[] oldStatus = new int[]{0};
                                ImmersiveDownloadController.DownloadStatusListener listener = new ImmersiveDownloadController.DownloadStatusListener() {
                                    @Override
                                    public void onStatusChanged(final DownloadStatus status) {
                                        manager.mainHandler.post(new SafeRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (oldStatus[0] != status.status) {
                                                    VOpenLog.d("AdAppWebDownloadManager", "status -->" + oldStatus[0] + "--->");
                                                    oldStatus[0] = status.status;
                                                    manager.mapDownloadState(oldStatus[0], appName, true);
                                                }

                                            }
                                        }));
                                    }
                                };

                                if (manager.autoDownload) {
                                    controller.setForceQuery(true);
                                }

                                controller.addListener(listener);
                                manager.downloadListeners.put(appName, listener);
                            }
                        }

                        // The status is refreshed in autoDownload mode, without an ad model, or
                        // for any package other than the ad's own.
                        if (manager.autoDownload || manager.adModel == null || !TextUtils.equals(manager.adModel.getAppPackage(), info.packageName)) {
                            controller.refreshDownloadStatus();
                        }

                        // The status object is read now but mapped later on the main thread.
                        final DownloadStatus status = controller.getDownloadStatus();
                        VOpenLog.d("AdAppWebDownloadManager", "queryPackageInfoImpl --> staus:   " + status.status + "--->");
                        manager.mainHandler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                VOpenLog.d("AdAppWebDownloadManager", "queryPackageInfoImpl --> staus: ---》   " + status.status + "--->");
                                manager.mapDownloadState(status.status, info.packageName, true);
                            }
                        }));
                    }
                }
            }

        }
    }

    /**
     * An empty message with a loaded ad model becomes a progress request for the ad's package that
     * answers through downProgCallback; otherwise the message is parsed as it stands.
     */
    @Override
    public void onUpdateProgress(String message) {

        ADModel model = manager.adModel;
        String msg;
        if (model != null && TextUtils.isEmpty(message)) {
            msg = model.getAppPackage();
            message = String.format("{\"info\":{\"value\":[\"%s\"],\"passiveDownProgCallback\":false},\"callback\":\"downProgCallback\",\"webErrorCatch\":\"callback\",\"localErrorCatch\":\"true\"}", msg);
        }

        StringListResponse progress = new StringListResponse(message);
        VADLog.i("AdAppWebDownloadManager", "updateDownloadProgress: " + progress.getCallback() + "appInfo: " + progress.getStringValues());
        this.manager.updateDownloadProgress(progress);
    }
}
