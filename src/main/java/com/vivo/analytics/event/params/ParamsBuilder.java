/*
 * Declares one builder for report parameters: add methods write into a String map, put methods
 * write into a JSONObject, and toJson converts a whole map.
 */
package com.vivo.analytics.event.params;

import java.util.Map;

import org.json.JSONObject;

/**
 * 向 Map 或 JSONObject 写入上报参数，并可将参数 Map 转为 JSONObject
 */
public interface ParamsBuilder {
    /**
     * Every add and put method returns a ParamsBuilder, so several writes into one map or JSON
     * object can be chained.
     */
    ParamsBuilder addParam(Map<String, String> map, String key, String value);

    ParamsBuilder addParamWithTag(Map<String, String> map, String key, String value, String tag);

    ParamsBuilder addEntry(Map<String, String> map, Map.Entry<String, String> entry);

    ParamsBuilder addEntryWithTag(Map<String, String> map, Map.Entry<String, String> entry, String tag);

    ParamsBuilder addAll(Map<String, String> map, Map<String, String> params);

    ParamsBuilder putInt(JSONObject json, String key, int value);

    ParamsBuilder putLong(JSONObject json, String key, long value);

    ParamsBuilder putString(JSONObject json, String key, String value);

    ParamsBuilder putJson(JSONObject json, String key, JSONObject value);

    ParamsBuilder putEntry(JSONObject json, Map.Entry<String, String> entry);

    ParamsBuilder putAllParams(JSONObject json, Map<String, String> map);

    JSONObject toJson(Map<String, String> map);
}
