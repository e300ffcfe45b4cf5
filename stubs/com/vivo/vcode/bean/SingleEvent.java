/*
 * Stand-in for the phone maker's analytics SDK (com.vivo.vcode), which the first commit lacks
 * wholly: a single event (module, event id, start time, duration, parameters), with the record id
 * the SDK gives each event it tracks.
 */
package com.vivo.vcode.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SingleEvent {
    private final String mModuleId;
    private final String mEventId;
    private final long mStartTime;
    private final long mDuration;
    private Map<String, String> mParams;
    private String mRid = UUID.randomUUID().toString();

    public SingleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
        mModuleId = moduleId;
        mEventId = eventId;
        mStartTime = startTime;
        mDuration = duration;
        mParams = params;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public String getEventId() {
        return mEventId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getDuration() {
        return mDuration;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    /** The event's parameters, never null. */
    public Map<String, String> getAllParams() {
        return mParams != null ? mParams : new HashMap<String, String>();
    }

    public String getRid() {
        return mRid;
    }

    public void setRid(String rid) {
        mRid = rid;
    }

    @Override
    public String toString() {
        return "SingleEvent{" + mModuleId + ", " + mEventId + ", st=" + mStartTime + ", du=" + mDuration + ", rid=" + mRid + "}";
    }
}
