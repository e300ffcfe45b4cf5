/*
 * Keeps one shared instance, made by createInstance. Its sync flushes the platform's cookie store
 * to storage.
 */
package com.vivo.ic.webkit;

import android.content.Context;

/** Writes the cookies to storage: the platform's cookie manager flushes them. */
public class CookieSyncManager {
    private static CookieSyncManager sInstance;

    /**
     * The context is not used, and later calls return the same instance.
     */
    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CookieSyncManager();
        }
        return sInstance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (sInstance == null) {
            // Throws until createInstance has run once.
            throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called first");
        }
        return sInstance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
