/*
 * Handles the connection result before several downloads start at once. A result of 1 runs the
 * real multiple download for the stored query and list, posted to the handler when one was given
 * or run inline otherwise.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

import java.util.List;

class MultipleDownloadCallback implements IServerConnectCallback  {
    final DownloadServerImpl owner;
    final Handler handler;
    final String query;
    final List list;

    MultipleDownloadCallback(DownloadServerImpl owner, Handler h, String query, List list) {
        this.owner = owner;
        this.handler = h;
        this.query = query;
        this.list = list;
    }

    @Override
    public void onCallback(int ret, String data) {
        if (ret == 1) {
            if (handler != null) {
                handler.post(new MultipleDownloadPostRunnable(this));
            } else {
                owner.realMultipleDownload(query, list);
            }
        } else {
            // Failure only logs, because no caller callback is held here to receive an answer.
            SdkLogger.info("DownloadServerImpl", "multipleDownload connectService fail");
        }
    }
}
