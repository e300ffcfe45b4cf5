/*
 * Handler-posted step that, after a successful connect, runs the owner's realRequestPushConfig
 * with the task's key and callback.
 */
package com.evmerel.appstore.sdk.download;

class PushConfigCallbackPost implements Runnable
{
    PushConfigCallbackPost(PushConfigConnectCallback task)
    {
        this.task = task;
    }
    @Override
    public void run()
    {
        task.owner.realRequestPushConfig(task.key, task.callback);
    }

    final PushConfigConnectCallback task;
}
