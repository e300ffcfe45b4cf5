/*
 * Binder-side IDownloadCallback that passes each package status change, unchanged, to the SDK
 * callbacks held in the owner's progressCallbacks map, skipping null entries.
 */
package com.evmerel.appstore.sdk.download;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.IDownloadCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class PackageStatusListener extends IDownloadCallback.Stub
{
    PackageStatusListener(DownloadServerImpl server)
    {
        owner = server;
    }
    @Override
    public void onPackageStatusChange(int status, DownloadPackageData
            downloadPackageData)
    {
        try
        {
            if (!owner.progressCallbacks.isEmpty())
            {
                for(String key:owner.progressCallbacks.keySet())
                {
                    com.evmerel.appstore.sdk.core.IDownloadCallback callBack =
                            owner.progressCallbacks.get(key);
                    if(null != callBack)
                    {
                        callBack.onPackageStatusChange(status, downloadPackageData);
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any exception, including one thrown by an SDK callback, is logged here. It stops
            // delivery to the remaining callbacks for this event and does not propagate back to
            // the service.
            SdkLogger.errorWithException("DownloadServerImpl", "registerDownloadProgressCallback onPackageStatusChange", e);
        }
    }
    final DownloadServerImpl owner;
}
