package com.vivo.analytics.core.event;

import com.vivo.analytics.PublicApi;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event: its id, its type (101 trace, 102 single, as TaskChain names them), the
 * params it carries and the time it was made. The tracker works on clones, so the caller's event
 * stays as it was given.
 */
@PublicApi
public abstract class Event implements Cloneable {
    private final String eventId;
    private final int eventType;
    private int originType;
    private final long createTime;
    private Map<String, String> params;

    protected Event(String eventId, int eventType, Map<String, String> params) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.originType = eventType;
        this.createTime = System.currentTimeMillis();
        this.params = params;
    }

    public String getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public int getOriginType() {
        return originType;
    }

    void setOriginType(int originType) {
        this.originType = originType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Event clone() {
        try {
            Event copy = (Event) super.clone();
            if (params != null) {
                copy.params = new HashMap<>(params);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + eventId + ", type " + eventType + ", " + params + "}";
    }
}
