/*
 * Resumes a bundle install once a service connection attempt reports back. On code 1 it runs the
 * install, posted to the caller's Handler when there is one so the work and the result stay on
 * that thread, and in both cases with retry switched off, so a second dead remote process ends the
 * attempt. Any other code reports the -1100000 failure result as a type 1 response.
 */
package com.evmerel.appstore.sdk.install;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

import java.util.List;

/**
 *  installAppBundle service callback
 */
class InstallAppBundleConnectCallback implements IServerConnectCallback {
    /**
     * Request arguments are kept until the connection result arrives;
     * RetryInstallAppBundleRunnable reads them directly, so they are package-visible.
     */
    final InstallServerImpl installServer;
    final Handler handler;
    final List<String> packages;
    final boolean flag;
    final String extra;
    final IQueryDataCallback callback;

    InstallAppBundleConnectCallback(InstallServerImpl installServer, Handler handler, List<String> packages,
                              boolean flag,
                              String extra, IQueryDataCallback callback) {
        this.installServer = installServer;
        this.handler = handler;
        this.packages = packages;
        this.flag = flag;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public void onCallback(int code, String message) {
        SdkLogger.info(InstallServerImpl.TAG, "installApp onCallback code:" + code);
        if (code == 1) {
            if (handler != null) {
                handler.post(new RetryInstallAppBundleRunnable(this));
            } else {
                installServer.realInstallAppBundle(packages, flag, extra, false, handler, callback);
            }
        } else {
            if (callback != null) {
                callback.onDataResponse(1, installServer.buildInstallResultInfo(-1100000));
            }
        }
    }
}
