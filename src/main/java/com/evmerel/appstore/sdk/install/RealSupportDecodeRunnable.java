/*
 * Queries decode support on the caller's Handler once the service is connected, and delivers the
 * answer to the callback kept by the connect callback.
 */
package com.evmerel.appstore.sdk.install;

class RealSupportDecodeRunnable implements Runnable {
    private final SupportDecodeConnectCallback connectCallback;

    RealSupportDecodeRunnable(SupportDecodeConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        this.connectCallback.installServer.realSupportDecode(this.connectCallback.callback);
    }
}
