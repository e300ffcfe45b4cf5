/*
 * Handles downloads that an ad's web page starts, turning each into an app download or an app
 * store visit. onDownloadStart checks the touch gate and the page whitelist, builds report
 * parameters, and sends a block request on a background executor with a 3000 ms connect timeout. A
 * returned app info with a non-empty download URL is posted to the main-thread handler for
 * startDownload. startDownload either streams the app through BottomDownloadManager or asks the
 * dismiss handler to open the app store. The volatile downloading and cancelled flags are shared
 * between the caller, the worker and the request callbacks, and cancel() stops any later start.
 */
package com.vivo.adsdk.common.web;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IDownloadProgressListener;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.common.net.request.DownloadBlockRequest;
import com.vivo.adsdk.common.net.request.ReportRequest;
import com.vivo.adsdk.common.dialog.MessageHelper;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.common.web.bottom.BottomDownloadManager;
import com.vivo.adsdk.common.web.h5.H5AdManager;
import com.vivo.adsdk.common.web.whitelist.WhiteListManager;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.ic.webkit.DownloadListener;
import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.ic.webkit.WebView;

import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class DefaultDownloadListener implements DownloadListener {
    private static final String TAG = "DefaultDownloadListener";

    private Context context;
    private ADModel adModel;
    private WebView webView;

    private String sourceUrl;
    /**
     * Set on the worker thread when the block request begins and cleared in both callbacks; while
     * it is true, further onDownloadStart calls are dropped.
     */
    private volatile boolean downloading = false;
    /**
     * Set only by cancel() and never cleared, so onDownloadStart and startDownload return early
     * for the rest of this listener's life.
     */
    private volatile boolean cancelled = false;
    private Handler handler;
    /**
     * Read once from the SDK at construction; startDownload uses it to choose a silent stream or
     * an app store visit.
     */
    private boolean allowSilentDownload;
    private H5AdManager dismissHandler;

    private DownloadGate touchFilter;
    /**
     * Created lazily in onDownloadStart and reused by startDownload; cancel() destroys it.
     */
    volatile BottomDownloadManager downloadController;
    private IDownloadProgressListener progressListener;


    public void setProgressListener(IDownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Only progress is forwarded to the progress listener; silent-download state, unsupported and
     * status callbacks are ignored.
     */
    BottomDownloadManager.BottomStateListener pkgDownloadCallback = new BottomDownloadManager.BottomStateListener() {
        @Override
        public void onPkgSilentDownState(int status) {

        }

        @Override
        public void onNotSupported() {

        }

        @Override
        public void onPkgDownloadProgress(String pkg, int pro) {
            if (progressListener != null) {
                // Reports status value 1 with the raw progress from the manager; nothing is sent
                // when no progress listener is set.
                progressListener.onDownloadStatusChanges(Integer.parseInt("1"), pro);
            }
        }

        @Override
        public void onPkgDownloadStatus(String pkg, String progress) {

        }


    };

    /**
     * Marks the listener cancelled before destroying the controller, so a start that is already in
     * flight still sees the flag.
     */
    public void cancel() {
        cancelled = true;
        if (null != downloadController) {
            downloadController.destroy();
        }
    }

    public DefaultDownloadListener(Context context, ADModel adModel, WebView webview, H5AdManager dismissHandler, String url, DownloadGate touchFilter) {
        this.context = context;
        this.adModel = adModel;
        this.webView = webview;
        this.dismissHandler = dismissHandler;
        this.allowSilentDownload = VivoADSDKImp.getInstance().isAllowAppSilentDownload();
        // Bound to the main looper so that toasts and startDownload run on the UI thread, even
        // though the request callbacks may not.
        this.handler = new Handler(Looper.getMainLooper());
        this.sourceUrl = url;
        this.touchFilter = touchFilter;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The touch gate is checked first, so a download without a recent qualifying tap neither
        // reports nor shows a toast.
        if (touchFilter != null && !touchFilter.allowDownload()) {
            VOpenLog.d(TAG, "onDownloadStart mGetDispatchTouch != null && !mGetDispatchTouch.allowDownload()");
            return;
        }
        if (adModel == null || webView == null) {
            VOpenLog.w(TAG, "onDownloadStart adModel == null || mWebView == null");
            return;
        }
        // If getUrl throws, the page URL stays empty, and that empty value still goes through the
        // whitelist check and into the report.
        String tempUrl = "";
        try {
            tempUrl = webView.getUrl();
        } catch (Exception e) {
        }
        final String curUrl = tempUrl;
        // This map is shared with the worker and its callbacks, which later add oripkg and
        // replaceResult before each report.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("cfrom", "40006");
        params.put("ad_Uuid", adModel.getAdUUID());
        params.put("ad_Token", adModel.getToken());
        params.put("ad_Pstuuid", adModel.getPositionID());
        String muuid = adModel.getMaterialIdOfScreen();
        if (!TextUtils.isEmpty(muuid)) {
            params.put("ad_Muuid", muuid);
        }
        params.put("url", Utils.safeEncode(curUrl));

        // A page outside the whitelist may continue only when the ad's style, replace and
        // package-replace values are all 1; any other value reports a block and stops.
        if (!WhiteListManager.getInstance().pageDownloadControl(curUrl)) {
            if (adModel.getAdStyle() != 1) {
                VOpenLog.d(TAG, "onDownloadStart adModel.getAdStyle() != 1");
                reportWhiteListBlock(curUrl, adModel, true);
                return;
            }
            if (adModel.getIsReplace() != 1) {
                VOpenLog.d(TAG, "adModel.getIsReplace() != 1");
                reportWhiteListBlock(curUrl, adModel, true);
                return;
            }
            if (adModel.getPkgReplace() != 1) {
                VOpenLog.d(TAG, "onDownloadStart adModel.getPkgReplace() != VivoADConstants.PkgReplace.ALLOW");
                reportWhiteListBlock(curUrl, adModel, true);
                return;
            }

        }
        if (downloading) {
            return;
        }
        if (cancelled) {
            return;
        }
        // The controller is created here, before the request, so startDownload normally reuses
        // this instance instead of building its own.
        if (null == downloadController) {
            downloadController = new BottomDownloadManager(context, adModel, true, pkgDownloadCallback);
        }
        // The network request runs off the calling thread; its result returns through the
        // callbacks below.
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() {
                requestDownloadBlockingUrl(adModel, url, curUrl, params);
                return null;
            }
        });
    }

    private void requestDownloadBlockingUrl(final ADModel adModel, final String downloadUrl, final String sourceUrl, final HashMap<String, String> params) {

        downloading = true;
        // Here sourceUrl is the parameter holding the current page URL, not the field of the same
        // name.
        DownloadBlockRequest.from(context).setAdModel(DefaultDownloadListener.this.adModel).addPostParams(sourceUrl, downloadUrl)
                .setUrl(ViVoADRequestUrl.QUERY_DOWNLOAD_URL)
                .setConnectTimeout(3000)
                .requestPost().setRequestCallback(new RequestCallback<ADAppInfo>() {
            @Override
            public void onSuccess(final ADAppInfo adAppInfo) {
                downloading = false;
                VOpenLog.d(TAG, "requestDownloadBlockingUrl onSuccess adAppInfo.getDownloadUrl: " + adAppInfo.getDownloadUrl() + " downloadUrl: " + downloadUrl);
                // Only a non-empty download URL counts as success; an empty one is reported with
                // replaceResult 0 and treated as a block.
                if (!TextUtils.isEmpty(adAppInfo.getDownloadUrl())) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startDownload(adAppInfo);
                        }
                    });

                    // The download is posted before the report is built, so the report goes out
                    // without waiting for the download to begin.
                    params.put("oripkg", adAppInfo.getAppPackage());
                    params.put("replaceResult", "1");
                    ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true).setUrl("https://adlog.example/h5_SelfDownloadv2").addPostParams(params).requestPost().submit();
                } else {
                    params.put("replaceResult", "0");
                    ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true).setUrl("https://adlog.example/h5_SelfDownloadv2").addPostParams(params).requestPost().submit();

                    reportWhiteListBlock(sourceUrl, adModel, true);
                }
            }

            @Override
            public void onFailed(final int code, final long costTime, String msg) {
                downloading = false;
                // A cost of 3000 ms or more matches the connect timeout; the two branches differ
                // only in their log text, and both report a block.
                if (costTime >= 3000) {
                    VOpenLog.d(TAG, "requestDownloadBlockingUrl onSuccess onFailed: 请求超时 " + " downloadUrl: " + downloadUrl);
                } else {
                    VOpenLog.d(TAG, "requestDownloadBlockingUrl onSuccess onFailed: 请求出错 " + " downloadUrl: " + downloadUrl);
                }
                params.put("replaceResult", "0");
                ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true).setUrl("https://adlog.example/h5_SelfDownloadv2").addPostParams(params).requestPost().submit();
                reportWhiteListBlock(sourceUrl, adModel, true);
            }
        }).submit();
    }

    /**
     * Stores the app info JSON on the ad model before the cancel check. A fresh manager is used
     * only if none exists, and it is not kept in downloadController. With no dismiss handler, the
     * app store branch does nothing.
     */
    public void startDownload(final ADAppInfo adAppInfo) {

        if (allowSilentDownload) {
            adModel.setAppInfo(adAppInfo.getJsonStr());
            if (cancelled) {
                return;
            }
            BottomDownloadManager manager = downloadController;
            if (manager == null) {
                manager = new BottomDownloadManager(context, adModel, true, pkgDownloadCallback);
            }
            // A dismiss raised by the manager is routed to the H5 ad manager, which receives the
            // callback, code and extras.
            manager.setActionDismiss(new IActionDismiss() {
                @Override
                public void doActionDismiss(Runnable callback, int code, Bundle extras) {
                    if (dismissHandler != null) {
                        dismissHandler.dispatchDismiss(callback, code, extras);
                    }
                }
            });
            manager.streamDownloadApp();
        } else {
            if (dismissHandler != null) {
                dismissHandler.dispatchDismiss(new Runnable() {
                    @Override
                    public void run() {
                        String host = "";
                        try {
                            // The host of the page now shown is passed to the app store; if URL
                            // parsing fails, it stays empty and the error is only logged.
                            host = new URL(webView.getUrl()).getHost();
                        } catch (Exception e) {
                            VOpenLog.w(TAG, "success.onClick: " + e.getMessage());
                        }
                        CommonHelper.openAppStore(context,
                                adAppInfo.getAppPackage(),
                                adAppInfo.getEncryptParam(),
                                adAppInfo.getThirdStParam(),
                                "" + adAppInfo.getApkId(),
                                true, null,
                                adModel.getInstallReferrer(),
                                "" + System.currentTimeMillis(),
                                adAppInfo.getChannelTIcket(),
                                host
                        );
                    }
                }, 101, BuryPort.getADModel(adModel));
            }
        }
    }

    /**
     * Every shown caller passes true. The toast is posted to the main thread, and the block is
     * reported with the listener's original URL, the page URL and the fixed value 2.
     */
    private void reportWhiteListBlock(String curUrl, ADModel adModel, boolean isReport) {
        if (isReport) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MessageHelper.showToast(context, "当前安全设置不允许该页面进行文件下载!", Toast.LENGTH_LONG);
                }
            });
            DataReportUtil.reportWebViewWhiteListBlock(sourceUrl, adModel, 2, curUrl);
        }
    }
    public void onPageEvent(WebChromeClient primaryKey) {

    }

}
