/*
 * Drives the download-or-open action for one ad through an AdDownloadHelper and relays its
 * callbacks to a listener, a download condition and a dismiss handler, all held weakly. The
 * constructor builds the helper only for ad styles 2, 5, 6 and 15. The helper's silent-query
 * answer sets mIsSupper, which gates the later status, progress and stream callbacks and, when a
 * listener is alive, chooses between connect() and release(). downloadApp either checks the
 * condition and starts a silent download, or falls back to streamDownloadApp, whose status-stream
 * answer goes to handleQueryPackageInfoResponse to download or launch. Most work is posted to a
 * main-looper Handler whose queue release() clears.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IDownloadCondition;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.immersive.AdDownloadHelper;
import com.vivo.adsdk.common.absInterfaces.IPkgStatusStreamQueryListener;
import com.vivo.adsdk.common.absInterfaces.IProgressQueryListener;
import com.vivo.adsdk.common.absInterfaces.ISilentQueryListener;
import com.vivo.adsdk.common.absInterfaces.IVCardQueryListener;
import com.vivo.adsdk.common.dialog.MessageHelper;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.web.AbstractDownloadBottom;
import com.vivo.adsdk.common.web.WebViewStatusUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Implements the AbstractDownloadBottom hooks (attach, deAttach, downloadSilent and the request
 * methods) on top of one AdDownloadHelper; mPageTag, assigned in initHelper, is inherited from
 * that superclass.
 */
public class AppDownLoadHelper extends AbstractDownloadBottom {
    public static final String PACKAGE_STATUS_DOWNLOADED_COMPLETED = "10";
    /**
     * 下载失败
     */
    public static final String PACKAGE_STATUS_DOWNLOADED_FAILED = "6";
    public static final String PACKAGE_STATUS_DOWNLOADING = "1";
    public static final String PACKAGE_STATUS_FORCE_STOP_PACKAGE = "8";
    public static final String PACKAGE_STATUS_INSTALLED_FAILED = "5";
    /**
     * Kept as an int and exposed as the string "4", so downloadApp can compare
     * String.valueOf(packageStatus) against it.
     */
    private static final int PACKAGE_STATUS_INSTALLED_SUCCESS = 4;
    public static final String PACKAGE_STATUS_INSTALLED_SUCCESS_STR = "" + PACKAGE_STATUS_INSTALLED_SUCCESS;
    public static final String PACKAGE_STATUS_INSTALLING = "2";
    public static final String PACKAGE_STATUS_NEW_VERSION = "3";
    public static final String PACKAGE_STATUS_PAUSE_BY_USER = "9";
    /**
     * Used only as an int: helperOnPackageStatusChange counts a download only when the helper
     * reports this value.
     */
    private static final int PACKAGE_STATUS_START_DOWNLOADING = 12;
    public static final String PACKAGE_STATUS_UNINSTALLED = "0";
    public static final String PACKAGE_STATUS_WAITING_FOR_DOWNLOAD = "7";
    private static final String TAG = "AppDownLoadHelper";
    /**
     * The dismiss handler, condition and listener are held weakly, so a caller that keeps no
     * strong reference of its own loses these callbacks once the object is collected.
     */
    private WeakReference<IActionDismiss> mActionDismissRef;
    /**
     * Holds the support code from the last silent-query answer; -1 means no answer has arrived yet
     * or release() has reset it.
     */
    private int mAppStoreSupportState = -1;
    /**
     * Last value from the vcard query; it is handed to IDownloadCondition.allowDownload together
     * with the package status.
     */
    private String mVcardStates = "";
    private String KEY_FOR_DOWN_CALLBACK;
    private ADModel mADModel;
    private Context mContext;
    private WeakReference<IDownloadCondition> mDownloadConditionRef;
    private WeakReference<IDownloadListener> mDownloadListenerRef;
    private boolean mIsAttached;
    private boolean mIsBoundService;
    private Handler mUIHandler;
    /**
     * Last int status delivered by helperSyncPackageStatus, written and read on the main thread;
     * it stays 0 (PACKAGE_STATUS_UNINSTALLED) until the first sync.
     */
    private int packageStatus;
    private String moduleId = "";
    private volatile boolean mActiveClear = false;
    private AdDownloadHelper sdkHelper;
    /**
     * True only after the silent query reports support "1"; while false, status, progress and
     * stream callbacks are ignored and downloadSilent does nothing.
     */
    private boolean mIsSupper = false;

    /**
     * Keeps the application context, so the helper does not hold an Activity. Styles 2, 5, 6 and
     * 15 get a helper, while downloadApp and streamDownloadApp accept only 2, 5 and 6. Without a
     * helper, connect and every request method do nothing.
     */
    public AppDownLoadHelper(Context context, ADModel adModel) {
        this.mContext = context.getApplicationContext();
        this.KEY_FOR_DOWN_CALLBACK = context.getPackageName() + "_adsdk_native" + hashCode();
        this.mADModel = adModel;
        this.mUIHandler = new Handler(Looper.getMainLooper());
        if (this.mADModel != null) {
            int adStyle = this.mADModel.getAdStyle();
            if (adStyle == 2 || adStyle == 5 || adStyle == 6 || adStyle == 15) {
                initHelper();
            }
        }
    }

    /**
     * True only when the model names a package that is installed; the result picks action code 100
     * over 101 for the dismiss handler.
     */
    private boolean checkIntentTarget() {
        return this.mADModel != null && this.mADModel.getAppPackage() != null && CommonHelper.isAppInstalled(this.mContext, this.mADModel.getAppPackage());
    }

    /**
     * Attaches the helper and then asks for the vcard state, so mVcardStates can be filled before
     * a download is checked. It is called from attach() and when the silent query reports support.
     */
    private void connect() {
        if (sdkHelper != null) {
            sdkHelper.attach();
            requestVCardFree();
        }
    }

    /**
     * Forwards the status to the condition's updateCount when the condition is still reachable;
     * any exception is logged and swallowed.
     */
    private void countDownload(int packageStatus) {
        try {
            if (mDownloadConditionRef != null) {
                IDownloadCondition iDownloadCondition = mDownloadConditionRef.get();
                if (iDownloadCondition != null) {
                    iDownloadCondition.updateCount(packageStatus);
                }
            }
        } catch (Exception e2) {
            VOpenLog.w(TAG, "" + e2.getMessage());
        }
    }

    /**
     * Reacts to a status string that arrives through the stream listener. An empty string is
     * ignored, and any exception, including one raised by a null string, is only logged. The
     * mADModel parameter shadows the field of the same name.
     */
    private void handleQueryPackageInfoResponse(final ADModel mADModel, String str) {
        int i;
        try {
            // Status codes are compared against literals that equal the constants: "0", "5", "6",
            // "8" and "9" (uninstalled, install failed, download failed, force stop, paused by
            // user) lead to a download, while "3" and "4" (new version, installed) lead to
            // startApp.
            if (!str.isEmpty()) {
                if ("0".equals(str) || "5".equals(str) || "6".equals(str) || "8".equals(str) || "9".equals(str)) {
                    // Starts from an empty PackageData and replaces it with one built from the app
                    // info only when the model carries app info.
                    PackageData packageData = new PackageData();
                    if (mADModel != null) {
                        ADAppInfo appInfo = mADModel.getAppInfo();
                        if (appInfo != null) {
                            packageData = ADModelUtil.getPackageData(appInfo, mADModel, "");
                        }
                    }
                    if (this.mDownloadConditionRef != null) {
                        IDownloadCondition iDownloadCondition = this.mDownloadConditionRef.get();
                        // A live condition can veto the download; it then gets popWindow for the
                        // package, and nothing is downloaded.
                        if (iDownloadCondition != null && !iDownloadCondition.allowDownload(packageData.mPackageName, "" + str, this.mVcardStates)) {
                            iDownloadCondition.popWindow(packageData.mPackageName);
                            return;
                        }
                    }
                    // When a dismiss handler was registered but has since been collected, the
                    // response is dropped; only when none was ever registered does the download
                    // start directly below.
                    if (this.mActionDismissRef != null) {
                        IActionDismiss iActionDismiss = this.mActionDismissRef.get();
                        if (iActionDismiss != null) {
                            final PackageData finalPackageData = packageData;
                            iActionDismiss.doActionDismiss(new Runnable() {
                                public void run() {
                                    downloadSilent(finalPackageData);
                                    // After the silent download, the package name goes into the
                                    // SDK-wide list of apps to install, and the model is stored in
                                    // the SDK map keyed by its package. Both happen inside the
                                    // dismiss callback, so they wait for the handler to run it.
                                    VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(finalPackageData.mPackageName);
                                    if (mADModel != null && !TextUtils.isEmpty(mADModel.getAppPackage())) {
                                        VivoADSDKImp.getInstance().getADModelMap().put(mADModel.getAppPackage(), mADModel);
                                    }
                                }
                            }, 102, BuryPort.getADModel(mADModel));
                            return;
                        }
                        return;
                    }
                    VOpenLog.w(TAG, "mLockActionDismiss == null");
                    downloadSilent(packageData);
                    VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(packageData.mPackageName);
                    if (!(mADModel == null || TextUtils.isEmpty(mADModel.getAppPackage()))) {
                        VivoADSDKImp.getInstance().getADModelMap().put(mADModel.getAppPackage(), mADModel);
                    }
                } else if ("3".equals(str) || "4".equals(str)) {
                    if (this.mActionDismissRef != null) {
                        IActionDismiss iActionDismiss2 = this.mActionDismissRef.get();
                        if (iActionDismiss2 != null) {
                            // Example: an installed package gives 100 and a missing one gives 101;
                            // either way the runnable ends in startApp, which decides between
                            // opening the app and opening the store.
                            i = checkIntentTarget() ? 100 : 101;
                            iActionDismiss2.doActionDismiss(new Runnable() {
                                public void run() {
                                    startApp();
                                }
                            }, i, BuryPort.getADModel(mADModel));
                            return;
                        }
                        return;
                    }
                    VOpenLog.w(TAG, "mActionDismiss == null");
                    startApp();
                }
            }
        } catch (Exception e2) {
            VOpenLog.w(TAG, "" + e2.getMessage());
        }
    }

    /**
     * Creates the helper under a page tag made from this object's hash code and registers five
     * listeners on it. Every listener other than the silent and vcard ones checks mIsSupper before
     * acting.
     */
    private void initHelper() {
        if (this.mContext != null && this.mADModel != null) {
            this.mPageTag = "adsdkHelper-" + hashCode();
            VOpenLog.d(TAG, "helper init pageTag:" + this.mPageTag);
            this.sdkHelper = new AdDownloadHelper(this.mADModel, this.mContext, this.mPageTag, true);
            this.sdkHelper.setSilentQueryListener(new ISilentQueryListener() {
                @Override
                public void onResponse(int i, String support) {
                    // Support is recorded locally and in VivoADSDKImp before the listener is told.
                    // Only when a listener is reachable does the helper also get connected
                    // (supported) or released (unsupported). With no listener, mIsSupper is still
                    // set, but the helper is left as it was.
                    mIsSupper = "1".equals(support);
                    mAppStoreSupportState = i;
                    VOpenLog.d(TAG, "sdk appStore support download " + mAppStoreSupportState);
                    VivoADSDKImp.getInstance().setSupper(mIsSupper);
                    if (mDownloadListenerRef != null) {
                        IDownloadListener iDownloadListener = mDownloadListenerRef.get();
                        if (iDownloadListener != null) {
                            iDownloadListener.onPkgSilentDownState(mAppStoreSupportState);
                            if (mIsSupper){
                                connect();
                            } else {
                                release();
                            }
                        }
                    }

                }

                @Override
                public void onFail() {
                    // A failed silent query is reported to the listener as state 0.
                    silentDownloadZero();
                }
            });
            this.sdkHelper.setIVCardQueryListener(new IVCardQueryListener() {
                @Override
                public void onResponse(String value) {
                    VOpenLog.d(TAG, " vcard：" + value);
                    mVcardStates = value;
                }
            });
            this.sdkHelper.setDownloadListener(new com.vivo.adsdk.ads.api.download.IDownloadListener() {
                @Override
                public void onPackageStatusChange(int id, int packageStatus, DownloadData downloadData) {
                    VOpenLog.d(TAG, "onPackageStatusChange videoview  packageStatus:" + packageStatus + ", downloadData: " + downloadData.getProgress());
                    // Status changes reach helperOnPackageStatusChange only while support is on;
                    // that method then filters for the start-downloading code.
                    if (mIsSupper) {
                        helperOnPackageStatusChange(id, packageStatus, downloadData);
                    }
                }

                @Override
                public void syncPackageStatus(int id, String packageName, int packageStatus) {
                    VOpenLog.d(TAG, "syncPackageStatus videoview package " + packageStatus);
                    if (mIsSupper) {
                        helperSyncPackageStatus(packageName, packageStatus);
                    }
                }
            });
            // Progress answers arrive on the helper's thread and are posted to the main looper
            // before the listener is called, so the listener is always invoked on the UI thread.
            this.sdkHelper.setIProgressListener(new IProgressQueryListener() {
                private void notifyProgress(int progress, String packageName) {
                    VOpenLog.d(TAG, " progress response" + progress);
                    IDownloadListener iDownloadListener = mDownloadListenerRef.get();
                    if (iDownloadListener != null) {
                        iDownloadListener.onPkgDownloadProgress(packageName, progress);
                    }
                }

                @Override
                public void onResponse(String packageName, int progress, JSONObject jsonObject, String message) {
                    if (mIsSupper) {
                        mUIHandler.post(new SafeRunnable(() -> {
                            notifyProgress(progress, packageName);
                        }));
                    }
                }
            });
            this.sdkHelper.setIPkgStatusStreamQueryListener(new IPkgStatusStreamQueryListener() {
                @Override
                public void onResponse(ADModel model, String packageName, boolean isPauseSupport, String packageStatus) {
                    VOpenLog.d(TAG, " StreamQueryListener, packageStatus" + packageStatus + ", isPauseSupport:" + isPauseSupport);
                    if (mIsSupper) {
                        handleQueryPackageInfoResponse(mADModel, packageStatus);
                    }
                }
            });
        }
    }

    /**
     * Reports state 0 to the listener when it is still reachable; the listener reference must have
     * been set before a failure can arrive.
     */
    private void silentDownloadZero() {
        IDownloadListener downloadListener = mDownloadListenerRef.get();
        if (downloadListener != null) {
            downloadListener.onPkgSilentDownState(0);
        }
    }

    /**
     * Connects first and then marks the helper attached; connect does nothing when no helper was
     * created for this ad style.
     */
    @Override
    public void attach() {
        connect();
        this.mIsAttached = true;
    }

    /**
     * Detaches the helper when one exists and clears the attached flag; release() also calls this.
     */
    @Override
    public void deAttach() {
        if (this.sdkHelper != null) {
            this.sdkHelper.detach();
        }
        this.mIsAttached = false;
    }

    /**
     * Runs on the main looper. With support, it builds PackageData, checks the condition and
     * downloads silently. Without support, it hands off to streamDownloadApp, which posts again.
     * Any exception is logged and swallowed.
     */
    public void downloadApp() {
        if (this.mADModel == null) {
            return;
        }
        int adStyle = this.mADModel.getAdStyle();
        // Style 15 is excluded here even though it gets a helper, so such ads only see the toast
        // below.
        if (adStyle == 2 || adStyle == 5 || adStyle == 6) {
            this.mUIHandler.post(new SafeRunnable(new Runnable() {
                public void run() {
                    try {
                        if (mIsSupper) {
                            ADAppInfo appInfo = mADModel.getAppInfo();
                            PackageData packageData = new PackageData();
                            if (appInfo != null) {
                                packageData = ADModelUtil.getPackageData(appInfo, mADModel, "");
                            }
                            if (packageData == null) {
                                VOpenLog.d(TAG, "no down pack, return");
                            } else if (TextUtils.isEmpty(packageData.mPackageName) || !(PACKAGE_STATUS_NEW_VERSION.equals(String.valueOf(packageStatus)) || PACKAGE_STATUS_INSTALLED_SUCCESS_STR.equals(String.valueOf(packageStatus)))) {
                                if (mDownloadConditionRef != null) {
                                    IDownloadCondition iDownloadCondition = mDownloadConditionRef.get();
                                    if (iDownloadCondition != null && !iDownloadCondition.allowDownload(packageData.mPackageName, "" + packageStatus, mVcardStates)) {
                                        iDownloadCondition.popWindow(packageData.mPackageName);
                                        return;
                                    }
                                }
                                try {
                                    VOpenLog.d(TAG, "downLoadApp packageData : " + packageData);
                                    // Same dismiss rule as for stream answers: a registered but
                                    // collected handler drops the download. Unlike that path, the
                                    // package is not added to the install list here.
                                    if (mActionDismissRef != null) {
                                        IActionDismiss iActionDismiss = mActionDismissRef.get();
                                        if (iActionDismiss != null) {
                                            final PackageData finalPackageData = packageData;
                                            iActionDismiss.doActionDismiss(new Runnable() {
                                                public void run() {
                                                    downloadSilent(finalPackageData);
                                                    if (mADModel != null && !TextUtils.isEmpty(mADModel.getAppPackage())) {
                                                        VivoADSDKImp.getInstance().getADModelMap().put(mADModel.getAppPackage(), mADModel);
                                                    }
                                                }
                                            }, 102, BuryPort.getADModel(mADModel));
                                            return;
                                        }
                                        return;
                                    }
                                    VOpenLog.w(TAG, "mLockActionDismiss == null");
                                    downloadSilent(packageData);
                                    if (!(mADModel == null || TextUtils.isEmpty(mADModel.getAppPackage()))) {
                                        VivoADSDKImp.getInstance().getADModelMap().put(mADModel.getAppPackage(), mADModel);
                                    }
                                } catch (Exception e) {
                                    VOpenLog.i(TAG, "downLoadApp service error " + e);
                                }
                            } else {
                                VOpenLog.i(TAG, "app is installed, just open");
                            }
                        } else {
                            streamDownloadApp();
                            VOpenLog.w(TAG, "downLoad app, service unavailable");
                        }
                    } catch (Exception e) {
                        VOpenLog.w(TAG, "" + e.getMessage());
                    }
                }
            }));
        } else {
            // Shows a long toast for ad styles that may not download apps.
            MessageHelper.showToast(this.mContext, "该页面无应用下载权限!", Toast.LENGTH_LONG);
        }
    }

    /**
     * Does nothing unless a model, a context, confirmed support and a helper are all present;
     * otherwise the request is dropped without a log.
     */
    @Override
    public void downloadSilent(PackageData data) {
        if (mADModel != null && mContext != null && mIsSupper) {
            if (sdkHelper != null) {
                sdkHelper.downloadAppWithPackData(data);
            }
        }
    }

    /**
     * Only PACKAGE_STATUS_START_DOWNLOADING (12) is counted, on the main thread; other codes and
     * downloadData are not used here.
     */
    public void helperOnPackageStatusChange(final int id, final int packageStatus, final DownloadData downloadData) {
        if (packageStatus == PACKAGE_STATUS_START_DOWNLOADING) {
            this.mUIHandler.post(new SafeRunnable(new Runnable() {
                public void run() {
                    VOpenLog.d(TAG, "countDownload, packageStatus = " + packageStatus);
                    countDownload(packageStatus);
                }
            }));
        }
    }

    /**
     * Stores the status on the main thread before notifying the listener, so a later downloadApp
     * sees it. The listener receives the int as a decimal string, for example 4 becomes "4".
     */
    public void helperSyncPackageStatus(final String packageName, final int packageStatus) {
        this.mUIHandler.post(new SafeRunnable(new Runnable() {
            public void run() {
                VOpenLog.i(TAG, "syncPackageStatus, packageName = " + packageName + ", packageStatus = " + packageStatus);
                AppDownLoadHelper.this.packageStatus = packageStatus;
                IDownloadListener iDownloadListener = mDownloadListenerRef.get();
                if (iDownloadListener != null) {
                    iDownloadListener.onPkgDownloadStatus(packageName, "" + packageStatus);
                }
            }
        }));
    }

    /**
     * Defers requestPackageStatus to the main looper; it still does nothing without a model, a
     * context and a helper.
     */
    public void queryPackageStatus() {
        this.mUIHandler.post(new SafeRunnable(new Runnable() {
            public void run() {
                String format;
                if (mADModel != null) {
                    format = String.format("{\"info\":{\"value\":[{\"package_name\":\"%s\"}]},\"callback\":\"querySyncDownloadState\",\"webErrorCatch\":\"callback\",\"localErrorCatch\":\"true\"}", new Object[]{mADModel.getAppPackage()});
                }
                requestPackageStatus();
            }
        }));
    }

    /**
     * Detaches the helper, resets the support state to -1 and removes every pending post on the
     * main handler, so queued downloads, status syncs and progress updates are dropped. mIsSupper
     * itself is left unchanged.
     */
    public void release() {
        this.mActiveClear = true;
        VOpenLog.d(TAG, "release ");
        deAttach();
        if (this.mIsBoundService) {
            this.mIsBoundService = false;
        }
        this.mAppStoreSupportState = -1;
        this.mUIHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Requests status in stream mode (first argument true); the answer comes back through the
     * stream listener into handleQueryPackageInfoResponse.
     */
    public void requestPackStatusStreamDownload() {
        if (mADModel != null && mContext != null) {
            if (sdkHelper != null) {
                sdkHelper.requestPackageStatus(true, "", "");
            }
        }
    }

    /**
     * Asks the helper for progress; the answer arrives through the progress listener, which
     * forwards it only while support is on.
     */
    @Override
    public void requestPackageProgress() {
        if (mADModel != null && mContext != null && sdkHelper != null) {
            VOpenLog.d(TAG, "video requestProgress");
            sdkHelper.requestPackageProgress("");
        }
    }

    /**
     * Plain status request (stream flag false); its answers come through syncPackageStatus into
     * helperSyncPackageStatus.
     */
    @Override
    public void requestPackageStatus() {
        if (mADModel != null && mContext != null && sdkHelper != null) {
            VOpenLog.d(TAG, "video requestPackageStatus");
            sdkHelper.requestPackageStatus(false, "", "");
        }
    }

    @Override
    public void requestVCardFree() {
        if (sdkHelper != null) {
            sdkHelper.requestVCard();
        }
    }

    /**
     * Each setter replaces the previous weak reference, so only the most recently set object gets
     * callbacks.
     */
    public void setActionDismiss(IActionDismiss iActionDismiss) {
        this.mActionDismissRef = new WeakReference<>(iActionDismiss);
    }

    public void setDownloadCondition(IDownloadCondition downloadCondition) {
        this.mDownloadConditionRef = new WeakReference<>(downloadCondition);
    }

    public void setDownloadListener(IDownloadListener downloadListener) {
        this.mDownloadListenerRef = new WeakReference<>(downloadListener);
    }

    /**
     * Needs a package, a third-party param and an encrypt param that are all non-null; otherwise
     * it only logs. An installed app is tried by deeplink first, then opened by package name.
     * Otherwise the app store is opened with the ad's ids, the current time and the channel
     * ticket, or "" without app info. Either way a pre-jump and a deeplink-jump notice surround
     * the action.
     */
    public void startApp() {
        try {
            String str = "";
            if (this.mADModel == null || this.mADModel.getAppPackage() == null || this.mADModel.getThirdParam() == null || this.mADModel.getEncryptParam() == null) {
                VOpenLog.w(TAG, "start app fail : param null");
            } else if (CommonHelper.isAppInstalled(this.mContext, this.mADModel.getAppPackage())) {
                WebViewStatusUtils.getInstance().notifyPreJump("AppDownloadHelper2", this.mADModel);
                if (!DeepLinkUtil.dealDeeplink(this.mContext, this.mADModel, null)) {
                    CommonHelper.openAppSafely(this.mContext, this.mADModel.getAppPackage());
                }
                WebViewStatusUtils.getInstance().notifyDpJump("AppDownloadHelper1", this.mADModel);
            } else {
                WebViewStatusUtils.getInstance().notifyPreJump("AppDownloadHelper2", this.mADModel);
                ADAppInfo appInfo = this.mADModel.getAppInfo();
                CommonHelper.openAppStore(this.mContext, this.mADModel.getAppPackage(), this.mADModel.getEncryptParam(), this.mADModel.getThirdParam(), "" + this.mADModel.getAppId(), true, null, this.mADModel.getInstallReferrer(), "" + System.currentTimeMillis(), appInfo != null ? appInfo.getChannelTIcket() : str);
                WebViewStatusUtils.getInstance().notifyDpJump("AppDownloadHelper2", this.mADModel);
            }
        } catch (Exception e2) {
            VOpenLog.w(TAG, "start app fail : " + e2.getMessage());
        }
    }

    /**
     * Accepts ad styles 2, 5 and 6 like downloadApp. On the main looper it requests a status
     * stream when support is on. Otherwise it goes through the dismiss handler, or straight to
     * startApp when none was registered, with the same 100/101 choice as for a stream answer.
     */
    public void streamDownloadApp() {
        if (this.mADModel == null) {
            return;
        }
        int adStyle = this.mADModel.getAdStyle();
        if (adStyle == 2 || adStyle == 5 || adStyle == 6) {
            String appName = this.mADModel.getAppName();
            if (appName.length() >= 14) {
                appName.substring(0, 14);
            }
            this.mUIHandler.post(new SafeRunnable(new Runnable() {
                public void run() {
                    String format = String.format("{\"info\":{\"value\":[{\"package_name\":\"%s\"}]}}", new Object[]{mADModel.getAppPackage()});
                    if (mIsSupper) {
                        try {
                            requestPackStatusStreamDownload();
                            return;
                        } catch (Exception e) {
                            VOpenLog.w(TAG, "update progress failed " + e);
                            return;
                        }
                    }
                    VOpenLog.w(TAG, "query state, service unavailable " + 2);
                    if (mActionDismissRef != null) {
                        IActionDismiss iActionDismiss = mActionDismissRef.get();
                        if (iActionDismiss != null) {
                            boolean z = checkIntentTarget();
                            iActionDismiss.doActionDismiss(new Runnable() {
                                public void run() {
                                    startApp();
                                }
                            }, z ? 100 : 101, BuryPort.getADModel(mADModel));
                            return;
                        }
                        return;
                    }
                    VOpenLog.w(TAG, "mActionDismiss == null");
                    startApp();
                }
            }));
            return;
        }
        MessageHelper.showToast(this.mContext, "该页面无应用下载权限!", Toast.LENGTH_LONG);
    }

    /**
     * Defers requestPackageProgress to the main looper, where the model, context and helper checks
     * apply.
     */
    public void updateDownloadProgress() {
        this.mUIHandler.post(new SafeRunnable(new Runnable() {
            public void run() {
                String format;
                if (mADModel != null) {
                    format = String.format("{\"info\":{\"value\":[\"%s\"],\"passiveDownProgCallback\":false},\"callback\":\"downProgCallback\",\"webErrorCatch\":\"callback\",\"localErrorCatch\":\"true\"}", new Object[]{mADModel.getAppPackage()});
                }
                requestPackageProgress();
            }
        }));
    }

    /**
     * Listener for the code using this helper: progress per package, status as the decimal string
     * of the int code, and the silent-download support state, where 0 means the query failed.
     */
    public interface IDownloadListener {
        void onPkgDownloadProgress(String str, int progress);

        void onPkgDownloadStatus(String str, String packageStatus);

        void onPkgSilentDownState(int i);
    }
}
