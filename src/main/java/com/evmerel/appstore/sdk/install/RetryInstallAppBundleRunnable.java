/*
 * Passing false for the retry flag means a DeadObjectException on this attempt is logged and
 * reported as -1100000 instead of triggering another bind, so a bundle install makes at most two
 * attempts.
 */
package com.evmerel.appstore.sdk.install;

/**
 *  服务连接成功后执行安装包集合的 Runnable，此时不再重试。
 */
class RetryInstallAppBundleRunnable implements Runnable {
    private final InstallAppBundleConnectCallback connectCallback;

    RetryInstallAppBundleRunnable(InstallAppBundleConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }


    @Override
    public void run() {
        this.connectCallback.installServer.realInstallAppBundle(this.connectCallback.packages,
                this.connectCallback.flag, this.connectCallback.extra, false,
                this.connectCallback.handler, this.connectCallback.callback);
    }
}
