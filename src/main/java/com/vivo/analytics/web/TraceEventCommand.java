/*
 * Turns a JSON message from a web page into a TraceEvent and hands it to VivoTracker as a delayed
 * event. parse must run before execute. parse builds the event from the event id, the type, two
 * string-to-string parameter maps and some flags, and stores it in traceEvent. execute passes that
 * field on, so calling it first passes null.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.core.utils.JsonUtils;
import com.vivo.analytics.trace.TraceEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TraceEventCommand extends BaseReportCommand {
    protected TraceEvent traceEvent;
    private static final String KEY_INTERCEPT = "isIntercept";

    public TraceEventCommand(Context context, OnCommandExcuteCallback callback) {
        super(context, callback);
    }

    @Override
    public void parse(JSONObject data) {
        String eventId = JsonUtils.getString(data, "event_id", "");
        int eventType = JsonUtils.getInt(data, "event_type", 0);
        //params 普通配置参数中是key和value都是String类型
        Map<String, String> eventParams = parseMap(data, "params");
        //preparams，穿透事件参数的key和value都是String类型
        Map<String, String> pierceParams = parseMap(data, "preparams");
        // The event is built even when "params" is absent, in which case eventParams is null.
        traceEvent = new TraceEvent(eventId, eventType, eventParams);
        // Pierce parameters are attached only when the map has at least one entry; a missing or
        // empty "preparams" object sets nothing.
        if (pierceParams != null && pierceParams.size() > 0) {
            traceEvent.setPierceParams(pierceParams);
        }
        boolean isIntercept = JsonUtils.getBoolean(data, KEY_INTERCEPT, false);
        // The intercept flag is set on every parse, with false passed as the fallback.
        traceEvent.setInterceptPierce(isIntercept);

        //H5 传递过来的 encrypt 是否需要做加密处理，true or false
        if (data.has("encrypt")) {
            // Guarded by has() so a missing key leaves the event's own encryption setting in place
            // instead of forcing false.
            boolean isEncrypt = JsonUtils.getBoolean(data, "encrypt", false);
            traceEvent.setEncryptEnable(isEncrypt);
        }
        int identifiers = parseIdentifiers(data);
        traceEvent.setIdentifiers(identifiers);

    }


    /**
     * Returns null when the named object is missing; otherwise each key maps to its value read
     * back as a string.
     */
    private Map<String, String> parseMap(JSONObject data, String mapName) {
        JSONObject object = JsonUtils.getJSONObject(data, mapName);
        if (object == null) {
            return null;
        }
        Map<String, String> map = null;
        Iterator<String> keyIterator = object.keys();
        if (keyIterator != null) {
            map = new HashMap<>();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                String value = JsonUtils.getString(object, key, "");
                map.put(key, value);
            }
        }
        return map;
    }

    @Override
    public void execute() {
       VivoTracker.onDelayEvent(traceEvent);

    }
}
