/*
 * Collects the JSON items recorded for one ExposeEvent into two arrays, once-expose items and
 * analytics items. On flush it sends each non-empty array through the reporter, using the event's
 * id, extra params and analytics settings.
 */
package com.vivo.expose.model;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExposeBatch {
    private final JSONArray onceExposeData = new JSONArray();
    private final JSONArray analyticsData = new JSONArray();
    private ExposeEvent exposeEvent;

    public ExposeBatch(ExposeEvent exposeEvent) {
        this.exposeEvent = exposeEvent;
    }

    public void addAnalyticsData(JSONObject object) {
        if (object != null) {
            this.analyticsData.put(object);
        }
    }

    public void addOnceExposeData(JSONObject object) {
        if (object != null) {
            this.onceExposeData.put(object);
        }

    }

    /**
     * Sends {key: [items]} as the content for the event's id; ExposeManager.flush passes the
     * formatted flush time as the key, so every batch in one flush shares it.
     */
    public void reportOnceExpose(String key, ExposeReporter reporter) {
        if (this.onceExposeData.length() != 0) {
            JSONObject object = new JSONObject();

            try {
                object.put(key, this.onceExposeData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            reporter.sendEvent(this.exposeEvent.getEventId(), object.toString(), this.exposeEvent.getExtraParams());
        }

    }

    /**
     * Needs an analytics event on the owning ExposeEvent; the analytics params are merged last, so
     * a param named "exposure" would replace the packed items.
     */
    public void reportAnalytics(ExposeReporter reporter) {
        if (this.analyticsData.length() != 0) {
            AnalyticsEvent analyticsEvent = this.exposeEvent.getAnalyticsEvent();
            if (analyticsEvent != null) {
                HashMap map = analyticsEvent.toExposureMap(this.analyticsData);
                HashMap params = this.exposeEvent.getAnalyticsParams();
                if (params != null) {
                    map.putAll(params);
                }

                reporter.sendAnalytics(analyticsEvent.getKey(), map);
            }

        }
    }
}
