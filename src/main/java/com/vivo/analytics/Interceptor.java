/*
 * A hook, added or removed per app id, whose process method returns an Event.
 */
package com.vivo.analytics;

import com.vivo.analytics.core.event.Event;

@PublicApi
public interface Interceptor {
    Event process(String str, Event event);
}
