/*
 * Coordinates an H5 ad page with app download and launch. The constructor picks one downloader
 * from the SDK's downloader type and checks that its class is present. It then builds a
 * JsDownloadBridge around that downloader's JS callback. A launch either opens the installed app
 * by deep link, falling back to a direct launch, or opens the store page, and each outcome is
 * posted as a report. Dismissing actions are handed to the host's ActionListener together with the
 * Runnable to run.
 */
package com.vivo.adsdk.common.web.h5;

import android.content.Context;
import android.os.Bundle;

import com.vivo.adsdk.ads.api.IDownloadCondition;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.immersive.ImmersiveDownloadManager;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.ReportRequest;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.web.DownloadGate;
import com.vivo.adsdk.common.web.WebViewStatusUtils;
import com.vivo.adsdk.common.web.bottom.AppDownloadManager;
import com.vivo.adsdk.common.web.bottom.JsDownloadBridge;
import com.vivo.ic.webkit.WebView;

import java.net.URL;
import java.util.HashMap;

public class H5AdManager {

    //-- 事件回调 ---------------------------------------------------------------
    public interface ActionListener {
        /**
         * startAppDelayed passes action type 105, with the app launch as the Runnable.
         */
        void doActionDismiss(Runnable runnable, int actionType, Bundle data);

        /**
         * Receives the status strings forwarded by notifyListener.
         */
        void onResult(String result);
    }

    /**
     * This is null until setListener is called and again after release; while it is null,
     * dispatchDismiss and notifyListener do nothing.
     */
    private ActionListener listener;

    //-- 应用启动相关 -----------------------------------------------------------
    private ADModel adModel = null;
    private Context context;
    /**
     * This is assigned only after the downloaders are built, so the constructor passes its own
     * parameter to ImmersiveDownloadManager. initDownloadHelper reads this field, so it must run
     * after the assignment.
     */
    private boolean fullScreen;
    /**
     * 下载处理(浏览器下载器/商店下载器)
     * */
    private ImmersiveDownloadManager immersiveHandler;
    /**
     * At most one of immersiveHandler and downloadHandler is non-null. Both stay null when the
     * required class is absent.
     */
    private AppDownloadManager downloadHandler;
    //-- WebView ---------------------------------------------------------------
    private WebView webView;

    /**
     * js桥助手
     */
    private JsDownloadBridge downloadHelper;

    /**
     * Only the store downloader takes a download condition; with the immersive downloader this
     * call does nothing.
     */
    public void setDownloadCondition(IDownloadCondition condition) {
        if (downloadHandler != null) {
            downloadHandler.setDownloadCondition(condition);
        }
    }

    /**
     * 通过doActionDismiss回调后打开APP
     */
    public void startAppDelayed(final HashMap<String, String> params) {
        // The launch is not run here. It is wrapped and handed to the listener with action type
        // 105, so without a listener the app is never started.
        dispatchDismiss(new Runnable() {
            @Override
            public void run() {
                startH5App(params);
            }
        }, 105, BuryPort.getADModel(adModel));
    }

    // -- 构造函数 ---------------------------------------------------------------
    public H5AdManager(Context context, ADModel adModel, String sourceTag, WebView webView,
        DownloadGate downloadGateApp, boolean fullScreen) {
        // 1.初始化广告相关参数
        this.context = context.getApplicationContext();
        this.adModel = adModel;
        this.webView = webView;
        // 2.初始化下载器
        if (VivoADSDKImp.getInstance().getDownloaderType() == 0) {
            // Type 0 selects the browser downloader and any other value selects the store
            // downloader. Each is built only if its class can be loaded; otherwise an error is
            // logged and the handler stays null.
            if (ClassUtil.isExistClass("com.vivo.ic.dm.DownloadManager")) {
                immersiveHandler =
                    new ImmersiveDownloadManager(context, adModel, this, sourceTag, downloadGateApp,
                        fullScreen);
            } else {
                VOpenLog.e("H5Manager", "setDownloaderType 设置为0，但是没有引入浏览器下载器");
            }
        } else {
            if (ClassUtil.isExistClass("com.evmerel.appstore.openinterface.IServiceInterfaceV2")) {
                downloadHandler =
                    new AppDownloadManager(context, this, adModel, sourceTag, downloadGateApp);
            } else {
                VOpenLog.e("H5Manager", "setDownloaderType 设置为1，但是没有引入商店下载器");
            }
        }
        this.fullScreen = fullScreen;
        // This must come after the downloader setup, because the bridge is built from the chosen
        // handler's JS callback.
        initDownloadHelper();
    }

    private void initDownloadHelper() {
        // Repeats the constructor's type and class checks so the bridge wraps the same handler
        // that was created. If the class is missing, downloadHelper stays null.
        if (VivoADSDKImp.getInstance().getDownloaderType() == 0) {
            if (ClassUtil.isExistClass("com.vivo.ic.dm.DownloadManager")) {
                downloadHelper = new JsDownloadBridge(this.immersiveHandler.getJsCallback(), adModel, fullScreen);
            } else {
                VOpenLog.e("H5Manager", "setDownloaderType 设置为0，但是没有引入浏览器下载器");
            }
        } else {
            if (ClassUtil.isExistClass("com.evmerel.appstore.openinterface.IServiceInterfaceV2")) {
                downloadHelper = new JsDownloadBridge(this.downloadHandler.getJsCallback(), adModel, fullScreen);
            } else {
                VOpenLog.e("H5Manager", "setDownloaderType 设置为1，但是没有引入商店下载器");
            }
        }
    }

    public ImmersiveDownloadManager getImmersiveHandler() {
        return immersiveHandler;
    }

    public JsDownloadBridge getDownloadHelper() {
        return downloadHelper;
    }

    /**
     * Returns an empty string when the lookup throws, for example after release has set webView to
     * null.
     */
    public String getCurrentUrl() {
        try {
            return this.webView.getUrl();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Each downloader is released once and then nulled, so a repeated call skips it. Afterwards
     * listener callbacks are dropped.
     */
    public void release() {
        if (null != downloadHandler) {
            downloadHandler.release();
            downloadHandler = null;
        }
        if (null != immersiveHandler) {
            immersiveHandler.release();
            immersiveHandler = null;
        }
        listener = null;
        webView = null;
    }

    public void pause() {
        if (null != immersiveHandler) {
            immersiveHandler.resumeProgressQuery();
        }
    }

    /**
     * Hands the gate to whichever downloader exists, and clears the bridge's preload flag.
     */
    public void setAdListener(DownloadGate downloadGateApp) {
        if (immersiveHandler != null) {
            immersiveHandler.setPageChecker(downloadGateApp);
        }
        if (downloadHandler != null) {
            downloadHandler.setPageCallback(downloadGateApp);
        }
        if (downloadHelper != null) {
            downloadHelper.setPreload(false);
        }
    }

    /**
     * attach and detach reach only the store downloader; with the immersive downloader both do
     * nothing.
     */
    public void attach() {
        if (downloadHandler != null) {
            downloadHandler.attach();
        }
    }

    public void detach() {
        if (downloadHandler != null) {
            downloadHandler.deAttach();
        }
    }
    /**
     * 检查APP是否安装
     */
    private boolean isPackageInstalled(String pkg) {
        return CommonHelper.isAppInstalled(context, pkg);
    }

    // -------------------------------------------------------------------------
    // 内部事件通知接口

    /**
     * 事件通知
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }


    public void dispatchDismiss(Runnable runnable, int type, Bundle bundle) {
        if (listener != null) {
            listener.doActionDismiss(runnable, type, bundle);
        }
    }

    /**
     * 通知H5广告状态
     */
    public void notifyListener(String result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /**
     * 启动应用商店/应用直接启动(根据是否安装)
     */
    public void startH5App(final HashMap<String, String> params) {
        // The outer catch swallows any exception in the launch flow, and the method returns
        // nothing. Callers learn the outcome only through the reports already sent.
        try {
            // If the model, or its package, third param or encrypt param, is null, the launch is
            // abandoned with a warning and no report.
            if (adModel == null || adModel.getAppPackage() == null
                || adModel.getThirdParam() == null || adModel.getEncryptParam() == null) {
                VOpenLog.w("H5Manager", "start app fail : param null");
                return;
            }
            String currUrl;
            boolean hasStartApp;
            // Installed path: the deep link is tried first, and the result is reported as action 1
            // with status 1 for success or 2 for failure.
            if (isPackageInstalled(adModel.getAppPackage())) {
                WebViewStatusUtils.getInstance().notifyPreJump("H5AdvertManager3", adModel);
                boolean tmp = DeepLinkUtil.dealDeeplink(context, adModel, null);
                hasStartApp = tmp;
                String status = hasStartApp ? "1" : "2";
                // params is the caller's map and is changed in place; a later report overwrites
                // the same two keys.
                params.put("streamDownloadAppAction", "1");
                params.put("status", status);
                ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true)
                    .setUrl("https://adlog.example/h5_streamDownloadApp").addPostParams(params)
                    .requestPost().submit();
                // If the deep link fails, the package is launched directly and reported as action
                // 3. For example, a failed deep link followed by a successful launch sends action
                // 1 with status 2, then action 3 with status 1.
                if (!hasStartApp) {
                    boolean startApp = CommonHelper.openAppSafely(context, adModel.getAppPackage());
                    WebViewStatusUtils.getInstance().notifyDpJump("H5AdvertManager1", adModel);
                    status = startApp ? "1" : "2";
                    params.put("streamDownloadAppAction", "3");
                    params.put("status", status);
                    ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true)
                        .setUrl("https://adlog.example/h5_streamDownloadApp")
                        .addPostParams(params).requestPost().submit();
                } else {
                    WebViewStatusUtils.getInstance().notifyDpJump("H5AdvertManager3", adModel);
                }
            } else {
                // Not installed: the current page host is passed to the store. A missing or
                // malformed URL gives an empty host.
                try {
                    currUrl = new URL(webView.getUrl()).getHost();
                } catch (Exception e) {
                    currUrl = "";
                    VOpenLog.w("H5Manager", "startH5App: " + e.getMessage());
                }
                ADAppInfo appInfo = adModel.getAppInfo();
                WebViewStatusUtils.getInstance().notifyPreJump("H5AdvertManager2", adModel);
                // The app id and the current millisecond time are turned into strings, and a null
                // app info gives an empty channel ticket.
                boolean appStore = CommonHelper.openAppStore(context, adModel.getAppPackage(),
                    adModel.getEncryptParam(), adModel.getThirdParam(), adModel.getAppId() + "",
                    true, null, adModel.getInstallReferrer(), System.currentTimeMillis() + "",
                    appInfo != null ? appInfo.getChannelTIcket() : "", currUrl);
                String status = appStore ? "1" : "2";
                WebViewStatusUtils.getInstance().notifyDpJump("H5AdvertManager2", adModel);
                // The store path is reported as action 2, with status 1 if the store opened and 2
                // otherwise.
                params.put("streamDownloadAppAction", "2");
                params.put("status", status);
                ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true)
                    .setUrl("https://adlog.example/h5_streamDownloadApp")
                    .addPostParams(params).requestPost().submit();
            }
        } catch (Exception e) {
        }
    }
}
