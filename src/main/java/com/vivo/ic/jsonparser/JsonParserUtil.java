/*
 * Static helpers that each take the key first and the object second. Each checks both for null
 * before touching the object, then hands off to the matching opt* call of org.json, so no
 * JSONException reaches the caller. The overloads without a default call the ones with a default,
 * and getStringArray is built on getJSONArray.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one field of a JSON object without throwing: a missing field, a null object or a value of
 * another type gives the default (null, 0, false or the one passed in).
 */
public class JsonParserUtil {

    public static String getString(String key, JSONObject object) {
        // isNull is true both for a missing key and for a JSON null, so neither reaches optString
        // and both give null.
        if (object == null || key == null || object.isNull(key)) {
            return null;
        }
        return object.optString(key, null);
    }

    public static int getInt(String key, JSONObject object) {
        return getInt(key, object, 0);
    }

    public static int getInt(String key, JSONObject object, int defaultValue) {
        return object == null || key == null ? defaultValue : object.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject object) {
        return getLong(key, object, 0L);
    }

    public static long getLong(String key, JSONObject object, long defaultValue) {
        return object == null || key == null ? defaultValue : object.optLong(key, defaultValue);
    }

    public static float getFloat(String key, JSONObject object, float defaultValue) {
        // The value is read as a double and narrowed, so it can lose precision.
        return object == null || key == null ? defaultValue : (float) object.optDouble(key, defaultValue);
    }

    public static boolean getBoolean(String key, JSONObject object) {
        return object != null && key != null && object.optBoolean(key, false);
    }

    public static JSONObject getObject(String key, JSONObject object) {
        return object == null || key == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject object) {
        return object == null || key == null ? null : object.optJSONArray(key);
    }

    public static List<String> getStringArray(String key, JSONObject object) {
        JSONArray array = getJSONArray(key, object);
        if (array == null) {
            return null;
        }
        // One entry per array element, in order, each as the text optString gives. An empty array
        // gives an empty list, while a missing array gives null.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
