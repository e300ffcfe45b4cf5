/*
 * Resumes a decode-support query after a service connection attempt. On code 1 the query runs
 * through RealSupportDecodeRunnable on the caller's Handler, or directly on the callback thread
 * when there is none. Any other code answers false as a type 2 response, the same answer a
 * RemoteException gives.
 */
package com.evmerel.appstore.sdk.install;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

/**
 * Connect service callback
 */
class SupportDecodeConnectCallback implements IServerConnectCallback {
    final InstallServerImpl installServer;
    private final Handler handler;
    final IQueryDataCallback callback;

    SupportDecodeConnectCallback(InstallServerImpl installServer, Handler handler, IQueryDataCallback callback) {
        this.installServer = installServer;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onCallback(int code, String message) {
        SdkLogger.info(InstallServerImpl.TAG, "supportDecode onCallback code:" + code);
        if (code == 1) {
            if (handler != null) {
                handler.post(new RealSupportDecodeRunnable(this));
            } else {
                installServer.realSupportDecode(callback);
            }
        } else {
            if (callback != null) {
                callback.onDataResponse(2,
                        installServer.buildSupportDecodeResult(false));
            }
        }
    }
}
