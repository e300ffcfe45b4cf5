package com.vivo.analytics.web;

import android.webkit.JavascriptInterface;

import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.core.utils.JsonUtils;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.trace.TraceEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Lets a page in the system WebView report events: register adds the tracker's JavaScript
 * interface, through which the page hands an event as JSON ({"event_id", "event_type", "params"})
 * to the tracker's immediate or delayed channel; unregister takes it away.
 */
public class WebJSManager {
    static final String JS_INTERFACE_NAME = "VivoAnalyticsJsInterface";
    private static final String TAG = "WebJSManager";

    public void register(android.webkit.WebView webView) {
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
        }
    }

    public void unregister(android.webkit.WebView webView) {
        if (webView != null) {
            webView.removeJavascriptInterface(JS_INTERFACE_NAME);
        }
    }

    /**
     * The object the page calls.
     */
    static final class JsBridge {
        @JavascriptInterface
        public void onImmediateEvent(String json) {
            TraceEvent event = parse(json);
            if (event != null) {
                VivoTracker.onImmediateEvent(event);
            }
        }

        @JavascriptInterface
        public void onDelayEvent(String json) {
            TraceEvent event = parse(json);
            if (event != null) {
                VivoTracker.onDelayEvent(event);
            }
        }

        private static TraceEvent parse(String json) {
            try {
                JSONObject data = new JSONObject(json);
                Map<String, String> params = new HashMap<>();
                JSONObject object = JsonUtils.getJSONObject(data, "params");
                if (object != null) {
                    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, JsonUtils.getString(object, key, ""));
                    }
                }
                return new TraceEvent(JsonUtils.getString(data, "event_id", ""),
                        JsonUtils.getInt(data, "event_type", 0), params);
            } catch (JSONException | NullPointerException e) {
                Logger.warn(TAG, "not an event: " + json, e);
                return null;
            }
        }
    }
}
