/*
 * Resumes a single-package install after a service connection attempt reports back. Code 1 means
 * connected: the install runs through RealInstallAppRunnable on the caller's Handler if one was
 * given, otherwise directly on the thread delivering this callback. Any other code sends the
 * -1100000 failure result to the data callback as a type 1 response.
 */
package com.evmerel.appstore.sdk.install;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

/**
 * Connect service callback
 */
class InstallAppConnectCallback implements IServerConnectCallback {
    final InstallServerImpl installServer;
    /**
     * The request fields stay package-visible because RealInstallAppRunnable reads them; the
     * Handler is used only inside this class.
     */
    private final Handler handler;
    final String packageName;
    final boolean flag;
    final String extra;
    final IQueryDataCallback callback;

    InstallAppConnectCallback(InstallServerImpl installServer, Handler handler, String packageName,
                              boolean flag,
                              String extra, IQueryDataCallback callback) {
        this.installServer = installServer;
        this.handler = handler;
        this.packageName = packageName;
        this.flag = flag;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public void onCallback(int code, String message) {
        SdkLogger.info(InstallServerImpl.TAG, "installApp onCallback code:" + code);
        if (code == 1) {
            if (handler != null) {
                handler.post(new RealInstallAppRunnable(this));
            } else {
                installServer.realInstallApp(packageName, flag, extra, callback);
            }
        } else {
            if (callback != null) {
                callback.onDataResponse(1, installServer.buildInstallResultInfo(-1100000));
            }
        }
    }
}
