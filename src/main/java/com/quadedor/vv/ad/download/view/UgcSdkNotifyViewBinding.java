/*
 * Connects one download button to the LiveData carrying an ad's download status and decides what a
 * click on that button does. The builder supplies the view, config, ad args and callbacks. The
 * constructor serializes the ad item to JSON, uses it as the LiveData key, sets the click listener
 * and registers for the download-support flag. After observeNotifyItem is called, each status item
 * becomes a progress percent and a button text that are pushed to the DownloadStatusView. A click
 * either starts an unlock flow, opens the installed app or opens the app store, depending on the
 * support flag, the last status and whether the package is installed.
 */
package com.quadedor.vv.ad.download.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.quadedor.vv.ad.download.DownloadArgs;
import com.quadedor.vv.ad.download.AdButtonColorChecker;
import com.quadedor.vv.ad.download.DownloadConfig2;
import com.quadedor.vv.ad.download.DownloadManager2;
import com.quadedor.vv.ad.download.listener.DownloadReportCallback;
import com.quadedor.vv.ad.download.listener.DownloadSupportListener;
import com.quadedor.vv.ad.download.listener.DownloadUnlockDismissWrapper;
import com.quadedor.vv.ad.download.view.notify.NotifyLiveDataManager;
import com.quadedor.vv.ad.download.view.notify.UgcSdkNotifyItem;
import com.quadedor.vv.ad.download.view.notify.UgcSdkNotifyLiveData;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.utils.AppInstallUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThrottleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.ad.utils.ImmersiveAdUtils;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveJumpUtil;
import com.quadedor.vv.netlibrary.JsonUtils2;

import java.lang.ref.WeakReference;

public final class UgcSdkNotifyViewBinding {
    
    /**
     * Last status seen from the LiveData, -1 before any item. onStatusChanged uses it to skip
     * repeats, and onButtonClick uses it to pick the click path.
     */
    private int lastStatus = -1;
    
    /**
     * Written by the support listener callback. It stays false until that callback reports, and
     * while false clicks take the open-app or app-store path.
     */
    boolean supportDownload = false;
    
    /**
     * 广告点击回调监听
     */
    DownloadReportCallback downloadListener;
    
    /**
     * Latest item accepted by onStatusChanged.
     */
    private UgcSdkNotifyItem notifyItem;
    
    /**
     * 下载按钮的点击监听
     */
    private final View.OnClickListener clickListener = view -> onButtonClick(view);
    
    /**
     * 不做任何处理的点击监听
     */
    private final View.OnClickListener emptyClickListener = view -> doNothing(view);
    
    /**
     * 对应的 status 状态变更的监听
     */
    public Observer statusObserver;
    
    /**
     * 观察 livedata 所用的生命周期
     */
    private LifecycleOwner lifecycleOwner;
    
    /**
     * 广告样式的点击view
     */
    private View boundView;
    
    /**
     * 下载view,进度条 和 icon
     */
    DownloadStatusView downloadView;
    
    /**
     * 观察的notify的livedata
     */
    public UgcSdkNotifyLiveData notifyView;
    
    /**
     * 下载的配置
     */
    private DownloadConfig2 config;
    
    /**
     * 广告信息
     */
    public DownloadArgs adsDownloadInfo;
    
    /**
     * JSON of adsDownloadInfo.item, built in the constructor. It serves as the LiveData download
     * key and as the ad payload for click handling and unlock reporting. It stays null when no
     * view or no item is given.
     */
    String adsItemJson;
    
    /**
     * Source of the ad args, put into the unlock scene args and the dismiss wrappers.
     */
    private String adSourceId;
    
    /**
     * Told on every click that gets past the throttle whether the ad uses the no-install style.
     */
    private ButtonStateListener buttonStateListener;
    
    /**
     * When true, the server button color is never applied, even when it is valid.
     */
    private boolean noInstallHint;
    
    /**
     * Tag handed on as pageSource to unlock and dismiss handling.
     */
    private String pageSource;
    
    /**
     * Empty handler behind emptyClickListener.
     */
    private static void doNothing(View v) {
    
    }
    
    /**
     * Maps a status item to a progress percent and a button text, then pushes them to
     * downloadView. Null items are ignored.
     */
    private void onStatusChanged(UgcSdkNotifyItem notifyItem) {
        if (notifyItem == null) {
            return;
        }
        // A repeated status is skipped, except status 1, so updates that keep status 1 still reach
        // the view.
        if (lastStatus == notifyItem.status && lastStatus != 1) {
            return;
        }
        String content = null;
        // lastStatus changes before the switch, so the click handler sees the new status even when
        // no view update follows.
        lastStatus = notifyItem.status;
        this.notifyItem = notifyItem;
        int progress;
        // A totalSize of -1 means the size is unknown, so the config's total is copied into the
        // item and progress shows 0. A size of 0 uses the item's own progress field and avoids
        // dividing by zero. Otherwise the percent is computed; for example, 30 of 120 gives 25.
        if (notifyItem.totalSize == -1) {
            notifyItem.totalSize = config.totalSize;
            progress = 0;
        } else if (notifyItem.totalSize == 0) {
            progress = notifyItem.progress;
        } else {
            progress = (int) (notifyItem.currentSize * 100 / notifyItem.totalSize);
        }
        boolean showBtn = false;
        // Each branch picks a text, and most also refresh the progress bar. Statuses 3, 4, 8 and 2
        // skip the refresh. Any unlisted status leaves showBtn false, so the view gets no state
        // update.
        switch (lastStatus) {
            case 1:
            case 10:
                // Statuses 1 and 10 leave content null.
                refreshProgressButton(progress);
                showBtn = true;
                break;
            case 9:
            case 13:
                refreshProgressButton(progress);
                content = ResourceUtils.getString(R.string.kxk_sdk_ad_download_continue);
                showBtn = true;
                break;
            case 7:
            case 15:
                refreshProgressButton(progress);
                content = ResourceUtils.getString(R.string.kxk_sdk_ad_download_waiting);
                showBtn = true;
                break;
            case 3:
            case 4:
            case 8:
                // For statuses 3, 4 and 8, a deep link with status 1 selects the open-detail text.
                // Every other case, including a missing deep link, gets the open-now text.
                if (adsDownloadInfo != null && adsDownloadInfo.item != null && adsDownloadInfo.item.deepLink != null
                        && adsDownloadInfo.item.deepLink.status == 1) {
                    content = ResourceUtils.getString(R.string.kxk_sdk_ad_download_open_detail);
                } else {
                    content = ResourceUtils.getString(R.string.kxk_sdk_ad_download_open_now);
                }
                showBtn = true;
                break;
            case 6:
                refreshProgressButton(progress);
                content = ResourceUtils.getString(R.string.kxk_sdk_ad_download_redownload);
                showBtn = true;
                break;
            case 0:
            case 16:
                refreshProgressButton(progress);
                showBtn = true;
                // The install text comes from the config when it is non-empty; an empty value or a
                // null config gets the default install string.
                if (config != null) {
                    if (!TextUtils.isEmpty(config.installText)) {
                        content = config.installText;
                    } else {
                        content = ResourceUtils.getString(R.string.kxk_sdk_ad_download_install_now);
                    }
                } else {
                    content = ResourceUtils.getString(R.string.kxk_sdk_ad_download_install_now);
                }
                break;
            case 2:
                content = ResourceUtils.getString(R.string.kxk_sdk_ad_download_installing);
                showBtn = true;
                break;
            case 5:
                refreshProgressButton(progress);
                content = ResourceUtils.getString(R.string.kxk_sdk_ad_download_reinstall);
                showBtn = true;
                break;
            default:
                break;
        }
        
        // When the view, the ad item or its appInfo is missing, nothing is pushed;
        // refreshProgressButton checks the same things.
        if (showBtn && downloadView != null && adsDownloadInfo != null
                && adsDownloadInfo.item != null && adsDownloadInfo.item.appInfo != null) {
            // The server color is used only when AdButtonColorChecker accepts it and noInstallHint
            // is off; otherwise null is passed instead.
            boolean hasColor = AdButtonColorChecker.hasValidBottomButtonColor(adsDownloadInfo.item) && !noInstallHint;
            // Status, text, app name and color fill updateState's status, adsName, width and rgb
            // parameters in that order.
            downloadView.updateState(lastStatus, content, adsDownloadInfo.item.appInfo.name,
                    hasColor ? adsDownloadInfo.item.appInfo.bottomButtonRgb : null);
        }
    }
    
    /**
     * Sends the percent, the app name and the optional color to updateProgress. Does nothing
     * without a view, an ad item or app info.
     */
    private void refreshProgressButton(int progress) {
        if (downloadView == null) {
            return;
        }
        if (adsDownloadInfo == null || adsDownloadInfo.item == null || adsDownloadInfo.item.appInfo == null) {
            return;
        }
        boolean hasColor = AdButtonColorChecker.hasValidBottomButtonColor(adsDownloadInfo.item) && !noInstallHint;
        downloadView.updateProgress(progress, adsDownloadInfo.item.appInfo.name,
                hasColor ? adsDownloadInfo.item.appInfo.bottomButtonRgb : null);
    }
    
    /**
     * The LiveData is looked up from the config whether or not a view is given. Only with a view
     * are the key, the click listener and the support listener set up.
     */
    public UgcSdkNotifyViewBinding(NotifyBindingBuilder builder) {
        this.lifecycleOwner = builder.lifecycleOwner;
        this.downloadView = builder.view;
        this.noInstallHint = builder.noInstallHint;
        this.notifyView = NotifyLiveDataManager.getLiveData(builder.config);
        this.config = builder.config;
        this.adsDownloadInfo = builder.adsDownloadInfo;
        this.downloadListener = builder.downloadListener;
        this.pageSource = builder.sourceTag;
        this.buttonStateListener = builder.buttonStateListener;
        if (downloadView != null) {
            if (this.adsDownloadInfo != null && adsDownloadInfo.item != null) {
                this.adsItemJson = JsonUtils2.toJson(adsDownloadInfo.item);
                this.adSourceId = adsDownloadInfo.source;
            }
            if (this.notifyView != null) {
                // The item JSON becomes the LiveData's downloadKey; it stays null when the ad args
                // have no item.
                this.notifyView.downloadKey = adsItemJson;
            }
            downloadView.setOnClickListener(clickListener);
            registerDownloadListener();
        }
    }
    
    /**
     * Registers a new listener that copies the reported support flag into supportDownload; the
     * manager is given only a WeakReference to it.
     */
    private void registerDownloadListener() {
        DownloadSupportListener listener = new DownloadSupportListener() {
            @Override
            public boolean isSupportDownload(boolean support) {
                UgcSdkNotifyViewBinding.this.supportDownload = support;
                return false;
            }
        };
        WeakReference<DownloadSupportListener> weakReference = new WeakReference<DownloadSupportListener>(listener);
        DownloadManager2.getInstance().registerSupportDownload(weakReference);
    }
    
    private void onButtonClick(View view) {
        // Kept for the open-app and app-store paths, which take their Context from it.
        boundView = view;
        // Clicks for which ThrottleUtils.isAllowedDefault() returns true are dropped before any
        // other work.
        if (ThrottleUtils.isAllowedDefault()) {
            return;
        }
        // Enabled args with dldStyle 2 count as no-install style. The listener is told, then the
        // click ends with no download, unlock or report.
        boolean noInstall = adsDownloadInfo != null && adsDownloadInfo.enabled
                && adsDownloadInfo.item != null && adsDownloadInfo.item.dldStyle == 2;
        if (buttonStateListener != null) {
            buttonStateListener.onButtonStateChanged(noInstall);
        }
        if (noInstall) {
            return;
        }
        // With download supported, statuses other than 3, 4 and 8 start unlock event 1001, whose
        // result comes back to UnlockCallback. Statuses 3, 4 and 8 open the app through
        // ImmersiveAdUtils, but only when the config's package is installed.
        if (supportDownload) {
            VideoLog.info("UgcSdkNotifyViewBinding", "bindClickEvent");
            if (lastStatus != 3 && lastStatus != 4 && lastStatus != 8) {
                BaseVideoManager.getInstance().unlockEvent(1001,
                        new UnlockCallback(this),
                        UnlockSceneDispatcher.getInstance().putUnlockSceneArgs(new Bundle(),
                                1, adSourceId, true), pageSource);
            } else if (config != null && AppInstallUtils.isPackageInstalled(GlobalContext.get(), config.packageName)) {
                if (boundView != null) {
                    DownloadUnlockDismissWrapper listener = new DownloadUnlockDismissWrapper(adsItemJson, adSourceId,
                            1, pageSource);
                    ImmersiveAdUtils.dealButtonClick(boundView.getContext(), adsItemJson, listener);
                }
            }
            // The report callback fires on both branches with a null bundle. UnlockCallback
            // reports again with data after a successful unlock.
            if (downloadListener != null) {
                downloadListener.onDownloadViewAction(downloadView, null);
            }
        } else {
            // Without download support, an installed package is opened through ImmersiveAdUtils;
            // otherwise the app store is opened with the ad JSON. Both paths use a dismiss wrapper
            // with the same source and page tags. This branch reads config.packageName directly,
            // so config must be set.
            boolean hasInstalled = AppInstallUtils.isPackageInstalled(GlobalContext.get(), config.packageName);
            if (hasInstalled) {
                if (boundView != null) {
                    DownloadUnlockDismissWrapper listener = new DownloadUnlockDismissWrapper(adsItemJson, adSourceId,
                            1, pageSource);
                    ImmersiveAdUtils.dealButtonClick(boundView.getContext(), adsItemJson, listener);
                }
            } else {
                if (boundView != null && null != boundView.getContext()) {
                    ImmersiveJumpUtil.openAppStore(boundView.getContext(), adsItemJson, true,
                            new DownloadUnlockDismissWrapper(adsItemJson, adSourceId,
                                    1, pageSource));
                }
            }
            if (downloadListener != null) {
                downloadListener.onDownloadViewAction(downloadView, null);
            }
            VideoLog.info("UgcSdkNotifyViewBinding", "not isSupportDownload");
        }
        // A new support listener is registered after each handled click; throttled and no-install
        // clicks return before reaching this line.
        registerDownloadListener();
    }
    
    /**
     * Starts delivering status items to onStatusChanged. It needs a lifecycle owner and does
     * nothing without one. The observer is built once and kept in statusObserver, so repeated
     * calls pass the same instance.
     */
    public final void observeNotifyItem() {
        if (lifecycleOwner == null) {
            return;
        }
        if (statusObserver == null) {
            statusObserver = (Observer<UgcSdkNotifyItem>) notifyItem -> onStatusChanged(notifyItem);
        }
        if (notifyView != null) {
            notifyView.observe(lifecycleOwner, statusObserver);
        }
    }
    
    /**
     * Receives the no-install flag computed on each click that gets past the throttle.
     */
    public interface ButtonStateListener {
        void onButtonStateChanged(boolean noInstall);
    }
    
    /**
     * The caller fills these public fields, then build() creates the binding. The constructor
     * copies the values, so later changes to the builder have no effect on it.
     */
    public static final class NotifyBindingBuilder {
        
        public LifecycleOwner lifecycleOwner;
        public DownloadStatusView view;
        public DownloadConfig2 config;
        public DownloadArgs adsDownloadInfo;
        /**
         * 广告点击事件的回调
         */
        public DownloadReportCallback downloadListener;
        
        /**
         * Copied into the binding's pageSource.
         */
        public String sourceTag;
        
        public ButtonStateListener buttonStateListener;
        
        /**
         * Suppresses the server button color when true.
         */
        public boolean noInstallHint;
        
        public final UgcSdkNotifyViewBinding build() {
            return new UgcSdkNotifyViewBinding(this);
        }
        
    }
}
