/*
 * Handler-posted step that, after a successful connect, runs the owner's realRequestDownloadStatus
 * with the task's key and callback.
 */
package com.evmerel.appstore.sdk.download;

class StatusCallbackPost implements Runnable
{
    StatusCallbackPost(StatusConnectCallback task)
    {
        this.task = task;
    }
    @Override
    public void run()
    {
        task.owner.realRequestDownloadStatus(task.key, task.callback);
    }

    final StatusConnectCallback task;
}
