/*
 * Read-only wrapper around a ResultEvent that forwards its app id, code, event ids, type, events
 * and message to package code. Every getter except getResult dereferences the held event, so a
 * null event makes them throw NullPointerException.
 */
package com.vivo.analytics.dispatch;

import com.vivo.analytics.PublicApi;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.internal.callback.dispatch.ResultEvent;

import java.util.List;

@PublicApi
class RP {
    private ResultEvent result;

    public RP(ResultEvent result) {
        this.result = result;
    }

    ResultEvent getResult() {
        return result;
    }

    String getAppId() {
        return result.getAppId();
    }

    int getCode() {
        return result.getCode();
    }

    String getEventIds() {
        return result.getEventIds();
    }

    int getEventType() {
        return result.getEventType();
    }

    List<Event> getEvents() {
        return result.getEvents();
    }

    String getMsg() {
        return result.getMsg();
    }
}
