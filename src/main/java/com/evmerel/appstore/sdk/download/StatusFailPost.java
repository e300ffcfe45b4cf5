/*
 * Handler-posted failure path for download status: gives the task's callback, if present, dataType
 * 2 with the owner's default result info for 2.
 */
package com.evmerel.appstore.sdk.download;

class StatusFailPost implements Runnable
{
    StatusFailPost(StatusConnectCallback task)
    {
        this.task = task;
    }
    @Override
    public void run()
    {
        if (task.callback != null)
            task.callback.onDataResponse(2,
                    task.owner.getDefaultResultInfo
                            (2));
    }

    final StatusConnectCallback task;

}
