/*
 * Defers a single-package install to a Handler thread: when run, it starts the normal path that
 * checks the service connection, binds if needed and reports the result through the callback. The
 * Handler travels with the request so a later connection success is posted back to the same
 * thread.
 */
package com.evmerel.appstore.sdk.install;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

/**
 * 在 Handler 上执行安装应用的 Runnable。
 */
class InstallAppRunnable implements Runnable {
    private final InstallServerImpl installServer;
    private final String packageName;
    private final boolean flag;
    private final String extra;
    private final Handler handler;
    private final IQueryDataCallback callback;

    InstallAppRunnable(InstallServerImpl installServer, String packageName, boolean flag, String extra, Handler handler,
                       IQueryDataCallback callback) {
        this.installServer = installServer;
        this.packageName = packageName;
        this.flag = flag;
        this.extra = extra;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.installServer.installAppWithCallback(packageName, flag, extra, handler, callback);
    }
}
