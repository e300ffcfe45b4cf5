/*
 * Stores wallpaper update bookkeeping, namely a daily update count and two timestamps, in its own
 * preference file "update_wallpaper_saver", declaring five keys with typed defaults for the base
 * cache. Most getters and setters go through the base class's cached, type-checked accessors. The
 * timestamp for wall using is read straight from the preferences on each call. Keys are static
 * strings, so they are usable while the base constructor runs.
 */
package com.vivo.base_library.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.base_library.utils.ActivityRequestBuilder;

public class WallpaperUpdateSaver extends SharedPrefsSaver {

    private static String neverShowTodayKey = "never_show_today";
    private static String forceNotShowTodayTimeKey = "force_not_show_today_time";
    private static String todayUpdatedCountKey = "today_updated_count";
    private static String lastUpdatedTimeKey = "last_updated_time";
    private static String lastUpdatedTimeForWallUsingKey = "last_updated_time_for_wall_using";

    public WallpaperUpdateSaver(Context context) {
        super(context);
    }

    public static int getUpdateIntervalHours() {
        // Returns 5 when ActivityRequestBuilder.isWallpaperTestEnabled() is true, otherwise 12.
        int hour = ActivityRequestBuilder.isWallpaperTestEnabled() ? 5 : 12;
        return hour;
    }

    public long getLastUpdatedTime() {
        // Returns the cached value, which is 0 until a time is stored.
        return this.getLong(lastUpdatedTimeKey);
    }

    public long getLastUpdatedTimeForWallUsing() {
        // Bypasses the cache and reads whatever the preferences object holds now, defaulting to 0;
        // the cast holds because only the Long handler matches this field.
        long time = ((Long)this.readFieldValue(new SharedPrefsSaver.SharedPrefsField(lastUpdatedTimeForWallUsingKey, Long.class, Long.valueOf(0)))).longValue();
        return time;
    }

    public int getTodayUpdatedCount() {
        return this.getInt(todayUpdatedCountKey);
    }

    public void setLastUpdatedTime(long time) {
        this.setLong(lastUpdatedTimeKey, time);
    }

    public void setLastUpdatedTimeForWallUsing(long time) {
        this.setLong(lastUpdatedTimeForWallUsingKey, time);
    }

    public void setTodayUpdatedCount(int count) {
        this.setInt(todayUpdatedCountKey, count);
    }

    @Override protected SharedPrefsSaver.SharedPrefsField[] getFields() {
        // Builds a new array on each call, with defaults: count 0, last update time 0, flag false,
        // force time -1, wall-using time 0.
        return new SharedPrefsSaver.SharedPrefsField[]{new SharedPrefsSaver.SharedPrefsField(todayUpdatedCountKey, Integer.class, Integer.valueOf(0)), new SharedPrefsSaver.SharedPrefsField(lastUpdatedTimeKey, Long.class, Long.valueOf(0)), new SharedPrefsSaver.SharedPrefsField(neverShowTodayKey, Boolean.class, Boolean.FALSE), new SharedPrefsSaver.SharedPrefsField(forceNotShowTodayTimeKey, Long.class, Long.valueOf(-1)), new SharedPrefsSaver.SharedPrefsField(lastUpdatedTimeForWallUsingKey, Long.class, Long.valueOf(0))};
    }

    /**
     * Receives the storage context from the base constructor and runs before this class's
     * constructor body.
     */
    @Override protected SharedPreferences openPreferences(Context context) {
        // MODE_MULTI_PROCESS makes the file reload when another process has changed it.
        return context.getSharedPreferences("update_wallpaper_saver", Context.MODE_MULTI_PROCESS);
    }
}
