/*
 * Binder stub through which the download service pushes package status changes. Each of its two
 * methods fans the update out to every non-null IDownloadCallback in the owner's statusCallbacks
 * map, with no filter by key. As a result, every registered listener receives the updates for
 * every package, whatever key it was registered under.
 */
package com.evmerel.appstore.sdk.download;

import com.evmerel.appstore.openinterface.IClientInterface;
import com.evmerel.appstore.sdk.core.IDownloadCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class DownloadStatusCallbackStub extends IClientInterface.Stub {
    final DownloadServerImpl owner;

    DownloadStatusCallbackStub(DownloadServerImpl downloadServer) {
        this.owner = downloadServer;
    }

    @Override
    public void syncPackageStatus(String packageName, int status) {
        // The try keeps a listener's exception from escaping this stub method, although it also
        // ends delivery for the listeners not yet reached in that pass.
        try {
            if (!owner.statusCallbacks.isEmpty()) {
                for (String key : owner.statusCallbacks.keySet()) {
                    IDownloadCallback callback = owner.statusCallbacks.get(key);
                    if (callback != null) {
                        callback.syncPackageStatus(packageName, status);
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.errorWithException("DownloadServerImpl", "registerDownloadStatusCallBack syncPackageStatus", e);
        }
    }

    @Override
    public void syncPackageStatusBrowser(String packageName, int status, String browserPackage) {
        try {
            if (!owner.statusCallbacks.isEmpty()) {
                for (String key : owner.statusCallbacks.keySet()) {
                    IDownloadCallback callback = owner.statusCallbacks.get(key);
                    if (callback != null) {
                        callback.syncPackageStatusBrowser(packageName, status, browserPackage);
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.errorWithException("DownloadServerImpl", "registerDownloadStatusCallBack syncPackageStatus", e);
        }
    }
}
