package com.vivo.analytics.single;

import com.vivo.analytics.PublicApi;
import com.vivo.analytics.core.event.Event;

import java.util.Map;

/**
 * A single (duration) event: when it started and how long it lasted, both as the caller's
 * strings; whether it is sent encrypted and which identifiers it carries.
 */
@PublicApi
public class SingleEvent extends Event {
    private final String startTime;
    private final String duration;
    private boolean encryptEnable = true;
    private int identifiers;

    public SingleEvent(String eventId, String startTime, String duration, Map<String, String> params) {
        super(eventId, 102, params);
        this.startTime = startTime;
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setEncryptEnable(boolean encryptEnable) {
        this.encryptEnable = encryptEnable;
    }

    public void setIdentifiers(int identifiers) {
        this.identifiers = identifiers;
    }
}
