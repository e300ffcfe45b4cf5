package com.bytedance.sdk.openadsdk;

import android.content.Context;

/*
 * Stand-in for the Pangle (TT) ad SDK, another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with an error.
 */
public class TTAdSdk {
    private static TTAdConfig sConfig;

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    /** Starts with the config given to init; without one it fails. */
    public static void start(Callback callback) {
        if (callback == null) {
            return;
        }
        if (sConfig == null) {
            callback.fail(4000, "not initialised");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
