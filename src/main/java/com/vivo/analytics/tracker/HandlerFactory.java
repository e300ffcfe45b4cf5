/*
 * Runs the tracker's work on one background thread. create starts a HandlerThread and returns a
 * handler bound to its looper, and each message carries a MessageBean naming an appId. Per-appId
 * state lives in a map that only the handler's thread touches. Init has to come before events: an
 * appId without a context answers events with the not-init code. Events pass through the app's
 * interceptors and are then either uploaded at once or added to the delayed list, which a manual
 * report or destroy message tries to send.
 */
package com.vivo.analytics.tracker;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.analytics.Interceptor;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventFormatter;
import com.vivo.analytics.internal.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the one Handler that Tracker2 posts every call to. It runs on its own thread and keeps
 * each appId's state there: its context, config, user tag, callbacks and interceptors, and its
 * delayed events. Immediate events (scene 10) are uploaded at once; delayed ones (scene 11) wait
 * for a manual report or a flush. An upload posts the events as JSON to the url the config gives
 * for their kind, or else to the report server's path on the host that the "magazine.server"
 * setting names; events that can't go out wait for the next report.
 */
final class HandlerFactory {
    private static final String TAG = "TrackerHandler";
    /**
     * Read with System.getProperty only when neither the app's config nor the global config gives
     * a url for the event kind.
     */
    static final String SERVER_SETTING = "magazine.server";
    /**
     * Compared with the scene id of a report message. Any other scene, not just 11, takes the
     * delayed path.
     */
    private static final int SCENE_IMMEDIATE = 10;
    /**
     * Matches the event type that TraceEvent passes to Event. Every other type, including the 102
     * of SingleEvent, is uploaded as a single event.
     */
    private static final int TYPE_TRACE = 101;

    /**
     * Each call starts a new HandlerThread and returns a new handler with its own empty app map.
     * Handlers from separate calls share no state.
     */
    Handler create() {
        HandlerThread thread = new HandlerThread("analytics-tracker");
        thread.start();
        return new TrackerHandler(thread.getLooper());
    }

    /**
     * Everything the handler holds for one appId. context stays null until a successful init, and
     * that null is what onEvents and uploadDelayed test.
     */
    private static final class AppState {
        Context context;
        String versionName;
        String packageName;
        Config config;
        String userTag;
        final List<com.vivo.analytics.Callback> callbacks = new ArrayList<>();
        final List<Interceptor> interceptors = new ArrayList<>();
        final List<Event> delayed = new ArrayList<>();
    }

    private static final class TrackerHandler extends Handler {
        /**
         * A HashMap keyed by appId, so a null appId is an ordinary key with its own state.
         */
        private final Map<String, AppState> apps = new HashMap<>();
        /**
         * Merged from every global config message. Its report switch applies to all appIds, and
         * its urls are used after each app's own config.
         */
        private Config globalConfig;

        TrackerHandler(Looper looper) {
            super(looper);
        }

        /**
         * Creates the entry on first use, so any message, even one for an appId never initialised,
         * leaves an entry behind.
         */
        private AppState state(String appId) {
            AppState state = apps.get(appId);
            if (state == null) {
                state = new AppState();
                apps.put(appId, state);
            }
            return state;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message's obj is cast to MessageBean.
            MessageBean bean = (MessageBean) msg.obj;
            // Runtime failures are logged rather than thrown, so one failing message does not end
            // the looper thread. recycle runs in finally after every message, handled or not.
            try {
                handle(msg.what, bean);
            } catch (RuntimeException e) {
                Logger.error(TAG, "message " + msg.what + " failed", e);
            } finally {
                bean.recycle();
            }
        }

        private void handle(int what, MessageBean bean) {
            String appId = bean.getAppId();
            switch (what) {
                case Tracker2.MSG_INIT: {
                    AppState state = state(appId);
                    // A null context fails init and leaves any earlier context in place, so an
                    // appId initialised before keeps working.
                    if (bean.getContext() == null) {
                        respond(state, com.vivo.analytics.Callback.CODE_NULL_CONTEXT, "null context", null, appId);
                        return;
                    }
                    // The application context is kept when there is one, so the state does not
                    // hold on to the context object the caller passed.
                    state.context = bean.getContext().getApplicationContext() != null
                            ? bean.getContext().getApplicationContext() : bean.getContext();
                    state.versionName = bean.getVersionName();
                    // A String extra becomes the package name. Anything else, null included, falls
                    // back to the context's own package.
                    state.packageName = bean.getExtra() instanceof String
                            ? (String) bean.getExtra() : state.context.getPackageName();
                    respond(state, com.vivo.analytics.Callback.CODE_INIT_SUCCEED, "init", null, appId);
                    break;
                }
                case Tracker2.MSG_SET_CONFIG:
                    // A later config is merged into the earlier one through Config.merge. The
                    // first config is kept as given.
                    state(appId).config = merge(state(appId).config, bean.getConfig());
                    break;
                case Tracker2.MSG_SET_GLOBAL_CONFIG:
                    globalConfig = merge(globalConfig, bean.getConfig());
                    break;
                case Tracker2.MSG_REGISTER_CALLBACK:
                    if (bean.getCallback() != null) {
                        state(appId).callbacks.add(bean.getCallback());
                    }
                    break;
                case Tracker2.MSG_REGISTER_PRIVACY_CALLBACK:
                    if (bean.getCallback() == null) {
                        state(appId).callbacks.clear();
                    } else {
                        state(appId).callbacks.remove(bean.getCallback());
                    }
                    break;
                case Tracker2.MSG_REGISTER_INTERCEPTOR:
                    if (bean.getInterceptor() != null) {
                        state(appId).interceptors.add(bean.getInterceptor());
                    }
                    break;
                case Tracker2.MSG_SET_INTERCEPTOR:
                    state(appId).interceptors.remove(bean.getInterceptor());
                    break;
                case Tracker2.MSG_SET_USER_TAG:
                    state(appId).userTag = bean.getUserTag();
                    break;
                case Tracker2.MSG_REPORT_EVENT:
                    onEvents(appId, bean.getSceneId(), bean.getEvents());
                    break;
                case Tracker2.MSG_MANUAL_REPORT:
                case Tracker2.MSG_DESTROY:
                    // Manual report and destroy both only retry the delayed list. Destroy does not
                    // remove the app's state.
                    uploadDelayed(appId);
                    break;
                default:
                    // Unknown message codes are logged, and only when verbose.
                    if (Logger.isVerbose()) {
                        Logger.debug(TAG, "message " + what + " of " + appId + " has nothing to do here");
                    }
            }
        }

        private static Config merge(Config older, Config newer) {
            return older == null ? newer : older.merge(newer);
        }

        private void onEvents(String appId, int sceneId, List<Event> events) {
            AppState state = state(appId);
            // Events sent before init are not kept. They go back to the callbacks with the
            // not-init code and are dropped.
            if (state.context == null) {
                respond(state, com.vivo.analytics.Callback.CODE_NOT_INIT, "not init", events, appId);
                return;
            }
            List<Event> taken = new ArrayList<>();
            for (Event event : events) {
                // Interceptors run in registration order on event.clone(), each seeing the
                // previous one's result. A null event, or any interceptor returning null, drops
                // that event and skips the interceptors after it.
                Event copy = event == null ? null : event.clone();
                for (int i = 0; copy != null && i < state.interceptors.size(); i++) {
                    copy = state.interceptors.get(i).process(appId, copy);
                }
                if (copy != null) {
                    taken.add(copy);
                }
            }
            // upload removes delivered events from taken, so after a failed immediate upload only
            // the undelivered ones join the delayed list. For example, two singles delivered and
            // one trace refused leaves just the trace queued.
            if (sceneId == SCENE_IMMEDIATE) {
                if (!upload(appId, state, taken, true)) {
                    state.delayed.addAll(taken);
                }
            } else {
                state.delayed.addAll(taken);
                // The save response fires for every delayed report, even when the interceptors
                // left taken empty.
                respond(state, com.vivo.analytics.Callback.CODE_SAVE_SUCCEED, "saved", taken, appId);
            }
        }

        private void uploadDelayed(String appId) {
            AppState state = state(appId);
            // Nothing happens, and no callback fires, before init or when the delayed list is
            // empty.
            if (state.context == null || state.delayed.isEmpty()) {
                return;
            }
            // The list is copied and cleared first so that upload can trim the copy down to the
            // failures. Those are then put back at the front of the delayed list.
            List<Event> events = new ArrayList<>(state.delayed);
            state.delayed.clear();
            if (!upload(appId, state, events, false)) {
                state.delayed.addAll(0, events);
            }
        }

        /**
         * Posts the events, single and trace events each to their own url; true when every post
         * was answered 200. Afterwards events holds only the events not delivered.
         */
        private boolean upload(String appId, AppState state, List<Event> events, boolean immediate) {
            if (events.isEmpty()) {
                return true;
            }
            // Either report switch turned off blocks the whole batch before anything is split or
            // cleared. The caller keeps every event, so all immediate events move to the delayed
            // list.
            if ((globalConfig != null && !globalConfig.isReportEnable())
                    || (state.config != null && !state.config.isReportEnable())) {
                respond(state, com.vivo.analytics.Callback.CODE_DISABLE_UPLOAD, "upload disabled", events, appId);
                return false;
            }
            List<Event> singles = new ArrayList<>();
            List<Event> traces = new ArrayList<>();
            for (Event event : events) {
                (event.getEventType() == TYPE_TRACE ? traces : singles).add(event);
            }
            // From here on, events is refilled with only the failed groups. Singles are posted
            // before traces, and each group succeeds or fails as a whole.
            events.clear();
            if (!singles.isEmpty() && !post(appId, state, singles, immediate ? Config.SINGLE_IMD_URL : Config.SINGLE_DELAY_URL,
                        immediate ? "/client/upload/reportSingleImd" : "/client/upload/reportSingleDelay")) {
                events.addAll(singles);
            }
            if (!traces.isEmpty() && !post(appId, state, traces, immediate ? Config.TRACE_IMD_URL : Config.TRACE_DELAY_URL,
                        immediate ? "/client/upload/reportTraceImd" : "/client/upload/reportTraceDelay")) {
                events.addAll(traces);
            }
            // A retried batch comes back grouped, singles ahead of traces, not in the order the
            // events arrived.
            return events.isEmpty();
        }

        private String urlFor(String appId, AppState state, String kind, String path) {
            // Lookup order is the app's config, then the global config, then the server setting
            // plus the fixed path. With the setting S, an immediate single goes to S followed by
            // /client/upload/reportSingleImd. An empty or missing setting gives null.
            String url = state.config != null ? state.config.getUrl(kind, appId) : null;
            if (url == null && globalConfig != null) {
                url = globalConfig.getUrl(kind, appId);
            }
            if (url == null) {
                String server = System.getProperty(SERVER_SETTING);
                url = TextUtils.isEmpty(server) ? null : server + path;
            }
            return url;
        }

        private boolean post(String appId, AppState state, List<Event> events, String kind, String path) {
            String url = urlFor(appId, state, kind, path);
            // Without a url the group fails with the net-unavailable code and stays queued for the
            // next report.
            if (url == null) {
                respond(state, com.vivo.analytics.Callback.CODE_NET_UNAVAILABLE_EXCEPTION, "no report server", events, appId);
                return false;
            }
            HttpURLConnection connection = null;
            try {
                // A null packageName, versionName or userTag is left out of the body, because
                // JSONObject.put with a null value stores nothing.
                JSONObject body = new JSONObject();
                body.put("appId", appId);
                body.put("pkgName", state.packageName);
                body.put("versionName", state.versionName);
                body.put("userTag", state.userTag);
                JSONArray array = new JSONArray();
                for (Event event : events) {
                    array.put(EventFormatter.toJson(event));
                }
                body.put("events", array);
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Connect and read may each wait up to 10 seconds. This runs on the handler
                // thread, so later messages wait behind it.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
                int code = connection.getResponseCode();
                // The response body is not read; the stream is only closed.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (in != null) {
                    in.close();
                }
                // Only 200 counts as delivered. Any other status, even another 2xx, fails the
                // group so that it is retried later.
                if (code == HttpURLConnection.HTTP_OK) {
                    respond(state, com.vivo.analytics.Callback.CODE_UPLOAD_SUCCEED, "uploaded", events, appId);
                    return true;
                }
                respond(state, com.vivo.analytics.Callback.CODE_NET_HTTP_ERROR_EXCEPTION, "http " + code, events, appId);
            } catch (Exception e) {
                Logger.warn(TAG, "upload to " + url + " failed", e);
                respond(state, com.vivo.analytics.Callback.CODE_NET_HTTP_IO_EXCEPTION, String.valueOf(e), events, appId);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return false;
        }

        /**
         * Callbacks run on the handler thread in registration order, over a copy of the list. They
         * receive the same events list the caller holds, which upload may afterwards clear and
         * refill.
         */
        private static void respond(AppState state, int code, String message, List<Event> events, String appId) {
            if (Logger.isVerbose()) {
                Logger.debug(TAG, appId + ": " + code + " " + message);
            }
            for (com.vivo.analytics.Callback callback : new ArrayList<>(state.callbacks)) {
                callback.onRespond(code, message, events, appId);
            }
        }
    }
}
