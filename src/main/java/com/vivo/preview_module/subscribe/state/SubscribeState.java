/*
 * Subscription state that reports loading and subscribed flags and can apply itself to a holder
 * using the given params.
 */
package com.vivo.preview_module.subscribe.state;

import subscribe.SubscribeParams;

public interface SubscribeState {
    boolean isLoading();

    boolean isSubscribed();

    void applyState(SubscribeStateHolder subscribeStateHolder, SubscribeParams subscribeParams);
}
