/*
 * Handler-posted step that, after a successful connect, runs the store download info request with
 * an empty key.
 */
package com.evmerel.appstore.sdk.download;

class AppStoreInfoCallbackPost implements Runnable
{
    AppStoreInfoCallbackPost(AppStoreInfoConnectCallback task)
    {
        this.task = task;
    }
    @Override
    public void run()
    {
        task.owner.realRequestAppStoreDownloadInfo("", task.callback);
    }

    final AppStoreInfoConnectCallback task;
}
