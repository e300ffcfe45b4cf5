/*
 * Hands a reply from the remote binder stub on to the SDK's own query callback, logging it first.
 */
package com.evmerel.appstore.sdk.download;

import com.evmerel.appstore.openinterface.IDataCallback;
import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class DataResponseCallback extends IDataCallback.Stub {
    final IQueryDataCallback callback;
    final DownloadServerImpl downloadServer;

    DataResponseCallback(DownloadServerImpl downloadServerImpl, IQueryDataCallback iQueryDataCallback) {
        this.downloadServer = downloadServerImpl;
        this.callback = iQueryDataCallback;
    }

    @Override
    public void onDataResponse(int dataType, String queryValue) {
        // The log records whether a callback exists, so a reply that is dropped can still be seen
        // when debug logging is on.
        SdkLogger.debug("DownloadServerImpl", "onDataResponse dataType:" + dataType + ", queryValue:" + queryValue + ", dataCallback is null:" + (this.callback == null));
        IQueryDataCallback iQueryDataCallback = this.callback;
        // A null callback is allowed; the reply is then only logged.
        if (iQueryDataCallback != null) {
            iQueryDataCallback.onDataResponse(dataType, queryValue);
        }
    }
}
