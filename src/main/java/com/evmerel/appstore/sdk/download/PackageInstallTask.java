/*
 * Deferred Runnable that, when run, calls the owner's downloadAppOrConnect with the captured
 * PackageData and Handler on whichever thread executes it.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;

class PackageInstallTask implements Runnable
{
    PackageInstallTask(DownloadServerImpl server, PackageData packageData,
                       Handler handler)
    {
        owner = server;
        this.packageData = packageData;
        this.handler = handler;
    }
    @Override
    public void run()
    {
        owner.downloadAppOrConnect(packageData, handler);
    }
    final DownloadServerImpl owner;
    final PackageData packageData;
    final Handler handler;

}
