/*
 * Handler-posted step that, after a successful connect, runs the owner's realRequestVCardFree with
 * an empty key.
 */
package com.evmerel.appstore.sdk.download;

class VCardCallbackPost implements Runnable
{
    VCardCallbackPost(VCardConnectCallback task)
    {
        this.task = task;
    }
    @Override
    public void run()
    {
        task.owner.realRequestVCardFree("", task.callback);
    }

    final VCardConnectCallback task;
}
