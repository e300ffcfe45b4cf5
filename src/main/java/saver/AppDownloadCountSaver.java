/*
 * Persists a daily count of app-store launches and the time of the last one in the multi-process
 * "magazine_state" preferences file. recordAppDownload first passes a rate limit owned by
 * AppStoreLauncher. It then increments the count, or restarts it at 1 when the stored time falls
 * on a different day.
 */
package saver;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.prefs.SharedPrefsSaver;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.pager.view.webview.AppStoreLauncher;

/**
 * 记录应用下载次数及最后一次下载时间
 */

public class AppDownloadCountSaver extends SharedPrefsSaver {

    public AppDownloadCountSaver() {
        super(AppContextHolder.getApplication());
    }

    @Override
    protected SharedPrefsField[] getFields() {
        // Declares both keys with their types and defaults, 0 for the count and 0L for the time.
        return new SharedPrefsField[]{
                new SharedPrefsField(
                        "app_downloaded_count",
                        Integer.class,
                        0
                ),
                new SharedPrefsField(
                        "last_app_downloaded_time",
                        Long.class,
                        0L
                )
        };
    }

    @Override
    protected SharedPreferences openPreferences(Context ctx) {
        // MODE_MULTI_PROCESS on the shared "magazine_state" file.
        return ctx.getSharedPreferences("magazine_state", Context.MODE_MULTI_PROCESS);
    }

    public void recordAppDownload() {
        // 3s 内只能够拉起一次应用商店
        if (!AppStoreLauncher.tryAcquireLaunchSlot()) {
            LogUtils2.error("AppDownloadCountSaver", "update too frquently in 3000ms !!!");
            return;
        }
        // Count and time are read before anything is written, so the day check compares against
        // the previous download.
        int count = getDownloadCount();
        boolean sameDay = DateUtils2.isSameDay(getLastDownloadTime());
        // For example, a count of 2 stored yesterday is reset to 1, and a second call today then
        // writes 2.
        if (sameDay) {
            setInt("app_downloaded_count", ++count);
        } else {
            setInt("app_downloaded_count", 1);
        }
        // Stamps the current time on every recorded download, so the next call's day comparison
        // uses this one.
        setLong("last_app_downloaded_time", System.currentTimeMillis());
    }

    public long getLastDownloadTime() {
        return getLong("last_app_downloaded_time");
    }

    public int getDownloadCount() {
        return getInt("app_downloaded_count");
    }
}
