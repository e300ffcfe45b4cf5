/*
 * Stand-in for the phone maker's analytics SDK (com.vivo.vcode), which the first commit lacks
 * wholly: a trace event (module, event id, parameters) stamped with its creation time and a record
 * id; pierce parameters are those passed through to the report unchanged.
 */
package com.vivo.vcode.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TraceEvent {
    private final String mModuleId;
    private final String mEventId;
    private final Map<String, String> mParams;
    private final Map<String, String> mPierceParams = new HashMap<>();
    private final long mStartTime = System.currentTimeMillis();
    private final String mRid = UUID.randomUUID().toString();

    public TraceEvent(String moduleId, String eventId, Map<String, String> params) {
        mModuleId = moduleId;
        mEventId = eventId;
        mParams = params;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public String getEventId() {
        return mEventId;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public Map<String, String> getPierceParams() {
        return mPierceParams;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public String getRid() {
        return mRid;
    }

    @Override
    public String toString() {
        return "TraceEvent{" + mModuleId + ", " + mEventId + ", st=" + mStartTime + ", rid=" + mRid + "}";
    }
}
