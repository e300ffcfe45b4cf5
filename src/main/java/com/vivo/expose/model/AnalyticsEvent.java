/*
 * Holds an analytics category and name, and wraps a batch of exposure items into the map that
 * ExposeBatch hands to the reporter; the category also serves as the report key.
 */
package com.vivo.expose.model;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vivo.expose.utils.PriveVo;

public class AnalyticsEvent {
    private String category;
    private String name;

    public AnalyticsEvent(String category, String name) {
        this.category = category;
        this.name = name;
    }

    public String getCategory() {
        return this.category;
    }

    public String getName() {
        return this.name;
    }

    public String getKey() {
        return this.category;
    }

    /**
     * Builds {"name": name, "value": array} and returns it as a string under the single key
     * "exposure"; if a put fails, the log line is written and whatever was already put is still
     * sent.
     */
    public HashMap toExposureMap(JSONArray array) {
        JSONObject object = new JSONObject();

        try {
            object.put("name", this.getName());
            object.put("value", array);
        } catch (Exception e) {
            PriveVo.log("AnalyticsEvent", "reportStatData JSONException");
        }

        PriveVo.log("AnalyticsEvent", "report analyticsExpData " + object);
        HashMap map = new HashMap();
        map.put("exposure", object.toString());
        return map;
    }
}
