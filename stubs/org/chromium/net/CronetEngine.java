package org.chromium.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Chromium's Cronet network engine (QUIC/HTTP2 over a native library), which no
 * registry here serves. The engine keeps the settings it was built with; it has no native stack,
 * so the requests it is handed to go over the served okhttp's own connections.
 */
public abstract class CronetEngine {

    public static class Builder {
        public static final int HTTP_CACHE_DISABLED = 0;
        public static final int HTTP_CACHE_IN_MEMORY = 1;
        public static final int HTTP_CACHE_DISK_NO_HTTP = 2;
        public static final int HTTP_CACHE_DISK = 3;

        final Context context;
        boolean brotli;
        boolean http2;
        boolean quic;
        String storagePath;
        int httpCacheMode;
        long httpCacheMaxSize;
        final List<String> quicHints = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableBrotli(boolean value) {
            brotli = value;
            return this;
        }

        public Builder enableHttp2(boolean value) {
            http2 = value;
            return this;
        }

        public Builder enableQuic(boolean value) {
            quic = value;
            return this;
        }

        public Builder setStoragePath(String value) {
            storagePath = value;
            return this;
        }

        public Builder enableHttpCache(int cacheMode, long maxSize) {
            httpCacheMode = cacheMode;
            httpCacheMaxSize = maxSize;
            return this;
        }

        public Builder addQuicHint(String host, int port, int alternatePort) {
            quicHints.add(host + ":" + port);
            return this;
        }

        public CronetEngine build() {
            final Builder settings = this;
            return new CronetEngine() {
                @Override
                public String getVersionString() {
                    return "stand-in, quic " + settings.quic + ", hints " + settings.quicHints;
                }
            };
        }
    }

    public abstract String getVersionString();
}
