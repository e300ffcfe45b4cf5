/*
 * Resets the ad counters and report-time limits once a day, at an alarm set shortly after local
 * midnight plus a device-specific offset. start registers one receiver for date, time, time-zone
 * and alarm-clock changes and for the alarm's own action. It then uses the stored alarm time to
 * decide whether to reset at once or arm an alarm. Clock-change broadcasts lead to
 * scheduleNextUpdate, which works out the trigger time and hands setUpdateAlarm to the worker
 * thread. The alarm broadcast leads to the reset. stop unregisters the receiver and asks
 * TaskManager to remove this class's task group.
 */
package com.vivo.magazine.service_module.autoupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.color.MainThreadDispatcher;

import app.report2.ReportTimesLimiter;

import app.sdk.init.AlarmManagerHolder;

import com.vivo.base_library.task.TaskManager;
import androidx.core.content.ContextCompat;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.ad.MagazineAdConfig;

import java.util.Calendar;

public class ConfigUpdateTrigger {
    private AlarmManager alarmManager;
    private Context context;
    /**
     * lastYear and lastDayOfYear record the last day on which scheduleNextUpdate ran. Both start
     * at 0, so the first call always schedules. They are touched only from receiver work posted to
     * the main thread.
     */
    private int lastDayOfYear;
    private int lastYear;
    /**
     * Kept so that setUpdateAlarm can cancel the previous alarm before it arms a new one.
     */
    private PendingIntent alarmIntent;
    private SharedPreferences preferences;
    /**
     * Stops start from registering twice and stop from unregistering a receiver that is not
     * registered. It is volatile so that a write on one thread is seen on another.
     */
    private volatile boolean registered;
    private BroadcastReceiver checkUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The handling is reposted through MainThreadDispatcher, so it runs after onReceive
            // returns. The intent is captured as final for the Runnable.
            MainThreadDispatcher.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        LogUtils2.debug("ConfigUpdateTrigger", "mCheckUpdateReceiver,action = " + action);
                        // Only the alarm armed by setUpdateAlarm resets the counters. Every other
                        // filtered action, such as a date, time, zone or alarm-clock change,
                        // reschedules instead.
                        if ("com.vivo.magazine.ACTION_UPDATE_0_TIME".equals(action)) {
                            handleUpdateConfig();
                        } else {
                            scheduleNextUpdate();
                        }
                    } else {
                        LogUtils2.debug("ConfigUpdateTrigger", "mCheckUpdateReceiver,action is null or empty");
                    }
                }
            });
        }
    };

    public ConfigUpdateTrigger(Context context) {
        this.context = context;
        alarmManager = AlarmManagerHolder.getAlarmManager(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(this.context));
    }

    private int getRandomDelaySeconds() {
        // The value depends only on the device id, so one device always gets the same offset. For
        // example, a hash of 10000 gives 10000 % 7200 = 2800 seconds, about 47 minutes after
        // midnight.
        return Math.abs(CommonUtil2.getDeviceIdCompat(context).hashCode()) % 7200;
    }

    private void scheduleNextUpdate() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // At most one reschedule per calendar day.
        if (lastYear == currentYear && lastDayOfYear == currentDay) {
            return;
        }
        lastYear = currentYear;
        lastDayOfYear = currentDay;
        int delaySeconds = getRandomDelaySeconds();
        LogUtils2.debug("ConfigUpdateTrigger", "publish >> delay(s) = " + delaySeconds);
        // delaySeconds is converted to milliseconds and added to midnight, so 7199 shifts the time
        // by about 2 hours. Today's midnight is used while that time is still ahead, as on a date
        // change; otherwise the next one.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        if (midnight.getTimeInMillis() + delaySeconds * 1000L <= System.currentTimeMillis()) {
            midnight.add(Calendar.DAY_OF_YEAR, 1);
        }
        long nextMidnight = midnight.getTimeInMillis() + delaySeconds * 1000L;
        // A time that DateUtils2 classes as punctual is moved 10 minutes (600000 ms) later. A time
        // near midnight is moved 20 minutes (1200000 ms) later. Either way, a random extra from
        // getRandomDelay(20) is added.
        if (DateUtils2.isPunctualTime(nextMidnight)) {
            nextMidnight = nextMidnight + 600000L
                    + CommonUtil2.getRandomDelay(20);
        } else if (DateUtils2.isNearMidnight(nextMidnight)) {
            nextMidnight = nextMidnight + 1200000L
                    + CommonUtil2.getRandomDelay(20);
        }
        final long triggerAt = nextMidnight;
        // Only the alarm call moves to the worker thread. The day bookkeeping above has already
        // been done on the main thread.
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                setUpdateAlarm(triggerAt);
            }
        });
    }

    private void handleUpdateConfig() {
        // While blocked, nothing is reset and no new alarm is armed here. The next schedule can
        // only come from a later clock-change broadcast.
        if (MagazineSettingsManager.isBlocked()) {
            LogUtils2.info("ConfigUpdateTrigger", "handleUpdateConfig, switch off online in background");
            return;
        }
        LogUtils2.debug("ConfigUpdateTrigger", "handleUpdateConfig >> update and reset config");
        updateConfig();
    }

    private void initCheckUpdateConfig() {
        // The stored value is the time of the last armed alarm. The default of -1 makes the first
        // start always pass the 24-hour test below.
        long lastTime = preferences.getLong("last_time_update_0_time", -1);
        long now = System.currentTimeMillis();
        LogUtils2.debug("ConfigUpdateTrigger", "initCheckUpdateConfig,lastTime = " + lastTime + ",now = " + now);
        // 86400000 ms is 24 hours. The absolute value also catches a stored alarm time more than a
        // day in the future, for example after the clock was set back.
        if (Math.abs(now - lastTime) > 86400000L) {
            final long nextTime = CommonUtil2.getAdjustedDelay(now);
            LogUtils2.debug("ConfigUpdateTrigger", "initCheckUpdateConfig,nextTime = " + nextTime);
            // A result of -1 from getAdjustedDelay means the reset runs now on this thread instead
            // of arming an alarm.
            if (nextTime == -1) {
                handleUpdateConfig();
            } else {
                ThreadDispatcher.getInstance().postWork(new Runnable() {
                    @Override
                    public void run() {
                        setUpdateAlarm(nextTime);
                    }
                });
            }
        }
    }

    private void updateConfig() {
        // These are the two daily resets. Skipping them leaves the previous day's ad counts and
        // report limits in force.
        MagazineAdConfig.getInstance().resetCounters();
        ReportTimesLimiter.resetReportTimes();
    }

    private void saveLastUpdateTime(long time) {
        // apply writes asynchronously. A read right after sees the new value in memory, even
        // before it reaches disk.
        preferences.edit().putLong("last_time_update_0_time", time).apply();
    }

    private void setUpdateAlarm(long nextTime) {
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
        }
        // The same action with request code 0 always matches the earlier PendingIntent, and
        // FLAG_UPDATE_CURRENT reuses it. The cancel above therefore replaces a pending alarm
        // rather than leaving a second one.
        alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.vivo.magazine.ACTION_UPDATE_0_TIME"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // AlarmManager.set is inexact from API 19 onward, so the broadcast may arrive somewhat
        // after nextTime.
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, alarmIntent);
        LogUtils2.debug("ConfigUpdateTrigger", "config update triggered time is " + nextTime);
        // What is saved is the planned trigger time, not the time the reset ran.
        // initCheckUpdateConfig compares against this value on the next start.
        saveLastUpdateTime(nextTime);
    }

    public void start() {
        LogUtils2.debug("ConfigUpdateTrigger", "start");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED);
        filter.addAction("com.vivo.magazine.ACTION_UPDATE_0_TIME");
        // Registration happens once. A repeated start skips it but still runs the check below.
        if (!registered) {
            ContextCompat.registerReceiver(context, checkUpdateReceiver, filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            registered = true;
        }
        initCheckUpdateConfig();
    }

    public void stop() {
        LogUtils2.debug("ConfigUpdateTrigger", "stop,mRegistered = " + registered);
        if (registered) {
            context.unregisterReceiver(checkUpdateReceiver);
            registered = false;
        }
        // The receiver is removed, but alarmIntent is left as it is.
        TaskManager.getInstance().removeGroupAsync("ConfigUpdateTrigger");
    }

    public interface Callback {
        /**
         * 在0时触发时,重新获取全局配置
         */
        void onConfigUpdateTriggered();

    }
}
