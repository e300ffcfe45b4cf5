/*
 * Handler-posted step that, after a successful connect, runs the owner's
 * realRequestDownloadProgress with the task's key and callback.
 */
package com.evmerel.appstore.sdk.download;

class ProgressCallbackPost implements Runnable
{
    ProgressCallbackPost(ProgressConnectCallback task)
    {
        this.task = task;
    }
    @Override
    public void run()
    {
        task.owner.realRequestDownloadProgress(task.key, task.callback);
    }

    final ProgressConnectCallback task;
}
