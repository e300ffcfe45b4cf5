/*
 * Handles the result of the service connection made before cancelling one package's download. A
 * result of 1 leads to the real cancel. Any other value logs and answers the caller with result
 * type 8 and the cancel response built from -1.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class CancelDownloadAppCallback implements IServerConnectCallback {
    final DownloadServerImpl owner;
    final Handler handler;
    final PackageData data;
    final IQueryDataCallback callback;

    CancelDownloadAppCallback(DownloadServerImpl owner, Handler h, PackageData packageData, IQueryDataCallback callback) {
        this.owner = owner;
        this.handler = h;
        this.data = packageData;
        this.callback = callback;
    }

    @Override
    public void onCallback(int ret, String data) {
        if (ret == 1) {
            // With a handler, the work runs on that handler's thread through a runnable that reads
            // this object's fields. Without one, it runs inline on the thread that delivered the
            // connect result.
            if (handler != null) {
                handler.post(new CancelDownloadAppRunnable(this));
            } else {
                owner.realCancelDownload(this.data, callback);
            }
        } else {
            SdkLogger.info("DownloadServerImpl", "cancelDownloadApp connectService fail");
            if (handler != null) {
                handler.post(new CancelDownloadAppFailRunnable(this));
            } else if (callback != null) {
                callback.onDataResponse(8, owner.getCancelDownloadResponse(-1));
            }
        }
    }
}
