/*
 * Runs realRequestPackageStatus on the handler's thread with the server and package data taken
 * from the posting callback.
 */
package com.evmerel.appstore.sdk.download;

class RequestPackageStatusRunnable implements Runnable {
    final RequestPackageStatusCallback connectCallback;

    RequestPackageStatusRunnable(RequestPackageStatusCallback requestPackageStatusCallback) {
        this.connectCallback = requestPackageStatusCallback;
    }

    @Override
    public void run() {
        RequestPackageStatusCallback requestPackageStatusCallback = this.connectCallback;
        // The fields are read when run() executes, not when the runnable is made.
        requestPackageStatusCallback.downloadServer.realRequestPackageStatus(requestPackageStatusCallback.packageData);
    }
}
