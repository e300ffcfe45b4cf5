/*
 * Handles the connection result before several downloads are cancelled at once. A result of 1 runs
 * the real multiple cancel for the stored query and list, posted to the handler when one was given
 * or run inline otherwise.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

import java.util.List;

class CancelMultipleDownloadCallback implements IServerConnectCallback {
    final DownloadServerImpl owner;
    final Handler handler;
    final String query;
    final List list;

    CancelMultipleDownloadCallback(DownloadServerImpl owner, Handler h, String query, List list) {
        this.owner = owner;
        this.handler = h;
        this.query = query;
        this.list = list;
    }

    @Override
    public void onCallback(int ret, String data) {
        if (ret == 1) {
            if (handler != null) {
                handler.post(new CancelMultiplePostRunnable(this));
            } else {
                owner.realCancelMultipleDownload(query, list);
            }
        } else {
            // Unlike the single cancel, failure here only logs, so nothing is reported back,
            // because this callback holds no caller callback.
            SdkLogger.info("DownloadServerImpl", "cancelMultipleDownload connectService fail");
        }
    }
}
