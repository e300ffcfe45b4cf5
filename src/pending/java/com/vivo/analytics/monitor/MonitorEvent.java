/*
 * Event carrying an app id, package name, event id and string params, always built through
 * BaseSingleEvent with event type 103.
 */
package com.vivo.analytics.monitor;

import com.vivo.analytics.PublicApi;
import com.vivo.analytics.core.event.BaseSingleEvent;

import java.util.Map;

/**
 * 监控SDK库事件
 */
@PublicApi
public final class MonitorEvent extends BaseSingleEvent {

    public MonitorEvent(String appId, String pkgName, String eventId, Map<String, String> params) {
        super(appId, pkgName, eventId, params, 103);
    }

    @Override
    public String toString() {
        return "MonitorEvent:{" + super.toString() + "}";
    }
}
