/*
 * Runs the actual single-package install on the caller's Handler after the service has connected,
 * reading the saved request straight from the connect callback and skipping a second connection
 * check.
 */
package com.evmerel.appstore.sdk.install;

/**
 * 服务连接成功后执行安装应用的 Runnable。
 */
class RealInstallAppRunnable implements Runnable {
    private final InstallAppConnectCallback connectCallback;

    RealInstallAppRunnable(InstallAppConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        this.connectCallback.installServer.realInstallApp(this.connectCallback.packageName,
                this.connectCallback.flag, this.connectCallback.extra,
                this.connectCallback.callback);
    }
}
