/*
 * Handles the connection result before a single force-stopped app is resumed. A result of 1 runs
 * the real resume for the stored package, posted to the handler when one is present or run inline
 * otherwise. Other results only log, because no caller callback is held.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class ResumeSingleForceStopCallback implements IServerConnectCallback {
    final DownloadServerImpl owner;
    final Handler handler;
    final PackageData data;

    ResumeSingleForceStopCallback(DownloadServerImpl downloadServer, Handler h, PackageData data) {
        this.owner = downloadServer;
        this.handler = h;
        this.data = data;
    }

    @Override
    public void onCallback(int ret, String data) {
        if (ret == 1) {
            if (handler != null) {
                handler.post(new ResumeSingleRunnable(this));
            } else {
                owner.realResumeForceStopApp(this.data);
            }
        } else {
            SdkLogger.info("DownloadServerImpl", "resumeSingleForceStopApp connectService fail");
        }
    }
}
