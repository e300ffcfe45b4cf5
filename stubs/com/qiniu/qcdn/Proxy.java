package com.qiniu.qcdn;

import android.content.Context;

/**
 * Stand-in for Qiniu's QCDN PCDN SDK proxy, which serves a video through a local proxy url. No
 * registry serves it and this machine has no peer network, so the proxy keeps its config and
 * makes no proxy url (the caller then plays the video's own url).
 */
public class Proxy {
    private final Config config;

    public static Config config(Context context) {
        return new Config(context);
    }

    public Proxy(Config config) {
        this.config = config;
    }

    public String makeVodUrl(String url, int type) {
        return null;
    }

    public void close() {
    }

    /** The proxy's settings: timeout (ms), access token and work folder. */
    public static class Config {
        final Context context;
        int timeout;
        int token;
        String workspace;

        Config(Context context) {
            this.context = context;
        }

        public Config setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Config setToken(int token) {
            this.token = token;
            return this;
        }

        public Config setWorkspace(String workspace) {
            this.workspace = workspace;
            return this;
        }
    }
}
