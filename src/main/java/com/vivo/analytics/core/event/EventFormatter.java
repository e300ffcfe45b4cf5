package com.vivo.analytics.core.event;

import com.vivo.analytics.single.SingleEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Turns events into the forms the tracker needs: a short text for the log, the JSON object an
 * upload carries, and a single event as a monitor event.
 */
public final class EventFormatter {
    /** The event type of the SDK's monitor events. */
    public static final int TYPE_MONITOR = 103;

    private EventFormatter() {
    }

    /**
     * ", events[n]: id1, id2 ..." for the log.
     */
    public static String format(List<Event> events) {
        StringBuilder sb = new StringBuilder(", events[");
        sb.append(events == null ? 0 : events.size()).append("]:");
        if (events != null) {
            for (Event event : events) {
                sb.append(' ').append(event == null ? null : event.getEventId());
            }
        }
        return sb.toString();
    }

    /**
     * A copy of the single event that goes out as a monitor event.
     */
    public static Event toEvent(SingleEvent event) {
        Event monitor = event.clone();
        monitor.setOriginType(TYPE_MONITOR);
        return monitor;
    }

    /**
     * The event as one JSON object of an upload: id, type, origin type, creation time, params, and
     * a single event's start time and duration.
     */
    public static JSONObject toJson(Event event) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eventId", event.getEventId());
        json.put("eventType", event.getEventType());
        json.put("originType", event.getOriginType());
        json.put("createTime", event.getCreateTime());
        if (event instanceof SingleEvent) {
            json.put("startTime", ((SingleEvent) event).getStartTime());
            json.put("duration", ((SingleEvent) event).getDuration());
        }
        JSONObject params = new JSONObject();
        Map<String, String> map = event.getParams();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        json.put("params", params);
        return json;
    }
}
