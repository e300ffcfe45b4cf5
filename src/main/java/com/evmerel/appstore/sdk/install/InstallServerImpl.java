/*
 * Client side of the install service: each install or decode request either posts a Runnable to
 * the given Handler or runs inline, then checks the singleton connection, binds through a connect
 * callback if needed, and finally calls the remote assist interface. Results reach
 * IQueryDataCallback as JSON arrays such as [{"result_code":N}], with response type 1 for installs
 * and 2 for decode support. The WithResult methods wrap the same flow in a CountDownLatch and
 * block until the result arrives or 20 minutes pass. Install failures are reported as -1100000
 * codes instead of being thrown.
 */
package com.evmerel.appstore.sdk.install;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.RemoteException;

import com.evmerel.appstore.sdk.core.IInstallServer;
import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 安装服务
 */
public class InstallServerImpl implements IInstallServer {
    /**
     * Shared log tag; the callback classes in this package log under it too.
     */
    static final String TAG = "InstallServerImpl";

    /**
     * Application context used to bind on demand; it stays null when the constructor got null, and
     * then every later request that needs a bind fails at once.
     */
    private Context context;

    /**
     * Keeping the application context lets the binding live without holding the shorter-lived
     * context that was passed in.
     */
    public InstallServerImpl(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            SdkLogger.info(TAG, "InstallServerImpl context is null");
        }
    }


    @Override
    public boolean isConnectedService() {
        return InstallServiceConnection.getInstance().isConnected();
    }

    @Override
    public void connectService(Context context, IServerConnectCallback callback) {
        // Binding goes through the shared connection, so a new connect replaces any callback still
        // pending from another request.
        InstallServiceConnection.getInstance().connect(context, callback);
    }

    @Override
    public void closeService(Context context) {
        // Unbinding is skipped while no interface is held; the caller's context is turned into its
        // application context, the same kind the internal requests bind with.
        if (isConnectedService()) {
            if (context != null) {
                context.getApplicationContext()
                        .unbindService(InstallServiceConnection.getInstance());
            } else {
                if (this.context != null) {
                    this.context.unbindService(InstallServiceConnection.getInstance());
                }
            }
        }
    }

    @Override
    public void installApp(String packageName, boolean needConfirm, String aliasName,
                           Handler handler,
                           IQueryDataCallback callback) {
        // With a Handler, the whole request, including any bind and the result callback, starts on
        // that Handler's thread; without one it runs on the caller's thread.
        if (handler != null) {
            handler.post(new InstallAppRunnable(this, packageName, needConfirm, aliasName, handler, callback));
        } else {
            installAppWithCallback(packageName, needConfirm, aliasName, null, callback);
        }
    }

    @Override
    public void installAppBundle(List<String> packages, boolean needConfirm, String aliasName, Handler handler, IQueryDataCallback callback) {
        if (handler != null) {
            handler.post(new InstallAppBundleRunnable(this, packages, needConfirm, aliasName, handler, callback));
        } else {
            installAppBundleWithCallback(packages, needConfirm, aliasName, null, callback);
        }
    }

    @Override
    public int installAppBundleWithResult(List<String> packages, boolean needConfirm, String aliasName, Handler handler) {
        // The call blocks the calling thread until a result arrives or the timeout passes.
        if (handler != null) {
            return installAppBundleSync(packages, needConfirm, aliasName, handler);
        } else {
            return installAppBundleSync(packages, needConfirm, aliasName, null);
        }
    }

    @Override
    public int installAppWithResult(String packageName, boolean needConfirm, String aliasName,
                                    Handler handler) {
        if (handler != null) {
            return installAppSync(packageName, needConfirm, aliasName, handler);
        } else {
            return installAppSync(packageName, needConfirm, aliasName, null);
        }
    }

    /**
     * Reads result_code from the first object of a JSON array; for example, [{"result_code":3}]
     * gives 3. An empty array, a missing key or unparsable text is logged and gives -1100001.
     */
    int parseInstallResult(String resultStr) {
        int code = -1100001;
        try {
            JSONArray jsonArray = new JSONArray(resultStr);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            code = jsonObject.getInt("result_code");
        } catch (Exception e) {
            SdkLogger.infoWithThrowable(TAG, " getInstallResult Exception e", e);
        }
        return code;
    }

    /**
     * Turns the callback flow into a blocking call: the callback writes into result and counts
     * down the latch this thread waits on.
     */
    private int installAppSync(String packageName, boolean needConfirm, String aliasName,
                               Handler handler) {
        CountDownLatch latch = new CountDownLatch(1);
        int[] result = new int[1];
        // Stays -1100001 if no response arrives, so a timeout and an unparsable answer return the
        // same code.
        result[0] = -1100001;
        installAppWithCallback(packageName, needConfirm, aliasName, handler,
                new SyncInstallCallback(this, result, latch));
        try {
            // The return value of await is ignored: after 20 minutes, or on an interrupt, the
            // method returns whatever result holds.
            latch.await(20, TimeUnit.MINUTES);
        } catch (Exception e) {
            SdkLogger.infoWithThrowable(TAG, "installAppSync Exception e", e);
        }
        return result[0];
    }

    /**
     * Blocking bundle variant, with the same latch, default and 20-minute wait as installAppSync.
     */
    private int installAppBundleSync(List<String> packages, boolean needConfirm, String aliasName,
                               Handler handler) {
        CountDownLatch latch = new CountDownLatch(1);
        int[] result = new int[1];
        result[0] = -1100001;
        installAppBundleWithCallback(packages, needConfirm, aliasName, handler,
                new SyncInstallBundleCallback(this, result, latch));
        try {
            latch.await(20, TimeUnit.MINUTES);
        } catch (Exception e) {
            SdkLogger.infoWithThrowable(TAG, "installAppSync Exception e", e);
        }
        return result[0];
    }

    /**
     * Wraps a code as a one-element array; for example, -1100000 becomes
     * [{"result_code":-1100000}]. If the first put throws, the same object is tried again with
     * -1100000.
     */
    String buildInstallResultInfo(int resultCode) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result_code", resultCode);
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            try {
                jsonObject.put("result_code", -1100000);
                jsonArray.put(jsonObject);
            } catch (Exception e1) {
                SdkLogger.infoWithThrowable(TAG, " getInstallResultInfo Exception e1", e1);
            }
        }
        String resultStr = jsonArray.toString();
        SdkLogger.info(TAG, "getInstallResultInfo resultStr:" + resultStr);
        return resultStr;
    }

    @Override
    public void isSupportDecode(Handler handler, IQueryDataCallback callback) {
        if (handler != null) {
            handler.post(new SupportDecodeRunnable(this, handler, callback));
        } else {
            querySupportDecode(null, callback);
        }
    }

    /**
     * Same wrapping as buildInstallResultInfo, but with a boolean: true gives
     * [{"result_code":true}], and the fallback is false.
     */
    String buildSupportDecodeResult(boolean resultCode) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result_code", resultCode);
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            try {
                jsonObject.put("result_code", false);
                jsonArray.put(jsonObject);
            } catch (Exception e1) {
                SdkLogger.infoWithThrowable(TAG, "getSupportDecodeStr Exception e1", e1);
            }
        }
        String resultStr = jsonArray.toString();
        SdkLogger.info(TAG, "getSupportDecodeStr resultStr:" + resultStr);
        return resultStr;
    }

    /**
     * Queries directly when connected; otherwise it binds with the stored context and lets
     * SupportDecodeConnectCallback run the query, posted to the Handler when one is given.
     */
    final void querySupportDecode(Handler handler, IQueryDataCallback callback) {
        if (isConnectedService()) {
            realSupportDecode(callback);
        } else {
            if (this.context != null) {
                connectService(this.context,
                        new SupportDecodeConnectCallback(this, handler, callback));
            } else {
                // Without a context no bind is possible, so the caller gets false straight away.
                if (callback != null) {
                    callback.onDataResponse(2,
                            buildSupportDecodeResult(false));
                }
                SdkLogger.info(TAG, "supportDecode context is null:");
            }
        }
    }

    /**
     * A RemoteException, which includes a dead remote process, is answered as false and not
     * rethrown.
     */
    void realSupportDecode(IQueryDataCallback callback) {
        boolean supportDecode;
        try {
            supportDecode = InstallServiceConnection.getInstance().getAssistInterface().isSupportDecode();
        } catch (RemoteException e) {
            SdkLogger.infoWithThrowable(TAG, "realSupportDecode exception:", e);
            supportDecode = false;
        }
        if (callback != null) {
            callback.onDataResponse(2, buildSupportDecodeResult(supportDecode));
        }
    }

    /**
     * Shared entry of the asynchronous and blocking install paths: connected requests go straight
     * to realInstallApp, and others bind first and resume in InstallAppConnectCallback.
     */
    final void installAppWithCallback(String packageName, boolean needConfirm, String aliasName,
                                      Handler handler,
                                      IQueryDataCallback callback) {
        if (isConnectedService()) {
            realInstallApp(packageName, needConfirm, aliasName, callback);
        } else {
            if (this.context != null) {
                connectService(this.context,
                        new InstallAppConnectCallback(this, handler, packageName, needConfirm,
                                aliasName, callback));
            } else {
                // No context means no bind, so the request fails immediately with -1100000.
                if (callback != null) {
                    callback.onDataResponse(1,
                            buildInstallResultInfo(-1100000));
                }
                SdkLogger.info(TAG, "installApp context is null:");
            }
        }
    }

    /**
     * Tries assistThird with the alias name first. The result starts at -1100000, so an exception
     * there is reported as that failure and does not fall through to assist.
     */
    void realInstallApp(String packageName, boolean needConfirm, String aliasName,
                        IQueryDataCallback callback) {
        int result = -1100000;
        try {
            result = InstallServiceConnection.getInstance().getAssistInterface().assistThird(packageName,
                    needConfirm, aliasName);
        } catch (Exception e1) {
            SdkLogger.infoWithThrowable(TAG, "realInstallApp assistThird exception e1", e1);
        }
        // 0 表示第三方安装接口未处理，改用普通安装接口
        if (result == 0) {
            // Example: if assistThird returns 0, assist(packageName, needConfirm) is called
            // without the alias, and its return value replaces the 0; if assist throws, 0 is
            // reported.
            try {
                result = InstallServiceConnection.getInstance().getAssistInterface()
                        .assist(packageName, needConfirm);
                SdkLogger.info(TAG, "realInstallApp assist");
            } catch (Exception e) {
                SdkLogger.infoWithThrowable(TAG, "realInstallApp assist exception", e);
            }
        }
        SdkLogger.info(TAG, "realInstallApp result:" + result);
        if (callback != null) {
            callback.onDataResponse(1, buildInstallResultInfo(result));
        } else {
            SdkLogger.info(TAG, "realInstallApp queryDataCallback is null:");
        }
    }

    /**
     * Allows one retry when already connected, because the held interface can belong to a remote
     * process that has died; otherwise it binds first.
     */
    final void installAppBundleWithCallback(List<String> packages, boolean needConfirm, String aliasName,
                                            Handler handler,
                                            IQueryDataCallback callback) {
        if (isConnectedService()) {
            realInstallAppBundle(packages, needConfirm, aliasName, true, handler, callback);
        } else {
            connectAndInstallBundle(packages, needConfirm, aliasName, handler, callback);
        }
    }

    /**
     * Used both by the first bind and by the retry after a dead remote process; in both cases the
     * connect callback later runs the install with retry off.
     */
    private void connectAndInstallBundle(List<String> packages, boolean needConfirm, String aliasName,
                                         Handler handler,
                                         IQueryDataCallback callback) {
        if (this.context != null) {
            connectService(this.context,
                    new InstallAppBundleConnectCallback(this, handler, packages, needConfirm,
                            aliasName, callback));
        } else {
            if (callback != null) {
                callback.onDataResponse(1,
                        buildInstallResultInfo(-1100000));
            }
            SdkLogger.info(TAG, "installApp context is null:");
        }
    }

    /**
     * isNeedRetry limits recovery to one rebind: the first call passes true and the call resumed
     * by the connect callback passes false, so a second DeadObjectException is logged and reported
     * as -1100000.
     */
    final void realInstallAppBundle(List<String> packages, boolean needConfirm, String aliasName, boolean isNeedRetry,
                                    Handler handler,
                                    IQueryDataCallback callback) {
        int result = -1100000;
        try {
            result = InstallServiceConnection.getInstance().getAssistInterface().assistBundle(packages,
                    needConfirm, aliasName);
        } catch (Exception e1) {
            // 远端进程已失效时重新连接服务后再安装一次
            if (isNeedRetry && e1 instanceof DeadObjectException) {
                // Returning here means this attempt sends no response of its own; the rebind path
                // answers instead.
                connectAndInstallBundle(packages, needConfirm, aliasName, handler, callback);
                return;
            }
            SdkLogger.infoWithThrowable(TAG, "realInstallAppBundle assistThird exception e1", e1);
        }
        SdkLogger.info(TAG, "realInstallAppBundle result:" + result);
        if (callback != null) {
            callback.onDataResponse(1, buildInstallResultInfo(result));
        } else {
            SdkLogger.info(TAG, "realInstallAppBundle queryDataCallback is null:");
        }
    }
}
