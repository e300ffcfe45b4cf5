package com.vivo.playengine.model;

import android.content.Context;

/**
 * The player engine's context: the application context the engine works in.
 */
public class PlayContext {
    private static Context sAppCtx;

    public static Context getAppCtx() {
        return sAppCtx;
    }

    public static void setAppCtx(Context context) {
        sAppCtx = context == null ? null : context.getApplicationContext();
    }
}
