/*
 * Creates its instance eagerly and inherits SharedPrefsProvider unchanged, so its default store is
 * the file named default_sp.
 */
package com.quadedor.vv.baselibrary.storage;

public final class CachePrefs extends SharedPrefsProvider {
    private static CachePrefs instance = new CachePrefs();

    public static CachePrefs getInstance() {
        return instance;
    }
}
