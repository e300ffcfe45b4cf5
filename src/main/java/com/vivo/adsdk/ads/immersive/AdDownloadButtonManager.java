/*
 * Keeps an immersive ad's download button in step with the app's download status, and turns its
 * clicks into download, pause, resume, install or open actions. The constructor looks up a shared
 * controller by key, bindAd or bindAdWithOptions supplies the ad, and attach subscribes to status
 * callbacks and a network receiver that detach removes again. Each status callback is posted to
 * the main thread, stored in downloadStatus and downloadInfo, and rendered by bindContent through
 * one of four label tables chosen by view type and direct-download mode. Starting or resuming
 * first passes checkNetworkAndConfirm, which may show a mobile-data reminder whose buttons
 * re-enter the start or resume path through a DownloadCallback.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.unified.nativead.view.video.NetUtils;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.receiver.NetConnectChangedReceiver;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.ToastUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdDownloadButtonManager {
    private static final String TAG = "AdDownloadButtonManager";
    /**
     * Receives the outcome of the mobile-data reminder. The start and resume paths use it to retry
     * after confirm, and to restart, pause or retry after cancel.
     */
    public interface DownloadCallback {
        void onConfirm();
        void onCancel();
    }
    /**
     * Shared controller from ImmersiveControllerCache. It stays null when the constructor key is
     * empty, and then attach, detach and refreshController do nothing.
     */
    private ImmersiveDownloadController controller;
    // status code last reported by the download controller
    private int downloadStatus;

    /**
     * Passed to startDownloadTask on every start; mode 3 also reports a landing click.
     */
    private int downloadMode;
    /**
     * When true, bindAdWithOptions installs no click listener, and the label comes from the
     * installed-app check instead of the download status.
     */
    private boolean isAutoDownload;
    private boolean checkInstalled;
    private View.OnClickListener clickListener;
    private ImmersiveListener listener;

    private ADAppInfo appInfo;
    private ADModel adModel;
    /**
     * Position given to the first start or resume attempt; retries after the reminder dialog pass
     * 3 instead.
     */
    private int adPosition;

    private ImmersiveDownloadButton buttonView;
    /**
     * Params with an empty key, handed to the deep-link handler on every deep-link click.
     */
    private FeedAdParams feedAdParams = new FeedAdParams("");

    private boolean hasDeepLink;

    /**
     * Becomes true when a bound ad's dldStyle is 2; nothing here sets it back to false.
     */
    private boolean isDirectDownload;

    private Context context;

    private TrafficReminderDialog confirmDialog;
    private AskOpenDialog askOpenDialog;

    /**
     * Time of the last accepted click, used to drop clicks that come less than 200 ms apart.
     */
    private long lastClickTime;

    /**
     * Set by the network receiver when Wi-Fi connects while the reminder is open. The reminder's
     * cancel path reports it to the controller and clears it.
     */
    private boolean resumeOnWifi;

    /**
     * Latest status object from the controller. It is null until the first callback, and until
     * then progress is 0 and the reminder estimates the size from the app info.
     */
    private DownloadStatus downloadInfo;
    private NetConnectChangedReceiver netReceiver;
    /**
     * Stops registerNetReceiver from registering a second receiver on repeated attach calls.
     */
    private boolean receiverRegistered = false;

    /**
     * Bound to the main looper so every status update touches the view on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImmersiveDownloadController.DownloadStatusListener downloadListener
            = new ImmersiveDownloadController.DownloadStatusListener() {
        @Override
        public void onStatusChanged(final DownloadStatus info) {
            // Posting keeps the field writes and bindContent on the main thread, whatever thread
            // the controller calls back from.
            handler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    AdDownloadButtonManager.this.downloadStatus = info.status;
                    AdDownloadButtonManager.this.downloadInfo = info;
                    VADLog.i(TAG, "changeStatus: " + downloadStatus);
                    bindContent();
                }
            }));
        }
    };

    /**
     * Direct-download labels for the standard button. Only statuses 5 and 8 get an open or
     * deep-link label; every other status shows the install label, and state and progress are left
     * as they are.
     */
    private void bindInstallContent() {
        switch(downloadStatus) {
            case 5:
            case 8:
                if (hasDeepLink) {
                    buttonView.setContent("查看详情");
                } else {
                    buttonView.setContent("立即打开");
                }
                break;
            default:
                buttonView.setContent("立即安装");
                break;
        }
    }

    /**
     * Same split as bindInstallContent, with the short labels used by the comment view.
     */
    private void bindCommentInstallContent() {
        switch(downloadStatus) {
            case 5:
            case 8:
                if (hasDeepLink) {
                    buttonView.setContent("查看");
                } else {
                    buttonView.setContent("打开");
                }
                break;
            default:
                buttonView.setContent("安装");
                break;
        }
    }

    /**
     * Full status table for the standard button. It sets both the visual state and the label, and
     * for statuses 1 and 2 also the progress; statuses outside 0 to 10 leave the button unchanged.
     */
    private void bindDownloadContent() {
        float progress = getDownloadProgress();
        VADLog.i(TAG, "bindAutoDownloadContent STATUS IS : " + downloadStatus);
        switch(downloadStatus) {
            case 0:
                buttonView.setState(1);
                buttonView.setContent("立即安装");
                break;
            case 1:
                // Progress updates are skipped for ads that are not download-style, so the button
                // keeps its previous look; a null model still updates.
                if (adModel != null && !adModel.isDownloadStyleAd()) {
                    return;
                }
                buttonView.setState(2);
                // getDownloadProgress gives a percentage with one decimal, for example 12.3 for
                // 1,234,567 of 10,000,000 bytes.
                buttonView.setProgress(progress);
                break;
            case 2:
                if (adModel != null && !adModel.isDownloadStyleAd()) {
                    return;
                }
                // Uses changeProgress rather than setProgress, then state 3 and the resume label,
                // so the bar shows where the download stopped.
                buttonView.changeProgress(progress);
                buttonView.setContent("继续安装");
                buttonView.setState(3);
                break;
            case 3:
            case 9:
                buttonView.setState(4);
                buttonView.setContent("立即安装");
                break;
            case 4:
                buttonView.setState(4);
                buttonView.setContent("安装中");
                break;
            case 5:
            case 8:
                buttonView.setState(4);
                if (hasDeepLink) {
                    buttonView.setContent("查看详情");
                } else {
                    buttonView.setContent("立即打开");
                }
                break;
            case 6:
            case 7:
                buttonView.setState(1);
                buttonView.setContent("重新下载");
                break;
            // Only the label changes here; the state from the previous status stays.
            case 10:
                buttonView.setContent("等待下载");
                break;
            default:
                break;
        }
    }

    /**
     * Comment-view counterpart of bindDownloadContent with short labels. Unlike it, status 1 only
     * sets progress and does not switch the state.
     */
    private void bindCommentContent() {
        float progress = getDownloadProgress();
        VADLog.i(TAG, "bindCommentContent STATUS IS : " + downloadStatus);
        switch(downloadStatus) {
            case 0:
                buttonView.setState(1);
                buttonView.setContent("下载");
                break;
            case 1:
                if (adModel != null && !adModel.isDownloadStyleAd()) {
                    return;
                }
                buttonView.setProgress(progress);
                break;
            case 2:
                if (adModel != null && !adModel.isDownloadStyleAd()) {
                    return;
                }
                buttonView.changeProgress(progress);
                buttonView.setContent("安装");
                buttonView.setState(3);
                break;
            case 3:
            case 9:
                buttonView.setState(4);
                buttonView.setContent("安装");
                break;
            case 4:
                buttonView.setState(4);
                buttonView.setContent("安装中");
                break;
            case 5:
            case 8:
                buttonView.setState(4);
                if (hasDeepLink) {
                    buttonView.setContent("查看");
                } else {
                    buttonView.setContent("打开");
                }
                break;
            case 6:
            case 7:
                buttonView.setState(1);
                buttonView.setContent("下载");
                break;
            case 10:
                // 等待下载
                buttonView.setContent("下载");
                break;
            default:
                break;
        }
    }

    /**
     * Call after construction and binding. The listener is added, then queryStatus reports the
     * current status to that same listener, and the receiver lets an open Wi-Fi reminder close
     * itself once Wi-Fi appears.
     */
    public void attach() {
        if (controller != null) {
            controller.addListener(downloadListener);
            controller.queryStatus(downloadListener);
            controller.setForceQuery(false);
            registerNetReceiver(this.context);
        }
    }

    /**
     * Reports the click, marks the model as clicked, and queues its type-3 reporter entries
     * stamped with position and material IDs. It then acts on downloadStatus: 0, 6 and 7 start, 1
     * pauses, 2 resumes, 5 and 8 open the app, 9 installs, and 3, 4 and 10 only report.
     */
    public void handleButtonClick() {
        VADLog.i(TAG, "bindClickEvent: " + downloadStatus);
        HashMap<String, String> params = new HashMap<>();
        params.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
        DataReportUtil.clickAd(context, "", adModel, "2", buttonView != null ? buttonView.getContent() : "", System.currentTimeMillis(), params);

        if (adModel != null){
            ADModelUtil.setClicked(adModel);
            ArrayList<ReporterInfo> reporterInfoArrayList = adModel.getReporterRequestFromUrlType(3, 0, System.currentTimeMillis());
            if (reporterInfoArrayList != null) {
                for (int i = 0; i < reporterInfoArrayList.size(); i++) {
                    ReporterInfo reporterInfo = reporterInfoArrayList.get(i);
                    reporterInfo.setSubPuuid(adModel.getPositionID());
                    reporterInfo.setMaterialId(adModel.getMaterialUUID());
                }
            }
            ReportUtils.sendReporterInQueue(reporterInfoArrayList);
        }
        switch(downloadStatus) {
            case 0:
            case 6:
            case 7:
                startDownload(downloadStatus, adPosition);
                break;
            case 1:
                pauseDownload();
                break;
            case 2:
                startDownloadByFlag(adPosition);
                break;
            case 5:
            case 8:
                // App info and deep-link presence are read from the model again at click time, not
                // taken from the values stored at bind time.
                appInfo = adModel.getAppInfo();
                hasDeepLink = adModel.getDeepLink() != null;
                if (hasDeepLink) {
                    // When the deep link is not handled, falls back to launching the package
                    // directly.
                    if (!DeepLinkUtil.dealDeeplink(context, adModel, null)) {
                        CommonHelper.openApp(context, appInfo.getAppPackage());
                    }
                } else {
                    CommonHelper.openApp(context, appInfo.getAppPackage());
                }
                break;
            case 9:
                installApp();
                break;
            default:
                break;
        }
    }

    /**
     * Hands the click to the feed deep-link handler first. It then sends the same click report and
     * reporter queue as handleButtonClick, without any download action.
     */
    private void handleDeepLinkClick() {
        DeepLinkUtil.dealFeedAdClick(context, 1, adModel, null, feedAdParams,false, "", null, null);
        HashMap<String, String> params = new HashMap<>();
        params.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
        DataReportUtil.clickAd(context, "", adModel, "2", buttonView != null ? buttonView.getContent() : "", System.currentTimeMillis(), params);
        if (adModel != null){
            ADModelUtil.setClicked(adModel);
            ArrayList<ReporterInfo> reporterInfoArrayList = adModel.getReporterRequestFromUrlType(3, 0, System.currentTimeMillis());
            if (reporterInfoArrayList != null) {
                for (int i = 0; i < reporterInfoArrayList.size(); i++) {
                    ReporterInfo reporterInfo = reporterInfoArrayList.get(i);
                    reporterInfo.setSubPuuid(adModel.getPositionID());
                    reporterInfo.setMaterialId(adModel.getMaterialUUID());
                }
            }
            ReportUtils.sendReporterInQueue(reporterInfoArrayList);
        }
    }

    /**
     * For styles 2, 4, 5 and 6, a direct-download ad on a non-web button takes the deep-link path,
     * and all others take the status-driven button path. Every other style always takes the
     * deep-link path; with no model, nothing happens.
     */
    private void handleAdClick(){
        if (adModel == null) {
            return;
        }
        int adStyle = adModel.getAdStyle();
        if (adStyle == 2 || adStyle == 5 || adStyle == 6
                || adStyle == 4) {
            if (isDirectDownload && buttonView != null && !buttonView.isAdWebDownloadButton()) {
                handleDeepLinkClick();
            } else {
                handleButtonClick();
            }
        } else {
            handleDeepLinkClick();
        }
    }

    public void setImmersiveListener(ImmersiveListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is cleared only when unregistering succeeds. A failure, such as a receiver that was
     * never registered, is logged and swallowed.
     */
    private void unregisterNetReceiver(Context context) {
        if (null == context) {
            return;
        }
        try {
            context.unregisterReceiver(netReceiver);
            receiverRegistered = false;
        }
        catch (Throwable throwable) {
            VOpenLog.d(TAG, "" + throwable.getMessage());
        }
    }

    /**
     * Entry point for status updates; it needs both a view and a model. Only styles 2, 4, 5 and 6
     * are driven by status, and other styles keep the label set by updateButtonContent.
     */
    public void bindContent() {
        if (buttonView == null) {
            return;
        }
        if (adModel == null) {
            return;
        }
        VADLog.i(TAG, "adBindContent: " + downloadStatus);
        int adStyle = adModel.getAdStyle();
        if (adStyle == 2 || adStyle == 5 || adStyle == 6
                || adStyle == 4) {
            dispatchContentBind();
        }
    }

    /**
     * Picks the label table. A comment view gets short install labels with direct download, or the
     * short status table otherwise. The standard button uses the full status table unless it is a
     * direct-download non-web button, which gets install labels.
     */
    private void dispatchContentBind() {
        if (buttonView.isAdCommentView()) {
            if (isDirectDownload) {
                bindCommentInstallContent();
            } else {
                bindCommentContent();
            }
        } else {
            if (!isDirectDownload || buttonView.isAdWebDownloadButton()) {
                bindDownloadContent();
            } else {
                bindInstallContent();
            }
        }
    }



    /**
     * Binds with a click listener and status-driven labels, and no installed-app check.
     */
    public void bindAd(ADModel adModel, int adPosition) {
        bindAdWithOptions(adModel, false, adPosition, false);
    }

    /**
     * Ignores a null model. Setup runs only while no click listener exists: with auto-download off
     * it happens on the first bind only, and with it on it runs on every bind. buttonView must be
     * non-null here.
     */
    public void bindAdWithOptions(ADModel adModel, boolean isAutoDownload, int adPosition, boolean checkInstalled) {
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        this.adPosition = adPosition;
        this.isAutoDownload = isAutoDownload;
        this.checkInstalled = checkInstalled;
        if (clickListener == null) {
            if (!isAutoDownload) {
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks less than 200 ms after the last accepted one are dropped; for
                        // example, clicks at 1000 and 1150 ms act only once.
                        long nowTime = System.currentTimeMillis();
                        if (nowTime - lastClickTime < 200) {
                            return;
                        }
                        lastClickTime = nowTime;
                        if (listener != null) {
                            listener.onClickAd(true, System.currentTimeMillis());
                        }
                        handleAdClick();
                    }
                };
                buttonView.setOnClickListener(clickListener);
            }
            appInfo = adModel.getAppInfo();
            hasDeepLink = adModel.getDeepLink() != null;
            // The controller is told which app and ad to track only when both the app info and the
            // controller exist.
            if (appInfo !=null && controller != null) {
                AdDownloadInfo downloadInfo = ImmersiveDownloadController.createDownloadInfo(appInfo);
                controller.setDownloadInfo(downloadInfo);
                controller.setAdModel(adModel);
            }
            if (adModel.getDldStyle() == 2) {
                isDirectDownload = true;
            }
            // Web download buttons get no initial label here.
            if (!buttonView.isAdWebDownloadButton()) {
                updateButtonContent();
            }
        }
    }

    /**
     * Asks the controller for the app's status again. Results arrive through downloadListener like
     * any other status change.
     */
    public void refreshController(boolean forceQuery) {
        if (controller != null) {
            controller.queryAppStatus(downloadListener, forceQuery);
        }
    }

    /**
     * Sets the label that does not depend on download status. Auto-download ads show an open or
     * install label from the installed check, or a detail label when the check is off or the
     * package name is empty. Other ads of styles 2, 4, 5 and 6 return because bindContent labels
     * them, and style 8 gets its own label.
     */
    private void updateButtonContent() {
        if (adModel == null) {
            return;
        }
        if (isAutoDownload) {
            if (buttonView == null) {
                return;
            }
            if (checkInstalled) {
                String packageName = adModel.getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    if (buttonView.isAdCommentView()) {
                        buttonView.setContent("查看");
                    } else {
                        buttonView.setContent("查看详情");
                    }
                } else {
                    // Installed state is checked on the application context at bind time and is
                    // not refreshed by this class afterwards.
                    boolean hasInstalled = CommonHelper.isAppInstalled(VAdContext.getGAppContext(), packageName);
                    if (buttonView.isAdCommentView()) {
                        if (hasInstalled) {
                            buttonView.setContent("打开");
                        } else {
                            buttonView.setContent("安装");
                        }
                    } else {
                        if (hasInstalled) {
                            buttonView.setContent("立即打开");
                        } else {
                            buttonView.setContent("立即安装");
                        }
                    }
                }
            } else {
                if (buttonView.isAdCommentView()) {
                    buttonView.setContent("查看");
                } else {
                    buttonView.setContent("查看详情");
                }
            }
        } else {
            int adStyle = adModel.getAdStyle();
            if (adStyle == 2 || adStyle == 5 || adStyle == 6
                    || adStyle == 4) {
                return;
            }
            if (buttonView.isAdCommentView()) {
                if (adStyle != 8) {
                    buttonView.setContent("查看");
                } else {
                    buttonView.setContent("秒开");
                }
            } else {
                if (adStyle != 8) {
                    buttonView.setContent("查看详情");
                } else {
                    buttonView.setContent("秒开");
                }
            }
        }
    }

    /**
     * Public start that runs the network check first, with jumpCheck false.
     */
    public void startDownload(int flag, int adPosition) {
        startDownloadChecked(flag,false, adPosition);
    }

    /**
     * When the check passes at once, the task starts, a landing click is reported for mode 3, and
     * a toast is shown. When the reminder dialog is shown instead, this call returns without
     * starting and the dialog's callback decides later.
     */
    private void startDownloadChecked(final int flag, boolean jumpCheck, int adPosition) {
        if (checkNetworkAndConfirm(new DownloadCallback() {
            @Override
            public void onConfirm() {
                // After confirming, the whole path runs again with jumpCheck true and position 3,
                // including another network check.
                startDownloadChecked(flag, true, 3);
            }
            @Override
            public void onCancel() {
                // On cancel without Wi-Fi, the controller's restartDownload is called. With Wi-Fi,
                // for example when the receiver closed the dialog, the start is tried again.
                if (!NetUtils.isWifiConnected(context)) {
                    controller.restartDownload();
                } else {
                    startDownload(flag, 3);
                }
            }
        })) {
            controller.startDownloadTask(this.downloadMode,flag, jumpCheck, adPosition);
            if (this.downloadMode == 3) {
                DataReportUtil.clickLanding("", adModel, "2", buttonView != null ? buttonView.getContent() : "");
            }
            ToastUtil.showToast(context,"开始下载", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Resumes a paused download; the argument is passed on as the ad position.
     */
    public void startDownloadByFlag(int flag) {
        resumeDownloadWithNetCheck(false, flag);
    }

    private void resumeDownloadWithNetCheck(final boolean jumpCheck, int adPosition) {
        if (checkNetworkAndConfirm(new DownloadCallback() {
            @Override
            public void onConfirm() {
                resumeDownloadWithNetCheck(true, 3);
            }
            @Override
            public void onCancel() {
                // Without Wi-Fi, cancelling puts the controller into the paused state. With Wi-Fi,
                // the resume is retried without jumpCheck.
                if (!NetUtils.isWifiConnected(context)) {
                    controller.setPausedStatus();
                } else {
                    resumeDownloadWithNetCheck(false, 3);
                }
            }
        })) {
            controller.resumeCurrentDownload(jumpCheck, adPosition);
        }
    }

    /**
     * Returns true when the download may go ahead now. It returns false when there is no network
     * (with a toast), when a reminder is already showing, or after showing a new reminder whose
     * buttons call back. appInfo must be set, since its size and package are read below.
     */
    private boolean checkNetworkAndConfirm(final DownloadCallback callback) {
        if (!NetUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
            return false;
        }
        int downSize;
        // The reminder limit, in KB, comes from MMKV only when MMKV is initialised and the
        // migration flag is set; otherwise it comes from SharedPreferences of the same name.
        // showDownloadSizeDialog writes by the same rule, and 0 means no choice has been made yet.
        if (MMKVUtils.getInstance().isMMKVInit()) {
            MMKV prefs =  MMKV.mmkvWithID("add_desk_top_pref");
            if (prefs.decodeBool("migrate_success")) {
                downSize = prefs.decodeInt("immersive_download_size", 0);
            } else {
                SharedPreferences p = context.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
                downSize = p.getInt("immersive_download_size", 0);
            }
        } else {
            SharedPreferences prefs = context.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
            downSize = prefs.getInt("immersive_download_size", 0);
        }
        // Before the first status callback, or without a real total, the app
        // size is converted from KB to bytes as an estimate.
        long totalBytes = downloadInfo != null ? downloadInfo.totalBytes : 0;
        long currentBytes = downloadInfo != null ? downloadInfo.currentBytes : 0;
        if (totalBytes <= 0) {
            totalBytes = appInfo.getSize() * 1024L;
            // Storing the estimate lets getDownloadProgress divide by it until the next status
            // object replaces downloadInfo.
            if (downloadInfo != null) {
                downloadInfo.totalBytes = totalBytes;
            }
        }
        // Converts KB to bytes: the 20M choice, 20,480, gives 20,971,520 bytes.
        long limitBytes = downSize * 1024;
        long downBytes = totalBytes - currentBytes;
        // remind when set to "always", not set yet, or the remaining size exceeds the limit
        boolean needPop = !(downSize != Integer.MAX_VALUE
                && downSize != 0 && downBytes <= limitBytes);
        // Wi-Fi, a package the cache already marks as installing or downloading, or a remaining
        // size within the limit skips the reminder. With Integer.MAX_VALUE, needPop is true before
        // limitBytes is ever compared.
        if (NetUtils.isWifiConnected(context)
                || ImmersiveControllerCache.isInstalling(appInfo.getAppPackage())
                || ImmersiveControllerCache.isDownloading(appInfo.getAppPackage()) || !needPop) {
            return true;
        }
        // Only one reminder at a time; a second click while it is open does nothing.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return false;
        }
        String sizeText = "0KB";
        String[] units = { "B", "KB", "MB", "GB", "TB" };
        if (downBytes > 0) {
            // Counts the 1024 steps in the size. For 5,242,880 bytes the log base 1024 is about
            // 2.2, so 2, and the text becomes 5.00MB.
            int digitGroups = (int) (Math.log10(downBytes) / Math.log10(1024));
            VADLog.i(TAG, "digitGroups:" + digitGroups);
            sizeText = new DecimalFormat("#,##0.00").format(
                    downBytes / Math.pow(1024, digitGroups)) + units[digitGroups];
        }
        final TrafficReminderDialog dialog = new TrafficReminderDialog(context, sizeText);
        dialog.setListener(new TrafficReminderDialog.TrafficReminderListener() {
            @Override
            public void onModify() {
                // Opens the limit picker; the reminder itself stays open.
                showDownloadSizeDialog();
            }

            @Override
            public void onConfirm() {
                // Confirm reports the Wi-Fi click, sets the package's install flag in the cache,
                // then lets the caller retry.
                dialog.dismiss();
                controller.subscribeWifiDownloadClick();
                ImmersiveControllerCache.setInstallFlag(appInfo.getAppPackage(), true);
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                controller.subscribeWifiDialogDismiss(resumeOnWifi);
                if (resumeOnWifi) {
                    resumeOnWifi = false;
                }
                ImmersiveControllerCache.setDownloadFlag(appInfo.getAppPackage(), true);
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
        // Exposure is reported after the dialog is shown. The dialog is kept so later checks and
        // the network receiver can find it.
        controller.watchWifiDialogExpose();
        confirmDialog = dialog;
        return false;
    }

    public void pauseDownload() {
        controller.pauseCurrentDownload();
    }

    public void installApp() {
        controller.startInstall();
    }

    /**
     * Percentage of bytes done, rounded to one decimal. For example, 1,234,567 of 10,000,000 gives
     * 12.34567; times 10 that is 123.46, rounded to 123, so 12.3. Returns 0 with no status or a
     * non-positive total.
     */
    private float getDownloadProgress() {
        if (downloadInfo != null
                && downloadInfo.totalBytes > 0) {
            float realSize = downloadInfo.currentBytes * 100f
                    / downloadInfo.totalBytes;
            realSize = (float) Math.round(realSize * 10F) / 10F;
            VADLog.i(TAG, "getProgress:" + realSize);
            return realSize;
        }
        return 0;
    }
    /**
     * Lets the user pick when the reminder appears. The values are in KB and match the labels by
     * index: Integer.MAX_VALUE always reminds, 20,480 is 20 MB and 1,048,576 is 1 GB.
     */
    private void showDownloadSizeDialog() {
        List<String> list = new ArrayList<>();
        list.add("每次都提醒");
        list.add("20M");
        list.add("1G");
        final int[] values = new int[]{Integer.MAX_VALUE, 20 * 1024, 1024 * 1024};
        if (askOpenDialog != null && askOpenDialog.isShowing()) {
            return;
        }
        AskOpenDialog dialog = new AskOpenDialog(context, list, new AskOpenDialog.AskOpenCallback() {
            @Override
            public void onOpen(int pos) {
                if (MMKVUtils.getInstance().isMMKVInit()) {
                    MMKV v = MMKV.mmkvWithID("add_desk_top_pref");
                    boolean migrate = v.decodeBool("migrate_success");
                    if (migrate) {
                        v.encode("immersive_download_size", values[pos]);
                    } else {
                        SharedPreferences prefs = context.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("immersive_download_size", values[pos]);
                        editor.apply();
                    }
                }else {
                    SharedPreferences prefs = context.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("immersive_download_size", values[pos]);
                    editor.apply();
                }
                // An open reminder shows the chosen label as a tip, but is not checked again
                // against the new limit.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.showInstallTip(list.get(pos));
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        askOpenDialog = dialog;
    }

    /**
     * Undoes attach; both steps are skipped when there is no controller.
     */
    public void detach() {
        if (controller != null) {
            controller.removeListener(downloadListener);
            unregisterNetReceiver(this.context);
        }
    }

    /**
     * Registers at most one receiver. It listens for Wi-Fi and connectivity changes, and once
     * Wi-Fi connects it sets resumeOnWifi and then cancels any open reminder.
     */
    private void registerNetReceiver(Context context) {
        if (null == context) {
            return;
        }
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netReceiver = new NetConnectChangedReceiver();
            netReceiver.setListener(new NetConnectChangedReceiver.NetStateListener() {
                @Override
                public void onNetStateChanged(int netType, boolean connected) {
                    VADLog.d(TAG, "netType: " + netType + " isConnected: " + connected);
                    if (connected && netType == ConnectivityManager.TYPE_WIFI) {
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            resumeOnWifi = true;
                            confirmDialog.cancel();
                        }
                    }
                }
            });
            try {
                // Registration failures are caught and leave the flag false, so a later attach can
                // try again.
                context.registerReceiver(netReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                receiverRegistered = true;
            } catch (Throwable throwable) {
                receiverRegistered = false;
                VOpenLog.d(TAG, "" + throwable.getMessage());
            }
        }
    }
    /**
     * Takes its context from the view, so buttonView must not be null. The controller is shared
     * through ImmersiveControllerCache by key and stays null for an empty key.
     */
    public AdDownloadButtonManager(String key, ImmersiveDownloadButton buttonView, int downloadMode) {
        this.buttonView = buttonView;
        this.downloadMode = downloadMode;
        if (!TextUtils.isEmpty(key)) {
            this.controller = ImmersiveControllerCache.getController(key);
        }
        this.context = buttonView.getContext();
    }
}
