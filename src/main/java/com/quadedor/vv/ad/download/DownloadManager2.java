/*
 * Wraps the ad SDK's AppDownloadMgr behind a singleton, adding logging, exception catching and a
 * main-looper handler that goes to every SDK call taking a handler. Download listeners, app store
 * setup, download type, status queries and download starts pass straight to the SDK. The silent
 * download support check is the one stateful path: registerSupportDownload stores a weak listener
 * reference and an inner query listener, and the SDK's later response is parsed there and
 * delivered to whatever listener the reference then holds.
 */
package com.quadedor.vv.ad.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.ad.download.listener.DownloadSupportListener;
import com.vivo.adsdk.ads.api.download.AppDownloadMgr;
import com.vivo.adsdk.ads.api.download.DownloadServerConnection;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.api.download.IQueryDataListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载管理类
 */
public class DownloadManager2 {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DownloadManager2 instance;
    /**
     * Built on the main looper explicitly, so creating the singleton from a background thread
     * still binds it to the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reused buffer for status requests; each call clears and refills it, so it holds at most one
     * entry.
     */
    private List packageList = new ArrayList();
    private List pendingPackages = new ArrayList();
    private HashMap listenerMap = new HashMap();
    /**
     * Read when the support response arrives, not when it was requested, so a newer registration
     * receives any response still pending.
     */
    private WeakReference supportListenerRef;
    private SupportQueryListener supportQueryListener;

    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 添加指定包名的监听
     *
     * @param packageName 包名
     * @param listener    下载监听器
     */
    public void addDownloadListener(String packageName, IDownloadListener listener) {
        try {
            if (listener == null) {
                VideoLog.info("UgcSdkDownloadManager", "addDownloadListener:, listener is null");
                return;
            }

            VideoLog.info("UgcSdkDownloadManager", "addDownloadListener");

            // Exceptions from the SDK are logged and swallowed, so callers get no signal of
            // failure.
            AppDownloadMgr.getInstance().addDownloadListener(packageName, mainHandler, listener);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    /**
     * 初始化appstore downloadmanger
     *
     * @param connection connection
     */
    public void initAppStoreDownload(DownloadServerConnection connection) {
        try {
            VideoLog.info("UgcSdkDownloadManager", "initAppStoreDownload");

            AppDownloadMgr.getInstance().initAppStoreDownload(GlobalContext.get(), connection);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    /**
     * 注册静默下载监听
     *
     * @param listenerRef 监听器弱引用
     */
    public void registerSupportDownload(WeakReference listenerRef) {
        // Each call replaces both the query listener and the weak reference; unlike the other
        // methods this one has no try block, so SDK exceptions reach the caller.
        supportQueryListener = new SupportQueryListener();
        supportListenerRef = listenerRef;
        AppDownloadMgr.getInstance().supportDownload(mainHandler, supportQueryListener);
    }

    /**
     * 移除指定包名的监听
     *
     * @param packageName 包名
     */
    public void removeDownloadListener(String packageName) {
        try {
            VideoLog.info("UgcSdkDownloadManager", "removeDownloadListener");

            AppDownloadMgr.getInstance().removeDownloadListener(packageName, mainHandler);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    /**
     * 请求包的下载状态
     *
     * @param packageName 包名
     * @param listenerRef 状态回调弱引用
     */
    public void requestMultipleDownloadStatus(String packageName, WeakReference listenerRef) {
        try {
            if (listenerRef == null || StringUtils2.isEmpty(packageName)) {
                VideoLog.info("UgcSdkDownloadManager", "requestMultipleDownloadStatus:, is fail");
                return;
            }
            // The string is not used as a plain name: DownloadRequestJsonUtils parses it as JSON
            // with an appInfo object, and one that fails to parse becomes an empty entry rather
            // than an empty result.
            packageList.clear();
            packageList.add(packageName);
            String packageStatusListStr = DownloadRequestJsonUtils.buildPackageStatusJson(packageList);

            if (StringUtils2.isEmpty(packageStatusListStr)) {
                VideoLog.info("UgcSdkDownloadManager", "requestMultipleDownloadStatus:, packageStatusListStr is null");
                return;
            }

            VideoLog.info("UgcSdkDownloadManager", "requestMultipleDownloadStatus:,  is succeed");

            // The referent is read once here, so a listener that has already been collected is
            // passed on as null.
            AppDownloadMgr.getInstance().requestMultipleDownloadStatus(packageStatusListStr, mainHandler, (IQueryDataListener) listenerRef.get());
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    /**
     * 设置下载库类型
     *
     * @param type 类型枚举值
     */
    public void setDownloadType(int type) {
        VideoLog.info("UgcSdkDownloadManager", "downloadType");

        // Forwarded without a try block, so an SDK exception propagates to the caller;
        // AdSdkInitializer passes 0.
        AppDownloadMgr.getInstance().setDownloadMgrType(type);
    }

    /**
     * 开启下载
     *
     * @param packageName 包名
     */
    public void startDownload(String packageName) {
        try {
            VideoLog.info("UgcSdkDownloadManager", "startDownload");

            AppDownloadMgr.getInstance().downloadApp(packageName, mainHandler, false);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    /**
     * An inner class, so it reads the outer instance's supportListenerRef each time a response
     * arrives.
     */
    public class SupportQueryListener implements IQueryDataListener {
        @Override
        public void onDataResponse(int statusCode, int dataLength, String data) {
            // A non-zero status code returns without calling the listener, so the listener gets no
            // answer at all for that query.
            if (statusCode != 0) {
                return;
            }

            DownloadSupportListener downloadSupportListener = null;
            if (supportListenerRef != null && supportListenerRef.get() != null) {
                downloadSupportListener = (DownloadSupportListener) supportListenerRef.get();
            }

            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    // Only the first array element counts, and the flag is true only for the exact
                    // string "1". For example [{"isSupportSilentDownload":"1"}] gives true, "0"
                    // gives false, and an empty array or a missing key throws JSONException and
                    // reports false.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    boolean supportDownload = "1".equals(jsonObject.getString("isSupportSilentDownload"));
                    VideoLog.info("UgcSdkDownloadManager", "isSupportDownload:"
                            + ", Allow download--->" + supportDownload);

                    if (downloadSupportListener != null) {
                        downloadSupportListener.isSupportDownload(supportDownload);
                    }
                } catch (JSONException e) {
                    VideoLog.logThrowable(e);
                    VideoLog.info("UgcSdkDownloadManager", "isSupportDownload:"
                            + ", Allow download---> false");

                    if (downloadSupportListener != null) {
                        downloadSupportListener.isSupportDownload(false);
                    }
                }
            } else {
                // Empty or null data also reports false.
                VideoLog.info("UgcSdkDownloadManager", "isSupportDownload:"
                        + ", Allow download---> false");
                if (downloadSupportListener != null) {
                    downloadSupportListener.isSupportDownload(false);
                }
            }
        }
    }
}
