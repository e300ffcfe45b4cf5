/*
 * Abstract callback that receives the new subscribed flag whenever it changes.
 */
package com.vivo.preview_module.subscribe;

public abstract class SubscribeListener {
    public abstract void onSubscribedChanged(boolean z);
}
