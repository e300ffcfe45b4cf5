/*
 * Base class for preference stores. getPrefs(name) builds a PrefsWrapper the first time a name is
 * requested and caches it by that name. It opens the file with the storage context from
 * StorageContextUtils, or with GlobalContext when that is null. Subclasses such as CachePrefs and
 * VideoCrashPrefs each keep their own cache.
 */
package com.quadedor.vv.baselibrary.storage;

import android.content.Context;

import com.quadedor.vv.baselibrary.GlobalContext;

import java.util.WeakHashMap;

public abstract class SharedPrefsProvider {
    /**
     * A WeakHashMap holds its keys weakly, so an entry can be cleared once nothing else references
     * the name string, and the next request then builds a new wrapper.
     */
    private WeakHashMap prefsCache = new WeakHashMap();

    public PrefsWrapper getDefaultPrefs() {
        return getPrefs("default_sp");
    }

    public PrefsWrapper getPrefs(String name) {
        // A cached wrapper is returned without touching any context.
        if (prefsCache.get(name) != null) {
            return (PrefsWrapper) prefsCache.get(name);
        }
        Context context = StorageContextUtils.getStorageContext(GlobalContext.get());
        PrefsWrapper prefs = null;
        if (context == null) {
            context = GlobalContext.get();
        }
        // A wrapper is built and cached even when opening the file failed, so later calls get that
        // same wrapper with null preferences.
        prefs = new PrefsWrapper(context, name);
        prefsCache.put(name, prefs);
        return prefs;
    }
}
