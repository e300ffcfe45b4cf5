/*
 * Reads typed values from a JSONObject without throwing. A null object, empty key, absent key or
 * JSON null yields a fallback: null for strings, false for booleans, -1 for ints.
 */
package com.vivo.v5.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils5 {
    private static String getString(String key, JSONObject jsonObject) {
        try {
            if (jsonObject == null || TextUtils.isEmpty(key) || jsonObject.isNull(key)) {
                return null;
            }
            return jsonObject.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean getBoolean(String str, JSONObject jsonObject) {
        try {
            if (jsonObject == null || TextUtils.isEmpty(str) || jsonObject.isNull(str)) {
                return false;
            }
            return jsonObject.getBoolean(str);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Goes through getString, which coerces non-string values to text. A stored 42 becomes "42"
     * and parses to 42, while 4.5 becomes "4.5" and fails parseInt, giving -1, as does text such
     * as "12a".
     */
    public static int getInt(String str, JSONObject jSONObject) {
        String string = getString(str, jSONObject);
        // The "null" check catches the literal text null, which isNull in getString does not treat
        // as JSON null.
        if (TextUtils.isEmpty(string) || "null".equals(string)) {
            return -1;
        }
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
