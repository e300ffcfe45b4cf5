/*
 * Singleton that connects ad callers to the download library's DownloadManager: it starts and
 * cancels app downloads described by an ad model JSON string, and relays the library's
 * download-success callback to a caller's IDownloadListener. Each caller listener is stored by
 * package name together with the library listener that wraps it, so that removal can unregister
 * that exact library object. init forwards a DownloadConfig to the library and ignores any other
 * argument.
 */
package com.vivo.adsdk.ads.api.download.browser;

import android.content.ContentValues;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.adsdk.ads.api.download.AppDownloadMgr;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.api.download.IQueryDataListener;
import com.vivo.adsdk.ads.immersive.AdDownloadManager;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.impl.DownloadLifeListener;
import com.vivo.ic.dm.impl.SimpleDownloadLifeListener;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class BrowserDownloadMgr {

    static final String TAG = "BrowserDownloadMgr";
    /**
     * Maps a package name to the caller's listener paired with the library listener created for
     * it; the second element is the object passed to the library's add and remove calls.
     */
    private ConcurrentHashMap<String, Pair<IDownloadListener, DownloadLifeListener>> mDownloadListenerMap = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call.
     */
    private static class BrowserDownloadMgrHolder {
        public static final BrowserDownloadMgr INSTANCE = new BrowserDownloadMgr();
    }

    private BrowserDownloadMgr() {
    }

    public static BrowserDownloadMgr getInstance() {
        return BrowserDownloadMgrHolder.INSTANCE;
    }

    /**
     * Does nothing when pkgName is null or empty or downloadListener is null. Only
     * onDownloadSucceed is overridden, and it reports whatever DownloadInfo the library passes,
     * with no check against pkgName, which serves only as the map key.
     */
    public void addDownloadListener(final String pkgName, final Handler handler, final IDownloadListener downloadListener) {
        if (!TextUtils.isEmpty(pkgName) && downloadListener != null) {
            SimpleDownloadLifeListener listener = new SimpleDownloadLifeListener() {

                @Override
                public void onDownloadSucceed(DownloadInfo downloadInfo, int code) {
                    super.onDownloadSucceed(downloadInfo, code);

                    if (downloadListener != null) {
                        // A listener that throws is logged here, so the exception does not reach
                        // the library's callback.
                        try {
                            // The library's code is passed through unchanged, and the DownloadInfo
                            // is wrapped first in BrowserDownloadData and then in DownloadData.
                            downloadListener.onPackageStatusChange(AppDownloadMgr.BROWSER_DOWNLOAD_TYPE, code, new DownloadData(new BrowserDownloadData(downloadInfo)));
                        } catch (Throwable e) {
                            VOpenLog.w(TAG, "addDownloadListener onDownloadSizeChange " + e.getMessage());
                        }
                    }
                }

            };

            // A second add for the same package replaces the map entry and unregisters the earlier
            // library listener.
            Pair<IDownloadListener, DownloadLifeListener> previous = mDownloadListenerMap.put(pkgName, Pair.create(downloadListener, (DownloadLifeListener) listener));
            if (previous != null && previous.second != null) {
                DownloadManager.getInstance().removeDownloadListener(previous.second);
            }
            DownloadManager.getInstance().addDownloadListener(listener);
        }
    }


    /**
     * Reads the "appInfo" object from the JSON, finds the library record by the app's package, and
     * cancels that record by its id. A missing appInfo or record does nothing, and malformed JSON
     * or any other throwable is logged and swallowed.
     */
    public void cancelDownload(String adModelStr, Handler handler, final IQueryDataListener queryDataListener) {

        try {
            JSONObject jsonObject = JsonParserUtil.getObject("appInfo", new JSONObject(adModelStr));
            if (jsonObject != null) {
                ADAppInfo appInfo = new ADAppInfo(jsonObject);
                DownloadInfo downloadInfo = AdDownloadManager.getDownloadInfoByPkgName(appInfo.getAppPackage());
                if(downloadInfo != null) {
                    DownloadManager.getInstance().cancel(downloadInfo.getId());
                }
            }
        } catch (Throwable e) {
            VOpenLog.w(TAG, "cancelDownload " + e.getMessage());
        }
    }

    /**
     * Returns the id from DownloadManager.start, or -1 when appInfo is absent or any step throws.
     */
    public long downloadApp(String adModelStr, Handler handler, boolean allowGMobile) {
        try {
            JSONObject jsonObject = JsonParserUtil.getObject("appInfo", new JSONObject(adModelStr));
            if (jsonObject != null) {
                ADAppInfo appInfo = new ADAppInfo(jsonObject);
                ContentValues contentValues = new ContentValues();
                contentValues.put("uri", appInfo.getDownloadUrl());
                // String concatenation turns a null name into the text "null" instead of failing.
                contentValues.put("hint", appInfo.getName() + "");
                contentValues.put("package_name", appInfo.getAppPackage());


                contentValues.put("visibility", 3);
                contentValues.put("extra_one", "installable_ad");
                contentValues.put("description", "点击打开下载列表");

                // 0 allows every network type, 2 restricts the download to Wi-Fi
                if (allowGMobile) {
                    // For example, allowGMobile false stores 2 here, and the download then waits
                    // for Wi-Fi.
                    contentValues.put("allowed_network_types", 0);
                } else {
                    contentValues.put("allowed_network_types", 2);
                }

                contentValues.put("extra_five", "fromAd");

                return DownloadManager.getInstance().start(contentValues);
            }
        } catch (Throwable e) {
            VOpenLog.w(TAG, "downloadApp " + e.getMessage());
        }
        return -1;
    }

    public void init(Object config) {
        if (config instanceof DownloadConfig) {
            DownloadManager.getInstance().init(((DownloadConfig) config));
        }
    }

    /**
     * Removes the package's entry and unregisters its library listener; an empty or unknown
     * package leaves everything unchanged.
     */
    public void removeDownloadListener(String pkgName, Handler handler) {
        if (!TextUtils.isEmpty(pkgName)) {
            Pair<IDownloadListener, DownloadLifeListener> pair = mDownloadListenerMap.remove(pkgName);
            if (pair != null && pair.second != null) {
                DownloadManager.getInstance().removeDownloadListener(pair.second);
            }
        }

    }

}
