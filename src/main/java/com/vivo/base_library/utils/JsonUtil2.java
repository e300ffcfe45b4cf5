/*
 * One shared Gson instance serves every call; the Class form of fromJson goes through the Type
 * form, which holds the only empty-text check and the only catch, while the toJson forms call Gson
 * directly.
 */
package com.vivo.base_library.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson conversions of the app's beans; a text that does not parse gives null.
 */
public abstract class JsonUtil2 {
    private static final String TAG = "JsonUtil2";
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, Type type) {
        // Null or empty text returns null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtils2.error(TAG, "fromJson error: " + e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return gson.toJson(object, type);
    }
}
