/*
 * Connection callback for a thread that waits on the latch, using a one-slot array for the result.
 * On a result of 1 it stores the string that the V2 service interface's appDataRequest returns for
 * type 1 and a null argument in results[0].
 */
package com.evmerel.appstore.sdk.download;

import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

import java.util.concurrent.CountDownLatch;

class DomainCheckCallback implements IServerConnectCallback {
    final DownloadServerImpl owner;
    final String[] results;
    final CountDownLatch latch;

    DomainCheckCallback(DownloadServerImpl downloadServer, String[] results, CountDownLatch latch) {
        this.owner = downloadServer;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void onCallback(int ret, String data) {
        if (ret == 1) {
            try {
                // If connection fails or the request throws, results[0] keeps whatever the waiter
                // put there.
                results[0] = DownloadServiceConnection.getInstance().getServiceInterfaceV2().appDataRequest(1, null);
            } catch (Exception e) {
                SdkLogger.errorWithException("DownloadServerImpl", "domainCheck connect error：", e);
            }
        }
        // The latch is counted down on every path, so the waiter is released even when the
        // connection or the request fails.
        latch.countDown();
    }
}
