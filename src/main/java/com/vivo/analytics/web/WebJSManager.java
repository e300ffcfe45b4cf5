package com.vivo.analytics.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vivo.analytics.internal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets a page in the system WebView report events: register adds the tracker's JavaScript
 * interface, through which the page hands a trace event ({"event_id", "event_type", "params",
 * "preparams", ...}) or a single event ({"event_id", "start_time", "duration", "params", ...}) as
 * JSON to the report command of its kind, which sends it on the tracker's immediate or delayed
 * channel; unregister takes it away.
 */
public class WebJSManager {
    static final String JS_INTERFACE_NAME = "VivoAnalyticsJsInterface";
    private static final String TAG = "WebJSManager";

    public void register(android.webkit.WebView webView) {
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(webView.getContext()), JS_INTERFACE_NAME);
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
        private final Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onImmediateEvent(String json) {
            run(new ReportImmediateCommand(context, null), json);
        }

        @JavascriptInterface
        public void onDelayEvent(String json) {
            run(new TraceEventCommand(context, null), json);
        }

        @JavascriptInterface
        public void onSingleImmediateEvent(String json) {
            run(new ReportSingleImmediateCommand(context, null), json);
        }

        @JavascriptInterface
        public void onSingleDelayEvent(String json) {
            run(new ReportSingleDelayCommand(context, null), json);
        }

        private static void run(BaseReportCommand command, String json) {
            JSONObject data;
            try {
                data = new JSONObject(json);
            } catch (JSONException | NullPointerException e) {
                Logger.warn(TAG, "not an event: " + json, e);
                return;
            }
            command.doParser(data);
            command.doExcute();
        }
    }
}
