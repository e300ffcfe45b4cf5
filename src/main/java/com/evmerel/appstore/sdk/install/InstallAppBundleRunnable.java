/*
 * Carries a bundle install request onto a Handler thread, so the connection check, any bind, the
 * install call and the result callback start on that thread instead of the caller's. The Handler
 * is passed along again so a connect callback can post the remaining work back to it.
 */
package com.evmerel.appstore.sdk.install;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

import java.util.List;

/**
 * 安装包集合
 */
class InstallAppBundleRunnable implements Runnable {
    private final InstallServerImpl installServer;
    private final List<String> packages;
    private final boolean flag;
    private final String extra;
    private final Handler handler;
    private final IQueryDataCallback callback;

    InstallAppBundleRunnable(InstallServerImpl installServer, List<String> packages, boolean flag, String extra,
                       Handler handler, IQueryDataCallback callback) {
        this.installServer = installServer;
        this.packages = packages;
        this.flag = flag;
        this.extra = extra;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.installServer.installAppBundleWithCallback(packages, flag, extra, handler, callback);
    }
}
