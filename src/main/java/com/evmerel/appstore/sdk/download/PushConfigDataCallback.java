/*
 * Binder-side data callback for the push-config request. Each response is logged together with
 * whether a caller callback exists. The type and value are then passed on unchanged, or dropped
 * when the callback is null.
 */
package com.evmerel.appstore.sdk.download;

import com.evmerel.appstore.openinterface.IDataCallback;
import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class PushConfigDataCallback extends IDataCallback.Stub  {
    final DownloadServerImpl owner;
    final IQueryDataCallback callback;

    PushConfigDataCallback(DownloadServerImpl ds, IQueryDataCallback callback) {
        this.owner = ds;
        this.callback = callback;
    }

    @Override
    public void onDataResponse(int dataType, String queryValue) {
        SdkLogger.debug("DownloadServerImpl", "realRequestPushConfig onDataResponse dataType:"
                + dataType + ", queryValue:" + queryValue + ", dataCallback is null:" + (callback == null));
        if (callback != null) {
            callback.onDataResponse(dataType, queryValue);
        }
    }
}
