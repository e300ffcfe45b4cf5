/*
 * Hands out one SharedPreferences wrapper per preferences file name. The file is opened through
 * the context from AppExecutor on the first request, and the same wrapper is reused after that.
 * The singleton holds the only cache, so every caller asking for the same name shares one
 * PrefStore.
 */
package app.network.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import util.AppExecutor;
import prefs.PreferenceHelper;

/**
 * Singleton store for SharedPreferences wrappers, cached by preferences file name.
 */
public class ConfigStore {
    private static ConfigStore instance;
    /**
     * Maps a file name to its PrefStore; entries are added and never removed.
     */
    private HashMap prefsCache = new HashMap();

    public static class PrefStore extends PreferenceHelper {
        private SharedPreferences prefs;

        public PrefStore(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
            this.prefs = sharedPreferences;
        }
    }

    private ConfigStore() {
    }

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public PrefStore getPrefs(String name) {
        // An empty or null name falls back to the package name, so getPrefs("") and
        // getPrefs(packageName) return the same wrapper.
        if (TextUtils.isEmpty(name) && AppExecutor.getContext() != null) {
            name = AppExecutor.getContext().getPackageName();
        }
        // Cache wrappers to avoid repeated getSharedPreferences() calls
        if (this.prefsCache.get(name) == null && AppExecutor.getContext() != null) {
            SharedPreferences sp = AppExecutor.getContext().getSharedPreferences(name, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
            PrefStore store = new PrefStore(sp);
            this.prefsCache.put(name, store);
            return store;
        }
        // With no context available nothing is created, and whatever is cached under the name is
        // returned, which may be null.
        return (PrefStore) this.prefsCache.get(name);
    }
}
