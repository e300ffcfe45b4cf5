/*
 * Shows a single full-width progress button at the bottom of an ad web page, and keeps its label,
 * progress bar and click action in step with the install state of the advertised app. The caller
 * sets the model, request id and callbacks, then calls bindButtonInfo, which builds the button and
 * a BottomDownloadManager. That manager reports back through the BottomStateListener callbacks,
 * and each report passes through applyButtonState, which picks the text, the progress drawing and
 * the click handler. While the status is "1", a main-thread Handler polls the manager for progress
 * every 200 ms. If the manager reports onNotSupported, an AdDownloadHelper is used instead and its
 * status codes go through updateButtonStatus.
 */
package com.vivo.adsdk.common.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IDownloadProgressListener;
import com.vivo.adsdk.ads.api.bean.DownloadBtnInfo;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.immersive.AdDownloadHelper;
import com.vivo.adsdk.ads.immersive.ProgressButton;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdButtonInfo;
import com.vivo.adsdk.common.util.ActivationDataUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.DownloadStatusTextUtil;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.themeicon.ThemeIconProxy;
import com.vivo.adsdk.common.web.bottom.BottomDownloadManager;
import com.vivo.adsdk.common.web.h5.H5AdManager;

/**
 * Acts as the manager's state listener, and as the callback of its own Handler so that progress
 * polling runs on the main thread.
 */
public class BottomButtonLayout extends RelativeLayout implements BottomDownloadManager.BottomStateListener, Handler.Callback {
    private String tag = "BottomButtonLayout";
    private BottomDownloadManager downloadController;
    private ProgressButton progressButton;

    /**
     * 下载进度回调
     */
    private IDownloadProgressListener downloadProgressListener;
    /**
     * Handed to BottomDownloadManager when bindButtonInfo runs, and read on nearly every state
     * change, so setADModel has to be called before binding.
     */
    private ADModel adModel;
    /**
     * Created only by onNotSupported; stays null while the BottomDownloadManager path is in use.
     */
    protected AdDownloadHelper downloadHelper;

    /**
     * Bound to the main looper with this layout as its callback, so handleMessage and every button
     * update it starts run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Last status code applied, as a string ("" until the first report). applyButtonState reads
     * the previous value before it is overwritten, and the polling loop keeps going only while it
     * equals "1".
     */
    private String downloadStatus = "";
    /**
     * Filled from the SDK setting in bindButtonInfo and passed into applyButtonState on manager
     * callbacks; updateButtonStatus passes false instead.
     */
    private boolean supportSilentDown;


    private AdButtonInfo buttonInfo;
    private H5AdManager.ActionListener h5Callback;
    private String reqId;
    /**
     * Stays -1 until the manager calls onPkgSilentDownState. Only the value 1 lets the button
     * follow download progress and lets a click start an in-place download.
     */
    private int silentDownState = -1;
    /**
     * Empty until bindButtonInfo runs, and onNotSupported refuses to build its helper while it is
     * empty.
     */
    private String layoutId = "";
    /**
     * Cached listener for the "follow" path of applyButtonState, built only once; while it is
     * non-null, later follow calls leave the current click handler untouched.
     */
    private View.OnClickListener clickListener;

    //横屏适配
    public void adaptNavigation(boolean isLandscape) {
        // progressButton exists only after bindButtonInfo; called earlier, the null access ends in
        // the catch block and is only logged.
        try {
            LayoutParams layoutParams;
            layoutParams = (LayoutParams) progressButton.getLayoutParams();
            if (isLandscape) {
                //横屏
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 6);
            } else {
                //竖屏
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 0);
            }
            progressButton.setLayoutParams(layoutParams);
        } catch (Exception e) {
            VADLog.e(tag, "adapterNavigation error:" + e.getMessage());
        }
    }

    /**
     * Tears down both download sources and the polling handler, because either of them may exist
     * depending on whether onNotSupported was reached.
     */
    public void destroy() {
        if (downloadController != null) {
            downloadController.destroy();
        }

        if (handler != null) {
            // A null token removes every pending message, which stops the 200 ms progress loop and
            // any queued immediate update.
            handler.removeCallbacksAndMessages(null);
        }
        if (downloadHelper != null) {
            downloadHelper.destroy();
        }
    }

    public void bindButtonInfo(AdButtonInfo buttonInfo) {
        // hashCode makes the id differ per instance; AdDownloadHelper receives it in
        // onNotSupported, which returns early while it is empty.
        layoutId = "adsdk-bottomlayout" + this.hashCode();
        this.buttonInfo = buttonInfo;
        // The button is 42 dp high and fills the width minus 24 dp on each side, centred both ways
        // inside this layout.
        LayoutParams relativeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 42));
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 24);
        relativeLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 24);
        progressButton = new ProgressButton(getContext(), null);
        progressButton.setBackgroundColor(Color.parseColor("#5077FF"));
        // The third-alpha background gets a darker tint in dark mode and a lighter one otherwise;
        // applyDownloadBtnInfo can replace all of these colours later.
        if (Utils.isDark(getContext())) {
            progressButton.setBackgroundThirdAlphaColor(Color.parseColor("#131D3D"));
        } else {
            progressButton.setBackgroundThirdAlphaColor(Color.parseColor("#EAEFFF"));
        }
        progressButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        progressButton.setPreTextColor(Color.parseColor("#FFFFFFFF"));
        progressButton.setNextTextColor(Color.parseColor("#5077FF"));
        progressButton.setProgressTextColor(Color.parseColor("#5077FF"));
        progressButton.setTextCoverColor(Color.parseColor("#FFFFFFFF"));
        // The corner radius comes from ThemeIconProxy given 21 and is then converted from dp to
        // pixels.
        progressButton.setButtonRadius(DensityUtils.dp2px(getContext(), ThemeIconProxy.getInstance().getFilletRadius(21)));
        progressButton.setBackgroundStrokeWidth(0);
        addView(progressButton, relativeLayoutParams);
        Log.d("TAG", progressButton.getMeasuredWidth() + "+" + progressButton.getMeasuredHeight());
        // The default click action (open the app store) is set only if the manager has not yet
        // reported a silent-download state; later applyButtonState calls replace it.
        if (silentDownState == -1) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click path first records the landing click with the label shown at that
                    // moment, before any dismiss or jump.
                    DataReportUtil.clickLanding(reqId, adModel, "2", progressButton.getCurrentText());
                    // With an H5 callback the jump runs inside its dismiss flow, tagged with bury
                    // code 101; without one, the jump runs at once.
                    if (h5Callback != null)
                        h5Callback.doActionDismiss(new Runnable() {
                            @Override
                            public void run() {
                                WebViewStatusUtils.getInstance().notifyPreJump("BottomButtonLayout7", adModel);
                                CommonHelper.openAppStore(getContext(), adModel, true);
                                WebViewStatusUtils.getInstance().notifyDpJump("BottomButtonLayout7", adModel);
                            }
                        }, 101, BuryPort.getADModel(adModel));
                    else {
                        WebViewStatusUtils.getInstance().notifyPreJump("BottomButtonLayout8", adModel);
                        CommonHelper.openAppStore(getContext(), adModel, true);
                        WebViewStatusUtils.getInstance().notifyDpJump("BottomButtonLayout8", adModel);
                    }
                }
            });
        }

        // The controller gets the model as it is right now and this layout as its listener, so
        // every status and progress report lands in the methods below.
        downloadController = new BottomDownloadManager(getContext(), adModel, true, this);
        // Any dismiss the controller asks for goes through the same H5 callback as button clicks;
        // without one, the runnable runs directly so the action is not lost.
        downloadController.setActionDismiss(new IActionDismiss() {
            @Override
            public void doActionDismiss(Runnable runnable, int bury, Bundle params) {
                if (h5Callback != null)
                    h5Callback.doActionDismiss(runnable, bury, params);
                else
                    runnable.run();
            }
        });
        // Read once here; later changes to the SDK setting are not seen by this layout.
        supportSilentDown = VivoADSDKImp.getInstance().isAllowAppSilentDownload();
        if (ActivationDataUtil.hasActivationDialog(adModel)) {
            // A missing app info becomes an empty package name, which then counts as not installed
            // and gives the "下载并打开" label.
            String packageName = (adModel.getAppInfo() != null) ? adModel.getAppInfo().getAppPackage() : "";
            boolean appInstalled = CommonHelper.isAppInstalled(getContext(), packageName);
            if (!appInstalled) {
                progressButton.setCurrentText("下载并打开");
            } else {
                // An empty configured text leaves the ProgressButton's own default label in place.
                if (!TextUtils.isEmpty(buttonInfo.getText())) {
                    progressButton.setCurrentText(buttonInfo.getText());
                }
            }
        } else {
            if (!TextUtils.isEmpty(buttonInfo.getText())) {
                progressButton.setCurrentText(buttonInfo.getText());
            }
        }
    }

    @Override
    public void onNotSupported() {
        VADLog.d(tag, "onPkgSilentDownStateZero enter");
        // Both the model and the layout id from bindButtonInfo are required, so this fallback does
        // nothing if the layout was never bound.
        if (adModel == null || layoutId.isEmpty() || getContext() == null) {
            return;
        }
        downloadHelper = new AdDownloadHelper(adModel, getContext(), false, layoutId, true);
        // The status is requested before the listener is set; the reply arrives through
        // syncPackageStatus once attach has run.
        downloadHelper.requestPackageStatusAndProgress();
        downloadHelper.setDownloadListener(new IDownloadListener() {
            @Override
            public void onPackageStatusChange(int type, int state, DownloadData data) {

            }

            @Override
            public void syncPackageStatus(int ret, String packageName, int packageStatus) {
                VADLog.d(tag, "onPkgSilentDownStateZero syncPackageStatus：" + packageStatus);
                // The helper's integer status is turned into the same string codes the manager
                // uses, so updateButtonStatus can share applyButtonState with it.
                updateButtonStatus(Integer.toString(packageStatus), packageName);
            }
        });
        downloadHelper.attach();
    }

    /**
     * Maps each helper status code to a fixed label and always calls applyButtonState in
     * non-follow mode with progress 0 and silent download off, so a click on an uninstalled app
     * opens the store. Codes other than "0" to "10" change no label but are still stored.
     */
    public void updateButtonStatus(String status, String packageName) {
        if ("0".equals(status)) {
            applyButtonState("立即安装", false, false, 0, status, packageName);
        } else if ("1".equals(status)) {
            applyButtonState("正在下载", false, false, 0, status, packageName);
        } else if ("2".equals(status)) {
            applyButtonState("正在安装", false, false, 0, status, packageName);
        } else if ("3".equals(status)) {
            applyButtonState("立即打开", false, false, 0, status, packageName);
        } else if ("4".equals(status)) {
            // Status "4" shows "查看详情" when a deep link exists, because the click handler chosen
            // later tries that link first.
            if (adModel.getDeepLink() != null) {
                applyButtonState("查看详情", false, false, 0, status, packageName);
            } else {
                applyButtonState("立即打开", false, false, 0, status, packageName);
            }
        } else if ("5".equals(status)) {
            applyButtonState("重新安装", false, false, 0, status, packageName);
        } else if ("6".equals(status)) {
            applyButtonState("重新下载", false, false, 0, status, packageName);
        } else if ("7".equals(status)) {
            applyButtonState("等待下载", false, false, 0, status, packageName);
        } else if ("8".equals(status)) {
            applyButtonState("继续安装", false, false, 0, status, packageName);
        } else if ("9".equals(status)) {
            applyButtonState("继续安装", false, false, 0, status, packageName);
        } else if ("10".equals(status)) {
            applyButtonState("安装中", false, false, 0, status, packageName);
        }
        // Stored after applyButtonState, so during that call downloadStatus still holds the
        // previous code.
        downloadStatus = status;
    }

    /**
     * In order: optionally moves the progress bar, then either picks the label and click action
     * from ad style and install state (follow false), or keeps the current label and installs a
     * single cached download-or-store handler (follow true). The supportSilentDown parameter
     * shadows the field, and the click handlers built here capture the parameter.
     */
    private void applyButtonState(String defaultButtonText, boolean follow, boolean supportSilentDown,
                                  int progress, String pkgDownloadStatus, String packageName) {
        if (silentDownState == 1) {//只有从state传上来为1，跟着推进度
            // Codes "0", "3", "5", "6" and "8" reset the bar; "1" moves it; "2", "4" and "10" fill
            // it; "9" shows it paused. Code "7" matches none of the inner branches and leaves the
            // bar as it was.
            if (!"0".equals(pkgDownloadStatus) && !"6".equals(pkgDownloadStatus) && !"5".equals(pkgDownloadStatus) &&
                    !"3".equals(pkgDownloadStatus) && !"8".equals(pkgDownloadStatus)) {
                if ("1".equals(pkgDownloadStatus)) {
                    if (progress != 0) {
                        progressButton.setProgress(progress);
                    } else {
                        // A progress of 0 right after a "9" is skipped, so resuming does not wipe
                        // the paused bar. For example, previous "9" then status "1" at 0 keeps the
                        // paused value, while previous "7" then "1" at 0 sets the bar to 0.
                        if (!"9".equals(downloadStatus)) {
                            progressButton.setProgress(progress);
                        }
                    }
                } else if ("2".equals(pkgDownloadStatus) ||
                        "4".equals(pkgDownloadStatus) || "10".equals(pkgDownloadStatus)) {
                    progressButton.finishProgress();
                } else if ("9".equals(pkgDownloadStatus)) {
                    progressButton.showPausedState();
                }
            } else {
                progressButton.resetProgress();
            }
        }
        // Non-follow mode redraws the label and replaces the click handler, using the install
        // state checked at this moment.
        if (!follow) {
            int adStyle = adModel.getAdStyle();
            ADAppInfo appInfo = adModel.getAppInfo();
            boolean hasDeepLink = adModel.getDeepLink() != null;
            // isInstalled is true only when appInfo is non-null, so the installed branches below
            // can call appInfo.getAppPackage() safely.
            boolean isInstalled = appInfo != null && CommonHelper.isAppInstalled(getContext(), appInfo.getAppPackage());

            // Ad styles 2, 5 and 15 get app handling (open, deep link or download); every other
            // style gets a details link and is hidden when the app is missing.
            if (adStyle == 2 || adStyle == 5 || adStyle == 15) {
                if (isInstalled) {
                    if (hasDeepLink) {
                        if (!TextUtils.isEmpty(defaultButtonText)) {
                            progressButton.setCurrentText(defaultButtonText);
                        } else {
                            progressButton.setCurrentText("查看详情");
                        }
                        // Installed app with a deep link: a click tries the deep link first and
                        // opens the app by package name only when dealDeeplink returns false.
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DataReportUtil.clickLanding(reqId, adModel, "2", progressButton.getCurrentText());
                                if (h5Callback != null)
                                    h5Callback.doActionDismiss(new Runnable() {
                                        @Override
                                        public void run() {
                                            WebViewStatusUtils.getInstance().notifyPreJump("BottomButtonLayout9", adModel);
                                            if (!DeepLinkUtil.dealDeeplink(getContext(), adModel, null)) {
                                                CommonHelper.openApp(getContext(), appInfo.getAppPackage());
                                            }
                                            WebViewStatusUtils.getInstance().notifyDpJump("BottomButtonLayout9", adModel);
                                        }
                                    }, 100, BuryPort.getADModel(adModel));
                                else {
                                    WebViewStatusUtils.getInstance().notifyPreJump("BottomButtonLayout10", adModel);
                                    if (!DeepLinkUtil.dealDeeplink(getContext(), adModel, null)) {
                                        CommonHelper.openApp(getContext(), appInfo.getAppPackage());
                                    }
                                    WebViewStatusUtils.getInstance().notifyDpJump("BottomButtonLayout10", adModel);
                                }
                            }
                        });
                    } else {
                        if (!TextUtils.isEmpty(defaultButtonText)) {
                            progressButton.setCurrentText(defaultButtonText);
                        } else {
                            progressButton.setCurrentText("立即打开");
                        }
                        // Installed app without a deep link: a click opens the app directly, with
                        // bury code 100 when it goes through the H5 callback.
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DataReportUtil.clickLanding(reqId, adModel, "2", progressButton.getCurrentText());
                                if (h5Callback != null)
                                    h5Callback.doActionDismiss(new Runnable() {
                                        @Override
                                        public void run() {
                                            WebViewStatusUtils.getInstance().notifyPreJump("BottomButtonLayout3", adModel);
                                            CommonHelper.openApp(getContext(), appInfo.getAppPackage());
                                            WebViewStatusUtils.getInstance().notifyDpJump("BottomButtonLayout3", adModel);
                                        }
                                    }, 100, BuryPort.getADModel(adModel));
                                else {
                                    WebViewStatusUtils.getInstance().notifyPreJump("BottomButtonLayout4", adModel);
                                    CommonHelper.openApp(getContext(), appInfo.getAppPackage());
                                    WebViewStatusUtils.getInstance().notifyDpJump("BottomButtonLayout4", adModel);
                                }

                            }
                        });
                    }
                } else {
                    if (!TextUtils.isEmpty(defaultButtonText)) {
                        progressButton.setCurrentText(defaultButtonText);
                    } else {
                        progressButton.setCurrentText("立即安装");
                    }
                    // App not installed: the label falls back to "立即安装" when the given text is
                    // empty.
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataReportUtil.clickLanding(reqId, adModel, "2", progressButton.getCurrentText());
                            // silentDownState is read at click time, so a state reported after
                            // this handler was built still counts; the silent-download flag is the
                            // value captured when it was built.
                            if (supportSilentDown && silentDownState == 1) {
                                downloadController.downloadApp();
                            } else {
                                if (h5Callback != null) {
                                    h5Callback.doActionDismiss(new Runnable() {
                                        @Override
                                        public void run() {
                                            WebViewStatusUtils.getInstance().notifyPreJump("BottomButtonLayout5", adModel);
                                            CommonHelper.openAppStore(getContext(), adModel, true);
                                            WebViewStatusUtils.getInstance().notifyDpJump("BottomButtonLayout5", adModel);
                                        }
                                    }, 101, BuryPort.getADModel(adModel));
                                } else {
                                    WebViewStatusUtils.getInstance().notifyPreJump("BottomButtonLayout6", adModel);
                                    CommonHelper.openAppStore(getContext(), adModel, true);
                                    WebViewStatusUtils.getInstance().notifyDpJump("BottomButtonLayout6", adModel);
                                }
                            }
                        }
                    });
                }
            } else {
                // Other ad styles: an installed app gets a click that tries the deep link, or
                // opens the ad's page in a web view when that fails, with bury code 6.
                if (isInstalled) {
                    if (!TextUtils.isEmpty(defaultButtonText)) {
                        progressButton.setCurrentText(defaultButtonText);
                    } else {
                        progressButton.setCurrentText("查看详情");
                    }
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataReportUtil.clickLanding(reqId, adModel, "2", progressButton.getCurrentText());
                            if (h5Callback != null)
                                h5Callback.doActionDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebViewStatusUtils.getInstance().notifyPreJump("BottomButtonLayout11", adModel);
                                        if (!DeepLinkUtil.dealDeeplink(getContext(), adModel, null)) {
                                            CommonHelper.openUrlInWebView(getContext(), adModel, "", null, false, null, reqId);
                                        }
                                        WebViewStatusUtils.getInstance().notifyDpJump("BottomButtonLayout11", adModel);
                                    }
                                }, 6, BuryPort.getADModel(adModel));
                            else {
                                WebViewStatusUtils.getInstance().notifyPreJump("BottomButtonLayout12", adModel);
                                if (!DeepLinkUtil.dealDeeplink(getContext(), adModel, null)) {
                                    CommonHelper.openUrlInWebView(getContext(), adModel, "", null, false, null, reqId);
                                }
                                WebViewStatusUtils.getInstance().notifyDpJump("BottomButtonLayout12", adModel);
                            }

                        }
                    });
                } else {
                    // An uninstalled app in these styles hides the whole layout, and nothing here
                    // makes it visible again.
                    setVisibility(GONE);
                }
            }
        } else {
            // Follow mode is used while status "1" progress streams in; it leaves the label to the
            // ProgressButton and only makes sure some click handler exists.
            if (clickListener == null) {
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReportUtil.clickLanding(reqId, adModel, "2", progressButton.getCurrentText());
                        if (supportSilentDown && silentDownState == 1) {
                            downloadController.downloadApp();
                        } else {
                            if (h5Callback != null) {
                                h5Callback.doActionDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebViewStatusUtils.getInstance().notifyPreJump("BottomButtonLayout13", adModel);
                                        CommonHelper.openAppStore(getContext(), adModel, true);
                                        WebViewStatusUtils.getInstance().notifyDpJump("BottomButtonLayout13", adModel);
                                    }
                                }, 101, BuryPort.getADModel(adModel));
                            } else {
                                WebViewStatusUtils.getInstance().notifyPreJump("BottomButtonLayout14", adModel);
                                CommonHelper.openAppStore(getContext(), adModel, true);
                                WebViewStatusUtils.getInstance().notifyDpJump("BottomButtonLayout14", adModel);
                            }
                        }
                    }
                };
                setOnClickListener(clickListener);
            }
        }
    }

    public void applyDownloadBtnInfo(DownloadBtnInfo downloadBtnInfo) {
        // Does nothing before bindButtonInfo has created the button, or when no info is given.
        if (downloadBtnInfo != null && progressButton != null) {
            progressButton.setBackgroundColor(downloadBtnInfo.getBackgroundColor());
            // Second and fourth background colours are applied only when the info marks them as
            // set; all other fields are always copied.
            if (downloadBtnInfo.isSetBackgroundSecondColor()){
                progressButton.setBackgroundSecondColor(downloadBtnInfo.getBackgroundSecondColor());
            }
            progressButton.setBackgroundThirdAlphaColor(downloadBtnInfo.getBackgroundThirdColor());
            if (downloadBtnInfo.isSetBackgroundFourColor()){
                progressButton.setBackgroundFourColor(downloadBtnInfo.getBackgroundFourColor());
            }
            progressButton.setTextColor(downloadBtnInfo.getTextColor());
            progressButton.setPreTextColor(downloadBtnInfo.getPreTextCoverColor());
            progressButton.setNextTextColor(downloadBtnInfo.getNextTextCoverColor());
            progressButton.setProgressTextColor(downloadBtnInfo.getProgressTextColor());
            progressButton.setTextCoverColor(downloadBtnInfo.getTextCoverColor());
            progressButton.setButtonRadius(downloadBtnInfo.getButtonRadius());
            progressButton.setBackgroundStrokeWidth(downloadBtnInfo.getBackgroudStrokeWidth());
        }
    }

    public BottomButtonLayout(Context context) {
        super(context);
    }

    public String getReqId() {
        return reqId;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The regular update asks the controller for progress and schedules itself again after 200
        // ms while the last status is "1", so polling stops on its own when the status changes.
        if (TIME_TO_UPDATE_PROGRESS == msg.what) {
            if (downloadController != null) {
                downloadController.updateDownloadProgress();
                if ("1".equals(downloadStatus)) {
                    handler.sendEmptyMessageDelayed(TIME_TO_UPDATE_PROGRESS, 200);
                }
            }
        } else if (msg.what == TIME_TO_QUERY_PACKAGE_STATUS) {
            if (downloadController != null) {
                downloadController.queryPackageStatus();
            }
        } else if (msg.what == TIME_TO_UPDATE_PROGRESS_IMMEDIATE) {
            if (downloadController != null) {
                downloadController.updateDownloadProgress();
            }
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    /**
     * Message codes for the handler; 1 is the repeating progress poll and 100 is a one-shot
     * update.
     */
    private final int TIME_TO_UPDATE_PROGRESS = 1;
    private final int TIME_TO_QUERY_PACKAGE_STATUS = 2;
    private final int TIME_TO_UPDATE_PROGRESS_IMMEDIATE = 100;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The controller exists only after bindButtonInfo, so attaching before binding is skipped;
        // the same holds for detaching.
        if (downloadController != null) {
            downloadController.attach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (downloadController != null) {
            downloadController.deAttach();
        }
    }

    @Override
    public void onPkgDownloadProgress(String packageName, int progress) {
        VADLog.d(tag, "onPkgDownloadProgress:" + progress +
                ", packageName: " + packageName + ", pkgDownloadStatus" + downloadStatus);
        // Progress is drawn in follow mode only while the stored status is "1"; reports in other
        // states are ignored except "9".
        if ("1".equals(downloadStatus)) {
            applyButtonState("", true, supportSilentDown, progress, downloadStatus, packageName);
            if (downloadProgressListener != null) {
                // The listener receives the status parsed from the stored code, which is always 1
                // in this branch.
                downloadProgressListener.onDownloadStatusChanges(Integer.parseInt(downloadStatus), progress);
            }
        } else if ("9".equals(downloadStatus)) {
            // For a paused download, the paused progress is set first so that showPausedState
            // inside applyButtonState draws that value.
            progressButton.setPausedProgress(progress);
            applyButtonState("继续安装", false, supportSilentDown, progress, downloadStatus, packageName);
        }
    }

    @Override
    public void onPkgDownloadStatus(String packageName, String pkgDownloadStatus) {
        if ("0".equals(pkgDownloadStatus)) {
            // Status "0" takes its label from DownloadStatusTextUtil, given the configured text or
            // "" when no button info was bound.
            applyButtonState(DownloadStatusTextUtil.getDownloadStatusText(getContext(), buttonInfo != null ? buttonInfo.getText() : "", adModel),
                    false, supportSilentDown, 100, pkgDownloadStatus, packageName);
        } else if ("1".equals(pkgDownloadStatus)) {
            applyButtonState("", true, supportSilentDown, 0, pkgDownloadStatus, packageName);
        } else if ("2".equals(pkgDownloadStatus)) {
            applyButtonState("正在安装", false, supportSilentDown, 100, pkgDownloadStatus, packageName);
        } else if ("3".equals(pkgDownloadStatus)) {
            applyButtonState("立即安装", false, supportSilentDown, 100, pkgDownloadStatus, packageName);
        } else if ("4".equals(pkgDownloadStatus)) {
            applyButtonState("立即打开", false, supportSilentDown, 100, pkgDownloadStatus, packageName);
        } else if ("5".equals(pkgDownloadStatus)) {
            applyButtonState("重新安装", false, supportSilentDown, 0, pkgDownloadStatus, packageName);
        } else if ("6".equals(pkgDownloadStatus)) {
            applyButtonState("重新下载", false, supportSilentDown, 0, pkgDownloadStatus, packageName);
        } else if ("7".equals(pkgDownloadStatus)) {
            applyButtonState("等待下载", false, supportSilentDown, 0, pkgDownloadStatus, packageName);
        } else if ("8".equals(pkgDownloadStatus)) {
            applyButtonState("继续安装", false, supportSilentDown, 0, pkgDownloadStatus, packageName);
        } else if ("9".equals(pkgDownloadStatus)) {
            applyButtonState("继续安装", false, supportSilentDown, 0, pkgDownloadStatus, packageName);
            // On entering "9" from a state other than "1", one immediate progress fetch is queued
            // so the paused bar shows the stored amount; coming from "1", the poll loop already
            // supplied it.
            if (!"1".equals(downloadStatus)) {
                handler.sendEmptyMessageDelayed(TIME_TO_UPDATE_PROGRESS_IMMEDIATE, 0);
            }

        } else if ("10".equals(pkgDownloadStatus)) {
            applyButtonState("安装中", false, supportSilentDown, 0, pkgDownloadStatus, packageName);
        }
        // Saved after applyButtonState so that method could compare against the previous code; the
        // polling below then uses the new one.
        downloadStatus = pkgDownloadStatus;
        // A "1" report starts a poll at once, and any other report cancels pending polls;
        // handleMessage keeps the loop going while the status stays "1".
        if ("1".equals(pkgDownloadStatus)) {
            handler.sendEmptyMessageDelayed(TIME_TO_UPDATE_PROGRESS, 0);
        } else {
            handler.removeMessages(TIME_TO_UPDATE_PROGRESS);
        }
    }

    @Override
    public void onPkgSilentDownState(int state) {
        // Only stored; it takes effect on the next state update or button click.
        silentDownState = state;
    }

    /**
     * Must be called before bindButtonInfo, which hands this model to the download manager.
     */
    public void setADModel(ADModel adModel) {
        this.adModel = adModel;
    }

    public void setH5Callback(H5AdManager.ActionListener h5Callback) {
        this.h5Callback = h5Callback;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setiDownloadProgressListener(IDownloadProgressListener iDownloadProgressListener) {
        this.downloadProgressListener = iDownloadProgressListener;
    }

}
