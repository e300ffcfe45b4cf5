/*
 * Schedules at most one background wallpaper request per time window, plus a once-a-day request
 * when the network switches to wifi. On start it resumes the request time and window id that
 * onNextRequestScheduled wrote to preferences, or else plans for the current time slot; each
 * window trigger calls scheduleWindow, which picks a time between now and the window's end. When
 * an update runs, onUpdateSkipped requires enough battery, a window not yet requested and a last
 * background update on an earlier day before handing off to the base class.
 */
package wallpaper.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MathUtils2;
import com.vivo.base_library.utils.NetworkChangeMonitor;
import com.vivo.base_library.utils.ThreadDispatcher;

import app.monitor.TimeSlots;
import app.report2.DataReporter;
import prefs.PreferenceHelper;
import wallpaper.WallpaperUpdateEnv;

// 时间窗口的定时检测刷新
public class TimeWindowChecker extends WallpaperUpdateChecker implements NetworkChangeMonitor.NetworkStateListener {
    /**
     * Preference key holding when the last wifi-triggered update was started.
     */
    private static final String LAST_TIME_WIFI_UPDATE = "last_time_wifi_update";

    public TimeWindowChecker(Context context, UpdateCallback callback) {
        super(context, "com.vivo.magazine.ACTION_REQUEST_UPDATE_WALLPAPER", callback);
    }

    @Override
    protected void onStart() {
        // Both values default to -1 when nothing was ever scheduled.
        long nextUpdateTime = preferences.getLong("next_time_update_wp", -1);
        int tWindow = preferences.getInt("next_time_update_wp_t", -1);
        long curr = System.currentTimeMillis();

        LogUtils2.info("MUpdater-WTimeChecker", "image update init "
                + DateUtils2.formatCachedDate(nextUpdateTime) + ", window=" + tWindow);

        TimeWindow window = windowRegistry.getWindow(tWindow);
        // A missing or unknown stored window means there is nothing to resume, so a fresh schedule
        // is made for the current time slot.
        if (tWindow == -1 || window == null) {
            scheduleWindow(TimeSlots.getCurrentTimeSlot());
        } else {
            if (WallpaperUpdateEnv.getInstance().isTimeWindowRequested(tWindow)) {
                LogUtils2.info("MUpdater-WTimeChecker", "init already updated for window=" + tWindow);
                return;
            }
            // Both now and the stored time must fall in the stored window; a request planned for a
            // window that has already passed is dropped rather than run late.
            if (!window.isInWindow(curr) || !window.isInWindow(nextUpdateTime)) {
                LogUtils2.info("MUpdater-WTimeChecker", "time not available for widow=" + tWindow);
                return;
            }
            if (!window.isAutoUpdateEnabled()) {
                LogUtils2.info("MUpdater-WTimeChecker", "widow disable=" + tWindow);
                return;
            }
            // An overdue request runs at once; otherwise the same time and window are scheduled
            // again.
            if (curr >= nextUpdateTime) {
                tryUpdate(tWindow);
            } else {
                scheduleNextRequest(nextUpdateTime, tWindow);
            }
        }

    }

    @Override
    protected void onTimeTriggered2(int window) {
        scheduleWindow(window);
    }

    private void scheduleWindow(int window) {
        // The count goes up before any check, so triggers that are then rejected are counted too.
        WallpaperUpdateEnv.getInstance().incrementUpdateCount();
        if (window == -1) {
            LogUtils2.info("MUpdater-WTimeChecker", "unavailable window type timeWindow=" + window);
            return;
        }
        long nowMs = System.currentTimeMillis();
        int nowWindow = windowRegistry.findWindowId(nowMs);

        // The trigger is ignored unless the current time actually lies in the window it names; a
        // late trigger for an earlier window does nothing.
        if (nowWindow != window) {
            LogUtils2.info("MUpdater-WTimeChecker", "time is out of the timeWindow=" + window
                    + ", window=" + nowWindow);
            return;
        }

        if (WallpaperUpdateEnv.getInstance().isTimeWindowRequested(window)) {
            LogUtils2.info("MUpdater-WTimeChecker", "already updated for window=" + window);
            return;
        }
        LogUtils2.info("MUpdater-WTimeChecker", "meet time window " + window);
        final TimeWindow timeWindow = windowRegistry.getWindow(window);
        if (timeWindow != null) {
            if (timeWindow.isAutoUpdateEnabled()) {
                // The upper bound is the hours left in the window times 3600 and the result is
                // scaled by 1000 into milliseconds; with 3 hours left the bound is 10800, so the
                // request lands no later than the window's end.
                long nextTime = nowMs + 1000 * getRandomMinuteInRange(context, 0, timeWindow.getHourDistance(nowMs) * 3600);
                scheduleNextRequest(nextTime, window);
            } else {
                LogUtils2.info("MUpdater-WTimeChecker", "but window is not available " + window);
            }
        } else {
            LogUtils2.info("MUpdater-WTimeChecker", "but window is null");
        }
    }

    @Override
    public void release() {
        super.release();
        if (callback != null) {
            callback.onRelease();
        }
    }

    /**
     * Stores the exact pair of keys that onStart reads back, so a pending request survives a
     * restart.
     */
    protected void onNextRequestScheduled(long nextTime, int resultCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("next_time_update_wp", nextTime);
        editor.putInt("next_time_update_wp_t", resultCode);
        editor.apply();
    }

    protected void onUpdateSkipped() {
        // 只有在电量充足的情况下，才刷新内容
        if (!CommonUtil2.isBatteryOkay(AppContextHolder.getApplication())) {
            LogUtils2.info("MUpdater-WTimeChecker", "not check update as power is not enough, lower than 10%");
            DataReporter.getInstance().postWallpaperRequestResult("0", "5", "3",
                    System.currentTimeMillis(), "");
            return;
        }

        WallpaperUpdateEnv updateEnv = WallpaperUpdateEnv.getInstance();

        // The window is taken from the current time; -1 means no window covers now.
        int timeWindow = windowRegistry.findWindowId(System.currentTimeMillis());

        if (!updateEnv.isTimeWindowRequested(timeWindow)) {
            long lastUpdateTime = PreferenceHelper.getInstance(context)
                    .getLong("key_last_bg_update_wallpaper_time", 0L);

            // Even with the window unrequested, the update only goes ahead if the last background
            // update happened on an earlier day.
            if (DateUtils2.isDifferentDay(lastUpdateTime, System.currentTimeMillis())) {
                LogUtils2.info("MUpdater-WTimeChecker", "begin update");

                // The base implementation posts the forced update to the main thread.
                super.onUpdateSkipped();
            }
        }
    }

    @Override
    public void onNetworkStateChanged(int newNetworkType) {
        // Only type 1, the wifi case, triggers anything; the work runs on a worker thread, not on
        // the thread delivering the network change.
        if (newNetworkType == 1) {
            ThreadDispatcher.getInstance().postWork(new Runnable() {
                public void run() {
                    // With the test host enabled every switch to wifi triggers an update, skipping
                    // the 24-hour limit.
                    if (ActivityRequestBuilder.isTestHostEnabled()) {
                        // 本地测试环境 WIFI 切换触发
                        tryUpdate(-2);
                    } else {
                        // The default -1 makes the gap huge, so the first wifi change ever always
                        // triggers.
                        long lastTimeWifiUpdate = preferences.getLong(LAST_TIME_WIFI_UPDATE, -1);
                        long currTime = System.currentTimeMillis();
                        // 只在第一次(有刷新时间了)或者每隔24小时，就去触发一次刷新
                        if (MathUtils2.abs(currTime - lastTimeWifiUpdate) >= 8.64E07F) {
                            LogUtils2.debug("MUpdater-WTimeChecker", " wifi change update");
                            tryUpdate(-2);
                            // The time is saved only after tryUpdate is called, and only on this
                            // branch, not on the test host branch.
                            preferences.edit().putLong(LAST_TIME_WIFI_UPDATE, currTime).apply();
                        }
                    }
                }
            });
        } else {
            LogUtils2.info("MUpdater-WTimeChecker", "net work changed but not wifi");
        }
    }

}
