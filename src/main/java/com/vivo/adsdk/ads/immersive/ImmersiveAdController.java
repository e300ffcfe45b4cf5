/*
 * Drives the download button of an immersive ad: it maps the app's package status and progress
 * onto the button's state and label, and turns taps into deep-link, download or app-store actions
 * with click reporting. Status arrives in three ways: a cached AppStatusCacheItem read
 * synchronously, a status query (queryDownloadStatus to PackageStatusQueryListener, which chains
 * DownloadProgressQueryListener for in-progress statuses), and pushes registered by
 * attachDownloadListener. Every asynchronous result is posted to the main looper before it touches
 * the button or the shared packageStatus, isStatusSynced and downloadData fields. The constructor
 * asks asynchronously whether silent download is allowed, and until that reply sets
 * isSupportSilentDownload, taps that reach the download path open the app store. bindAd installs
 * the tap handler, and attachDownloadListener and detachDownloadListener share one key so they
 * pair up.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vivo.adsdk.ads.api.AppDownloadListener;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.DownloadServerConnection;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.api.download.IQueryDataListener;
import com.vivo.adsdk.ads.api.download.appstore.AppStoreDownloadMgr;
import com.vivo.adsdk.ads.api.download.status.AppStatusCacheItem;
import com.vivo.adsdk.ads.api.download.status.AppStatusCacheManager;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.common.dialog.OpenToastManager;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.ToastUtil;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImmersiveAdController {
    /**
     * Log tag shared with DownloadClickListener and DownloadClickRunnable.
     */
    static final String TAG = "c";

    /**
     * This field is package-private, like immersiveParams and isSupportSilentDownload, because
     * DownloadClickListener and DownloadClickRunnable read it directly. It is replaced on every
     * bindAd with a non-null model.
     */
    ADModel adModel;
    private ImmersiveDownloadButton adButton;
    ImmersiveParams immersiveParams;
    /**
     * Written only on the main thread by SilentDownloadSupportListener. It stays false until that
     * reply arrives, which sends downloads to the app store.
     */
    boolean isSupportSilentDownload;
    /**
     * Fixed in the constructor and used as the key string for both addDownloadListener and
     * removeDownloadListener.
     */
    private int buttonHashCode;
    private boolean isCommentAd;
    private boolean isSpecialAd;
    private boolean isDeeplink = false;
    private ImmersiveListener immersiveListener;
    private View.OnClickListener clickListener;
    /**
     * Time of the last accepted tap, used for the 200 ms debounce in the click listener set by
     * bindAd.
     */
    private long lastClickTime;
    private final FeedAdParams feedAdParams = new FeedAdParams("");

    private WeakReference<Context> contextRef;

    /**
     * All callbacks post here, so button updates and the shared status fields are changed only on
     * the main thread, as Android views require.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * This is static and shared by every controller. Each constructor call appends another weak
     * reference, and entries whose controller has been collected are dropped at that point.
     */
    private static DownloadConnectionListener downloadConnection = new DownloadConnectionListener();

    /**
     * Receives the reply to supportDownload. It holds the controller weakly so a pending query
     * does not keep a discarded controller alive, and the reply is dropped if the controller is
     * gone.
     */
    static class SilentDownloadSupportListener implements IQueryDataListener {
        private final WeakReference<ImmersiveAdController> adRef;

        public SilentDownloadSupportListener(ImmersiveAdController adController) {
            this.adRef = new WeakReference<>(adController);
        }

        @Override
        public void onDataResponse(int requestType, int statusCode, String response) {
            final ImmersiveAdController controller = adRef.get();
            if (null == controller) {
                return;
            }
            controller.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the first array element is read, and its isSupportSilentDownload must
                    // be the string "1" for true. An empty response, a non-array body, an empty
                    // array (getJSONObject(0) throws) or a missing key logs the error and leaves
                    // the flag unchanged.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            controller.isSupportSilentDownload = "1".equals(jsonObject.getString("isSupportSilentDownload"));
                        } catch (JSONException e) {
                            VOpenLog.e(TAG, "不允许单个应用下载");
                        }
                    } else {
                        VOpenLog.e(TAG, "不允许单个应用下载");
                    }
                }
            });

        }
    }

    /**
     * Connection callback passed to AppStoreDownloadMgr.init, which only logs connection events.
     * It holds controllers through weak references, so it never keeps them alive.
     */
    static class DownloadConnectionListener implements DownloadServerConnection {
        private List<WeakReference<ImmersiveAdController>> adRefs = new ArrayList<>();

        public void addController(ImmersiveAdController adController) {
            // Walks backwards so that removing an entry does not shift the indices still to be
            // visited.
            for (int i = adRefs.size() - 1; i >= 0; i--) {
                if (adRefs.get(i).get() == null) {
                    adRefs.remove(i);
                }
            }
            adRefs.add(new WeakReference<>(adController));
        }

        @Override
        public void onConnected() {
            VOpenLog.d(TAG, "onConnected");
        }

        @Override
        public void onDisConnected() {
            VOpenLog.d(TAG, "onDisConnected");
        }
    }

    public ImmersiveAdController(ADModel model, ImmersiveDownloadButton downloadButton, int postion) {
        // With a null button the constructor returns at once, leaving every field at its default
        // and registering nothing.
        if (downloadButton == null) {
            return;
        }
        adModel = model;
        adButton = downloadButton;
        // Replays any cached status first so the button reflects a known state at once. When
        // nothing is cached, a default view label is set instead.
        AppStatusCacheItem appStatusCacheItem = refreshAppStatus();
        if (null == appStatusCacheItem) {
            if (adButton.isAdCommentView()) {
                adButton.setContent("查看");
            } else {
                adButton.setContent("查看详情");
            }
        }
        buttonHashCode = adButton.hashCode();
        Context context = downloadButton.getContext();
        contextRef = new WeakReference<>(context);
        // Each construction adds a weak entry for this controller to the shared listener and calls
        // init again with that same listener.
        downloadConnection.addController(this);
        AppStoreDownloadMgr.getInstance().init(context, downloadConnection);
        // This call is asynchronous. The answer arrives on SilentDownloadSupportListener and is
        // posted to the main thread.
        AppStoreDownloadMgr.getInstance().supportDownload(ThreadUtils.getAppDownloadHandler(), new SilentDownloadSupportListener(this));
    }

    public void setImmersiveListener(ImmersiveListener immersiveListener) {
        this.immersiveListener = immersiveListener;
    }

    public void setImmersiveParams(ImmersiveParams immersiveParams) {
        this.immersiveParams = immersiveParams;
    }

    /**
     * Reads the cached status for the current ad and replays it onto the button. Statuses 1, 7, 8
     * and 9 go to setDownloadProgress with the cached progress, and every other status goes to
     * setPackageStatus. Returns the cache item, or null when nothing is cached, which the
     * constructor uses to choose a default label.
     */
    private AppStatusCacheItem refreshAppStatus() {
        AppStatusCacheItem appStatusCacheItem = AppStatusCacheManager.getInstance().getAppStatus(adModel);
        if (appStatusCacheItem != null) {
            int status = appStatusCacheItem.getPackageStatus();
            if (1 == status || 7 == status || 8 == status || 9 == status) {
                setDownloadProgress(status, appStatusCacheItem.getDownloadProgress());
            } else {
                setPackageStatus(status);
            }
        }
        return appStatusCacheItem;
    }

    /**
     * Shows a progress value for the statuses that carry one. Status 1 sets state 2 and the exact
     * progress, but is skipped for ads that are not download-style ads; a null model still passes.
     * Statuses 7, 8 and 9 call changeProgress and set a label without changing the state. Any
     * other status leaves the button unchanged.
     */
    private void setDownloadProgress(int packageStatus, float progress) {
        if (adButton == null) {
            VOpenLog.e(TAG, "setDownloadBtnProgress() mAdDownLoadButton == null");
            return;
        }
        if (1 == packageStatus) {
            if (null != adModel && !adModel.isDownloadStyleAd()) {
                return;
            }
            adButton.setState(2);
            adButton.setProgress(progress);
        } else if (8 == packageStatus || 9 == packageStatus) {
            // Statuses 8 and 9 share one label pair, while status 7 uses a different pair.
            adButton.changeProgress(progress);
            if (adButton.isAdCommentView()) {
                adButton.setContent("安装");
            } else {
                adButton.setContent("继续安装");
            }
        } else if (7 == packageStatus) {
            adButton.changeProgress(progress);
            if (adButton.isAdCommentView()) {
                adButton.setContent("下载");
            } else {
                adButton.setContent("等待下载");
            }
        }
    }

    /**
     * True only when the latest status came from a syncPackageStatus push, and false after a query
     * reply. setPackageStatus shows the installed toast for status 4 only while this is true.
     */
    private boolean isStatusSynced;
    /**
     * Last status written by a query reply or a pushed sync. It starts at 0, so
     * downloadOrOpenStore treats an ad with no reply yet as status 0.
     */
    private int packageStatus;
    /**
     * Last DownloadData from a status-1 push, passed along whenever the status is cached.
     * Declaring it volatile makes writes visible to reads on any thread.
     */
    private volatile DownloadData downloadData;

    /**
     * Maps a package status to a button state and label. Statuses 0, 5 and 6 set state 1; 2, 3 and
     * 4 set state 4; 7 and 9 set state 3 only for download-style ads; 1, 8 and 10 leave the state
     * alone. For 2, 3 and 5 to 10, an ad that is not download style gets the view label, and a
     * null model falls through to the download labels. Each label has a short form for comment
     * views and a longer one otherwise. Unknown values change nothing.
     */
    private void setPackageStatus(int packageStatus) {
        if (adButton == null) {
            return;
        }
        VOpenLog.i(TAG, "setPackageStatus() packageStatus mBtnHashCode:" + buttonHashCode + ",packageStatus:" + packageStatus);
        if (0 == packageStatus) {
            adButton.setState(1);
            // For example, a deep-link ad that is not download style shows the view label at
            // status 0, while a download-style ad shows the download label even when it is a deep
            // link.
            if (null != adModel && isDeeplink && !ADModelUtil.isDownloadStyle(adModel)) {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("查看");
                } else {
                    adButton.setContent("查看详情");
                }
            } else {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("下载");
                } else {
                    adButton.setContent("立即安装");
                }
            }
        } else if (1 == packageStatus) {
            // progress updates handle this status
        } else if (2 == packageStatus) {
            adButton.setState(4);
            if (null != adModel && !ADModelUtil.isDownloadStyle(adModel)) {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("查看");
                } else {
                    adButton.setContent("查看详情");
                }
            } else {
                adButton.setContent("安装中");
            }
        } else if (3 == packageStatus) {
            adButton.setState(4);
            if (null != adModel && !ADModelUtil.isDownloadStyle(adModel)) {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("查看");
                } else {
                    adButton.setContent("查看详情");
                }
            } else {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("打开");
                } else {
                    adButton.setContent("立即打开");
                }
            }
        } else if (4 == packageStatus) {
            adButton.setState(4);
            // At status 4 only isDeeplink chooses the view label, whatever the download style.
            if (adModel != null && isDeeplink) {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("查看");
                } else {
                    adButton.setContent("查看详情");
                }
            } else {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("打开");
                } else {
                    adButton.setContent("立即打开");
                }

            }
            // The installed toast needs a download-style ad, a media type other than 3, app info
            // and a pushed status. A status-4 answer to queryDownloadStatus clears isStatusSynced
            // first, so it never shows the toast.
            if (ADModelUtil.isDownloadStyle(adModel)
                    && VivoADSDKImp.getInstance().getMediaType() != 3) {
                if (null != adModel && adModel.getAppInfo() != null && isStatusSynced) {
                    showInstalledToast(adModel.getAppName(), adModel.getAppInfo().getAppPackage());
                }
            }
        } else if (5 == packageStatus) {
            adButton.setState(1);
            if (null != adModel && !ADModelUtil.isDownloadStyle(adModel)) {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("查看");
                } else {
                    adButton.setContent("查看详情");
                }
            } else {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("安装");
                } else {
                    adButton.setContent("重新安装");
                }
            }
        } else if (6 == packageStatus) {
            adButton.setState(1);
            if (null != adModel && !ADModelUtil.isDownloadStyle(adModel)) {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("查看");
                } else {
                    adButton.setContent("查看详情");
                }
            } else {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("下载");
                } else {
                    adButton.setContent("重新下载");
                }
            }
        } else if (7 == packageStatus) {
            if (null != adModel && !ADModelUtil.isDownloadStyle(adModel)) {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("查看");
                } else {
                    adButton.setContent("查看详情");
                }
            } else {
                adButton.setState(3);
                if (adButton.isAdCommentView()) {
                    adButton.setContent("下载");
                } else {
                    adButton.setContent("等待下载");
                }
            }
        } else if (8 == packageStatus) {
            if (null != adModel && !ADModelUtil.isDownloadStyle(adModel)) {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("查看");
                } else {
                    adButton.setContent("查看详情");
                }
            } else {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("安装");
                } else {
                    adButton.setContent("继续安装");
                }
            }
        } else if (9 == packageStatus) {
            if (null != adModel && !ADModelUtil.isDownloadStyle(adModel)) {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("查看");
                } else {
                    adButton.setContent("查看详情");
                }
            } else {
                adButton.setState(3);
                if (adButton.isAdCommentView()) {
                    adButton.setContent("安装");
                } else {
                    adButton.setContent("继续安装");
                }
            }
        } else if (10 == packageStatus) {
            if (null != adModel && !ADModelUtil.isDownloadStyle(adModel)) {
                if (adButton.isAdCommentView()) {
                    adButton.setContent("查看");
                } else {
                    adButton.setContent("查看详情");
                }
            } else {
                adButton.setContent("安装中");
            }
        }
    }

    /**
     * Handles the second step of a status query, started by PackageStatusQueryListener for
     * statuses 1, 7, 8 and 9. It keeps the model and app info captured at request time, so a reply
     * that arrives after rebinding still matches and caches against the ad it was created for.
     */
    static class DownloadProgressQueryListener implements IQueryDataListener {
        private WeakReference<ImmersiveAdController> adRef;
        private ADAppInfo appInfo;
        private ADModel adModel;

        public DownloadProgressQueryListener(ImmersiveAdController adController, ADAppInfo adAppInfo, ADModel adModel) {
            this.adRef = new WeakReference<>(adController);
            this.appInfo = adAppInfo;
            this.adModel = adModel;
        }

        @Override
        public void onDataResponse(int requestType, int statusCode, String response) {
            final ImmersiveAdController controller = adRef.get();
            if (null == controller) {
                return;
            }
            try {
                // Any exception while parsing, including a body that is not a JSON array, is
                // caught and logged, and no update is made.
                JSONArray dataArray = new JSONArray(response);
                for (int index = 0; index < dataArray.length(); index++) {
                    JSONObject obj = dataArray.getJSONObject(index);
                    final String packageName = JsonParserUtil.getString("package_name", obj);
                    final String downProgress = JsonParserUtil.getString("down_progress", obj);
                    // Entries for other packages are skipped. If several entries match, each one
                    // posts its own update, in array order.
                    if (TextUtils.equals(packageName, appInfo.getAppPackage())) {
                        controller.mainHandler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The progress string is parsed inside the posted runnable,
                                // outside the surrounding try.
                                float progress = Float.parseFloat(downProgress);
                                // Uses the status the controller stored from the preceding status
                                // reply, so the progress goes to the matching branch of
                                // setDownloadProgress.
                                controller.setDownloadProgress(controller.packageStatus, progress);
                                AppStatusCacheManager.getInstance().
                                        saveAppStatus(adModel, controller.packageStatus, progress, controller.downloadData);
                            }
                        }));
                    }
                }
            } catch (Exception ex) {
                VOpenLog.e(TAG, "error" + ex.getMessage());
            }
        }
    }

    /**
     * Does nothing without a model and a button, or for ads that are not download style or have no
     * app info. Otherwise it first replays the cache synchronously, then asks the download manager
     * for the current status of this one package. PackageStatusQueryListener handles the reply.
     */
    public void queryDownloadStatus() {
        if (adModel == null) {
            return;
        }
        if (adButton == null) {
            return;
        }
        if (ADModelUtil.isDownloadStyle(adModel)) {
            ADAppInfo appInfo = adModel.getAppInfo();
            if (appInfo == null) {
                return;
            }
            refreshAppStatus();
            List<String> list = new ArrayList<>();
            list.add(adModel.getJsonStr());
            String jsonstr = buildDownloadStatusRequest(list);
            AppStoreDownloadMgr.getInstance().requestMultipleDownloadStatus(jsonstr, ThreadUtils.getAppDownloadHandler(), new PackageStatusQueryListener(this, appInfo, adModel));
        }
    }

    /**
     * Handles a status reply. For each array entry whose package_name equals the app's package, it
     * posts to the main thread, where the status is stored and shown. Statuses 1, 7, 8 and 9 then
     * chain a progress query whose reply caches them. Other statuses are cached here along with
     * the current downloadData.
     */
    static class PackageStatusQueryListener implements IQueryDataListener {
        private final WeakReference<ImmersiveAdController> adRef;
        private ADAppInfo appInfo;
        private ADModel adModel;

        public PackageStatusQueryListener(ImmersiveAdController adController, ADAppInfo adAppInfo, ADModel adModel) {
            this.adRef = new WeakReference<>(adController);
            this.appInfo = adAppInfo;
            this.adModel = adModel;
        }

        @Override
        public void onDataResponse(int requestType, int statusCode, final String response) {
            final ImmersiveAdController controller = adRef.get();
            if (null == controller) {
                return;
            }
            try {
                JSONArray dataArray = new JSONArray(response);
                for (int index = 0; index < dataArray.length(); index++) {
                    JSONObject obj = dataArray.getJSONObject(index);
                    final String packageName = JsonParserUtil.getString("package_name", obj);
                    final String packageStatusText = JsonParserUtil.getString("package_status", obj);
                    if (TextUtils.equals(packageName, appInfo.getAppPackage())) {
                        controller.mainHandler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared so that status 4 reported by a query does not show the
                                // installed toast.
                                controller.isStatusSynced = false;
                                controller.packageStatus = Integer.parseInt(packageStatusText);
                                controller.setPackageStatus(controller.packageStatus);
                                if (1 == controller.packageStatus || 7 == controller.packageStatus || 8 == controller.packageStatus || 9 == controller.packageStatus) {
                                    List<String> list = new ArrayList<>();
                                    // parsePackageName returns "" for bad JSON and buildQueryJson
                                    // drops empty names, so the progress request then carries an
                                    // empty value array.
                                    list.add(controller.parsePackageName(adModel.getJsonStr()));
                                    String jsonstr = controller.buildQueryJson(list);
                                    AppStoreDownloadMgr.getInstance().requestMultipleDownloadProgress(jsonstr, ThreadUtils.getAppDownloadHandler(), new DownloadProgressQueryListener(controller, appInfo, adModel));
                                } else {
                                    AppStatusCacheManager.getInstance().
                                            saveAppStatus(adModel, controller.packageStatus, controller.downloadData);
                                }
                            }
                        }));
                    }
                }
            } catch (Exception ex) {
                VOpenLog.e(TAG, "error" + ex.getMessage());
            }
        }
    }

    /**
     * Reads appInfo.appPackage from an ad's JSON. Any failure yields the empty string.
     */
    private String parsePackageName(String appDetailInfo) {
        String packageName = "";
        try {
            JSONObject dataJsonObject = new JSONObject(appDetailInfo);
            JSONObject appInfo = dataJsonObject.getJSONObject("appInfo");
            packageName = appInfo.getString("appPackage");
        } catch (Exception ex) {
            // unparsable info yields an empty package name
        }
        return packageName;
    }

    /**
     * Builds the status request body. For example, one ad whose appInfo has appPackage p,
     * versionName 1.0 and versionCode 3 gives
     * {"info":{"value":[{"package_name":"p","version_name":"1.0","version_code":"3"}]}}. An item
     * missing a field still adds an object holding the fields put before the failure. A null or
     * empty list returns "" with no JSON body.
     */
    private String buildDownloadStatusRequest(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        JSONObject object = new JSONObject();
        JSONObject info = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String item : list) {
            JSONObject packageObj = new JSONObject();
            try {
                JSONObject root = new JSONObject(item);
                JSONObject appInfo = root.getJSONObject("appInfo");
                packageObj.put("package_name", appInfo.getString("appPackage"));
                packageObj.put("version_name", appInfo.getString("versionName"));
                packageObj.put("version_code", appInfo.getString("versionCode"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonArray.put(packageObj);
        }
        try {
            info.put("value", jsonArray);
            object.put("info", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Builds the progress request body from package names, skipping null or empty ones. For
     * example, ["p", ""] gives {"info":{"value":["p"]}}. A null or empty list returns "".
     */
    private String buildQueryJson(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        JSONObject object = new JSONObject();
        JSONObject info = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (String item : list) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                jsonArray.put(item);
            }
            info.put("value", jsonArray);
            object.put("info", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Shows a clickable paused-download toast whose tap runs DownloadClickListener to resume
     * through a download or the app store. Nothing is shown when the name is empty, an
     * OpenToastManager toast is already showing, or the context has been collected.
     */
    public void showPausedToast(String appName) {
        if (TextUtils.isEmpty(appName)) {
            VOpenLog.e(TAG, "showOpenToast, packageName or  appName is null, return.");
            return;
        }
        if (OpenToastManager.isToastShowing()) {
            return;
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // Names of more than six characters are cut to six plus "...". For example, "ABCDEFGH"
        // becomes "ABCDEF...".
        if (appName.length() > 6) {
            appName = appName.substring(0, 6) + "...";
        }
        String toastStr = "“" + appName + "”已暂停下载，";
        String clickText = "点击继续";
        OpenToastManager.showClickableToast(toastStr, clickText, new DownloadClickListener(this, context));
    }

    /**
     * Applies the same checks and six-character name cut as showPausedToast but needs no context,
     * because the tap opens packageName with the application context.
     */
    public void showInstalledToast(String appName, final String packageName) {
        if (TextUtils.isEmpty(appName)) {
            VOpenLog.e(TAG, "showOpenToast, packageName or  appName is null, return.");
            return;
        }
        if (OpenToastManager.isToastShowing()) {
            return;
        }
        if (appName.length() > 6) {
            appName = appName.substring(0, 6) + "...";
        }
        String toastStr = "“" + appName + "”已安装完成，";
        String clickText = "点击打开";
        OpenToastManager.showClickableToast(toastStr, clickText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a dismiss action exists, the app opens only after the dismiss runs, with
                // argument 100. Otherwise it opens at once.
                if (null != immersiveParams && immersiveParams.getActionDismiss() != null) {
                    immersiveParams.getActionDismiss().doActionDismiss(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            CommonHelper.openAppSafely(VAdContext.getGAppContext(), packageName);
                        }
                    }), 100, BuryPort.getADModel(adModel));
                } else {
                    CommonHelper.openAppSafely(VAdContext.getGAppContext(), packageName);
                }
            }
        });

    }

    /**
     * Rebinding replaces the model and refreshes the status every time. The click listener is set
     * only on the first bind, while clickListener is still null. The direct-download flag and the
     * label follow every bind.
     */
    public void bindAd(ADModel adModel, boolean isCommentAd, int position, boolean isSpecialAd) {
        // A null model leaves the previous binding in place.
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        this.isCommentAd = isCommentAd;
        this.isSpecialAd = isSpecialAd;
        // isDeeplink is set before queryDownloadStatus because the cached status it replays
        // chooses labels from it.
        isDeeplink = ADModelUtil.isDeeplink(adModel);
        queryDownloadStatus();
        if (null == clickListener) {
            // Comment ads get no tap handler from bindAd.
            if (!isCommentAd) {
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Debounce example: with lastClickTime 1000, a tap at 1150 (150 ms later)
                        // is dropped, and one at 1250 is accepted and becomes the new
                        // lastClickTime.
                        if (currentTimeMillis - lastClickTime < 200) {
                            return;
                        }
                        lastClickTime = currentTimeMillis;
                        // The ad listener hears about the tap before handleClick runs, with true
                        // and a fresh timestamp.
                        if (immersiveListener != null) {
                            immersiveListener.onClickAd(true, System.currentTimeMillis());
                        }
                        handleClick();
                    }
                };
                adButton.setOnClickListener(clickListener);
            }
        }
        // The direct-download flag follows the ad bound most recently.
        isDirectDownload = adModel.getDldStyle() == 2;
        // This runs after the synchronous cache replay in queryDownloadStatus, so any label it
        // sets replaces the cached-status label until an asynchronous status reply arrives.
        updateButtonContent();
    }

    /**
     * Sets a label from the ad type rather than the download status. For comment ads, special ads
     * with a package name show open or install labels depending on whether the app is installed,
     * and all others show the view label. For other ads, styles 2, 4, 5 and 6 keep their current
     * label, style 8 gets its own label, and every other style shows the view label. A null model
     * changes nothing.
     */
    public void updateButtonContent() {
        if (null == adModel) {
            return;
        }
        if (isCommentAd) {
            if (null != adButton) {
                if (isSpecialAd) {
                    String packageName = adModel.getPackageName();
                    if (TextUtils.isEmpty(packageName)) {
                        if (adButton.isAdCommentView()) {
                            adButton.setContent("查看");
                        } else {
                            adButton.setContent("查看详情");
                        }
                    } else {
                        boolean isInstalled = CommonHelper.isAppInstalled(VAdContext.getGAppContext(), packageName);
                        if (adButton.isAdCommentView()) {
                            if (isInstalled) {
                                adButton.setContent("打开");
                            } else {
                                adButton.setContent("安装");
                            }
                        } else {
                            if (isInstalled) {
                                adButton.setContent("立即打开");
                            } else {
                                adButton.setContent("立即安装");
                            }
                        }
                    }
                } else {
                    if (adButton.isAdCommentView()) {
                        adButton.setContent("查看");
                    } else {
                        adButton.setContent("查看详情");
                    }
                }
            }
        } else {
            int adStyle = adModel.getAdStyle();
            if (adStyle == 2
                    || adStyle == 5
                    || adStyle == 6
                    || adStyle == 4) {
                // button text left unchanged for these styles
            } else {
                if (null != adButton) {
                    if (adStyle == 8) {
                        adButton.setContent("秒开");
                    } else {
                        if (adButton.isAdCommentView()) {
                            adButton.setContent("查看");
                        } else {
                            adButton.setContent("查看详情");
                        }
                    }
                }
            }
        }
    }

    /**
     * Replays the cache, then registers a push listener keyed by the button's hash string, or by
     * an empty key without a button. detachDownloadListener removes the listener by the same key.
     * Both callbacks only filter on the calling thread and post all UI and field changes to the
     * main thread.
     */
    public void attachDownloadListener() {
        refreshAppStatus();
        AppStoreDownloadMgr.getInstance()
                .addDownloadListener(adButton != null ? ("" + buttonHashCode) : "", ThreadUtils.getAppDownloadHandler(), new IDownloadListener() {
                    @Override
                    public void onPackageStatusChange(int code, int packageStatus, DownloadData data) {
                        // Pushes are ignored for ads that are not download-style ads and for other
                        // packages. The "#" and "" fallbacks stop a null model from matching the
                        // pushed package.
                        if (adModel != null && !adModel.isDownloadStyleAd()) {
                            return;
                        }
                        if (!TextUtils.equals(adModel != null ? adModel.getAppPackage() : "#", data != null ? data.getPackageName() : "") || !ADModelUtil.isDownloadStyle(adModel)) {
                            return;
                        }
                        VOpenLog.i(TAG, "attach() onPackageStatusChange packageName:" + data.getPackageName()
                                + ",packageStatus:" + packageStatus + ",progress:" + data.getProgress());
                        mainHandler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Only status 1 is acted on. It stores the data as downloadData,
                                // sets state 2 and the progress, and caches the progress under the
                                // controller's stored packageStatus rather than the pushed one.
                                if (1 == packageStatus) {
                                    if (data != null) {
                                        downloadData = data;
                                        adButton.setState(2);
                                        float progress = data.getProgress();
                                        adButton.setProgress(progress);
                                        AppStatusCacheManager.getInstance().saveAppStatus(adModel,
                                                ImmersiveAdController.this.packageStatus, progress, data);
                                    }
                                }
                            }
                        }));
                    }

                    @Override
                    public void syncPackageStatus(int code, final String packageName, int packageStatus) {
                        // Pushed status changes for other packages are ignored.
                        if (!TextUtils.equals(packageName, adModel != null ? adModel.getAppPackage() : "#")) {
                            return;
                        }
                        VOpenLog.i(TAG, "attach() syncPackageStatus packageName:" + packageName + ",packageStatus:" + packageStatus);
                        mainHandler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Marks the status as pushed, which lets setPackageStatus show the
                                // installed toast for status 4.
                                isStatusSynced = true;
                                ImmersiveAdController.this.packageStatus = packageStatus;
                                setPackageStatus(packageStatus);
                                // Statuses 1, 7, 8 and 9 are not cached here. Their cache entries
                                // come from status-1 progress pushes or from
                                // DownloadProgressQueryListener.
                                if (1 == ImmersiveAdController.this.packageStatus
                                        || 7 == ImmersiveAdController.this.packageStatus
                                        || 8 == ImmersiveAdController.this.packageStatus
                                        || 9 == ImmersiveAdController.this.packageStatus) {
                                    // progress states are not cached here
                                } else {
                                    AppStatusCacheManager.getInstance().
                                            saveAppStatus(adModel, ImmersiveAdController.this.packageStatus, downloadData);
                                }
                            }
                        }));
                    }
                });
    }

    /**
     * Uses the same key as attachDownloadListener. Because buttonHashCode is fixed in the
     * constructor, the pair matches for the controller's lifetime.
     */
    public void detachDownloadListener() {
        AppStoreDownloadMgr.getInstance().
                removeDownloadListener(adButton != null ? ("" + buttonHashCode) : "", ThreadUtils.getAppDownloadHandler());
    }

    /**
     * Routes a tap. For a download-style ad style, direct-download ads with a button take the
     * general ad-click path and the rest take the button path (report, then deep link if
     * installed, otherwise download or store). Other styles always take the general ad-click path.
     */
    private void handleClick() {
        if (adModel == null) {
            return;
        }
        if (ADModelUtil.isDownloadStyle(adModel.getAdStyle())) {
            if (isDirectDownload && adButton != null) {
                handleAdClick();
            } else {
                handleButtonClick();
            }
        } else {
            handleAdClick();
        }
    }

    /**
     * Hands the tap to DeepLinkUtil.dealFeedAdClick with the optional dismiss and switch actions,
     * then reports it. Nothing happens once the context has been collected.
     */
    private void handleAdClick() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        DeepLinkUtil.dealFeedAdClick(context, 1, adModel, null, feedAdParams, false, "",
                immersiveParams != null ? immersiveParams.getActionDismiss() : null,
                immersiveParams != null ? immersiveParams.getActionSwitch() : null);
        HashMap<String, String> extraParam = new HashMap<String, String>();
        extraParam.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
        // The click report carries the button's current label, or empty text when there is no
        // button.
        DataReportUtil.clickAd(context, "", adModel, "2", adButton != null ? adButton.getContent() : "", System.currentTimeMillis(), extraParam);

        if (adModel != null) {
            ADModelUtil.setClicked(adModel);

            // Click-monitor reports of URL type 3 are tagged with the ad's position ID and
            // material UUID before they are queued.
            ArrayList<ReporterInfo> reporterInfoList = adModel.getReporterRequestFromUrlType(3,
                    0, System.currentTimeMillis());
            if (reporterInfoList != null) {
                for (int i = 0; i < reporterInfoList.size(); i++) {
                    ReporterInfo info = reporterInfoList.get(i);
                    info.setSubPuuid(adModel.getPositionID());
                    info.setMaterialId(adModel.getMaterialUUID());
                }
            }
            ReportUtils.sendReporterInQueue(reporterInfoList);
        }
    }

    /**
     * Set by every bindAd from the model's download style value and read only by handleClick.
     */
    private boolean isDirectDownload;

    /**
     * 沉浸大图广告Button点击
     */
    public void handleButtonClick() {
        if (adModel == null) {
            return;
        }
        // Returns silently once the context has been collected, before any report is sent.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // The click is reported and the monitors are queued before the action is chosen, so every
        // tap that gets this far is counted whatever happens next.
        HashMap<String, String> extraParam = new HashMap<String, String>();
        extraParam.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
        DataReportUtil.clickAd(context, "", adModel, "2", adButton != null ? adButton.getContent() : "", System.currentTimeMillis(), extraParam);

        ADModelUtil.setClicked(adModel);

        // 触发点击监控
        ArrayList<ReporterInfo> reporterInfoList = adModel.getReporterRequestFromUrlType(3,
                0, System.currentTimeMillis());
        if (reporterInfoList != null) {
            for (int i = 0; i < reporterInfoList.size(); i++) {
                ReporterInfo info = reporterInfoList.get(i);
                info.setSubPuuid(adModel.getPositionID());
                info.setMaterialId(adModel.getMaterialUUID());
            }
        }
        ReportUtils.sendReporterInQueue(reporterInfoList);

        //1. 针对已安装应用，触发deeplink拉起广告的落地页
        String pkgName = ADModelUtil.getPkgName(adModel);
        // Both a non-empty package name and a positive install check are needed. An empty name
        // goes to the download branch.
        if (!TextUtils.isEmpty(pkgName) && CommonHelper.isAppInstalled(context, pkgName)) {
            DeepLinkUtil.dealFeedAdClick(context, 1, adModel, null, feedAdParams, false, "",
                    immersiveParams != null ? immersiveParams.getActionDismiss() : null,
                    immersiveParams != null ? immersiveParams.getActionSwitch() : null);
            return;
        }

        //2. 未安装时下载或拉起应用商店
        if (immersiveParams != null && immersiveParams.getActionDismiss() != null) {
            // The download waits for the dismiss action, called with 200 and the ad's report
            // model. Without that action it starts at once.
            immersiveParams.getActionDismiss().doActionDismiss(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    downloadOrOpenStore();
                }
            }), 200, BuryPort.getADModel(adModel));
        } else {
            downloadOrOpenStore();
        }
    }

    /**
     * Re-checks the model and context because this may run later, after a dismiss action.
     */
    private void downloadOrOpenStore() {
        if (adModel == null) {
            return;
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        //静默下载
        if (isSupportSilentDownload) {
            //Toast - 开始下载
            if (0 == packageStatus
                    || 6 == packageStatus) {
                // Toasts follow the last known packageStatus: 0 or 6 shows the start toast, 1
                // shows the clickable paused toast, and other values show none.
                ToastUtil.showToast(context, "开始下载", Toast.LENGTH_SHORT);
            } else if (1 == packageStatus) {
                showPausedToast(adModel.getAppName());
            }

            // startDownload is signalled only for 0, 6, 9 and 5, but downloadApp is called for
            // every status. For example, at status 1 the paused toast shows, the listener is not
            // told, and downloadApp still runs.
            if (0 == packageStatus
                    || 6 == packageStatus
                    || 9 == packageStatus
                    || 5 == packageStatus) {
                AppDownloadListener appDownloadListener = VivoADSDKImp.getInstance().getAppDownloadListener();
                if (appDownloadListener != null) {
                    appDownloadListener.startDownload(adModel);
                }
            }
            int ret = AppStoreDownloadMgr.getInstance().
                    downloadApp(adModel.getJsonStr(), ThreadUtils.getAppDownloadHandler(), false);
            VOpenLog.d(TAG, "" + ret);
        } else {//否则，拉起应用市场下载
            // Without silent-download support, including before the support reply arrives, the app
            // store opens instead.
            CommonHelper.openAppStore(context, adModel, true);
        }
    }

}
