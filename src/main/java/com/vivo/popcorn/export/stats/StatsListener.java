/*
 * Events keyed by a string, mostly with a long request id, that StatsDispatcher relays. They cover
 * tagging with a URL, start and stop and their failures carrying an Exception, a JSON detail,
 * connection and request stages, and retry, cancel, timeout, success, failure and cache hit or
 * miss.
 */
package com.vivo.popcorn.export.stats;

import org.json.JSONObject;

public interface StatsListener {
    void tag(String key, String url);

    void start(String key, long reqId);

    void stop(String key, long reqId);

    void startFailed(String key, long reqId, Exception error);

    void stopFailed(String key, long reqId, Exception error);

    void detail(String key, JSONObject detail);

    void connect(String key, long reqId);

    void connected(String key, long reqId);

    void request(String key, long reqId);

    void response(String key, long reqId);

    void read(String key, long reqId);

    void write(String key, long reqId);

    void retry(String key, long reqId);

    void cancel(String key, long reqId);

    void timeout(String key, long reqId);

    void success(String key, long reqId);

    void failure(String key, long reqId);

    void cacheHit(String key, long reqId);

    void cacheMiss(String key, long reqId);
}
