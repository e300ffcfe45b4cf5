/*
 * Tracks, per request key, the latest start time, end time and exception of a proxied request,
 * together with the listener to call when an exception arrives. Only setListener creates entries,
 * so updates for an unknown key do nothing. Every public method synchronizes on the registry, so
 * the concurrent map is also accessed under that one lock.
 */
package com.vivo.popcorn.proxy;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ListenerRegistry {
    private Map<String, RequestStatus> states = new ConcurrentHashMap<>();

    public synchronized void setListener(String key,
                                         ServerExceptionListener listener) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Replaces any earlier state for the key, which resets start and end to -1 and clears the
        // exception.
        RequestStatus state = new RequestStatus();
        state.listener = listener;
        this.states.put(key, state);
    }

    /**
     * Turns a proxy URL into its unique key first, so callers can report by URL rather than by
     * key.
     */
    public synchronized void notifyException(String url, long s, long e, Exception exception) {
        String key = toKey(url);
        updateStatus(key, s, e, exception);
    }

    public synchronized boolean hasException(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        RequestStatus state = this.states.get(uri);
        return state != null && state.exception != null;
    }

    public synchronized void updateStatus(String uri, long s, long e, Exception ex) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        RequestStatus state = this.states.get(uri);
        if (state == null) {
            return;
        }
        state.update(s, e, ex);
    }

    /**
     * Only loopback URLs yield a key; anything else gives "", which updateStatus ignores. The full
     * URL, including its host prefix, goes to fromUrl, which still finds the "$PROXY$" marker and
     * reads unique_key from the extras.
     */
    private String toKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (!url.startsWith("http://127.0.0.1")) {
            return "";
        }

        HttpRequest request = HttpRequest.fromUrl(url);
        return RequestParams.getUniqueKey(request);
    }

    public synchronized void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.states.remove(key);
    }

    public synchronized long getStart(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        RequestStatus status = this.states.get(key);
        // -1 means no entry, which is the same as the initial start of a fresh entry.
        return status != null ? status.start : -1;
    }

    public interface ServerExceptionListener {
        void onServerException(long start, long end, Exception e);
    }

    public static class RequestStatus {
        public long start = -1;
        public long end = -1;
        public Exception exception = null;
        public ServerExceptionListener listener;

        /**
         * Overwrites all three fields, and calls the listener only for a non-null exception.
         * Callers reach this through the registry's synchronized methods, so the listener runs
         * while the registry lock is held.
         */
        public void update(long s, long e, Exception ex) {
            this.start = s;
            this.end = e;
            this.exception = ex;
            if (ex != null) {
                this.listener.onServerException(s, e, ex);
            }
        }
    }
}
