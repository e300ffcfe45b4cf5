/*
 * Wraps an org.json object as a chainable builder of request parameters, serialised by
 * toJsonString for posting.
 */
package com.vivo.base_library.okhttp.req;

import com.vivo.base_library.utils.LogUtils2;

import org.json.JSONObject;

public class JsonParams {
    private static final String TAG = "JsonParams";
    private JSONObject jsonParams = new JSONObject();

    public static JsonParams create() {
        return new JsonParams();
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    /**
     * Failures from the underlying put, such as a null key or a non-finite number, are logged and
     * skipped, so the chain goes on and that key is simply absent.
     */
    public JsonParams put(String key, Object value) {
        try {
            jsonParams.put(key, value);
        } catch (Exception e) {
            LogUtils2.error(TAG, "put :e " + e);
        }
        return this;
    }

    public String toJsonString() {
        return jsonParams.toString();
    }

    @Override
    public String toString() {
        return "JsonParams{" +
                "jsonParams=" + jsonParams +
                '}';
    }
}
