/*
 * Wraps JSONObject.put so that its checked JSONException is logged as a warning instead of thrown.
 */
package com.vivo.adsdk.common.util;

import org.json.JSONObject;

public class JsonUtil {

    public static final String TAG = "JsonUtil";

    private JsonUtil() {
    }

    public static void put(JSONObject jsonObject, String key, String value){
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            VOpenLog.w(TAG, "" + e.getMessage());
        }
    }
}
