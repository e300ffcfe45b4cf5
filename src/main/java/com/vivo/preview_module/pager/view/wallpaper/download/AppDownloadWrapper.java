/*
 * Connects an ad or short-video wallpaper preview to an app download service and to its on-screen
 * download button. The caller passes in a DownloadCallback that supplies the current wallpaper,
 * the container and the reporting hooks. The constructor wires up an AdAppDownloadManager, whose
 * state callbacks arrive in downloadStateListener, and a DownloadViewManager, whose user events
 * arrive in viewCallback. Each package status or progress result goes first to every registered
 * PackageSyncListener. It then updates the wallpaper's downloadAd and the button only if it
 * matches the current wallpaper's package. A tap opens an installed app by deep link behind a
 * keyguard unlock, requests a download, or falls back to a web request.
 */
package com.vivo.preview_module.pager.view.wallpaper.download;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.magazine.activity.ActivityStackManager;
import app.ad.report.AdActionReporter;
import magazine.preview.service.AdAppDataBuilder;
import app.game.appointment.GameAppointmentHelper;
import app.color.MainThreadDispatcher;
import app.keyguard.KeyguardUnlockReporter;

import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.okhttp.VideoApkDataBean;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.PackageUtils;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ad.delayopen.OpenAdAppInstallMonitor;
import com.vivo.preview_module.ad.slidebar.SlideBarAdViewController;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.download.bean.DownLoadShortVideoAPKModel;
import com.vivo.preview_module.util.ReporterHelper;

import deeplink.DeepLinkOpenDelayUtil;
import deeplink.DeepLinkUtil2;

import sync.PackageSyncListener;
import sync.result.PackageSyncResult;

import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * release() marks the downloader as released and clears the button. Both add methods unmark it
 * again when the current wallpaper is not an ad, so one instance can be reused across wallpapers.
 */
public class AppDownloadWrapper {

    /**
     * Receives every non-null package status and progress result before the current-wallpaper
     * check, so these listeners also see results for other packages. ConcurrentLinkedDeque lets
     * the loops iterate while other threads add or remove listeners, without a
     * ConcurrentModificationException.
     */
    private ConcurrentLinkedDeque<PackageSyncListener> listeners = new ConcurrentLinkedDeque<>();

    private static final String TAG = "AppDownloadWrapper";

    /**
     * Receives the callbacks of AdAppDownloadManager and sends each one to the matching update
     * method of this wrapper.
     */
    private DownloadListener2 downloadStateListener = new DownloadListener2() {

        @Override
        public void onDownloadCountChanged(int supportState) {
            // Only supportState 1 triggers a full status resync; every other value is only logged.
            updateSupportState(supportState);
        }

        @Override
        public void onPackageStatusChanged(PackageSyncResult syncResult) {
            // A status-change callback is routed to the progress update, so it moves the progress
            // bar rather than setting the package status.
            updateDownloadProgress(syncResult);
        }

        @Override
        public void onPackageDataReady(PackageSyncResult syncResult) {
            // A data-ready callback sets the package status, and may notify the install monitor.
            updatePackageStatus(syncResult);
        }

        @Override
        public void postToMainThread(Runnable runnable) {
            // The runnable is not run directly. It is wrapped in an unlock event of type 16 and
            // runs only when KeyguardUnlockReporter invokes the event's run().
            KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(16) {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }

        @Override
        public void onExceedMaxDownloadCount() {
            // Reaching the maximum download count only shows the view manager's dialog; no further
            // download is started here.
            refreshDownloadView();
        }
    };

    /**
     * Reads an ad model's JSON to decide whether SDK control is open. When it is open, a tap goes
     * to the caller's startDownload instead of this wrapper's own download flow.
     */
    private AdSdkController performanceChecker;

    private DownloadViewManager downloadView;

    private AdAppDownloadManager downloader;

    /**
     * Supplies the current wallpaper, the container and the report hooks. It may be null, and most
     * entry points check for that, but isDownloadType and the update methods read it directly.
     */
    private DownloadCallback callback;

    private Context context;

    /**
     * Sends the deep-link open, install and skip outcomes; a new instance is created for each
     * wrapper.
     */
    private AdActionReporter deepLinkReporter;

    /**
     * getWallpaperInfo is queried again on each use, so every decision here follows whatever
     * wallpaper the caller reports at that moment.
     */
    public interface DownloadCallback {
        WallpaperInfo getWallpaperInfo();

        void reportPreviewAction(Bundle bundle);

        void startDownload(boolean isOpenSilentDialog);

        void reportDownloadButtonClick();

        ViewGroup getContainer();
    }

    /**
     * Handles the taps, progress ticks and dialog confirmations that the DownloadViewManager
     * raises for its button.
     */
    private DownloadViewManager.DownloadViewListener viewCallback = new DownloadViewManager.DownloadViewListener() {
        // Called as the download button is tapped, before its action runs.
        @Override
        public void onDownloadPause() {
            LogUtils2.debug(TAG, "onDownloadBtnReport");
            if (callback != null) {
                callback.reportDownloadButtonClick();
            }
        }

        @Override
        public void onProgressTick() {
            // Each tick asks the downloader for fresh progress; the answer comes back through
            // downloadStateListener.
            queryDownloadProgress();
        }

        @Override
        public void onStatusChanged(int currentStatus) {
            if (callback == null) {
                LogUtils2.error(TAG, "onAppointmentViewClick mCallback == null");
                return;
            }
            // The click is reported before the appointment checks, so it is counted even when the
            // wallpaper turns out not to be a soldeNixAd.
            callback.reportDownloadButtonClick();
            WallpaperInfo wpInfo = getWallpaperInfo();
            if (wpInfo == null || !wpInfo.soldeNixAd) {
                return;
            }
            // A game that is already appointed goes straight to the caller's download without the
            // silent dialog. Otherwise the appointment request runs inside an unlock event of type
            // 20, which carries adId, gameIconUrl as ad_token, and linkUrl as dpLinkUrl.
            if (GameAppointmentHelper.INSTANCE.isAppointed(wpInfo.gameName)) {
                callback.startDownload(false);
            } else {
                KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(20) {
                    @Override
                    public void run() {
                        GameAppointmentHelper.INSTANCE.appoint(context, wpInfo, s -> handleAppointResult(s));
                    }

                    private void handleAppointResult(String result) {
                        // Only the result string "1" switches the button to appointment type 3
                        // with status 1; any other result leaves the button as it is.
                        if (TextUtils.equals(result, "1")) {
                            if (getDownloadView() != null) {
                                getDownloadView().setAppointmentTypeAndStatus(3, 1);
                            }
                        }
                    }
                }.appendExtra("adId", wpInfo.adId).appendExtra("ad_token", wpInfo.gameIconUrl).appendExtra("dpLinkUrl", wpInfo.linkUrl));
            }
        }

        @Override
        public WallpaperInfo getWallpaperInfo() {
            if (callback == null) {
                return null;
            }
            return callback.getWallpaperInfo();
        }

        @Override
        public void onDownloadAction(boolean isShortVideo, boolean isOpenSilentDialog) {
            LogUtils2.debug(TAG, "onDownloadViewClick:" + callback);
            // A short-video tap needs a caller wallpaper and a cached short-video APK bean; if
            // either is missing the tap is dropped.
            if (isShortVideo) {
                if (callback == null || callback.getWallpaperInfo() == null
                        || DownLoadShortVideoAPKModel.INSTANCE.getBean() == null) {
                    return;
                }
                dealShortVideoDownloadClick();
                return;
            }
            // An ad tap needs the SDK controller, a wallpaper and its ad model, because the ad
            // model's JSON picks the route.
            if (performanceChecker == null || callback == null || callback.getWallpaperInfo() == null ||
                    callback.getWallpaperInfo().adModel == null) {
                return;
            }
            String jsonStr = callback.getWallpaperInfo().adModel.getJsonStr();
            boolean isControlOpen = performanceChecker.isControlOpen(jsonStr);
            WallpaperInfo wpInfo = callback.getWallpaperInfo();
            // If SDK control is open, or the wallpaper has no downloadAd for this wrapper to
            // drive, the caller starts the download. Otherwise dealDownloadViewClick tries a deep
            // link and then a download or web request.
            if (isControlOpen) {
                callback.startDownload(isOpenSilentDialog);
            } else {
                if (wpInfo != null && wpInfo.downloadAd == null) {
                    callback.startDownload(isOpenSilentDialog);
                } else {
                    dealDownloadViewClick();
                }
            }
        }

        @Override
        public Bundle getExtras() {
            // Builds the extras attached to the button action. An empty Bundle is returned when
            // there is no callback, no usable wallpaper or no context.
            Bundle adLink = new Bundle();
            WallpaperInfo wpInfo;
            if (callback != null) {
                wpInfo = callback.getWallpaperInfo();
            } else {
                return adLink;
            }

            // Ad style 8 with an rpk app only stores the rpk info for a delayed open and still
            // returns an empty Bundle. Every other style fills the Bundle with package and ad
            // identifiers.
            if (wpInfo != null && wpInfo.getAdStyle() == 8) {
                if (wpInfo.adModel != null) {
                    ADModel adModel = wpInfo.adModel;
                    if (adModel != null) {
                        if (adModel.getRpkApp() != null) {
                            String appPackage = adModel.getRpkApp().getAppPackage();
                            String token = adModel.getToken();
                            DeepLinkOpenDelayUtil.INSTANCE.saveRpkInfo(wpInfo.deeplink, wpInfo.adId, wpInfo.gameDesc, wpInfo.getImageId(), appPackage, token, 1, wpInfo.adStyle, adModel.getRpkApp().getIconUrl(), adModel.getRpkApp().getName(), 9, wpInfo.adModel, wpInfo.adGroupNum, wpInfo.adGroupPos);
                        }
                    }
                }
            } else {
                // A wallpaper with neither a deeplink nor a package name has nothing to open or
                // download, so no extras are produced.
                if (wpInfo == null || (TextUtils.isEmpty(wpInfo.deeplink) && TextUtils.isEmpty(wpInfo.packageName))) {
                    return adLink;
                }

                if (context == null) {
                    return adLink;
                }

                // getAppVersionCode returning -1 is taken to mean that the app is not installed.
                boolean isAppInstalled = CommonUtil2.getAppVersionCode(context, wpInfo.packageName) != -1;
                String adToken = wpInfo.gameIconUrl;
                String adPosId = wpInfo.gameDesc;
                String adMaterial = wpInfo.getImageId();
                ADModel adModel = wpInfo.adModel;
                // When an ad model is present, its token, position ID and material UUID replace
                // the wallpaper fallbacks of gameIconUrl, gameDesc and image ID.
                if (adModel != null) {
                    adToken = adModel.getToken();
                    adPosId = wpInfo.adModel.getPositionID();
                    adMaterial = wpInfo.adModel.getMaterialUUID();
                }
                // For an installed app the deep link is rewritten with the back-to-magazine label
                // and the preview back URL, then saved for a delayed open with the value 23.
                // tryOpenDeepLink does the same rewrite but passes 21.
                if (isAppInstalled) {
                    String previewBackUrl = AppContextHolder.getContext().getResources().getString(R.string.vivo_magazine_back_to_magazine);
                    String finalDeepLink = DeepLinkUtil2.replaceBtnName(wpInfo.deeplink, previewBackUrl);
                    String replaceBackUrl = DeepLinkUtil2.replaceBackUrl(finalDeepLink, DeepLinkUtil2.getPreviewUrl());
                    DeepLinkOpenDelayUtil.INSTANCE.saveWithExtra(replaceBackUrl, wpInfo.adId, adPosId, adMaterial, wpInfo.packageName, adToken, getPicType(wpInfo), wpInfo.adStyle, 23, wpInfo.getAdGroupNum(), wpInfo.getAdGroupPos());
                }

                // These extras are filled whether or not the app is installed; only the
                // delayed-open save depends on installation.
                adLink.putString("appPackage", wpInfo.packageName);
                adLink.putString("adId", wpInfo.adId);
                adLink.putString("positionID", adPosId);
                adLink.putString("ad_token", adToken);
                adLink.putInt("adStyle", wpInfo.adStyle);
                adLink.putString("dpLinkUrl", wpInfo.deeplink);
            }

            return adLink;
        }

        @Override
        public void onInstallDialogConfirmed() {
            // Confirming the install dialog opens Wi-Fi settings, deferred through an unlock event
            // of type 19.
            KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(19) {
                @Override
                public void run() {
                    ActivityStackManager.gotoWifiSettings(context);
                }
            });
        }
    };

    /**
     * The downloader and the view manager get this wrapper's listeners at construction, so their
     * callbacks reach the wrapper from the start.
     */
    public AppDownloadWrapper(Context context, DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
        this.context = context;
        downloader = new AdAppDownloadManager(downloadStateListener);
        downloadView = new DownloadViewManager(context, viewCallback);
        performanceChecker = new AdSdkController();
        deepLinkReporter = AdActionReporter.newInstance();
    }

    private void refreshDownloadView() {
        // Shows the dialog that the view manager owns; it is reached only from
        // onExceedMaxDownloadCount.
        downloadView.showDialog();
    }

    /**
     * Queries progress only for promotion, appointment or short-video wallpapers. Short-video
     * wallpapers use a fixed query JSON, and the others build it from downloadAd.
     */
    private void queryDownloadProgress() {
        if (!isDownloadType()) {
            LogUtils2.debug(TAG, "doQueryDownloadProgress, no download type return");
            return;
        }
        AdAppDataBuilder packageData = callback.getWallpaperInfo().downloadAd;
        AppRequestListener appListener = downloader.getAppRequestCallback();
        if (appListener != null) {
            BaseWallpaperInfo wallpaperInfo = callback.getWallpaperInfo();
            if (wallpaperInfo != null && wallpaperInfo.isShortVideoWallpaper()) {
                appListener.onQueryDownloadStatus(AppDownloadUtils.buildShortVideoQueryProgressJson());
            } else {
                appListener.onQueryDownloadStatus(AppDownloadUtils.buildQueryProgressJson(packageData));
            }
        }
    }

    /**
     * Returns the picture type for reports: 3 for an ad video, otherwise 2 when the ad group has
     * more than one item and 1 when it has one or none. For example, a non-video ad with
     * getAdGroupNum() of 3 gives 2.
     */
    private int getPicType(WallpaperInfo info) {
        return info.isAdVideo() ? 3 : info.getAdGroupNum() > 1 ? 2 : 1;
    }

    /**
     * Runs a full resync once the service reports support. Short-video wallpapers first query the
     * short-video package and its progress; others query progress built from downloadAd. Every
     * download-type wallpaper then queries package status from downloadAd, and the answers return
     * through downloadStateListener.
     */
    private void syncDownloadState() {
        if (isDownloadType()) {
            AppRequestListener appListener = downloader.getAppRequestCallback();
            AdAppDataBuilder packageData = callback.getWallpaperInfo().downloadAd;
            if (appListener != null) {
                BaseWallpaperInfo wallpaperInfo = callback.getWallpaperInfo();
                if (wallpaperInfo != null && wallpaperInfo.isShortVideoWallpaper()) {
                    appListener.onQueryPackageInfo(AppDownloadUtils.buildShortVideoQueryStatusJson());
                    appListener.onQueryDownloadStatus(AppDownloadUtils.buildShortVideoQueryProgressJson());
                } else {
                    appListener.onQueryDownloadStatus(AppDownloadUtils.buildQueryProgressJson(packageData));
                }
                appListener.onQueryPackageInfo(AppDownloadUtils.buildQueryPackageStatusJson(packageData));
            }
        }
    }

    /**
     * Download type means a promotion or appointment ad, or a short-video wallpaper. This needs a
     * non-null callback.
     */
    private boolean isDownloadType() {
        WallpaperInfo wallpaperInfo = callback.getWallpaperInfo();
        return wallpaperInfo != null && (wallpaperInfo.isPromotionOrAppointmentAd() || wallpaperInfo.isShortVideoWallpaper());
    }

    /**
     * Runs on the main thread after showDownloadViewIfOpen. The button label comes from the
     * promotion ad when it has one, otherwise it is empty. After the 200 ms delayed add, the
     * downloader is asked to check for a silent download.
     */
    private void showDownloadView(ViewGroup container, WallpaperInfo info, boolean isPerformanceOpen) {
        if (downloadView == null || container == null || downloader == null) {
            return;
        }

        downloadView.reset();
        String buttonText = info.isPromotionAd() && !Objects.isNull(info.promotionAd.getButtonText()) ? info.promotionAd.getButtonText() : "";
        downloadView.addDownloadViewDelayed(container, 200L, isPerformanceOpen, buttonText, info, false);

        AppRequestListener appListener = downloader.getAppRequestCallback();
        if (appListener != null) {
            appListener.onCheckSilentDownload();
        }
    }

    /**
     * Runs on a worker thread, and only the result is posted to the main thread. A performance ad
     * uses the SDK controller's verdict on its JSON, and any exception counts as closed. Any other
     * ad counts as open only when it has no downloadAd.
     */
    private void showDownloadViewIfOpen(WallpaperInfo info, ViewGroup container) {
        boolean isPerformanceOpen;
        if (info.isPerformanceAd()) {
            try {
                String jsonStr = info.adModel.getJsonStr();
                isPerformanceOpen = new AdSdkController().isControlOpen(jsonStr);
            } catch (Exception e) {
                LogUtils2.warn(TAG, "controlIsOpen: " + e);
                isPerformanceOpen = false;
            }
        } else {
            isPerformanceOpen = info.downloadAd == null;
        }
        // An effectively final copy, so the lambda can capture a value that was assigned in
        // branches.
        boolean isOpen = isPerformanceOpen;
        ThreadDispatcher.getInstance().postMain(() -> showDownloadView(container, info, isOpen));
    }

    /**
     * Works like showDownloadView, but always with an empty label and true as the last argument of
     * addDownloadViewDelayed.
     */
    private void addDownloadView(ViewGroup container, boolean isPerformanceOpen, WallpaperInfo info) {
        if (downloadView == null || downloader == null) {
            return;
        }

        downloadView.reset();
        downloadView.addDownloadViewDelayed(container, 200L, isPerformanceOpen, "", info, true);

        AppRequestListener appListener = downloader.getAppRequestCallback();
        if (appListener != null) {
            appListener.onCheckSilentDownload();
        }
    }

    private void postAddDownloadView(WallpaperInfo info, ViewGroup container) {
        // Here open means only that the wallpaper has no downloadAd; unlike
        // showDownloadViewIfOpen, this does not ask the SDK controller.
        boolean isPerformanceOpen = info.downloadAd == null;
        ThreadDispatcher.getInstance().postMain(() -> addDownloadView(container, isPerformanceOpen, info));
    }

    private void setDownloadViewVisible(boolean isPerformanceOpen) {
        if (downloadView == null || downloader == null) {
            return;
        }
        // Applies the computed visibility with true as the second flag; clearClickState passes
        // false for both flags.
        downloadView.handleClick(isPerformanceOpen, true);
    }

    /**
     * Entry point for a newly shown wallpaper. For a non-ad wallpaper, a background-download toast
     * appears when package status is 1, then the button is reset and the downloader is unmarked as
     * released. For an ad wallpaper the button is added only into an empty container, so repeated
     * calls do not stack buttons.
     */
    public void addDownloadViewIfNeed() {
        if (callback == null) {
            LogUtils2.info(TAG, "addDownloadViewIfNeed mCallback is null.");
            return;
        }
        WallpaperInfo info = callback.getWallpaperInfo();
        if (info == null || !info.isAdWallpaper()) {
            if (downloadView.getPackageStatus() == 1
                    && context != null) {
                ToastUtil2.showLongToastRes(context, R.string.vivo_magazine_download_background);
            }
            this.downloadView.reset();
            downloader.setReleased(false);
        } else {
            ViewGroup container = callback.getContainer();
            if (container == null) {
                LogUtils2.info(TAG, "addDownloadViewIfNeed container is null.");
                return;
            }
            if (container.getChildCount() > 0) {
                LogUtils2.info(TAG, "addDownloadViewIfNeed container ChildCount() > 0.");
                return;
            }
            this.downloadView.reset();
            // Appointment ads add the appointment button right away. It uses type 3, an appointed
            // flag of 1 or 0, and the appointment count from downloadAd, which is 0 when
            // downloadAd is absent.
            if (info.soldeNixAd && context != null) {
                int appointedState = GameAppointmentHelper.INSTANCE.isAppointed(info.gameName) ? 1 : 0;
                downloadView.reset();
                downloadView.addAppointDownloadViewDelayed(container,
                        3,
                        appointedState, info.downloadAd == null ? 0L : info.downloadAd.getAppointmentCount());

                AppRequestListener appRequestListener = downloader.getAppRequestCallback();
                if (appRequestListener != null) {
                    appRequestListener.onCheckSilentDownload();
                }
            } else {
                // Other ads work out whether they are open off the main thread, then add the
                // button on the main thread.
                ThreadDispatcher.getInstance().postWork(() -> showDownloadViewIfOpen(info, container));
            }
        }
    }

    /**
     * Uses the same gating as addDownloadViewIfNeed but has no appointment branch; the button is
     * always added through postAddDownloadView.
     */
    public void addDownloadViewForAd() {
        if (callback == null) {
            LogUtils2.info(TAG, "addDownloadViewIfNeed mCallback is null.");
            return;
        }
        WallpaperInfo info = callback.getWallpaperInfo();
        if (info == null || !info.isAdWallpaper()) {
            if (downloadView.getPackageStatus() == 1
                    && context != null) {
                ToastUtil2.showLongToastRes(context, R.string.vivo_magazine_download_background);
            }
            this.downloadView.reset();
            downloader.setReleased(false);
        } else {
            ViewGroup container = callback.getContainer();
            if (container == null) {
                LogUtils2.info(TAG, "addDownloadViewIfNeed container is null.");
                return;
            }
            if (container.getChildCount() > 0) {
                LogUtils2.info(TAG, "addDownloadViewIfNeed container ChildCount() > 0.");
                return;
            }
            this.downloadView.reset();

            ThreadDispatcher.getInstance().postWork(() -> postAddDownloadView(info, container));
        }
    }

    public String getButtonText() {
        // The text comes from the view manager's talkback text for the button.
        return downloadView.getTalkbackText();
    }

    public CustomDownloadView getDownloadView() {
        if (this.downloadView != null) {
            return downloadView.getDownloadView();
        }
        return null;
    }

    public void onPreviewShown() {
    }

    public void pauseDownloadView() {
        this.downloadView.onHidden();
    }

    /**
     * Rechecks the button's state on a worker thread; updateDownloadView posts the result back to
     * the main thread.
     */
    public void scheduleDownloadViewUpdate() {
        ThreadDispatcher.getInstance().postWork(() -> updateDownloadView());
    }

    /**
     * Skips a wallpaper whose downloadAd package status is 1 or 2, leaving the button as it is.
     * Otherwise a performance ad is open by the controller's verdict, with an exception counting
     * as closed. Any other ad is open only without a downloadAd, and a wallpaper with no
     * downloadAd at all stays open by default.
     */
    private void updateDownloadView() {
        if (callback == null) {
            return;
        }
        WallpaperInfo info = callback.getWallpaperInfo();
        if (info == null) {
            return;
        }
        if (info.downloadAd != null && (info.downloadAd.getPackageStatus() == 1
                || info.downloadAd.getPackageStatus() == 2)) {
            return;
        }
        boolean isPerformanceOpen = true;
        if (info.isPerformanceAd()) {
            try {
                String jsonStr = info.adModel.getJsonStr();
                isPerformanceOpen = new AdSdkController().isControlOpen(jsonStr);
            } catch (Exception e) {
                LogUtils2.warn(TAG, "controlIsOpen: " + e);
                isPerformanceOpen = false;
            }
        } else {
            if (info.downloadAd != null) {
                isPerformanceOpen = false;
            }
        }
        boolean optimize = isPerformanceOpen;
        ThreadDispatcher.getInstance().postMain(() -> setDownloadViewVisible(optimize));
    }

    public void clearClickState() {
        this.downloadView.handleClick(false, false);
    }

    public void resumeDownloadState() {
        // Only download-type wallpapers ask the downloader to reconnect its service.
        if (isDownloadType()) {
            AppRequestListener appListener = downloader.getAppRequestCallback();
            if (appListener != null) {
                appListener.onReconnectService();
            }
        }
    }

    public void addDownloadListener(PackageSyncListener downloadListener) {
        // Null listeners and listeners already registered are ignored, so each listener gets each
        // result only once.
        if (downloadListener != null) {
            if (!listeners.contains(downloadListener)) {
                listeners.add(downloadListener);
            }
        }
    }

    public void removeDownloadListener(PackageSyncListener downloadListener) {
        if (downloadListener != null) {
            listeners.remove(downloadListener);
        }
    }

    /**
     * Clears the context so that context-guarded steps return early, marks the downloader as
     * released and resets the button.
     */
    public void release() {
        context = null;
        downloader.setReleased(true);
        downloadView.reset();
    }

    public void reset() {
        downloadView.reset();
    }

    public void setDownloadViewEnabled(boolean darkStyle) {
        if (downloadView != null) {
            // The flag is passed to setDarkStyle, so it changes the button's style.
            downloadView.setDarkStyle(darkStyle);
        }
    }

    /**
     * Listeners see every non-null result first. Only a result for the current wallpaper's package
     * then updates downloadAd's progress and the bar, which also gets the app size.
     */
    private void updateDownloadProgress(PackageSyncResult syncResult) {
        if (syncResult == null) {
            return;
        }
        for (PackageSyncListener listener : listeners) {
            listener.onPackageSync(syncResult);
        }
        if (!checkCanSyncStatus(syncResult)) {
            LogUtils2.debug(TAG, "updateDownloadProgress, can not sync status");
            return;
        }
        AdAppDataBuilder packageData = callback.getWallpaperInfo().downloadAd;
        if (packageData != null) {
            packageData.setDownloadProgress(syncResult.getDownloadProgress());
        }
        downloadView.setProgress(syncResult.getDownloadProgress(), packageData.getAppInfo().size);
    }

    public void delayStartDownload() {
        // About 200 ms after a short-video download request, the short-video package info is
        // queried again on the main dispatcher. The answer reaches updatePackageStatus and so
        // updates the button.
        MainThreadDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppRequestListener appListener = downloader.getAppRequestCallback();
                if (appListener != null) {
                    appListener.onQueryPackageInfo(AppDownloadUtils.buildShortVideoQueryStatusJson());
                }
            }
        }, 200L);
    }

    private void updatePackageStatus(PackageSyncResult syncResult) {
        if (syncResult == null) {
            return;
        }
        for (PackageSyncListener listener : listeners) {
            listener.onPackageSync(syncResult);
        }
        // Status 4 notifies OpenAdAppInstallMonitor for any package, before the current-wallpaper
        // check, so installs of other packages are still recorded.
        if (syncResult.getStatus() == 4) {
            String packageName = syncResult.getPackageName();
            OpenAdAppInstallMonitor.onAppInstalled(packageName, "updatePackageStatus");
        }
        if (!checkCanSyncStatus(syncResult)) {
            LogUtils2.debug(TAG, "updatePackageStatus, can not sync status");
            return;
        }
        // Only a result for the current package changes downloadAd's stored status and the button.
        AdAppDataBuilder packageData = callback.getWallpaperInfo().downloadAd;
        if (packageData != null) {
            packageData.setPackageStatus(syncResult.getStatus());
        }
        downloadView.setPackageStatus(syncResult.getStatus());
    }

    private void updateSupportState(int supportState) {
        LogUtils2.debug(TAG, "updateSupportState, state = " + supportState);
        if (supportState == 1) {
            syncDownloadState();
        }
    }

    /**
     * A result matches when it names a package and one of two cases holds. Either the current
     * wallpaper is a short-video wallpaper and the package equals the cached short-video bean's,
     * or it is download type and the package equals downloadAd's app package. A result for any
     * other package returns false and leaves the button alone.
     */
    private boolean checkCanSyncStatus(PackageSyncResult syncResult) {
        if (syncResult == null || TextUtils.isEmpty(syncResult.getPackageName())) {
            LogUtils2.debug(TAG, "checkIsCanSyncStatus, PackageSyncResult is null");
            return false;
        }

        BaseWallpaperInfo info = callback.getWallpaperInfo();
        VideoApkDataBean bean = DownLoadShortVideoAPKModel.INSTANCE.getBean();
        if (info != null && info.isShortVideoWallpaper() && bean != null && TextUtils.equals(syncResult.getPackageName(), bean.mpackageName)) {
            return true;
        }

        if (!isDownloadType()) {
            LogUtils2.debug(TAG, "checkIsCanSyncStatus, current wallpaper is not download type");
            return false;
        }

        AdAppDataBuilder packageData = callback.getWallpaperInfo().downloadAd;
        if (packageData == null || packageData.getAppInfo() == null
                || !TextUtils.equals(syncResult.getPackageName(), packageData.getAppInfo().appPackage)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when an installed app's deep link is queued to open behind an unlock; the
     * caller then skips the download. A before-unlock report is sent whenever a deep link exists.
     * If the app is not installed, an after-unlock report with reason 1 follows and false lets the
     * download go ahead.
     */
    private boolean tryOpenDeepLink() {
        if (callback != null) {
            WallpaperInfo wpInfo = callback.getWallpaperInfo();
            if (wpInfo == null || TextUtils.isEmpty(wpInfo.deeplink) || context == null) {
                return false;
            }

            reportBeforeUnlockAction(wpInfo);
            boolean isAppInstalled = CommonUtil2.getAppVersionCode(context, wpInfo.packageName) != -1;
            if (isAppInstalled) {
                String previewBackUrl = context.getResources().getString(R.string.vivo_magazine_back_to_magazine);
                String finalDeepLink = DeepLinkUtil2.replaceBtnName(wpInfo.deeplink, previewBackUrl);
                String replaceBackUrl = DeepLinkUtil2.replaceBackUrl(finalDeepLink, DeepLinkUtil2.getPreviewUrl());
                String adToken = wpInfo.gameIconUrl;
                String adPosId = wpInfo.gameDesc;
                String adMaterialUUID = wpInfo.getImageId();
                ADModel adModel = wpInfo.adModel;
                if (adModel != null) {
                    adToken = adModel.getToken();
                    adPosId = wpInfo.adModel.getPositionID();
                    adMaterialUUID = wpInfo.adModel.getMaterialUUID();
                }
                DeepLinkOpenDelayUtil.INSTANCE.saveWithExtra(replaceBackUrl, wpInfo.getAdId(), adPosId, adMaterialUUID, wpInfo.packageName, adToken, getPicType(wpInfo), wpInfo.adStyle, 21, wpInfo.getAdGroupNum(), wpInfo.getAdGroupPos());
                // Effectively final copies for the anonymous class, because adPosId and adToken
                // are reassigned above.
                String finalAdPosId = adPosId;
                String finalAdToken = adToken;
                // The app opens only when the event's run() is called, and the extras set
                // is_report_click_open_app to false.
                KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(21) {
                    @Override
                    public void run() {
                        openDeepLink(wpInfo, replaceBackUrl);
                    }
                }.appendExtra("appPackage", wpInfo.packageName).appendExtra("adId", wpInfo.getAdId())
                        .appendExtra("positionID", finalAdPosId).appendExtra("ad_token", finalAdToken)
                        .appendExtra("is_report_click_open_app", false)
                        .appendExtra("adStyle", wpInfo.adStyle));
                return true;
            } else {
                reportAfterUnlockAction(wpInfo, 1);
            }
        }
        return false;
    }

    /**
     * Returns early once release() has cleared the context. Otherwise it tries the deep link
     * within the package and falls back to launching the app. The after-unlock reason is 0 when
     * the deep link succeeds and 2 when it falls back.
     */
    private void openDeepLink(WallpaperInfo wpInfo, String deepLink) {
        if (context == null) {
            return;
        }

        boolean success = DeepLinkUtil2.openDeepLinkWithPackage(context, deepLink, wpInfo.getPackageName());
        LogUtils2.debug(TAG, "realOpenDeepLink, deeplink " + deepLink + ", success " + success);
        if (!success) {
            PackageUtils.openApp(context, wpInfo.getPackageName());
        }
        // While the slide bar ad is showing, a global setting flag is written off the main thread.
        if (SlideBarAdViewController.INSTANCE.isSlideBarAdShowing()) {
            ThreadDispatcher.getInstance().postWork(() -> markSlideBarAdData());
        }
        reportAfterUnlockAction(wpInfo, success ? 0 : 2);
        deepLinkReporter.reportAdShow(wpInfo, deepLink, success);
    }

    private void markSlideBarAdData() {
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_slide_bar_ad_data", "1");
    }

    private void reportBeforeUnlockAction(WallpaperInfo wpInfo) {
        // -1 means there is no reason, and reportAdAction leaves out the reason key for any
        // negative value.
        reportAdAction(wpInfo, true, -1);
    }

    private void reportAfterUnlockAction(WallpaperInfo wpInfo, int reason) {
        reportAdAction(wpInfo, false, reason);
    }

    /**
     * Builds the cmd 23 preview report and hands it to the caller. The token, material ID and
     * position ID are added only when an ad model exists, and nothing is sent when the callback is
     * null.
     */
    private void reportAdAction(WallpaperInfo wpInfo, boolean beforeUnLock, int reason) {
        Bundle adExtra = new Bundle();
        adExtra.putInt("cmd", 23);
        adExtra.putString("url", wpInfo.deeplink);
        adExtra.putString("imgId", ReportDataConverter.getInstance().getWpId(wpInfo));
        adExtra.putString("adId", wpInfo.adId);
        adExtra.putString("ad_unique_id", wpInfo.uniqueId);
        adExtra.putInt("ad_group_pos", wpInfo.adGroupPos);
        adExtra.putInt("ad_group_num", wpInfo.adGroupNum);
        adExtra.putString("algoId", wpInfo.algoId);
        adExtra.putInt("ad_type", wpInfo.adStyle);
        // click_pos is always 0 from this path.
        int clickPos = 0;
        adExtra.putInt("click_pos", clickPos);
        adExtra.putString("dp_type", ReportDataConverter.getInstance().getDpType(wpInfo.adStyle));
        adExtra.putInt("page", 1);
        adExtra.putInt("pic_type", getPicType(wpInfo));
        adExtra.putBoolean("beforeUnlock", beforeUnLock);
        if (reason >= 0) {
            adExtra.putInt("reason", reason);
        }
        ADModel adModel = wpInfo.adModel;
        if (adModel != null) {
            adExtra.putString("ad_token", adModel.getToken());
            adExtra.putString("ad_materialId", adModel.getMaterialUUID());
            adExtra.putString("ad_positionId", adModel.getPositionID());
        }

        adExtra.putBoolean("own_wal", true);
        adExtra.putString("lockStatus", ReporterHelper.getStateCode());
        adExtra.putInt("from", 2);
        if (callback != null) {
            callback.reportPreviewAction(adExtra);
        }
    }

    /**
     * Handles a short-video tap. With download support, it sends the app request and re-queries
     * status after 200 ms; without support, it sends a web request built from the same APK data. A
     * missing APK bean with a live context shows a slow-network toast instead.
     */
    private void dealShortVideoDownloadClick() {
        if (downloader == null) {
            return;
        }
        VideoApkDataBean videoApkData = DownLoadShortVideoAPKModel.INSTANCE.getBean();
        if (videoApkData == null && context != null) {
            LogUtils2.info(TAG, "videoApkData is null");
            ToastUtil2.showLongToastRes(context, R.string.vivo_magazine_net_slow);
            return;
        }
        LogUtils2.info(TAG, "dealDownloadShortVideoClick videoApkData:" + videoApkData.toString());
        if (downloader.isDownloadSupported()) {
            downloader.getAppRequestCallback().onAppRequest(AppDownloadUtils.buildShortVideoAppRequest(videoApkData));
            delayStartDownload();
        } else {
            downloader.getAppRequestCallback().onWebViewRequest(AppDownloadUtils.buildShortVideoQueryParams(videoApkData));
        }
    }

    /**
     * This wrapper's own flow for ad taps. A wallpaper that is not download type is ignored, and
     * an installed app is opened by deep link first. Otherwise the download service gets an app
     * request built from downloadAd, or a web request when downloads are not supported.
     */
    private void dealDownloadViewClick() {
        if (!isDownloadType()) {
            LogUtils2.debug(TAG, "dealDownloadViewClick, no download type return");
            return;
        }
        if (tryOpenDeepLink()) {
            LogUtils2.debug(TAG, "dealDownloadViewClick for deeplink");
            return;
        }

        AdAppDataBuilder packageData = callback.getWallpaperInfo().downloadAd;
        ADModel adModel = callback.getWallpaperInfo().adModel;
        LogUtils2.debug(TAG, "dealDownloadViewClick supportDownload" + downloader.isDownloadSupported());
        if (downloader.isDownloadSupported()) {
            downloader.getAppRequestCallback().onAppRequest(AppDownloadUtils.buildAppRequest(packageData));
            // With a downloadAd present, the install is watched under its monitor key with the ad
            // model's bury data, or an empty Bundle without one, and an install report is sent.
            if (packageData != null) {
                if (adModel == null) {
                    OpenAdAppInstallMonitor.registerMonitorAd(packageData.getMonitorKey(), new Bundle());
                } else {
                    Bundle bundle = BuryPort.getADModel(adModel);
                    OpenAdAppInstallMonitor.registerMonitorAd(packageData.getMonitorKey(), bundle);
                }
                deepLinkReporter.reportAdInstall(context, callback.getWallpaperInfo());
            }
        } else {
            // Without download support the tap becomes a web request and is reported as a skip.
            downloader.getAppRequestCallback().onWebViewRequest(AppDownloadUtils.buildAppQueryParams(packageData));
            deepLinkReporter.reportAdSkip(callback.getWallpaperInfo());
        }
    }
}
