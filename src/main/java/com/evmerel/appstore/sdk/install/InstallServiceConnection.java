/*
 * Holds the single process-wide binding to the assist service named by the bind intent, together
 * with the remote interface it yields. connect binds by action and package and stores one
 * callback; onServiceConnected fires it once with code 1 or 2 and then clears it, while a refused
 * bind or a null context fails the callback at once. The volatile interface field is what
 * isConnected checks, and a disconnect nulls it so later requests go through a fresh bind.
 */
package com.evmerel.appstore.sdk.install;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmerel.appstore.assist.IAssistAidlInterface;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

/**
 * 客户安装服务连接
 */
public class InstallServiceConnection implements ServiceConnection {

    private volatile IAssistAidlInterface assistInterface;
    /**
     * Only one pending callback is held: a second connect before the first completes replaces it,
     * and the earlier caller is not called back.
     */
    private IServerConnectCallback connectCallback;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        SdkLogger.info("InstallServiceConnection", "onServiceConnected");
        assistInterface = IAssistAidlInterface.Stub.asInterface(iBinder);
        // Clearing the callback afterwards means a later reconnection, which BIND_AUTO_CREATE can
        // deliver, only refreshes the interface.
        if (connectCallback != null) {
            if (assistInterface != null) {
                connectCallback.onCallback(1, "success");
            } else {
                connectCallback.onCallback(2, "connect_fail");
            }
            connectCallback = null;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        SdkLogger.info("InstallServiceConnection", "onServiceDisconnected");
        // isConnected then reports false, and the next request binds again.
        assistInterface = null;
    }

    public boolean isConnected() {
        boolean isConnected = (null != assistInterface);
        SdkLogger.debug("InstallServiceConnection",
                "onServiceDisconnected isConnected:" + isConnected);
        return isConnected;
    }

    public IAssistAidlInterface getAssistInterface() {
        return assistInterface;
    }

    private InstallServiceConnection() {

    }

    public void connect(Context context, IServerConnectCallback callback) {
        if (context == null) {
            SdkLogger.info("InstallServiceConnection", "connectService context is null");
            if (callback != null) {
                callback.onCallback(2, "connect_fail");
            }
            return;
        }
        // Stored before bindService because onServiceConnected arrives later and reads this field;
        // it is cleared below if the bind is refused.
        this.connectCallback = callback;
        Intent intent = new Intent();
        intent.setAction("com.evmerel.appstore.assist.IAssistAidlInterface");
        intent.setPackage("com.evmerel.appstore");
        boolean bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        SdkLogger.info("InstallServiceConnection", "connectService");
        if (!bound) {
            SdkLogger.info("InstallServiceConnection", "connectService bind failed");
            connectCallback = null;
            if (callback != null) {
                callback.onCallback(2, "connect_fail");
            }
        }
    }

    /**
     * Created lazily on first use through the holder class, whose initialization the JVM runs
     * once.
     */
    public static InstallServiceConnection getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final InstallServiceConnection INSTANCE =
                new InstallServiceConnection();
    }
}
