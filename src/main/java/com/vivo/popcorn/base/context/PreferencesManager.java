/*
 * A process-wide singleton that hands out one Preferences per file name, opening each on first
 * request and caching it; a null or empty name maps to "popcorn.player".
 */
package com.vivo.popcorn.base.context;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class PreferencesManager {

    private static final PreferencesManager instance = new PreferencesManager();
    private HashMap<String, Preferences> preferencesCache = new HashMap<>();

    public static PreferencesManager getInstance() {
        return instance;
    }

    public Preferences getPreferences(String filename) {
        if (TextUtils.isEmpty(filename)) {
            filename = "popcorn.player";
        }
        Preferences preferences = preferencesCache.get(filename);
        if (preferences == null) {
            preferences = Preferences.open(filename);
            preferencesCache.put(filename, preferences);
        }
        return preferences;
    }

    private PreferencesManager() {
    }

    private Context context;

    /**
     * Caches the Application once it is found; a null result is not kept, so the lookup is tried
     * again on the next call.
     */
    public Context getContext() {
        if (context != null) {
            return context;
        }

        if (context == null) {
            context = CurrentApplication.getCurrentApplication();
        }
        return context;
    }
}
