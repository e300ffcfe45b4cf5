/*
 * Process-wide registry holding one OkHttpConnectionFactory per app id, created on first use and
 * kept for the life of the process. Each public method looks up or creates the factory for an app
 * id through sessionFor and forwards the call, so specs, listeners and values with the same app id
 * share one factory.
 */
package com.vivo.popcorn.io.okhttp;

import com.vivo.popcorn.export.stats.ConnectionListener;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SessionRegistry {
    /**
     * Entries are never removed; the synchronized wrapper guards single get and put calls, and the
     * class lock in sessionFor guards creation.
     */
    private static Map<String, OkHttpConnectionFactory> sessions = Collections.synchronizedMap(new HashMap<>());

    public static void addListener(String appId, ConnectionListener listener) {
        sessionFor(appId).setConnectionListener(listener);
    }

    public static void attach(String appId, HttpDataSource dataSource, boolean mustBeIdle) {
        sessionFor(appId).setSourcePaused(dataSource, mustBeIdle);
    }

    public static OkHttpConnectionFactory sessionFor(String appId) {
        OkHttpConnectionFactory factory = sessions.get(appId);
        // Double-checked creation: the second lookup under the class lock stops two threads from
        // each creating a factory for the same app id.
        if (factory == null) {
            synchronized (SessionRegistry.class) {
                factory = sessions.get(appId);
                if (factory == null) {
                    factory = new OkHttpConnectionFactory(appId);
                    sessions.put(appId, factory);
                }
            }
        }
        return factory;
    }

    public static OkHttpConnection open(HttpDataSpec httpDataSpec) {
        // A null spec yields null instead of a connection, so callers must handle null.
        if (null == httpDataSpec) {
            return null;
        }
        return sessionFor(httpDataSpec.appId()).connect(httpDataSpec);
    }

    public static void putValue(String appId, String key, String value) throws Exception {
        sessionFor(appId).execute(key, value);
    }

    private SessionRegistry() {
    }
}
