/*
 * Wraps org.json's opt getters so that a null object or key, a missing key and a JSON null all
 * give the caller's default.
 */
package com.vivo.analytics.core.utils;

import org.json.JSONObject;

/**
 * Reads one value of a JSON object, giving the default when the object is null or the key is
 * absent or null.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        // isNull is true both for a missing key and for JSONObject.NULL. Checking it first keeps
        // optString from turning a JSON null into the text "null".
        if (object == null || key == null || object.isNull(key)) {
            return defaultValue;
        }
        return object.optString(key, defaultValue);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        if (object == null || key == null || object.isNull(key)) {
            return defaultValue;
        }
        // A value that can't be read as an int, such as the string "abc", also yields the default.
        return object.optInt(key, defaultValue);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        if (object == null || key == null || object.isNull(key)) {
            return defaultValue;
        }
        return object.optBoolean(key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        // No isNull check is needed here, because optJSONObject already gives null for a missing
        // key or for any value that is not an object.
        if (object == null || key == null) {
            return null;
        }
        return object.optJSONObject(key);
    }
}
