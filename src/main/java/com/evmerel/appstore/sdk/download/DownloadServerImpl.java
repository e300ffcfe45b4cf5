/*
 * Client side of the app-store download service: it turns SDK calls into requests on the remote
 * service interface obtained from DownloadServiceConnection. Most public methods either post a
 * task to the caller's Handler or, with no Handler, go straight to an *OrConnect method. That
 * method checks the binding and then takes one of three paths: a real* method that calls the
 * service with an integer request code, connectService with a callback object carrying the same
 * arguments, or only a log line when no context is held. Status and progress listeners are kept in
 * two concurrent maps, and service exceptions are logged rather than thrown to callers.
 */
package com.evmerel.appstore.sdk.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.openinterface.SearchData;
import com.evmerel.appstore.sdk.core.IDownloadCallback;
import com.evmerel.appstore.sdk.core.IDownloadServer;
import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no connection flag of its own; each call asks DownloadServiceConnection.getInstance()
 * whether the service is bound, so a binding that drops between calls is seen on the next call.
 */
public class DownloadServerImpl implements IDownloadServer {

    private static final String TAG = "DownloadServerImpl";
    /**
     * Holds the application context of whatever was passed in, so it does not pin an Activity; it
     * stays null when the constructor gets null, and every *OrConnect method checks it before
     * connecting.
     */
    Context appContext;
    /**
     * Download-status listeners keyed by the composite key built in registerDownloadCallback; a
     * ConcurrentHashMap because registration can run on a Handler thread while the service-side
     * listener objects, which receive this instance, are created elsewhere.
     */
    final ConcurrentHashMap<String, IDownloadCallback> statusCallbacks = new ConcurrentHashMap<>();
    /**
     * Download-progress listeners under the same keys as statusCallbacks; handleDownloadCallback
     * always updates both maps together.
     */
    final ConcurrentHashMap<String, IDownloadCallback> progressCallbacks = new ConcurrentHashMap<>();

    /**
     * A null context is only logged, so construction never fails; later calls that need appContext
     * then fall through to their "context is null" branch.
     */
    public DownloadServerImpl(Context app) {

        if (app != null) {
            appContext = app.getApplicationContext();
        } else {
            SdkLogger.info(TAG, "DownloadServerImpl context is null");
        }

    }

    /**
     * Returns 1 both when the request was sent and when only a connection attempt was started, so
     * 1 does not prove the download began; 2 is returned only when there is no context to connect
     * with.
     */
    int downloadAppOrConnect(PackageData data, Handler handler3) {
        int result = 1;
        if (isConnectedService()) {
            realDownloadApp(data);
        } else if (appContext != null) {
            // Nothing is sent on this path; the callback object is given this instance, the
            // handler and the package data.
            connectService(appContext, new DownloadAppConnectCallback(this, handler3, data));
        } else {
            SdkLogger.info(TAG, "downloadApp context is null");
            result = 2;
        }
        return result;
    }

    /**
     * Builds a one-element JSON array with a "0" flag for data types 3, 4 and 6. For example, 3
     * gives [{"isVCardUser":"0"}], 4 or 6 gives [{"isSupportSilentDownload":"0"}], and any other
     * type leaves the object empty so the result stays an empty string.
     */
    String getDefaultResultInfo(int dataType) {
        String result = "";
        JSONObject data = new JSONObject();
        switch (dataType) {
            case 3:
            case 4:
            case 6:
                try {
                    // Types 4 and 6 both fall into the else branch, so they produce the same key.
                    String keyName = dataType == 3 ? "isVCardUser" : "isSupportSilentDownload";
                    data.put(keyName, "0");
                } catch (Exception e) {
                    SdkLogger.errorWithException(TAG, "getDefaultResultInfo dataType:" + dataType, e);
                }
                break;
            default:
                break;
        }
        // Serializes the array only when a key was actually written, which separates the unhandled
        // types from the handled ones.
        if (data.length() > 0) {
            JSONArray array1 = new JSONArray();
            array1.put(data);
            result = array1.toString();
        }
        SdkLogger.info(TAG, "getDefaultResultInfo result:" + result);
        return result;
    }

    /**
     * @return String
     * @brief 获得域名数据
     */
    @Override
    public String getDomainData() {
        // Synchronous, unlike the Handler-based calls. When bound, it returns the service's answer
        // to appDataRequest(1, null) directly. When not bound, it blocks the calling thread for up
        // to three seconds while a connection is made.
        String rebackResult1 = "";
        try {
            if (isConnectedService()) {
                rebackResult1 = DownloadServiceConnection.getInstance().getServiceInterfaceV2().appDataRequest(1, null);
            } else {
                final int count = 1;
                final CountDownLatch countDownLatch = new CountDownLatch(count);
                if (appContext != null) {
                    // A one-slot array acts as a mutable holder that the connect callback, which
                    // is given the array and the latch, can write into; a plain local String could
                    // not be updated from another object.
                    String[] rebackResult = {""};
                    connectService(appContext, new DomainCheckCallback(this, rebackResult, countDownLatch));
                    // 等待连接回调写入结果，最多 3 秒
                    countDownLatch.await(3, TimeUnit.SECONDS);
                    rebackResult1 = rebackResult[0];
                }
            }
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "getDomainData call error：", e);
        }

        return rebackResult1;
    }

    /**
     * @return boolean
     * @brief 本地是否连接了服务
     */
    @Override
    public boolean isConnectedService() {
        // The only connection check in this class; every *OrConnect method and closeService branch
        // on it.
        return DownloadServiceConnection.getInstance().isServiceConnected();
    }

    /**
     * Sends appRequest code 1 and discards the returned int; any failure shows up only in the log.
     */
    void realJumpAppDetail(PackageData app) {
        try {
            SdkLogger.debug(TAG, "realJumpAppDetail start:");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().appRequest(1, app);
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realJumpAppDetail", e);
        }
    }

    /**
     * Query code 10 with the caller's key; the answer is delivered asynchronously through a
     * RealRequestDownloadInfoCallback wrapping the caller's callback, not through a return value.
     */
    void realRequestBrowserDownloadInfo(String str, IQueryDataCallback iQueryDataCallback) {
        try {
            SdkLogger.debug(TAG, "realRequestAppStoreDownloadInfo start:");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().queryPackageInfo(10, str, new RealRequestDownloadInfoCallback(DownloadServerImpl.this, iQueryDataCallback));
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realRequestAppStoreDownloadInfo", e);
        }
    }

    /**
     * Query code 9; the result reaches the caller through RealQueryPauseDetailCallback.
     */
    void realQueryPauseDetailStatus(String str, IQueryDataCallback iQueryDataCallback) {
        try {
            SdkLogger.debug(TAG, "realQueryPauseDetailStatus start:");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2()
                    .queryPackageInfo(9, str, new RealQueryPauseDetailCallback(this, iQueryDataCallback));
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realQueryPauseDetailStatus", e);
        }
    }

    /**
     * Query code 1 for the given package; ProgressDataCallback wraps the caller's callback.
     */
    void realRequestDownloadProgress(String str, IQueryDataCallback iQueryDataCallback) {
        try {
            SdkLogger.debug(TAG, "realRequestDownloadProgress start:");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().queryPackageInfo(1, str, new ProgressDataCallback(this, iQueryDataCallback));
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realRequestDownloadProgress", e);
        }
    }

    /**
     * Query code 2 for the given package; StatusDataCallback wraps the caller's callback.
     */
    void realRequestDownloadStatus(String str, IQueryDataCallback iQueryDataCallback) {
        try {
            SdkLogger.debug(TAG, "realRequestDownloadStatus start:");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().queryPackageInfo(2, str, new StatusDataCallback(this, iQueryDataCallback));
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realRequestDownloadStatus", e);
        }
    }

    /**
     * Hands the SearchData to the service unchanged; unlike the download paths, no is_open_sdk
     * marker is added.
     */
    void realJumpSearchApp(SearchData app) {
        try {
            SdkLogger.debug(TAG, "realJumpSearchApp start:");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().searchAppAccordData(app);
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realJumpSearchApp", e);
        }
    }

    /**
     * Wraps the service's int result for a cancel as a string inside a one-element array; for
     * example, status 0 becomes [{"cancel_status":"0"}]. The length check keeps the result empty
     * if the put failed.
     */
    String getCancelDownloadResponse(int cancelStatus) {
        String result = "";
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("cancel_status", String.valueOf(cancelStatus));
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "getCancelDownloadResponse", e);
        }
        if (jSONObject.length() > 0) {
            JSONArray jSONArray = new JSONArray();
            jSONArray.put(jSONObject);
            result = jSONArray.toString();
        }
        SdkLogger.info(TAG, "getCancelDownloadResponse result:" + result);
        return result;
    }

    /**
     * The only request here whose result comes back synchronously: appRequest code 5 returns an
     * int, which is converted by getCancelDownloadResponse and passed to the callback as data type
     * 8. A null callback just skips delivery.
     */
    void realCancelDownload(PackageData app, IQueryDataCallback iQueryDataCallback) {
        try {
            SdkLogger.debug(TAG, "realCancelDownload start:");
            int result = DownloadServiceConnection.getInstance().getServiceInterfaceV2().appRequest(5, app);
            SdkLogger.debug(TAG, "realCancelDownload result:" + result);
            if (iQueryDataCallback != null) {
                iQueryDataCallback.onDataResponse(8, getCancelDownloadResponse(result));
            }
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realCancelDownload", e);
        }
    }

    /**
     * Sends operation "1" for batch download and "2" for batch cancel; the cancel path leaves the
     * list entries as they are.
     */
    void realCancelMultipleDownload(String str, List<PackageData> list) {
        try {
            SdkLogger.debug(TAG, "realCancelMultipleDownload start:");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().multipleAppRequest("2", str, list);
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realCancelMultipleDownload", e);
        }
    }

    /**
     * Before sending, marks every non-null entry with is_open_sdk = "1" unless the caller already
     * set a non-empty value, which is kept. A null list skips the marking but is still passed to
     * the service.
     */
    void realMultipleDownload(String str, List<PackageData> list) {
        try {
            SdkLogger.debug(TAG, "realMultipleDownload start:");
            if (list != null) {
                for (PackageData packageData : list) {
                    // TextUtils.isEmpty treats a missing map entry (null) and an empty string the
                    // same, so both get the marker. This changes the caller's own PackageData
                    // objects.
                    if (packageData != null && TextUtils.isEmpty(packageData.mThirdParams.get("is_open_sdk"))) {
                        packageData.mThirdParams.put("is_open_sdk", "1");
                    }
                }
            }
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().multipleAppRequest("1", str, list);
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realMultipleDownload", e);
        }
    }

    /**
     * Query code 4 with an empty key, because the question is not about one package; failures are
     * logged at debug level, not error level.
     */
    void realRequestSupportDownload(IQueryDataCallback iQueryDataCallback) {
        try {
            SdkLogger.debug(TAG, "requestSupportDownload start");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2()
                    .queryPackageInfo(4, "", new DataResponseCallback(this, iQueryDataCallback));
        } catch (Exception e) {
            SdkLogger.debugWithException(TAG, "requestSupportDownload", e);
        }
    }


    /**
     * Query code 3 with the key supplied by requestVCardFreeOrConnect, which always passes an
     * empty string.
     */
    final void realRequestVCardFree(String str, IQueryDataCallback iQueryDataCallback) {
        try {
            SdkLogger.debug(TAG, "realRequestVCardFree start:");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().queryPackageInfo(3, str, new VCardDataCallback(this, iQueryDataCallback));
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realRequestVCardFree", e);
        }
    }

    /**
     * Query code 6; RequestMultipleDownloadCallback relays the answer.
     */
    final void realRequestMultipleDownload(String key, IQueryDataCallback callback) {
        try {
            SdkLogger.debug(TAG, "requestMultipleDownload start:");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().queryPackageInfo(6, key, new RequestMultipleDownloadCallback(this, callback));
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "requestMultipleDownload", e);
        }
    }

    /**
     * Query code 7 keyed by package name; PushConfigDataCallback relays the answer.
     */
    final void realRequestPushConfig(String packageName, IQueryDataCallback callback) {
        try {
            SdkLogger.debug(TAG, "realRequestPushConfig start:");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().queryPackageInfo(7, packageName, new PushConfigDataCallback(this, callback));
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realRequestPushConfig", e);
        }
    }

    /**
     * Query code 5, the same call shape as the browser variant but with a different code and
     * callback class.
     */
    void realRequestAppStoreDownloadInfo(String key, IQueryDataCallback iQueryDataCallback) {
        try {
            SdkLogger.debug(TAG, "realRequestAppStoreDownloadInfo start:");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().queryPackageInfo(5, key, new AppStoreInfoDataCallback(this, iQueryDataCallback));
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realRequestAppStoreDownloadInfo", e);
        }
    }

    /**
     * Sends appRequest code 7 after the same is_open_sdk marking as realDownloadApp. It catches
     * Throwable rather than Exception, so errors as well as exceptions are only logged at debug
     * level.
     */
    final void realResumeForceStopApp(PackageData app) {
        try {
            SdkLogger.debug(TAG, "realResumeForceStopApp start: " + app);
            if (app != null && TextUtils.isEmpty(app.mThirdParams.get("is_open_sdk"))) {
                app.mThirdParams.put("is_open_sdk", "1");
            }
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().appRequest(7, app);
        } catch (Throwable tr) {
            SdkLogger.debugWithException(TAG, "realResumeForceStopApp", tr);
        }
    }

    /**
     * appRequest code 2, the single-app download. It adds the is_open_sdk marker only when the
     * caller left it empty, and the int result is discarded.
     */
    void realDownloadApp(PackageData app) {
        try {
            SdkLogger.debug(TAG, "realDownloadApp start:");
            if (app != null && TextUtils.isEmpty(app.mThirdParams.get("is_open_sdk"))) {
                app.mThirdParams.put("is_open_sdk", "1");
            }
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().appRequest(2, app);
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realDownloadApp", e);
        }
    }

    /**
     * Same three-way choice as the other *OrConnect methods, but a missing context only logs, so
     * the callback is never invoked on that branch.
     */
    final void requestPushConfigInfo(String packageName, Handler handler, IQueryDataCallback callback) {
        if (isConnectedService()) {
            realRequestPushConfig(packageName, callback);
        } else if (appContext != null) {
            connectService(appContext, new PushConfigConnectCallback(this, handler, packageName, callback));
        } else {
            SdkLogger.info(TAG, "requestPushConfigInfo context is null");
        }
    }

    /**
     * Always asks with an empty key; the caller cannot narrow this query.
     */
    void requestBrowserDownloadInfoOrConnect(Handler handler, IQueryDataCallback callback) {

        if (isConnectedService()) {
            realRequestBrowserDownloadInfo("", callback);
        } else if (appContext != null) {
            connectService(appContext, new RequestDownloadInfoCallback(this, handler, callback));
        } else {
            SdkLogger.info(TAG, "requestAppStoreDownloadInfo context is null");
        }
    }

    /**
     * Differs from the browser variant only in the real* method and the connect callback class,
     * which select query code 5 instead of 10.
     */
    void requestDownloadInfoOrConnect(Handler handler, IQueryDataCallback callback) {

        if (isConnectedService()) {
            realRequestAppStoreDownloadInfo("", callback);
        } else if (appContext != null) {
            connectService(appContext, new AppStoreInfoConnectCallback(this, handler, callback));
        } else {
            SdkLogger.info(TAG, "requestAppStoreDownloadInfo context is null");
        }
    }

    /**
     * unRegister == 0 stores the listener and any other value removes it. The local map is updated
     * before the remote call, so a failing service call still leaves the map changed.
     */
    void registerDownloadStatusCallBack(String packageName, IDownloadCallback tag, int unRegister) {
        if (unRegister == 0) {
            // ConcurrentHashMap rejects null keys and values with NullPointerException, and this
            // put is outside the try, so registering needs a non-null key and listener.
            statusCallbacks.put(packageName, tag);
        } else {
            statusCallbacks.remove(packageName);
        }
        SdkLogger.debug(TAG, "registerDownloadStatusCallBack flag:" + unRegister + ", statusHashMap : " + statusCallbacks.size());
        try {
            // A new DownloadStatusCallbackStub is created on every call, including unregistration,
            // and is passed with the same flag; the service decides what the flag means.
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().registerClientCallBack(packageName, new DownloadStatusCallbackStub(this), unRegister);
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "registerDownloadStatusCallBack ", e);
        }
    }

    /**
     * Mirrors the status registration but uses progressCallbacks and the service's
     * registerDownloadCallback with a PackageStatusListener.
     */
    void registerDownloadProgressCallback(String packageName, IDownloadCallback tag, int unRegister) {
        if (unRegister == 0) {
            progressCallbacks.put(packageName, tag);
        } else {
            progressCallbacks.remove(packageName);
        }
        SdkLogger.debug(TAG, "registerDownloadProgressCallback flag:" + unRegister + ", progressCallbacks : " + progressCallbacks.size());
        try {
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().registerDownloadCallback(packageName, new PackageStatusListener(this), unRegister);
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "registerDownloadProgressCallback ", e);
        }
    }

    /**
     * Asks with an empty key; the answer goes only to the supplied callback.
     */
    void querySupportMultipleDownload(Handler handler, IQueryDataCallback callback) {
        if (isConnectedService()) {
            realRequestMultipleDownload("", callback);
        } else if (appContext != null) {
            connectService(appContext, new SupportMultipleDownloadCallback(this, handler, callback));
        } else {
            SdkLogger.info(TAG, "supportMultipleDownload context is null");
        }
    }

    /**
     * Fire-and-forget: when there is no context, nothing is reported back to the caller.
     */
    void jumpSearchAppOrConnect(SearchData app, Handler handler) {
        if (isConnectedService()) {
            realJumpSearchApp(app);
        } else if (appContext != null) {
            connectService(appContext, new JumpSearchCallback(this, handler, app));
        } else {
            SdkLogger.info(TAG, "jumpSearchApp context is null");
        }
    }

    /**
     * Branches the same way as requestDownloadProgressOrConnect; they differ only in query code
     * and callback classes.
     */
    final void requestDownloadStatusOrConnect(String packageName, Handler handler, IQueryDataCallback callback) {
        if (isConnectedService()) {
            realRequestDownloadStatus(packageName, callback);
        } else if (appContext != null) {
            connectService(appContext, new StatusConnectCallback(this, handler, packageName, callback));
        } else {
            SdkLogger.info(TAG, "requestDownloadStatus context is null");
        }
    }

    void requestDownloadProgressOrConnect(String packageName, Handler handler, IQueryDataCallback callback) {
        if (isConnectedService()) {
            realRequestDownloadProgress(packageName, callback);
        } else if (appContext != null) {
            connectService(appContext, new ProgressConnectCallback(this, handler, packageName, callback));
        } else {
            SdkLogger.info(TAG, "requestDownloadProgress context is null");
        }
    }

    /**
     * The empty key is fixed here, so requestVCardFree carries no package name.
     */
    void requestVCardFreeOrConnect(Handler handler, IQueryDataCallback callback) {

        if (isConnectedService()) {
            realRequestVCardFree("", callback);
        } else if (appContext != null) {
            connectService(appContext, new VCardConnectCallback(this, handler, callback));
        } else {
            SdkLogger.info(TAG, "requestVCardFree context is null");
        }
    }


    /**
     * Passes rule and list unchanged; the list is only marked on the download path.
     */
    void cancelMultipleDownloadOrConnect(String rule, List<PackageData> list, Handler handler) {
        if (isConnectedService()) {
            realCancelMultipleDownload(rule, list);
        } else if (appContext != null) {
            connectService(appContext, new CancelMultipleDownloadCallback(this, handler, rule, list));
        } else {
            SdkLogger.info(TAG, "cancelMultipleDownload context is null");
        }
    }


    void jumpAppDetailOrConnect(PackageData app, Handler handler) {
        if (isConnectedService()) {
            realJumpAppDetail(app);
        } else if (appContext != null) {
            connectService(appContext, new JumpAppDetailCallback(this, handler, app));
        } else {
            SdkLogger.info(TAG, "jumpAppDetail context is null");
        }
    }

    /**
     * With no context the callback is never called, so a caller waiting on it gets no answer.
     */
    void querySupportDownload(Handler handler, IQueryDataCallback callback) {
        if (isConnectedService()) {
            realRequestSupportDownload(callback);
        } else if (appContext != null) {
            connectService(appContext, new SupportDownloadCallback(this, handler, callback));
        } else {
            SdkLogger.info(TAG, "supportDownload context is null");
        }
    }

    /**
     * When disconnected, the list is marked only later, inside realMultipleDownload after
     * connection, not at this point.
     */
    void multipleDownloadOrConnect(String ruleContent, List<PackageData> list, Handler handler) {
        if (isConnectedService()) {
            realMultipleDownload(ruleContent, list);
        } else if (appContext != null) {
            connectService(appContext, new MultipleDownloadCallback(this, handler, ruleContent, list));
        } else {
            SdkLogger.info(TAG, "multipleDownload context is null");
        }
    }

    /**
     * Packages the rule content as the query key for code 9.
     */
    void queryPauseDetailStatus(String packgeName, Handler handler, IQueryDataCallback callback) {
        if (isConnectedService()) {
            realQueryPauseDetailStatus(packgeName, callback);
        } else if (appContext != null) {
            connectService(appContext, new QueryPauseDetailCallback(this, handler, packgeName, callback));
        } else {
            SdkLogger.info(TAG, "queryPauseDetailStatus context is null");
        }
    }

    /**
     * Carries the callback through the connect path so the cancel status can still be delivered
     * after binding.
     */
    void cancelDownloadAppOrConnect(PackageData app, Handler handler, IQueryDataCallback iQueryDataCallback) {
        if (isConnectedService()) {
            realCancelDownload(app, iQueryDataCallback);
        } else if (appContext != null) {
            connectService(appContext, new CancelDownloadAppCallback(this, handler, app, iQueryDataCallback));
        } else {
            SdkLogger.info(TAG, "cancelDownloadApp context is null");
        }
    }


    /**
     * appRequest code 3 once bound; the call returns nothing, so no status reaches this caller
     * directly.
     */
    void requestPackageStatusOrConnect(PackageData app, Handler handler) {
        if (isConnectedService()) {
            realRequestPackageStatus(app);
        } else if (appContext != null) {
            connectService(appContext, new RequestPackageStatusCallback(this, handler, app));
        } else {
            SdkLogger.info(TAG, "requestPackageStatus context is null");
        }
    }

    /**
     * The int returned by appRequest is discarded here, unlike the cancel path.
     */
    final void realRequestPackageStatus(PackageData app) {
        try {
            SdkLogger.debug(TAG, "realRequestPackageStatus start:");
            DownloadServiceConnection.getInstance().getServiceInterfaceV2().appRequest(3, app);
        } catch (Exception e) {
            SdkLogger.errorWithException(TAG, "realRequestPackageStatus", e);
        }
    }

    /**
     * Same 1/2 contract as downloadAppOrConnect: 1 covers both a sent request and a pending
     * connection.
     */
    int resumeForceStopAppOrConnect(PackageData app, Handler handler) {
        int result = 1;
        if (isConnectedService()) {
            realResumeForceStopApp(app);
        } else if (appContext != null) {
            connectService(appContext, new ResumeSingleForceStopCallback(this, handler, app));
        } else {
            SdkLogger.info(TAG, "resumeSingleForceStopApp context is null");
            result = 2;
        }
        return result;
    }

    /**
     * @param handler1 Handler
     * @param callback IDownloadCallback
     * @brief 注册对外的下载回调接口
     */
    @Override
    public void registerDownloadCallback(String packgeName, Handler handler1, IDownloadCallback callback) {
        // With a Handler, registration runs later on that Handler's thread; without one it runs
        // now on the caller's thread.
        if (handler1 != null) {
            handler1.post(new DownloadCallbackRegistration(this, packgeName, callback, handler1));
        } else {
            // Listener key is the host package, the target package and a suffix joined by
            // underscores; for example, host "host.app" and target "x.y" give
            // "host.app_x.y_download_tag". appContext is dereferenced directly here, so this path
            // needs a non-null constructor context.
            String key = appContext.getPackageName() + "_" + packgeName + "_download_tag";
            handleDownloadCallback(key, callback, 0, null);
        }
    }

    /**
     * @param handler1 Handler
     * @brief 反注册对外的下载回调接口
     */
    @Override
    public void unregisterDownloadCallback(String packgeName, Handler handler1) {
        if (handler1 != null) {
            handler1.post(new DownloadTagRunnable(this, packgeName, handler1));
        } else {
            // Builds the same key as registration so the remove hits the same map entry; a null
            // listener with flag 1 only removes.
            String key = appContext.getPackageName() + "_" + packgeName + "_download_tag";
            handleDownloadCallback(key, null, 1, null);
        }
    }

    /**
     * When bound, registers status first and then progress, each updating its own map and the
     * service. When not bound, the connect callback receives the key, listener and flag so both
     * registrations can be done after connecting.
     */
    final void handleDownloadCallback(String key, IDownloadCallback tag, int unRegister, Handler handler1) {
        if (isConnectedService()) {
            registerDownloadStatusCallBack(key, tag, unRegister);
            registerDownloadProgressCallback(key, tag, unRegister);
        } else if (appContext != null) {
            connectService(appContext, new DownloadConnectCallback(this, handler1, key, tag, unRegister));
        } else {
            SdkLogger.info(TAG, "handleDownloadCallback context is null");
        }
    }

    /**
     * @param appDetail
     * @return void
     * @brief 跳转指定应用详情页
     */
    @Override
    public void jumpAppDetail(PackageData appDetail, Handler handler) {
        // Same dispatch pattern as the other Handler-taking methods: post a task that carries this
        // instance and the Handler, or run the *OrConnect method inline with a null Handler.
        if (handler != null) {
            handler.post(new PackageDataRunnable2(this, appDetail, handler));
        } else {
            jumpAppDetailOrConnect(appDetail, null);
        }
    }

    /**
     * @param searchdata
     * @return void
     * @brief 跳转指定关键字的搜索界面
     */
    @Override
    public void jumpSearchApp(SearchData searchdata, Handler handler) {
        if (handler != null) {
            handler.post(new SearchAppRunnable(this, searchdata, handler));
        } else {
            jumpSearchAppOrConnect(searchdata, null);
        }
    }

    /**
     * @brief 请求查询下载进度
     */
    @Override
    public void requestDownloadProgress(String packageName, Handler handler, IQueryDataCallback callback) {
        // The posted task receives the Handler as well as the arguments, so the later connect path
        // still has a Handler to pass on.
        if (handler != null) {
            handler.post(new ProgressRequestTask(this, packageName, handler, callback));
        } else {
            requestDownloadProgressOrConnect(packageName, (Handler) null, callback);
        }
    }

    /**
     * @brief 查询暂停详情状态
     */
    @Override
    public void queryDetailPackageStatus(String ruleContent, Handler handler, IQueryDataCallback iQueryDataCallback) {
        if (handler != null) {
            handler.post(new QueryPauseDetailRunnable(this, ruleContent, handler, iQueryDataCallback));
        } else {
            queryPauseDetailStatus(ruleContent, null, iQueryDataCallback);
        }
    }

    /**
     * @brief 请求查询下载状态
     */
    @Override
    public void requestDownloadStatus(String packgeName, Handler handler, IQueryDataCallback callback) {
        if (handler != null) {
            handler.post(new PackageStatusRequestTask(this, packgeName, handler, callback));
        } else {
            requestDownloadStatusOrConnect(packgeName, (Handler) null, callback);
        }
    }

    /**
     * @return void
     * @brief 获取是否有会员
     */
    @Override
    public void requestVCardFree(Handler handler, IQueryDataCallback callback) {
        if (handler != null) {
            handler.post(new DomainCheckRunnable(this, handler, callback));
        } else {
            requestVCardFreeOrConnect((Handler) null, callback);
        }
    }

    /**
     * @return void
     * @brief 查询当前应用商店是否支持下载
     */
    @Override
    public void supportDownload(Handler handler, IQueryDataCallback callback) {
        if (handler != null) {
            handler.post(new QueryDataRunnable(this, handler, callback));
        } else {
            querySupportDownload((Handler) null, callback);
        }
    }

    /**
     * @return void
     * @brief 关闭远程服务
     */
    @Override
    public void closeService(Context context) {
        // Does nothing unless bound. The caller's context is preferred and converted to its
        // application context; appContext is used only when the argument is null.
        if (isConnectedService()) {
            SdkLogger.info(TAG, "closeService");
            if (context != null) {
                DownloadServiceConnection.getInstance().unBindService(context.getApplicationContext());
            } else if (appContext != null) {
                DownloadServiceConnection.getInstance().unBindService(appContext);
            }
        }
    }

    /**
     * @param connectCallback
     * @return void
     * @brief 手动初始化远程服务
     */
    @Override
    public void connectService(Context context, IServerConnectCallback connectCallback) {
        // Thin delegation; every *OrConnect method reaches the singleton connection through this
        // method.
        DownloadServiceConnection.getInstance().connectService(context, connectCallback);
    }

    /**
     * @brief 请求下载多个应用
     */
    @Override
    public void multipleDownload(String rule, List<PackageData> list, Handler handler) {
        if (handler != null) {
            handler.post(new MultipleDownloadRunnable(this, rule, list, handler));
        } else {
            multipleDownloadOrConnect(rule, list, null);
        }
    }

    /**
     * @brief 请求取消多个下载。
     */
    @Override
    public void cancelMultipleDownload(String ruleContent, List<PackageData> list, Handler handler) {
        if (handler != null) {
            handler.post(new CancelMultipleDownloadRunnable(this, ruleContent, list, handler));
        } else {
            cancelMultipleDownloadOrConnect(ruleContent, list, null);
        }
    }

    /**
     * @return void
     * @brief 请求推送配置
     */
    @Override
    public void requestPushConfig(String packageName, Handler handler, IQueryDataCallback callback) {
        if (handler != null) {
            handler.post(new DownloadStatusRequestTask(this, packageName, handler, callback));
        } else {
            requestPushConfigInfo(packageName, null, callback);
        }
    }

    /**
     * @return void
     * @brief 取消一个应用的下载
     */
    @Override
    public void cancelDownload(PackageData app, Handler handler, IQueryDataCallback data) {

        if (handler != null) {
            handler.post(new DownloadAppRunnable(this, app, handler, data));
        } else {
            cancelDownloadAppOrConnect(app, null, data);
        }
    }

    /**
     * @return void
     * @brief 请求查询应用包状态
     */
    @Override
    public void requestPackageStatus(PackageData app, Handler handler) {
        if (handler != null) {
            handler.post(new PackageStatusQueryRunnable(this, app, handler));
        } else {
            requestPackageStatusOrConnect(app, null);
        }
    }

    /**
     * @return int 返回Int，1-成功；2-失败
     * @brief 请求下载一个应用
     */
    @Override
    public int downloadApp(PackageData appData, Handler handler) {

        int result;
        if (handler != null) {
            // Returns 1 as soon as the task is posted, before the download or even the connection
            // check runs, so a later failure is not reflected here.
            handler.post(new PackageDataRunnable(this, appData, handler));
            result = 1;
        } else {
            // With no Handler the result comes from downloadAppOrConnect, so 2 is possible only on
            // this path.
            result = downloadAppOrConnect(appData, (Handler) null);
        }
        SdkLogger.debug(TAG, "downloadApp call result：" + result);
        return result;
    }

    /**
     * @param appData
     * @return int 返回Int，1-成功；2-失败
     * @brief 请求应用被force-stop 之后再下载
     */
    @Override
    public int resumeForceStopApp(PackageData appData, Handler handler) {

        int result;
        if (handler != null) {
            // Like downloadApp: posting always reports 1, and the real outcome is only logged.
            handler.post(new PackageInstallTask(this, appData, handler));
            result = 1;
        } else {
            result = resumeForceStopAppOrConnect(appData, null);
        }
        SdkLogger.debug(TAG, "resumeForceStopApp call result：" + result);
        return result;
    }

    /**
     * @param timeout
     * @return void
     * @brief 设置连接应用商店service的超时时间
     */
    @Override
    public void setWaitConnectTimeout(int timeout) {
        // Only forwards the value; DownloadServiceConnection applies it when connecting.
        DownloadServiceConnection.getInstance().setWaitConnectTimeout(timeout);
    }

    /**
     * @return void
     * @brief 请求查询应用商店下载信息
     */
    @Override
    public void requestDownloadInfo(Handler handler, IQueryDataCallback callback) {

        if (handler != null) {
            // A Handler makes the query run on that Handler's thread; otherwise it runs
            // immediately on the caller's.
            handler.post(new DownloadInfoRequestTask(this, handler, callback));
        } else {
            requestDownloadInfoOrConnect((Handler) null, callback);
        }
    }


    /**
     * @return void
     * @brief 请求查询浏览器下载信息
     */
    @Override
    public void requestBrowserDownloadInfo(Handler handler, IQueryDataCallback callback) {

        if (handler != null) {
            // Same dispatch as requestDownloadInfo, reaching query code 10 instead of 5.
            handler.post(new BrowserDownloadInfoRequestTask(this, handler, callback));
        } else {
            requestBrowserDownloadInfoOrConnect((Handler) null, callback);
        }

    }

    /**
     * @return void
     * @brief 查询是否支持多应用下载
     */
    @Override
    public void supportMultipleDownload(Handler handler, IQueryDataCallback callback) {

        if (handler != null) {
            // Without a Handler, querySupportMultipleDownload runs on the calling thread and
            // issues query code 6 once bound.
            handler.post(new CheckMultipleDownloadRunnable(this, handler, callback));
        } else {
            querySupportMultipleDownload((Handler) null, callback);
        }
    }

}
