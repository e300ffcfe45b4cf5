package com.vivo.push;

import android.content.Context;

/**
 * Stand-in for the phone maker's push SDK (com.vivo.push), which no registry serves and whose push
 * service this machine lacks. With no push service here, the client gets no id, and turning push on
 * reports failure unless the SDK was initialized with the privacy statement agreed, and even then
 * reports that no push service answers.
 */
public class PushManager {
    /** The result code of a switch request that no push service answered. */
    public static final int STATE_NO_SERVICE = 101;
    /** The result code of a switch request before the privacy statement was agreed. */
    public static final int STATE_NOT_INITIALIZED = 102;

    private static volatile PushManager sInstance;
    private PushConfig config;
    private boolean debugMode;

    private PushManager() {
    }

    public static PushManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager();
                }
            }
        }
        return sInstance;
    }

    public void initialize(PushConfig pushConfig) {
        this.config = pushConfig;
    }

    public void turnOnPush(IPushActionListener listener) {
        boolean agreed = config != null && config.agreePrivacyStatement;
        if (listener != null) {
            listener.onStateChanged(agreed ? STATE_NO_SERVICE : STATE_NOT_INITIALIZED);
        }
    }

    public String getClientId() {
        return null;
    }

    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }

    public void checkManifest() {
    }
}
