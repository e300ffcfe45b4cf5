/*
 * Binder-side IDataCallback that receives the service's reply to a progress request. It logs the
 * reply at debug level and passes dataType and queryValue unchanged to the SDK callback, if one
 * was given.
 */
package com.evmerel.appstore.sdk.download;

import com.evmerel.appstore.openinterface.IDataCallback;
import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class ProgressDataCallback extends IDataCallback.Stub
{
    ProgressDataCallback(DownloadServerImpl server, IQueryDataCallback callback)
    {
        owner = server;
        this.callback = callback;
    }
    @Override
    public void onDataResponse(int dataType, String queryValue)
    {
        SdkLogger.debug("DownloadServerImpl", "realRequestDownloadProgress onDataResponse dataType:"
                + dataType + ", queryValue:" + queryValue + ", dataCallback is null:" + (callback == null));
        // A null callback makes the reply log-only, with no error.
        if (callback != null)
        {
            callback.onDataResponse(dataType, queryValue);
        }
    }
    final DownloadServerImpl owner;
    final IQueryDataCallback callback;

}
