/*
 * Connects an H5 ad page to the per-package download controllers held in ImmersiveControllerCache.
 * The constructor captures the ad model, its app info and the page view. registerListeners
 * subscribes stateListener to the ad package's controller, and release removes it along with every
 * extra listener kept in downloadListeners. Controller status changes are posted to the main
 * looper, turned into page states by mapDownloadState, and pushed to the page as javascript calls
 * through notifyDownloadState or callJs. Before a download starts or resumes,
 * checkNetworkAndConfirm may show a traffic reminder on a non-Wi-Fi network, and the receiver
 * registered by startNetWatching cancels that dialog once Wi-Fi connects.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.ads.unified.nativead.view.video.NetUtils;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.receiver.NetConnectChangedReceiver;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.ToastUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.web.DownloadGate;
import com.vivo.adsdk.common.web.bottom.JsDownloadBridge;
import com.vivo.adsdk.common.web.h5.H5AdManager;
import com.vivo.adsdk.ads.immersive.bean.AppInfoBean;
import com.vivo.adsdk.ads.immersive.bean.StringListResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImmersiveDownloadManager {

    /**
     * When true, registerListeners and the listener setup in JsBridgeCallback also turn on force
     * query, and resumeProgressQuery pushes the current state to the page.
     */
    boolean autoDownload = false;
    /**
     * Application context, used for toasts, preferences, installed-app checks and receiver
     * registration; activityContext keeps the context passed in and is used only to build dialogs.
     */
    Context appContext;
    private Context activityContext;
    H5AdManager webView;
    ADModel adModel;
    private ADAppInfo appInfo;
    /**
     * receiverRegistered stops a second registration; it is cleared only when unregistering
     * succeeds.
     */
    private NetConnectChangedReceiver netReceiver;
    private boolean receiverRegistered = false;
    /**
     * Work that touches the page, dialogs or the status bookkeeping is posted through this handler
     * onto the main looper.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by package name; each value is a listener added to that package's controller by
     * JsBridgeCallback, and release removes every entry from its controller.
     */
    HashMap<String, ImmersiveDownloadController.DownloadStatusListener> downloadListeners = new HashMap();
    /**
     * When non-null and allowDownload returns false, the download entry points in JsBridgeCallback
     * return at once; release sets it to null.
     */
    DownloadGate pageChecker;

    /**
     * Both dialogs are kept so a second copy is not shown while one is still showing; the network
     * receiver also cancels confirmDialog.
     */
    private TrafficReminderDialog confirmDialog;
    private AskOpenDialog sizeDialog;

    public void startNetWatching() {
        registerNetReceiver(appContext);
    }

    /**
     * Must run before the manager is dropped, because the cached controllers outlive it and would
     * keep calling these listeners. The ad package's listener is removed first, then each entry of
     * downloadListeners is detached from its own package's controller and the map is emptied.
     */
    public void release() {
        if (appInfo != null) {
            ImmersiveDownloadController controller = ImmersiveControllerCache.getController(appInfo.getAppPackage());
            controller.removeListener(stateListener);
        }

        if (downloadListeners != null) {
            for (String appPkg : downloadListeners.keySet()) {
                ImmersiveDownloadController controller = ImmersiveControllerCache.getController(appPkg);
                controller.removeListener(downloadListeners.get(appPkg));
            }

            downloadListeners.clear();
        }

        this.pageChecker = null;
    }

    /**
     * Only in autoDownload mode: reads the controller's current status and pushes the mapped state
     * to the page even when it has not changed, which stateListener would skip.
     */
    public void resumeProgressQuery() {
        if (autoDownload && appInfo != null && !TextUtils.isEmpty(appInfo.getAppPackage())) {
            ImmersiveDownloadController controller = ImmersiveControllerCache.getController(appInfo.getAppPackage());
            int status = controller.getDownloadStatus().status;
            mapDownloadState(status, appInfo.getAppPackage(), true);
        }
    }

    /**
     * Does nothing when the ad model had no app info. It subscribes stateListener, gives the
     * controller download info built from appInfo plus the ad model, and in autoDownload mode asks
     * it to force a status query.
     */
    public void registerListeners() {
        if (appInfo != null) {
            ImmersiveDownloadController controller = ImmersiveControllerCache.getController(appInfo.getAppPackage());
            controller.addListener(stateListener);
            controller.setDownloadInfo(ImmersiveDownloadController.createDownloadInfo(appInfo));
            controller.setAdModel(adModel);
            if (autoDownload) {
                controller.setForceQuery(true);
            }
        }
    }

    public void stopNetWatching() {
        unregisterNetReceiver(appContext);
    }

    /**
     * Holds the last controller status seen by stateListener, starting at 0; it is also passed to
     * startDownloadTask when a download is resumed.
     */
    private int networkState;
    /**
     * Forwards only changes: for incoming statuses 4, 4, 5 the page receives two syncDownloadState
     * calls, because the repeated 4 equals networkState and is dropped.
     */
    private ImmersiveDownloadController.DownloadStatusListener stateListener = new ImmersiveDownloadController.DownloadStatusListener() {
        @Override
        public void onStatusChanged(final DownloadStatus status) {
            mainHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    if (networkState != status.status) {
                        networkState = status.status;
                        mapDownloadState(networkState, appInfo.getAppPackage(), true);
                    }

                    VADLog.i("AdAppWebDownloadManager", "onChange: " + networkState);
                }
            }));
        }
    };

    public JsDownloadBridge.DownloadCallback getJsCallback() {
        return this.jsCallback;
    }

    /**
     * Created once per manager and wired back to it, so every JS request works on this manager's
     * model, view and listeners.
     */
    private JsDownloadBridge.DownloadCallback jsCallback = new JsBridgeCallback(this);

    /**
     * First attempt is never forced; the reminder dialog's confirm handler re-enters
     * resumeDownloadInternal with forceDownload set to true.
     */
    final void resumeDownload(long size, ImmersiveDownloadController controller, String extra) {
        this.resumeDownloadInternal(size, controller, extra, false);
    }

    // Converts a package entry sent by the page into a download request; the size is given in KB
    static AdDownloadInfo toDownloadRequest(AppInfoBean info) {
        if (info == null) {
            return null;
        }
        AdDownloadInfo request = new AdDownloadInfo();
        request.downloadUrl = info.downloadUrl;
        request.hintSuffix = info.title;
        // appName is filled with the package name, not the title, and callers test appName to see
        // whether a package was given; the title goes into hintSuffix.
        request.appName = info.packageName;
        if (TextUtils.isEmpty(info.size)) {
            request.fileSize = 0L;
        } else {
            try {
                // The page sends the size in KB, and multiplying by 1024L in long arithmetic gives
                // bytes: "300" becomes 307200. A non-numeric size is caught and leaves fileSize
                // unassigned here.
                request.fileSize = Integer.parseInt(info.size) * 1024L;
            } catch (NumberFormatException e) {
            }
        }
        request.packageName = info.packageName;
        request.extraTag = "";
        return request;
    }

    /**
     * The callback handed to the reminder dialog drives the retry. Confirm runs this method again
     * with forceDownload true. Cancel restarts the download through the controller when still off
     * Wi-Fi; when Wi-Fi is up, as when the receiver cancelled the dialog, it calls resumeDownload
     * again, and the Wi-Fi check then lets it through.
     */
    private void resumeDownloadInternal(final long size, final ImmersiveDownloadController controller, final String extra, boolean forceDownload) {
        AdDownloadButtonManager.DownloadCallback callback = new AdDownloadButtonManager.DownloadCallback() {
            @Override
            public void onConfirm() {
                resumeDownloadInternal(size, controller, extra, true);
            }

            @Override
            public void onCancel() {
                if (!NetUtils.isWifiConnected(appContext)) {
                    controller.restartDownload();
                } else {
                    resumeDownload(size, controller, extra);
                }
            }
        };
        boolean allowed = this.checkNetworkAndConfirm(size, extra, controller, callback);
        if (allowed) {
            // Reached only when no dialog was needed; a shown dialog makes checkNetworkAndConfirm
            // return false, so the toast appears only once the task really starts.
            controller.startDownloadTask(2, this.networkState, forceDownload, 2);
            ToastUtil.showToast(this.appContext, "开始下载", Toast.LENGTH_SHORT);

        }
    }

    /**
     * Same dialog flow as resumeDownload, but an allowed request calls resumeCurrentDownload, and
     * a cancel off Wi-Fi marks the controller paused instead of restarting it.
     */
    public void startDownload(long size, ImmersiveDownloadController controller, String extra) {
        this.startDownloadInternal(size, controller, extra, false);
    }

    private void startDownloadInternal(final long size, final ImmersiveDownloadController controller, final String extra, boolean forceDownload) {
        AdDownloadButtonManager.DownloadCallback callback = new AdDownloadButtonManager.DownloadCallback() {
            @Override
            public void onConfirm() {
                startDownloadInternal(size, controller, extra, true);
            }

            @Override
            public void onCancel() {
                if (!NetUtils.isWifiConnected(appContext)) {
                    controller.setPausedStatus();
                } else {
                    startDownloadInternal(size, controller, extra, false);
                }
            }
        };
        boolean allowed = this.checkNetworkAndConfirm(size, extra, controller, callback);
        if (allowed) {
            controller.resumeCurrentDownload(forceDownload, 2);
        }
    }

    /**
     * Builds a JSON array of {package_name, down_progress} objects and posts one call to the
     * page's callback, or to downProgCallback when none was given. A null or empty package list
     * sends nothing.
     */
    public void updateDownloadProgress(final StringListResponse message) {

        List<String> packageNames = message.getStringValues();
        if (packageNames != null && packageNames.size() != 0) {
            final JSONArray array = new JSONArray();
            Iterator<String> iterator = packageNames.iterator();

            while(iterator.hasNext()) {
                String packageName = iterator.next();
                VADLog.i("AdAppWebDownloadManager", "updateDownloadProgressImp: " + packageName + "appinfo: ");
                // A package is included only when the download manager holds info for it, or when
                // it is the only one requested.
                if (AdDownloadManager.getDownloadInfoByPkgName(packageName) != null || packageNames.size() == 1) {
                    ImmersiveDownloadController controller = ImmersiveControllerCache.getController(packageName);
                    DownloadStatus fromStatus = controller.getDownloadStatus();
                    float progress = this.computeProgress(fromStatus);
                    VADLog.i("AdAppWebDownloadManager", "updateDownloadProgressImp: " + packageName + "getProgress: " + progress);
                    JSONObject packObj = new JSONObject();

                    try {
                        packObj.put("package_name", packageName);
                        // Progress is sent as a string, for example "24.7".
                        packObj.put("down_progress", String.valueOf(progress));
                        array.put(packObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            this.mainHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    String callbackName;
                    if (!TextUtils.isEmpty(message.getCallback())) {
                        callbackName = message.getCallback();
                    } else {
                        callbackName = "downProgCallback";
                    }

                    callJs(callbackName, array.toString());
                }
            }));
        }
    }

    /**
     * A failing unregister, such as for a receiver that was never registered, is logged and leaves
     * receiverRegistered as it was.
     */
    private void unregisterNetReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            context.unregisterReceiver(netReceiver);
            this.receiverRegistered = false;
        } catch (Throwable e) {
            VOpenLog.d("AdAppWebDownloadManager", e.getMessage() + "");
        }

    }

    /**
     * Percentage rounded to one decimal: 1234 of 5000 bytes gives 24.68, times 10 is 246.8,
     * rounded to 247, divided by 10 is 24.7. A null status or a total of zero or less gives 0.
     */
    private float computeProgress(DownloadStatus statusData) {
        if (statusData != null && statusData.totalBytes > 0L) {
            float progress = Math.round(100.0F * (float)statusData.currentBytes / (float)statusData.totalBytes * 10.0F) / 10.0F;
            VADLog.i("AdAppWebDownloadManager", "getProgress: " + progress);
            return progress;
        } else {
            return 0.0F;
        }
    }

    /**
     * The parameter named appInfo is a package name; when it is empty the result is -1 and nothing
     * is sent. Controller statuses map as 1 and 3 to 1, 2 to 9, 4 and 12 to 2, 5 to 4 only when
     * the package is installed, otherwise 0, 6 to 6, 7 to 5, 8 to 4, 10 to 7, and any other value
     * to 0.
     */
    synchronized int mapDownloadState(int status, String appInfo, boolean notify) {
        if (TextUtils.isEmpty(appInfo)) {
            return -1;
        } else {
            int state = 0;
            switch (status) {
                case 1:
                case 3:
                    state = 1;
                    break;
                case 2:
                    state = 9;
                    break;
                case 4:
                case 12:
                    state = 2;
                    break;
                case 5:
                    if (CommonHelper.isAppInstalled(this.appContext, appInfo)) {
                        state = 4;
                    }
                    break;
                case 6:
                    state = 6;
                    break;
                case 7:
                    state = 5;
                    break;
                case 8:
                    state = 4;
                    break;
                case 10:
                    state = 7;
            }

            // Callers pass notify as true to push the result to the page as well as return it.
            if (notify) {
                this.notifyDownloadState(appInfo, state);
            }

            return state;
        }
    }

    /**
     * For package com.example.app and state 4 the page receives
     * javascript:syncDownloadState('com.example.app','4').
     */
    void notifyDownloadState(String appName, int status) {
        String value = "javascript:" + "syncDownloadState" + "(" + "'" + appName + "',";
        value = value + "'" + status + "')";
        this.webView.notifyListener(value);
        VOpenLog.d("AdAppWebDownloadManager", "notifyDownloadStateToJs value=" + value);
    }

    /**
     * Returns true only when the download may begin now; with no network it shows a toast and
     * returns false. Otherwise it reads the reminder threshold in KB, which defaults to 0, from
     * MMKV when MMKV is initialised and the migrate_success flag is set, and from
     * SharedPreferences in every other case, and it shows the reminder dialog instead of allowing
     * the download when the rules below call for it.
     */
    private boolean checkNetworkAndConfirm(final long size, final String extra, final ImmersiveDownloadController controller, final AdDownloadButtonManager.DownloadCallback callback) {
        if (!NetUtils.isNetworkAvailable(appContext)) {
            ToastUtil.showToast(this.appContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
            return false;
        } else {

            int size1;
            if (MMKVUtils.getInstance().isMMKVInit()) {
                MMKV mmkvWithID = MMKV.mmkvWithID("add_desk_top_pref");
                if (mmkvWithID.decodeBool("migrate_success")) {
                    size1 = mmkvWithID.decodeInt("immersive_download_size", 0);
                } else {
                    SharedPreferences shareMMKV = appContext.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
                    size1 = shareMMKV.getInt("immersive_download_size", 0);
                }

            } else {
                SharedPreferences shareMMKV = appContext.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
                size1 = shareMMKV.getInt("immersive_download_size", 0);
            }


            DownloadStatus downloadStatus = controller.getDownloadStatus();
            // When the controller has no total yet, the size passed in KB is written into its
            // status object: 2048 becomes 2,097,152 bytes.
            if (downloadStatus != null && downloadStatus.totalBytes <= 0L) {
                downloadStatus.totalBytes = size * 1024L;
            }

            long size2 = (long) (size1 * 1024);
            long size3 = downloadStatus.totalBytes - downloadStatus.currentBytes;
            // A threshold of Integer.MAX_VALUE or of 0 always asks for the dialog; any other
            // threshold asks only when the remaining bytes exceed it. For 20480 KB, that is
            // 20,971,520 bytes, and 30 MB still to fetch shows the dialog.
            boolean showConfirm = size1 == Integer.MAX_VALUE || size1 == 0 || size3 > size2;
            // The dialog appears only off Wi-Fi and only while neither cache flag is set for this
            // extra value; the dialog's own confirm and cancel handlers set those flags for the
            // same key.
            if (!NetUtils.isWifiConnected(this.appContext) && !ImmersiveControllerCache.isInstalling(extra) && !ImmersiveControllerCache.isDownloading(extra) && showConfirm) {
                // A reminder already on screen makes this call return false without stacking a
                // second one.
                if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
                    return false;
                } else {
                    String size4 = "0KB";
                    if (size3 > 0L) {
                        String[] fileSizeUTints = new String[]{"B", "KB", "MB", "GB", "TB"};
                        // The unit index is the whole part of log base 1024 of the remaining
                        // bytes: 5,242,880 bytes gives 2.23, so index 2, value 5 and the text
                        // 5.00MB.
                        int unitIndex = (int) (Math.log10((double) size3) / Math.log10(1024.0D));
                        double unitValue = (double) size3 / Math.pow(1024.0D, (double) unitIndex);
                        DecimalFormat formatter = new DecimalFormat("#,##0.00");
                        String roundedSize = formatter.format(unitValue);
                        String unit = fileSizeUTints[unitIndex];
                        size4 = roundedSize + unit;
                    }

                    final TrafficReminderDialog dialog = new TrafficReminderDialog(this.activityContext, size4);
                    dialog.setListener(new TrafficReminderDialog.TrafficReminderListener() {
                        @Override
                        public void onModify() {
                            // Opens the threshold picker; choosing an option there changes the
                            // stored threshold and updates this dialog's tip while it is open.
                            showDownloadSizeDialog();
                        }

                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            controller.subscribeWifiDownloadClick();
                            // The installing flag set here makes later checks for this extra value
                            // skip the dialog.
                            ImmersiveControllerCache.setInstallFlag(extra, true);
                            if (callback != null) {
                                callback.onConfirm();
                            }

                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                            // wifiResumePending is true only when the network receiver cancelled
                            // the dialog on Wi-Fi; it is handed to the controller and then reset
                            // so a later manual cancel is not treated the same way.
                            controller.subscribeWifiDialogDismiss(wifiResumePending);
                            if (wifiResumePending) {
                                wifiResumePending = false;
                            }

                            ImmersiveControllerCache.setDownloadFlag(extra, true);
                            if (callback != null) {
                                callback.onCancel();
                            }

                        }
                    });
                    dialog.show();
                    // The dialog is stored after it is shown, so the duplicate check and the
                    // network receiver can find it.
                    controller.watchWifiDialogExpose();
                    this.confirmDialog = dialog;
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Lets the user pick the reminder threshold. Option indexes line up with sizeValues, which are
     * in KB: 20480 for the first, Integer.MAX_VALUE for the second, which checkNetworkAndConfirm
     * treats as always showing the dialog, and 1048576 for the third. The value is written to the
     * same store that checkNetworkAndConfirm reads, chosen the same way.
     */
    private void showDownloadSizeDialog() {
        final List<String> options = new ArrayList();
        options.add("20M");
        options.add("每天都提醒");
        options.add("1G");
        final int[] sizeValues = new int[]{20480, Integer.MAX_VALUE, 1048576};


        if (this.sizeDialog != null && this.sizeDialog.isShowing()) {
            return;
        }

        final AskOpenDialog dialog = new AskOpenDialog(this.activityContext, options, new AskOpenDialog.AskOpenCallback() {
            @Override
            public void onOpen(int optionIndex) {

                if (MMKVUtils.getInstance().isMMKVInit()) {
                    MMKV mmkvWithID = MMKV.mmkvWithID("add_desk_top_pref");
                    if (mmkvWithID.decodeBool("migrate_success")) {
                        mmkvWithID.encode("immersive_download_size", sizeValues[optionIndex]);
                    } else {
                        SharedPreferences shareMMKV = appContext.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editMMKV = shareMMKV.edit();
                        editMMKV.putInt("immersive_download_size", sizeValues[optionIndex]);
                        editMMKV.apply();
                    }
                } else {
                    SharedPreferences shareMMKV = appContext.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editMMKV = shareMMKV.edit();
                    editMMKV.putInt("immersive_download_size", sizeValues[optionIndex]);
                    editMMKV.apply();
                }

                // Updates the open reminder dialog with the chosen option's label.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.showInstallTip(options.get(optionIndex));
                }

            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        this.sizeDialog = dialog;
    }

    /**
     * The result is wrapped in single quotes: callJs("downProgCallback", "[…]") sends
     * javascript:downProgCallback('[…]').
     */
    public void callJs(String callback, String result) {
        String value = "javascript:" + callback + "('" + result + "')";
        this.webView.notifyListener(value);
        VOpenLog.d("AdAppWebDownloadManager", "js call " + value);
    }

    /**
     * Set by the network receiver just before it cancels the reminder dialog, and cleared in that
     * dialog's cancel handler.
     */
    private boolean wifiResumePending;

    /**
     * Does nothing for a null model. The material id sent is the screen material id for top-view
     * file tags and the material UUID for all others.
     */
    void reportH5Click(int type, ADModel adModel) {
        VADLog.w("AdAppWebDownloadManager", "call report h5 click, clickArea : " + type);
        if (adModel != null) {
            String url = "https://adlog.vivo.com.cn/click";
            HashMap<String, String> params = new HashMap();
            params.put("cfrom", "231");
            params.put("uuid", adModel.getAdUUID());
            params.put("token", adModel.getToken());
            params.put("puuid", adModel.getPositionID());
            params.put("muuid", ADModel.isTopView(adModel.getFileTag()) ? adModel.getMaterialIdOfScreen() : adModel.getMaterialUUID());
            params.put("clickarea", String.valueOf(type));
            ReportUtils.sendReporter(url, params);
        }
    }

    /**
     * Ad style 1 or missing app info gives the details label. Otherwise an app that is not
     * installed gives the install label, and an installed one gives the open label when the model
     * has no deep link, else the details label.
     */
    String getButtonText(ADModel adModel, ADAppInfo appInfo, int adStyle) {
        if (adStyle != 1 && appInfo != null) {
            if (!CommonHelper.isAppInstalled(this.appContext, appInfo.getAppPackage())) {
                return "立即安装";
            } else {
                return adModel.getDeepLink() == null ? "立即打开" : "查看详情";
            }
        } else {
            return "查看详情";
        }
    }

    /**
     * Registers at most once for Wi-Fi state and connectivity broadcasts. A connection event with
     * netType 1 while the reminder dialog is showing sets wifiResumePending and cancels the
     * dialog, and its cancel path then retries the download.
     */
    private void registerNetReceiver(Context context) {
        if (context != null && !this.receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.netReceiver = new NetConnectChangedReceiver();
            this.netReceiver.setListener(new NetConnectChangedReceiver.NetStateListener() {
                @Override
                public void onNetStateChanged(int netType, boolean isConnected) {
                    VADLog.d("AdAppWebDownloadManager", "netType: " + netType + " isConnected: " + isConnected);
                    if (isConnected && netType == 1 && confirmDialog != null && confirmDialog.isShowing()) {
                        wifiResumePending = true;
                        confirmDialog.cancel();
                    }

                }
            });

            try {
                context.registerReceiver(this.netReceiver, filter, 2);
                this.receiverRegistered = true;
            } catch (Throwable e) {
                // A failed registration is logged and not thrown, so later calls can try again.
                this.receiverRegistered = false;
                VOpenLog.d("AdAppWebDownloadManager", e.getMessage() + "");
            }

        }
    }

    public void setPageChecker(DownloadGate checker) {
        this.pageChecker = checker;
    }

    /**
     * Dialogs use the context passed here, everything else uses its application context. A null ad
     * model leaves appInfo null, so registerListeners, release and resumeProgressQuery skip the
     * ad's own package.
     */
    public ImmersiveDownloadManager(Context context, ADModel adModel, H5AdManager view, String tag, DownloadGate pageChecker, boolean autoDownload) {
        this.appContext = context.getApplicationContext();
        this.activityContext = context;
        this.adModel = adModel;
        this.webView = view;
        if (this.adModel != null) {
            this.appInfo = this.adModel.getAppInfo();
        }

        this.autoDownload = autoDownload;
        this.sourceTag = tag;
        this.pageChecker = pageChecker;
    }

    /**
     * Source tag passed to the click and block reports made by JsBridgeCallback.
     */
    String sourceTag;
}
