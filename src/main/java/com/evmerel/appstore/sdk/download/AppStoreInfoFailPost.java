/*
 * Handler-posted failure path for store download info: gives the task's callback, if present,
 * dataType 5 with the owner's default result info for 5.
 */
package com.evmerel.appstore.sdk.download;

class AppStoreInfoFailPost implements Runnable
{
    AppStoreInfoFailPost(AppStoreInfoConnectCallback task)
    {
        this.task = task;
    }
    @Override
    public void run()
    {
        if (task.callback != null)
            task.callback.onDataResponse(5,
                    task.owner.getDefaultResultInfo
                            (5));
    }

    final AppStoreInfoConnectCallback task;

}
