/*
 * Persists wallpaper-update bookkeeping through a lazily created singleton. The constructor loads
 * every value from the default shared preferences of the storage context, getters read the
 * in-memory copies, and each setter updates its field and then queues the same value with apply.
 * Fields stay at -1 or 0 when nothing was stored yet. isTimeWindowRequested uses the window and
 * time recorded by saveRequested to tell whether a window was asked for recently.
 */
package wallpaper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MathUtils2;
import com.vivo.base_library.utils.StorageContextUtils;

public class WallpaperUpdateEnv {

    private static final String TAG = "WallpaperUpdateEnv";
    /**
     * Despite its name, this key holds the time passed to saveRequested, which is read back into
     * mLastRequestedTime.
     */
    private static final String KEY_LAST_TIME_UPDATE_WP = "last_time_update_wp";
    private static final String KEY_LAST_TIME_SET_ALARM = "last_time_set_alarm";
    private static final String KEY_UNDOWNLOAD_WALLPAPER_COUNT_SIENTLY = "key_undownload_wallpaper_count_requested_silently";

    private static final String KEY_NEXT_TIME_UPDATE_WP = "next_time_update_wp_u";
    private static final String KEY_UPDATE_COUNT = "key_update_count";
    private static final String KEY_REQUESTED_WINDOW = "key_requested_win";
    private static final String KEY_UPDATETED_WINDOW = "key_updated_win";
    private static final String KEY_UPDATED_TIME = "key_updated_time";

    /**
     * -1 means no request was recorded; saveRequested writes this window together with
     * mLastRequestedTime.
     */
    private int mLastRequestedWindow = -1;
    private long mLastRequestedTime = -1L;
    private long mLastAlarmTime = -1L;
    private int mUpdateWindow = -1;
    private long mUpdateTime = -1L;
    private int mUpdateCount;
    private int mUndownloadCount;

    private static WallpaperUpdateEnv sInstance;
    private SharedPreferences mSharedPreferences;
    private boolean mNextTimeUpdateWallpaperFlag;

    /**
     * The first call builds the instance and runs all preference reads on the calling thread;
     * later calls return the same object.
     */
    public static WallpaperUpdateEnv getInstance() {
        if (sInstance == null) {
            synchronized (WallpaperUpdateEnv.class) {
                if (sInstance == null) {
                    sInstance = new WallpaperUpdateEnv();
                }
            }
        }
        return sInstance;
    }

    private WallpaperUpdateEnv() {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                StorageContextUtils.getStorageContext(
                        AppContextHolder.getApplication()));
        mLastRequestedTime = mSharedPreferences.getLong(KEY_LAST_TIME_UPDATE_WP, -1L);
        mUpdateWindow = mSharedPreferences.getInt(KEY_UPDATETED_WINDOW, -1);
        mNextTimeUpdateWallpaperFlag = mSharedPreferences.getBoolean(KEY_NEXT_TIME_UPDATE_WP, false);
        mLastAlarmTime = mSharedPreferences.getLong(KEY_LAST_TIME_SET_ALARM, -1L);
        mUpdateCount = mSharedPreferences.getInt(KEY_UPDATE_COUNT, 0);
        mUndownloadCount = mSharedPreferences.getInt(KEY_UNDOWNLOAD_WALLPAPER_COUNT_SIENTLY, 0);
        mUpdateTime = mSharedPreferences.getLong(KEY_UPDATED_TIME, -1L);
        mLastRequestedWindow = mSharedPreferences.getInt(KEY_REQUESTED_WINDOW, -1);
    }

    public long getLastAlarmTime() {
        return mLastAlarmTime;
    }

    public long getLastRequestedTime() {
        return mLastRequestedTime;
    }

    public int getUndownloadCount() {
        return mUndownloadCount;
    }

    /**
     * The new count is visible in memory at once, while apply writes it to disk in the background.
     */
    public void incrementUpdateCount() {
        ++mUpdateCount;
        mSharedPreferences.edit().putInt(KEY_UPDATE_COUNT, mUpdateCount).apply();
    }

    /**
     * True only for the same window requested less than 8 hours (28,800,000 ms) before or after
     * now: with window 2 requested at time T, asking for 2 at T+5h gives true, at T+9h false, and
     * asking for window 3 gives false. With nothing stored the time is -1, so the gap is about the
     * current epoch time and the result is false.
     */
    public boolean isTimeWindowRequested(int window) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "isTimeWindowRequested, mLastRequestedTime=" +
                    DateUtils2.formatCachedDate(mLastRequestedTime) + ", window="+window +
                    ", mLastRequestedWindow="+mLastRequestedWindow);
        }
        // requested within the last 8 hours
        return mLastRequestedWindow == window && MathUtils2.abs(mLastRequestedTime - System.currentTimeMillis()) < 8 * 3600 * 1000F;
    }

    public void setLastAlarmTime(long mLastAlarmTime) {
        this.mLastAlarmTime = mLastAlarmTime;
        mSharedPreferences.edit().putLong(KEY_LAST_TIME_SET_ALARM, mLastAlarmTime).apply();
    }

    /**
     * Window and time go into one edit, so the pair stored on disk stays matched.
     */
    public void saveUpdated(int window, long time) {
        mUpdateWindow = window;
        mUpdateTime = time;
        mSharedPreferences.edit().putInt(KEY_UPDATETED_WINDOW, window)
                .putLong(KEY_UPDATED_TIME, time).apply();
    }

    /**
     * Both values are committed in one edit, so after a restart the constructor reloads a window
     * and time from the same call.
     */
    public void saveRequested(int window, long time) {
        mLastRequestedTime = time;
        mLastRequestedWindow = window;
        mSharedPreferences.edit()
                .putLong(KEY_LAST_TIME_UPDATE_WP, time)
                .putInt(KEY_REQUESTED_WINDOW, window)
                .apply();
    }

    public void setUndownloadCount(int undownloadCount) {
        this.mUndownloadCount = undownloadCount;
        mSharedPreferences.edit().putInt(KEY_UNDOWNLOAD_WALLPAPER_COUNT_SIENTLY, mUndownloadCount).apply();
    }

    /**
     * Keeps the flag across restarts; the constructor reloads it, defaulting to false.
     */
    public void setNextTimeUpdateWp(boolean nextTimeUpdateWp) {
        mNextTimeUpdateWallpaperFlag = nextTimeUpdateWp;
        mSharedPreferences.edit().putBoolean(KEY_NEXT_TIME_UPDATE_WP, mNextTimeUpdateWallpaperFlag).apply();
    }
}
