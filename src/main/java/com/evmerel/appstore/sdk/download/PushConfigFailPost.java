/*
 * Handler-posted failure path for push configuration: gives the task's callback, if present,
 * dataType 7 with the owner's default result info for 7.
 */
package com.evmerel.appstore.sdk.download;

class PushConfigFailPost implements Runnable
{
    PushConfigFailPost(PushConfigConnectCallback task)
    {
        this.task = task;
    }
    @Override
    public void run()
    {
        if (task.callback != null)
            task.callback.onDataResponse(7,
                    task.owner.getDefaultResultInfo
                            (7));
    }

    final PushConfigConnectCallback task;

}
