/*
 * Continues a jump-to-app-detail request once the service connection reports its result. On
 * success it posts a DownloadStateRunnable to the supplied handler, or, with no handler, calls
 * realJumpAppDetail directly on the thread that delivered the result. Failure is logged and never
 * retried.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class JumpAppDetailCallback implements IServerConnectCallback {
    final Handler handler;
    final PackageData packageData;
    final DownloadServerImpl downloadServer;

    JumpAppDetailCallback(DownloadServerImpl downloadServerImpl, Handler handler, PackageData packageData) {
        this.downloadServer = downloadServerImpl;
        this.handler = handler;
        this.packageData = packageData;
    }

    @Override
    public void onCallback(int state, String msg) {
        // State 1 is the success value; any other state ends the request.
        if (state == 1) {
            Handler handler = this.handler;
            if (handler != null) {
                // This path posts and returns at once, so realJumpAppDetail is not also called
                // here.
                handler.post(new DownloadStateRunnable(this));
            } else {
                this.downloadServer.realJumpAppDetail(this.packageData);
            }
        } else {
            SdkLogger.info("DownloadServerImpl", "jumpAppDetail connectService fail");
        }
    }
}
