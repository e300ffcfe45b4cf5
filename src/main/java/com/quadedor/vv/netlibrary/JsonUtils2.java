/*
 * Static JSON helpers over one shared Gson that registers IntTypeAdapter for int and Integer.
 * Every Gson-based helper catches any Throwable, logs it and returns null, so callers see null
 * instead of an exception; parseList instead returns an empty or partial list. The last four
 * methods are null-safe org.json lookups.
 */
package com.quadedor.vv.netlibrary;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.netlibrary.internal.NetLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * json工具类 禁止修改
 */
public final class JsonUtils2 {

    private static final Gson gson;

    static {
        gson = new GsonBuilder()
                .registerTypeAdapter(int.class, new IntTypeAdapter())
                .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                .disableHtmlEscaping()
                .create();
    }

    /**
     * A null result can mean bad JSON, a type mismatch, or null or empty input, which Gson also
     * maps to null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (Throwable e) {
            NetLogger.logDebug(e.getMessage());
        }
        return null;
    }

    /**
     * A String is parsed as JSON text; any other object is serialized and read back as a flat map.
     * Example: an object whose int field a is 1 gives {"a":"1"}, while a nested object makes the
     * read fail and yields null.
     */
    public static Map<String, String> toParamMap(Object object) {
        if (object == null) {
            return null;
        }

        try {
            String context = gson.toJson(object);
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            return gson.fromJson(object instanceof String ? (String) object : context, type);
        } catch (Throwable e) {
            VideoLog.printCallStack(e.getMessage());
        }
        return null;
    }

    public static <T> T fromJsonType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Throwable e) {
            NetLogger.logDebug(e.getMessage());
        }
        return null;
    }

    /**
     * Round-trips through JSON text, so it can map, for example, a Map onto a bean of toType.
     */
    public static <T> T convertValue(Object from, Type toType) {
        try {
            return gson.fromJson(gson.toJson(from), toType);
        } catch (Throwable e) {
            NetLogger.logDebug(e.getMessage());
        }
        return null;
    }

    /**
     * Returns null for null input, not the text "null" Gson itself would produce.
     */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }

        try {
            return gson.toJson(object);
        } catch (Throwable e) {
            NetLogger.logDebug(e.getMessage());
        }
        return null;
    }


    /**
     * Null or empty text gives null, but non-array JSON or a failing element gives an empty or
     * partial list. The local default Gson skips IntTypeAdapter.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        try {
            JsonParser parser = new JsonParser();
            JsonArray Jarray = parser.parse(json).getAsJsonArray();

            for (JsonElement obj : Jarray) {
                T cse = gson.fromJson(obj, clazz);
                list.add(cse);
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }

        return list;
    }

    /**
     * The object under key in obj; null when obj is null or holds no object there.
     */
    public static JSONObject getJsonObject(String key, JSONObject obj) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    /**
     * The array under key in obj; null when obj is null or holds no array there.
     */
    public static JSONArray getJsonArray(String key, JSONObject obj) {
        return obj == null ? null : obj.optJSONArray(key);
    }

    /**
     * The string under key in obj; null when obj is null or holds nothing there.
     */
    public static String getJsonString(String key, JSONObject obj) {
        return obj == null || !obj.has(key) ? null : obj.optString(key);
    }

    /**
     * The object at index in array; null when array is null or holds no object there.
     */
    public static JSONObject getJsonObjectAt(int index, JSONArray array) {
        return array == null ? null : array.optJSONObject(index);
    }
}
