/*
 * Process-wide facade that holds one download server and one install server and forwards each
 * public call to them. init (or initForSDK for another package) must run first, because it creates
 * both servers; before that, each forwarding method does nothing or returns a fallback value. Most
 * operations come in pairs, and the shorter overload passes a null Handler to the longer one.
 * Apart from forwarding, the class builds a market-scheme detail intent carrying tracking
 * parameters, keeps a per-package DownloadServerListener in a shared registry, and passes browser
 * install completions to one registered InstallCompleteListener.
 */
package com.evmerel.appstore.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.openinterface.SearchData;
import com.evmerel.appstore.sdk.install.InstallServerImpl;
import com.evmerel.appstore.sdk.core.DownloadServerListener;
import com.evmerel.appstore.sdk.core.IDownloadCallback;
import com.evmerel.appstore.sdk.core.IDownloadServer;
import com.evmerel.appstore.sdk.core.IInstallServer;
import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.core.InstallCompleteListener;
import com.evmerel.appstore.sdk.download.DownloadServerImpl;
import com.evmerel.appstore.sdk.utils.DownloadServerListenerRegistry;
import com.evmerel.appstore.sdk.utils.SdkLogger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton whose state lives in the fields below; getInstance is the only way to obtain it.
 */
public class AppStore {
    private static final String TAG = "AppStore";
    /**
     * Created once by init or initForSDK and reused by later calls; null before that, which makes
     * download calls no-ops.
     */
    private IDownloadServer mIDownloadServer;
    /**
     * Install counterpart of mIDownloadServer; created alongside it and null until one of the init
     * methods runs.
     */
    private IInstallServer mInstallServer;
    /**
     * Application context saved by either init method; cleanServiceListener reads its package
     * name, so that method depends on init having run.
     */
    private Context mContext;
    /**
     * Set only by init, so init does its setup once; initForSDK never sets it.
     */
    private boolean mIsInit;
    /**
     * Single slot for the install-complete listener: registering a new one replaces the old, and
     * setPackageData is the only reader.
     */
    private InstallCompleteListener mCallback;

    /**
     * Private so all callers share the instance from InstanceHolder.
     */
    private AppStore() {
    }

    /**
     * The holder class is loaded on first access, so the instance is created lazily, once, by the
     * JVM's class initialisation.
     */
    public static AppStore getInstance() {
        return AppStore.InstanceHolder.instance;
    }

    /**
     * Runs setup only on the first call; later calls just log and keep the servers, connections
     * and listener from the first call. isQuietInit true skips binding, leaving
     * connectDownloadService to the caller.
     */
    public void init(Context context, boolean isQuietInit, DownloadServerListener downloadServerListener) {
        if (this.mIsInit) {
            SdkLogger.info("AppStore", "init initialized!");
        } else {
            SdkLogger.info("AppStore", "init start");
            // The application context is stored, not the caller's context, so a short-lived
            // component passed here is not kept alive by the singleton.
            this.mContext = context.getApplicationContext();
            // The null checks let init reuse servers already made by initForSDK, rather than
            // replacing them.
            if (this.mInstallServer == null) {
                this.mInstallServer = new InstallServerImpl(context);
            }

            if (this.mIDownloadServer == null) {
                this.mIDownloadServer = new DownloadServerImpl(context);
            }

            // With quiet init, neither service is connected here, and isDownloadServiceConnected
            // stays false until a connect call succeeds.
            if (!isQuietInit) {
                this.connectService(context);
            }

            // The listener is keyed by this app's own package name; cleanServiceListener removes
            // it under the same key.
            DownloadServerListenerRegistry.getInstance().addListener(context.getPackageName(), downloadServerListener);
            SdkLogger.info("AppStore", "init end");
            // Set only after every step above, so a throw part-way leaves the flag false and a
            // later init starts over.
            this.mIsInit = true;
        }

    }

    /**
     * Creates the servers like init, but files the listener under sdkPackageName, connects nothing
     * and leaves mIsInit unchanged, so a later init still does its full setup.
     */
    public void initForSDK(Context context, String sdkPackageName, DownloadServerListener downloadServerListener) {
        this.mContext = context.getApplicationContext();
        if (this.mInstallServer == null) {
            this.mInstallServer = new InstallServerImpl(context);
        }

        if (this.mIDownloadServer == null) {
            this.mIDownloadServer = new DownloadServerImpl(context);
        }

        DownloadServerListenerRegistry.getInstance().addListener(sdkPackageName, downloadServerListener);
    }

    /**
     * Binds the download service first and then the install service; each gets its own callback
     * object wrapping this instance.
     */
    private void connectService(Context context) {
        if (context == null) {
            SdkLogger.info("AppStore", "connectService context is null");
        } else {
            this.connectDownloadService(context.getApplicationContext(), new DownloadConnectCallback(this));
            this.connectInstallService(context.getApplicationContext(), new InstallConnectCallback(this));
        }

    }

    /**
     * Reports false while no server exists, so a call before init reads as disconnected rather
     * than failing.
     */
    public boolean isDownloadServiceConnected() {
        return this.mIDownloadServer != null ? this.mIDownloadServer.isConnectedService() : false;
    }

    public boolean isInstallServiceConnected() {
        return this.mInstallServer != null ? this.mInstallServer.isConnectedService() : false;
    }

    /**
     * Public so quiet-init callers can bind on demand; it does nothing before init because the
     * server is null.
     */
    public void connectDownloadService(Context context, IServerConnectCallback callback) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.connectService(context, callback);
        }

    }

    /**
     * Private, unlike connectDownloadService: the install service is bound only through
     * connectService during a non-quiet init.
     */
    private void connectInstallService(Context context, IServerConnectCallback callback) {
        if (this.mInstallServer != null) {
            this.mInstallServer.connectService(context, callback);
        }

    }

    public void closeDownloadService(Context context) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.closeService(context);
        }

    }

    public void closeInstallService(Context context) {
        if (this.mInstallServer != null) {
            this.mInstallServer.closeService(context);
        }

    }

    /**
     * Like the other short overloads, this passes a null Handler; the server then picks the
     * callback thread.
     */
    public void supportDownload(IQueryDataCallback callback) {
        this.supportDownload(null, callback);
    }

    public void supportDownload(Handler handler, IQueryDataCallback callback) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.supportDownload(handler, callback);
        }

    }

    public void queryDetailPackageStatus(String packageName, IQueryDataCallback callback) {
        this.queryDetailPackageStatus(packageName, null, callback);
    }

    public void queryDetailPackageStatus(String packageName, Handler handler, IQueryDataCallback callback) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.queryDetailPackageStatus(packageName, handler, callback);
        }

    }

    public void requestDownloadInfo(IQueryDataCallback callback) {
        this.requestDownloadInfo(null, callback);
    }

    public void requestDownloadInfo(Handler handler, IQueryDataCallback callback) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.requestDownloadInfo(handler, callback);
        }

    }

    public void requestPushConfigInfo(String packageName, IQueryDataCallback callBack) {
        this.requestPushConfigInfo(packageName, null, callBack);
    }
    public void requestPushConfigInfo(String packageName, Handler handler, IQueryDataCallback callback) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.requestPushConfig(packageName, handler, callback);
        }

    }

    /**
     * Synchronous: it returns the server's value directly, and an empty string before init.
     */
    public String getDomainSync() {
        if (this.mIDownloadServer != null) {
            return this.mIDownloadServer.getDomainData();
        }
        return "";
    }

    public void requestBrowserDownloadInfo(IQueryDataCallback callback) {
        this.requestBrowserDownloadInfo(null, callback);
    }

    public void requestBrowserDownloadInfo(Handler handler, IQueryDataCallback callback) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.requestBrowserDownloadInfo(handler, callback);
        }

    }

    public void supportMultipleDownload(IQueryDataCallback callback) {
        this.supportMultipleDownload(null, callback);
    }

    public void supportMultipleDownload(Handler handler, IQueryDataCallback callback) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.supportMultipleDownload(handler, callback);
        }

    }

    public void requestMultipleDownloadStatus(String packageName, IQueryDataCallback callback) {
        this.requestMultipleDownloadStatus(packageName, null, callback);
    }

    /**
     * The Multiple-named public method calls the server's plain requestDownloadStatus; the next
     * pair likewise calls requestDownloadProgress.
     */
    public void requestMultipleDownloadStatus(String packageName, Handler handler, IQueryDataCallback callback) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.requestDownloadStatus(packageName, handler, callback);
        }

    }

    /**
     * Takes one String named packageNames; its format is whatever the server's
     * requestDownloadProgress expects, and no splitting happens here.
     */
    public void requestMultipleDownloadProgress(String packageNames, IQueryDataCallback callback) {
        this.requestMultipleDownloadProgress(packageNames, null, callback);
    }

    public void requestMultipleDownloadProgress(String packageNames, Handler handler, IQueryDataCallback callback) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.requestDownloadProgress(packageNames, handler, callback);
        }

    }

    public void requestVCardFree(IQueryDataCallback callback) {
        this.requestVCardFree(null, callback);
    }

    public void requestVCardFree(Handler handler, IQueryDataCallback callback) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.requestVCardFree(handler, callback);
        }

    }

    public void registerDownloadCallback(String packageName, IDownloadCallback downloadCallback) {
        this.registerDownloadCallback(packageName, null, downloadCallback);
    }

    public void registerDownloadCallback(String packageName, Handler handler, IDownloadCallback downloadCallback) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.registerDownloadCallback(packageName, handler, downloadCallback);
        }

    }

    public void unregisterDownloadCallback(String packageName) {
        this.unregisterDownloadCallback(packageName, null);
    }

    public void unregisterDownloadCallback(String packageNames, Handler handler) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.unregisterDownloadCallback(packageNames, handler);
        }

    }

    public void supportDecode(IQueryDataCallback callback) {
        this.supportDecode(null, callback);
    }

    /**
     * Goes to the install server, not the download server, so it needs only the install side
     * created.
     */
    public void supportDecode(Handler handler, IQueryDataCallback callback) {
        if (this.mInstallServer != null) {
            this.mInstallServer.isSupportDecode(handler, callback);
        }

    }

    public void jumpAppDetail(PackageData packageData) {
        this.jumpAppDetail(packageData, null);
    }

    public void jumpAppDetail(PackageData packageData, Handler handler) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.jumpAppDetail(packageData, handler);
        }
    }

    /**
     * Alias that skips the server and builds the intent locally, so it works even before init.
     */
    public void deepLinkToAppDetail(Context context, PackageData packageData, HashMap<String, String> thirdParams) {
        this.jumpToAppStoreDetail(context, packageData, thirdParams);
    }

    public void jumpSearchApp(SearchData searchData) {
        this.jumpSearchApp(searchData, null);
    }

    public void jumpSearchApp(SearchData searchData, Handler handler) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.jumpSearchApp(searchData, handler);
        }

    }

    /**
     * Returns the server's result code, or 2 when no download server exists yet.
     */
    public int downloadApp(PackageData packageData, Handler handler) {
        return this.mIDownloadServer != null ? this.mIDownloadServer.downloadApp(packageData, handler) : 2;
    }

    /**
     * Drops the int result; callers that need the code must use the Handler overload.
     */
    public void downloadApp(PackageData packageData) {
        this.downloadApp(packageData, null);
    }

    public void requestSinglePackageStatus(PackageData packageData) {
        this.requestSinglePackageStatus(packageData, null);
    }

    public void requestSinglePackageStatus(PackageData packageData, Handler handler) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.requestPackageStatus(packageData, handler);
        }

    }

    public void cancelDownload(PackageData packageData, IQueryDataCallback callback) {
        this.cancelDownload(packageData, null, callback);
    }

    public void cancelDownload(PackageData packageData, Handler handler, IQueryDataCallback callback) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.cancelDownload(packageData, handler, callback);
        }

    }

    /**
     * Uses the same fallback of 2 as downloadApp when there is no download server.
     */
    public int resumeForceStopApp(PackageData packageData, Handler handler) {
        return this.mIDownloadServer != null ? this.mIDownloadServer.resumeForceStopApp(packageData, handler) : 2;
    }

    public void installApp(String filePath, boolean hasUIInstall, String packageName, IQueryDataCallback callback) {
        this.installApp(filePath, hasUIInstall, packageName, null, callback);
    }

    public void installApp(String filePath, boolean hasUIInstall, String packageName, Handler handler, IQueryDataCallback callback) {
        if (this.mInstallServer != null) {
            this.mInstallServer.installApp(filePath, hasUIInstall, packageName, handler, callback);
        }

    }

    /**
     * Returns -1100000 when no install server exists; otherwise the result comes from
     * installAppWithResult with a null Handler.
     */
    public int installAppSync(String packageName, boolean hasUIInstall, String packageDesc) {
        return this.mInstallServer != null ? this.mInstallServer.installAppWithResult(packageName, hasUIInstall, packageDesc, null) : -1100000;
    }

    public int installAppSync(String packageName, boolean hasUIInstall, String packageDesc, Handler handler) {
        return this.mInstallServer != null ? this.mInstallServer.installAppWithResult(packageName, hasUIInstall, packageDesc, handler) : -1100000;
    }

    public void multipleDownload(String dlPackName, List<PackageData> packData) {
        this.multipleDownload(dlPackName, packData, null);
    }

    public void multipleDownload(String dlPackName, List<PackageData> packData, Handler handler) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.multipleDownload(dlPackName, packData, handler);
        }

    }

    public void cancelMultipleDownload(String dlPackName, List<PackageData> packData) {
        this.cancelMultipleDownload(dlPackName, packData, null);
    }

    public void cancelMultipleDownload(String dlPackName, List<PackageData> packData, Handler handler) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.cancelMultipleDownload(dlPackName, packData, handler);
        }

    }

    /**
     * Bundle counterpart of installAppSync, with the same -1100000 fallback before init.
     */
    public int installAppBundleSync(List<String> packName, boolean existUI, String appPackName, Handler handler) {
        return this.mInstallServer != null ? this.mInstallServer.installAppBundleWithResult(packName, existUI, appPackName, handler) : -1100000;
    }

    public void installAppBundle(List<String> pathList, boolean existUI, String appPackName, Handler handler, IQueryDataCallback callback) {
        if (this.mInstallServer != null) {
            this.mInstallServer.installAppBundle(pathList, existUI, appPackName, handler, callback);
        }

    }

    /**
     * Only reaches an existing download server; a value set before init is not stored and has no
     * effect.
     */
    public void setWaitConnectTimeout(int timeout) {
        if (this.mIDownloadServer != null) {
            this.mIDownloadServer.setWaitConnectTimeout(timeout);
        }

    }

    /**
     * Opens a market-scheme details page in the fixed target package and passes tracking data as
     * one serialized map. A null packageData returns without starting anything.
     */
    public void jumpToAppStoreDetail(Context context, PackageData packageData, HashMap<String, String> thirdParams) {
        if (packageData == null) {
            return;
        }
        Intent intent = new Intent();
        Uri uri = (new android.net.Uri.Builder()).scheme("market").authority("details").appendQueryParameter("id", packageData.mPackageName).build();
        // Pinning the package means only that app can resolve the intent, not any handler of the
        // market scheme.
        intent.setPackage("com.evmerel.appstore");
        intent.setData(uri);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("is_auto_down", "false");
        hashMap.put("th_name", "vivo_browser");
        // th_version is the integer 1 written as the string "1".
        hashMap.put("th_version", Integer.toString(1));
        // thirdParams may be null on this path; convertPackageDataToThirdParam then treats it as
        // an empty map.
        hashMap.put("third_param", convertPackageDataToThirdParam(packageData, thirdParams));
        // Non-empty only when browser_param holds JSON with a cpd_download_from value; in that
        // case third_st_param gets a one-key JSON object.
        String cpdDownloadFrom = this.getCpdDownloadFrom(packageData.mThirdParams.get("browser_param"));
        if (!TextUtils.isEmpty(cpdDownloadFrom)) {
            hashMap.put("third_st_param", cpdDownloadFrom);
        }

        // These keys are always added, with null values if missing from mThirdParams (HashMap
        // allows nulls), whereas browser_extra_param and third_st_param are added only when
        // non-empty.
        hashMap.put("browser_param", packageData.mThirdParams.get("browser_param"));
        hashMap.put("adx_st_param", packageData.mThirdParams.get("adx_st_param"));
        hashMap.put("th_channel", packageData.mThirdParams.get("th_channel"));
        hashMap.put("install_referrer", packageData.mThirdParams.get("install_referrer"));
        hashMap.put("game_referrer", packageData.mThirdParams.get("game_referrer"));
        String browserExtraParam = packageData.mThirdParams.get("browser_extra_param");
        if (!TextUtils.isEmpty(browserExtraParam)) {
            hashMap.put("browser_extra_param", browserExtraParam);
        }

        // apk_compress_algo is read from the caller's thirdParams, not from
        // packageData.mThirdParams, and is added only when present and non-empty.
        hashMap.put("is_browser_download", "true");
        if (thirdParams != null) {
            String apkCompressAlgo = thirdParams.get("apk_compress_algo");
            if (!TextUtils.isEmpty(apkCompressAlgo)) {
                hashMap.put("apk_compress_algo", apkCompressAlgo);
            }
        }

        // HashMap is Serializable, so the whole map goes as a single extra under the key param.
        intent.putExtra("param", hashMap);
        context.startActivity(intent);
    }

    /**
     * Pass null to clear the slot; setPackageData then does nothing.
     */
    public void registerInstallCompleteListener(InstallCompleteListener callback) {
        this.mCallback = callback;
    }

    /**
     * Removes the listener that init filed under this app's package name; relies on mContext,
     * which one of the init methods must have set.
     */
    public void cleanServiceListener() {
        DownloadServerListenerRegistry.getInstance().removeListener(this.mContext.getPackageName());
    }

    /**
     * Counterpart of initForSDK: removes the listener filed under the given SDK package name.
     */
    public void cleanServiceListenerForSdk(String sdkPackageName) {
        DownloadServerListenerRegistry.getInstance().removeListener(sdkPackageName);
    }

    /**
     * Calls the listener synchronously on the caller's thread; it is skipped when no listener is
     * registered or packageData is null.
     */
    public void setPackageData(PackageData packageData) {
        if (this.mCallback != null && packageData != null) {
            SdkLogger.info("AppStore", "mPackageName:" + packageData.mPackageName);
            this.mCallback.onBrowserInstallComplete(packageData);
        }

    }

    /**
     * 辅助函数，主要根据包信息和第三方传递过来的信息，根据协议填充到third_param 字段的encrypt_param 里面去
     * @param packageData 包信息
     * @param thirdParams 第三方信息
     * @return thirdParam
     * */
    public static String convertPackageDataToThirdParam(PackageData packageData, HashMap<String, String> thirdParams) {
        // Any failure, including a null packageData or mDownloadUrl, is swallowed and turns into
        // an empty string, so callers cannot tell bad input from a real empty value.
        if (thirdParams == null) {
            thirdParams = new HashMap<>();
        }
        try {
            // getQueryParameter returns null when ad_apk is absent, and org.json's put with a null
            // value leaves the key out, so encrypt_param then holds only cost_info. Example: a URL
            // with query ad_apk=abc gives ad_apk "abc".
            String rawCustomParam = Uri.parse(packageData.mDownloadUrl).getQueryParameter("ad_apk");
            JSONObject thirdParam = new JSONObject();
            JSONObject encryptParam = new JSONObject();
            JSONObject costInfo = new JSONObject();
            // cfrom is stored as the string "204", not a number; cp, cpdps and placeCode come from
            // thirdParams (placeCode from its pos_no key) and are left out when absent.
            costInfo.put("cfrom", String.valueOf(204));
            costInfo.put("cp", thirdParams.get("cp"));
            costInfo.put("cpdps", thirdParams.get("cpdps"));
            costInfo.put("moduleId", packageData.mModuleId);
            costInfo.put("placeCode", thirdParams.get("pos_no"));
            encryptParam.put("ad_apk", rawCustomParam);
            // cost_info is stored as a JSON string, not a nested object, so readers must parse it
            // a second time.
            encryptParam.put("cost_info", costInfo.toString());
            // The result has the shape {"encrypt_param":{"ad_apk":...,"cost_info":"{...}"}}.
            thirdParam.put("encrypt_param", encryptParam);
            return thirdParam.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Extracts one field from a JSON string and returns it re-wrapped as its own JSON object.
     * Example: {"cpd_download_from":"x","a":1} becomes {"cpd_download_from":"x"}.
     */
    public String getCpdDownloadFrom(String browserParam) {
        try {
            if (!TextUtils.isEmpty(browserParam)) {
                JSONObject browserParamJson = new JSONObject(browserParam);
                // optString returns an empty string for a missing key, which the next check turns
                // into the empty result.
                String cpdDownloadFrom = browserParamJson.optString("cpd_download_from");
                if (!TextUtils.isEmpty(cpdDownloadFrom)) {
                    JSONObject jobj = new JSONObject();
                    jobj.put("cpd_download_from", cpdDownloadFrom);
                    return jobj.toString();
                }
            }
        } catch (Exception e) {
            // Malformed JSON lands here and ends in the same empty string as missing input.
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Lazy-holder idiom: the instance is built when getInstance first touches this class, without
     * explicit locking.
     */
    private static class InstanceHolder {
        private static final AppStore instance = new AppStore();
    }
}
