/*
 * Handler-posted failure path for requestVCardFree: gives the task's callback, if present,
 * dataType 3 with the owner's default result info for 3.
 */
package com.evmerel.appstore.sdk.download;

class VCardFailPost implements Runnable
{
    VCardFailPost(VCardConnectCallback task)
    {
        this.task = task;
    }
    @Override
    public void run()
    {
        if (task.callback != null)
            task.callback.onDataResponse(3,
                    task.owner.getDefaultResultInfo
                            (3));
    }

    final VCardConnectCallback task;

}
