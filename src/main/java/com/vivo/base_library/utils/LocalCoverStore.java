package com.vivo.base_library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;

/**
 * The user's local wallpapers as one pseudo collection: the cover (the newest local wallpaper's
 * file), how many there are and when the cover last changed, kept in the app's preferences.
 */
public abstract class LocalCoverStore {
    private static final String PREFS = "local_wallpaper_cover";
    private static final String KEY_COVER = "local_cover";
    private static final String KEY_NUM = "local_num";
    private static final String KEY_UPDATE_TIME = "local_update_time";

    private static SharedPreferences prefs() {
        return AppContextHolder.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getLocalCover() {
        return prefs().getString(KEY_COVER, "");
    }

    /**
     * A new cover means a newer local wallpaper, so the update time moves to now.
     */
    public static void setLocalCover(String cover) {
        if (TextUtils.equals(cover, getLocalCover())) {
            return;
        }
        prefs().edit().putString(KEY_COVER, cover).putLong(KEY_UPDATE_TIME, System.currentTimeMillis()).apply();
    }

    public static int getLocalNum() {
        return prefs().getInt(KEY_NUM, 0);
    }

    public static void setLocalNum(int num) {
        prefs().edit().putInt(KEY_NUM, num).apply();
    }

    public static long getLocalUpdateTime() {
        return prefs().getLong(KEY_UPDATE_TIME, 0L);
    }
}
