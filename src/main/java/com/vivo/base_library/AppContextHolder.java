/*
 * Keeps one process-wide Application in a static volatile field so code without a Context can
 * reach it; every getter returns null until setApplication has been called.
 */
package com.vivo.base_library;

import android.app.Application;
import android.content.Context;

public abstract class AppContextHolder {

    private static volatile Application application;

    public static synchronized Application getApplication() {
        return application;
    }

    public static Application getInstance() {
        return getApplication();
    }

    public static Context getContext() {
        return getApplication();
    }

    public static void setApplication(Application application) {
        AppContextHolder.application = application;
    }
}
