/*
 * Describes one kind of exposure report: a name, an optional event id, optional analytics category
 * and name, and copied parameter maps. The reporter and callback are static, so every event and
 * ExposeManager uses whichever were set last. ExposeManager keys its batches by event instance,
 * because equals is not overridden.
 */
package com.vivo.expose.model;

import android.text.TextUtils;

import java.util.HashMap;

import com.vivo.expose.utils.PriveVo;

public final class ExposeEvent {
    private String eventName;
    private String eventId;
    private AnalyticsEvent analyticsEvent;
    private HashMap extraParams;
    private HashMap analyticsParams;
    private static ExposeReporter reporter;
    private static ExposeCallback callback;

    public ExposeEvent(String eventName) {
        this(eventName, (String) null, (AnalyticsEvent) null, (HashMap) null, (HashMap) null);
    }

    /**
     * Copies the given maps so later changes by the caller do not reach the event; a null map
     * stays null.
     */
    private ExposeEvent(String eventName, String eventId, AnalyticsEvent analyticsEvent, HashMap extraParams, HashMap analyticsParams) {
        this.eventName = eventName;
        this.eventId = eventId;
        this.extraParams = extraParams == null ? null : new HashMap(extraParams);
        this.analyticsParams = analyticsParams == null ? null : new HashMap(analyticsParams);
        this.analyticsEvent = analyticsEvent;
    }

    public static ExposeCallback getCallback() {
        return callback;
    }

    public static ExposeTag getExposeTag() {
        return null;
    }

    public static ExposeReporter getReporter() {
        return reporter;
    }

    public static void setCallback(ExposeCallback newCallback) {
        callback = newCallback;
    }

    public static void setReporter(ExposeReporter newReporter) {
        reporter = newReporter;
    }

    public AnalyticsEvent getAnalyticsEvent() {
        return this.analyticsEvent;
    }

    public HashMap getAnalyticsParams() {
        return this.analyticsParams;
    }

    /**
     * Picks the label by priority: the analytics category when analytics is on and an analytics
     * event is set; otherwise, when exposure is on, the name, then the id, then "EMPTY". For
     * example, an empty name with id "e1" gives "e1", and with both flags off the result is null.
     */
    public String getDisplayKey() {
        if (PriveVo.analyticsEnabled && this.analyticsEvent != null) {
            return this.analyticsEvent.getCategory();
        }
        if (PriveVo.exposeEnabled) {
            if (!TextUtils.isEmpty(this.eventName)) {
                return this.eventName;
            } else {
                return !TextUtils.isEmpty(this.eventId) ? this.eventId : "EMPTY";
            }
        } else {
            return null;
        }
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getEventName() {
        return this.eventName;
    }

    public HashMap getExtraParams() {
        return this.extraParams;
    }

    public boolean hasEvent() {
        return !TextUtils.isEmpty(this.eventName) || this.analyticsEvent != null;
    }

    /**
     * Replaces any earlier analytics event and returns this for chaining; the change does not move
     * the event within ExposeManager's batch map, which hashes by identity.
     */
    public ExposeEvent withAnalytics(String category, String name) {
        this.analyticsEvent = new AnalyticsEvent(category, name);
        return this;
    }
}
