/*
 * Handles the connection result before one package's download starts. A result of 1 starts the
 * real download for the stored package, posted to the handler when one is present or run inline
 * otherwise. Other results only log, because no caller callback is held to notify.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class DownloadAppConnectCallback implements IServerConnectCallback  {
    final DownloadServerImpl owner;
    final Handler handler;
    final PackageData data;

    DownloadAppConnectCallback(DownloadServerImpl downloadServer, Handler h, PackageData data) {
        this.owner = downloadServer;
        this.handler = h;
        this.data = data;
    }

    @Override
    public void onCallback(int ret, String data) {
        if (ret == 1) {
            if (handler != null) {
                handler.post(new DownloadPostRunnable(this));
            } else {
                owner.realDownloadApp(this.data);
            }
        } else {
            SdkLogger.info("DownloadServerImpl", "downloadApp connectService fail");
        }
    }
}
