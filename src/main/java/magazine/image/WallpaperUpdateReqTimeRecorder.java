package magazine.image;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the times of the last wallpaper update request and of the last finished download, and
 * the day's download record (the date, the most wallpapers downloaded that day and the most
 * lock-screen wallpapers held), for the daily statistics.
 */
public class WallpaperUpdateReqTimeRecorder {
    private static final String PREFS_NAME = "wallpaper_update_req_time";
    private static final String KEY_LAST_REQUEST_TIME = "last_request_time";
    private static final String KEY_LAST_DOWNLOAD_TIME = "last_download_time";
    private static final String KEY_DATE_SUC_DOWNLOAD = "date_suc_download";
    private static final String KEY_MAX_COUNT_SUC_DOWNLOAD = "max_count_suc_download";
    private static final String KEY_MAX_COUNT_KEYGUARD = "max_count_keyguard";

    private final SharedPreferences prefs;

    public WallpaperUpdateReqTimeRecorder(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Records a request (downloaded false) or the end of its downloads (downloaded true). */
    public void addReqTime(long time, boolean downloaded) {
        prefs.edit().putLong(downloaded ? KEY_LAST_DOWNLOAD_TIME : KEY_LAST_REQUEST_TIME, time).apply();
    }

    public String getTimeSucDownload() {
        return prefs.getString(KEY_DATE_SUC_DOWNLOAD, "");
    }

    public int getMaxCountSucDownload() {
        return prefs.getInt(KEY_MAX_COUNT_SUC_DOWNLOAD, 0);
    }

    public int getMaxCountKeyguard() {
        return prefs.getInt(KEY_MAX_COUNT_KEYGUARD, 0);
    }

    public void saveDownloadRecord(String date, int successCount, int keyguardCount) {
        prefs.edit()
                .putString(KEY_DATE_SUC_DOWNLOAD, date)
                .putInt(KEY_MAX_COUNT_SUC_DOWNLOAD, successCount)
                .putInt(KEY_MAX_COUNT_KEYGUARD, keyguardCount)
                .apply();
    }
}
