package com.vivo.analytics.trace;

import com.vivo.analytics.PublicApi;
import com.vivo.analytics.core.event.Event;

import java.util.Map;

/**
 * A trace event of the given trace type, with the pierce params that travel on to the events
 * after it, whether it stops them (intercept), whether it is sent encrypted and which identifiers
 * it carries.
 */
@PublicApi
public class TraceEvent extends Event {
    private final int traceType;
    private Map<String, String> pierceParams;
    private boolean interceptPierce;
    private boolean encryptEnable = true;
    private int identifiers;
    private boolean jump;

    public TraceEvent(String eventId, int traceType, Map<String, String> params) {
        super(eventId, 101, params);
        this.traceType = traceType;
    }

    public void setPierceParams(Map<String, String> pierceParams) {
        this.pierceParams = pierceParams;
    }

    public void setInterceptPierce(boolean interceptPierce) {
        this.interceptPierce = interceptPierce;
    }

    public boolean isInterceptPierce() {
        return interceptPierce;
    }

    public void setEncryptEnable(boolean encryptEnable) {
        this.encryptEnable = encryptEnable;
    }

    public void setIdentifiers(int identifiers) {
        this.identifiers = identifiers;
    }

    public boolean isJump() {
        return jump;
    }
}
