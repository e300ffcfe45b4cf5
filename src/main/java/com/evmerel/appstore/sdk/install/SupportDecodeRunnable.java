/*
 * Moves a decode-support query onto a Handler thread. There, querySupportDecode checks the
 * connection and, if it must bind, hands the same Handler to the connect callback, so the answer
 * is also produced on that thread.
 */
package com.evmerel.appstore.sdk.install;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

/**
 * 查询是否支持解码的 Runnable
 */
class SupportDecodeRunnable implements Runnable {
    private final InstallServerImpl installServer;
    private final Handler handler;
    private final IQueryDataCallback callback;

    SupportDecodeRunnable(InstallServerImpl installServer, Handler handler,
                          IQueryDataCallback callback) {
        this.installServer = installServer;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.installServer.querySupportDecode(handler, callback);
    }
}
