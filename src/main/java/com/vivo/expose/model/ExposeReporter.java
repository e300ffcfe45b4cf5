/*
 * Host-supplied sink, set through ExposeEvent.setReporter, that ExposeBatch calls to send
 * once-expose content and analytics maps.
 */
package com.vivo.expose.model;

import java.util.HashMap;

public interface ExposeReporter {
    void onExposeCallback(ExposeEvent event, String value);

    void reportExposeData(ExposeAppData data, boolean flag);

    /**
     * 上报 onceExpose 事件
     */
    void sendEvent(String eventId, String content, HashMap params);

    /**
     * Gets the analytics category as its key.
     */
    void sendAnalytics(String key, HashMap params);

    void sendOnceExpose(String key, HashMap params, String value);

    HashMap getCommonParams();

    String getSessionId();
}
