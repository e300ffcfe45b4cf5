/*
 * Keeps one process-wide Cronet engine, built lazily by the first getEngine call after init has
 * stored the application context. The engine is built only once, so setQuicHosts must run before
 * that first getEngine call for its hosts to become QUIC hints. isQuicHost answers from the same
 * host list, and only after the engine exists.
 */
package com.vivo.popcorn.io.cronet;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import org.chromium.net.CronetEngine;

public class CronetManager {
    private CronetEngine engine;
    private List<String> quicHosts;
    private Context      context;
    private boolean      initialized = false;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.initialized = true;
    }

    /**
     * Returns null until init has supplied a context. Being synchronized, concurrent first calls
     * build a single engine.
     */
    public synchronized CronetEngine getEngine() {
        if (context == null) {
            return null;
        }
        if (engine == null) {
            createEngine();
        }
        return engine;
    }

    public synchronized void setQuicHosts(List<String> hosts) {
        this.quicHosts = hosts;
    }

    /**
     * Only the parsed host is compared, so a url whose host is h matches an entry h whatever its
     * scheme, port or path. A url with no host, or a failed parse, gives false, as does an empty
     * list or an engine not yet built.
     */
    public synchronized boolean isQuicHost(String url) {
        if (quicHosts == null || quicHosts.isEmpty() || engine == null) {
            return false;
        }
        String host = "";
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e){
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return quicHosts.contains(host);
    }

    private CronetManager() {
    }

    public static CronetManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when the holder class is first initialized, which happens on the first
     * getInstance call; JVM class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static CronetManager INSTANCE = null;
        static {
            INSTANCE = new CronetManager();
        }
    }

    /**
     * Runs only from the synchronized getEngine, so it is never run twice at once. The external
     * cache dir is preferred, and the internal one is used when the external one is null. The disk
     * HTTP cache is 10 * 1024 * 1024 = 10485760 bytes. Each non-empty host becomes a QUIC hint for
     * port 443, and empty entries are skipped.
     */
    private void createEngine() {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File path = new File(base, "cronet");
        if (!path.exists()) {
            path.mkdir();
        }
        CronetEngine.Builder builder = new CronetEngine.Builder(context)
                .enableBrotli(true)
                .enableHttp2(true)
                .enableQuic(true)
                .setStoragePath(path.getAbsolutePath())
                .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISK, 10 * 1024 * 1024);
        if (quicHosts != null && quicHosts.size() > 0) {
            for (int i = 0; i < quicHosts.size(); i++) {
                String quicHost = quicHosts.get(i);
                if (!TextUtils.isEmpty(quicHost)) {
                    builder.addQuicHint(quicHost , 443, 443);
                }
            }
        }
        engine = builder.build();
    }

    /**
     * Reflects only whether init ran, not whether an engine has been built.
     */
    public boolean isInitialized() {
        return initialized;
    }
}
