/*
 * Creates its instance eagerly; its default store is the file video_crash instead of default_sp.
 * Other names still go through the inherited getPrefs cache.
 */
package com.quadedor.vv.baselibrary.storage;

public final class VideoCrashPrefs extends SharedPrefsProvider {
    private static VideoCrashPrefs instance = new VideoCrashPrefs();

    public static VideoCrashPrefs getInstance() {
        return instance;
    }

    @Override
    public final PrefsWrapper getDefaultPrefs() {
        // Goes through the cache, so repeated calls return the same wrapper while its entry lives.
        PrefsWrapper prefs = super.getPrefs("video_crash");
        return prefs;
    }

}
