/*
 * Passes an event through each interceptor in list order, giving each one the event returned by
 * the previous one. It returns the last result, or the input unchanged when the list is null.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.Interceptor;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.core.event.Event;

import java.util.List;

class InterceptChain {

    public static Event runInterceptors(List<Interceptor> interceptors, Event event) {
        if (interceptors != null) {
            // The id is read once from the incoming event, so every interceptor receives that same
            // id even if an earlier interceptor returned a different event.
            String identity = event.getEventId();
            for (Interceptor interceptor : interceptors) {
                if (Logger.debugEnabled) {
                    Logger.debug("InterceptChain", "call interceptor process: " + interceptor.getClass().getName());
                }

                event = interceptor.process(identity, event);
            }
        }

        return event;
    }
}
