package com.vivo.ic;

import android.content.Context;

/** The ic library's start: holds the application context and the host's tag the library works under. */
public final class BaseLib {

    private static Context sContext;
    private static String sTag;

    private BaseLib() {
    }

    /** Keeps the application context (the given one where it has none) and the host's tag. */
    public static void init(Context context, String tag) {
        Context app = context == null ? null : context.getApplicationContext();
        sContext = app == null ? context : app;
        sTag = tag;
    }
}
