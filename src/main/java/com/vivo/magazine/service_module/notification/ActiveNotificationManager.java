/*
 * Decides when to post the magazine's single high-priority notification, whose tap opens a guide
 * activity with the ActiveNotification attached. Two sources feed it: pushed notifications, first
 * delayed by a device-derived offset, and offline notifications read from NotificationDBHelper and
 * timed by their interval in days. Both sources run only while the magazine setting is off. Each
 * alarm callback reschedules itself through MagazineAlarmManager until its checks pass, including
 * at least seven days since the last shown notification, CommonUtil2.isElapsedHoursOver(3) and an
 * allowed hour of day. The last-show time kept in default shared preferences is the state that
 * every path reads and showNotification writes.
 */
package com.vivo.magazine.service_module.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.vivo.base_library.beans.ActiveNotification;
import com.vivo.base_library.beans.OfflineNotificationInfo;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NotificationUtils;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import com.vivo.service_module.R;

import java.util.List;
import java.util.Random;

import app.report2.DataReporter;

public class ActiveNotificationManager {

    private Context context;

    private NotificationManager notificationManager;
    private NotificationDBHelper offlineStore;
    /**
     * Schedules named timers under the action string given in init; every delay handed to it here
     * is computed in milliseconds.
     */
    private MagazineAlarmManager alarmScheduler;

    /**
     * Cached from ServiceSettings in init and changed only through onMagazineEnableChanged; while
     * true, neither push nor offline notifications are scheduled.
     */
    private boolean magazineEnabled;

    public ActiveNotificationManager(Context context) {
        init(context);
    }

    /**
     * The content intent opens the guide activity in the magazine package with the
     * ActiveNotification as an extra; FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance
     * forward instead of stacking a new one.
     */
    private Notification buildNotification(ActiveNotification activeNotification) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.magazine",
                "com.vivo.preview_module.ui.ActiveNotificationGuideActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("active_notification_info", activeNotification);

        // Request code 0 with FLAG_UPDATE_CURRENT means every build reuses one PendingIntent and
        // replaces its extras with the latest notification.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, flag);
        Notification notification;
        if (BuildFeatures.isAtLeastAndroid8()) {
            Bundle extra = createSummaryBundle();
            // From Android 8 the notification is posted on the magazine_active_notification
            // channel, set up through NotificationUtils just before building.
            NotificationUtils.createNotificationChannel(notificationManager, "magazine_active_notification",
                    context.getString(R.string.app_name), 4);
            android.app.Notification.Builder buiNotification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.vivo_magazine_status_bar_app_icon)
                    .setContentIntent(pendingIntent)
                    .setExtras(extra).setContentTitle(activeNotification.getNotificationTitle())
                    .setContentText(activeNotification.getNotificationContent()).setPriority(Notification.PRIORITY_HIGH)
                    .setTicker(activeNotification.getNotificationContent()).setAutoCancel(true);
            NotificationUtils.setChannelId(buiNotification, "magazine_active_notification");
            notification = buiNotification.build();
        } else {
            notification = new Notification.Builder(context).setSmallIcon(R.drawable.vivo_push_icon)
                    .setContentTitle(activeNotification.getNotificationTitle())
                    .setContentText(activeNotification.getNotificationContent())
                    .setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_HIGH)
                    .setTicker(activeNotification.getNotificationContent()).setAutoCancel(true).build();
        }
        return notification;
    }

    public static Bundle createSummaryBundle() {
        Bundle extra = new Bundle();
        extra.putInt("vivo.summaryIconRes", R.drawable.vivo_magazine_push_app_icon);
        return extra;
    }

    /**
     * Returns a uniform delay in milliseconds from 0 up to, but excluding, the given minutes;
     * randomDelay(20) yields 0 to 1,199,999 ms. Because it is seeded with the current time, two
     * calls in the same millisecond return the same value.
     */
    private long randomDelay(int maxRandomDelayMinutes) {
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        return random.nextInt(maxRandomDelayMinutes * 60000);
    }

    private void init(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.alarmScheduler = new MagazineAlarmManager(context, "vivo.intent.action.ACTIVE_NOTIFICATION_ACTION");
        this.offlineStore = new NotificationDBHelper();
        this.magazineEnabled = ServiceSettings.getInstance().isMagazineSlideOrAutoPlayEnabled();
    }

    /**
     * True when no show time has been recorded yet (stored -1), or when the last show is more than
     * 604,800,000 ms (seven days) in the past; exactly seven days still counts as not passed.
     */
    private boolean isSevenDaysPassed(long currentTime) {
        SharedPreferences defaultSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context));
        long last_show_notification_time = defaultSharedPreferences.getLong("last_show_notification_time", -1L);
        if (last_show_notification_time != -1) {
            return currentTime - last_show_notification_time > 604800000L;
        }
        return true;
    }

    /**
     * The same event id is reported for both sources, told apart only by the type code: 5 for
     * offline, 4 for push.
     */
    private void reportShown(ActiveNotification notification) {
        if (notification.isOffline()) {
            DataReporter.getInstance().reportNotificationSent("009|001|02|008", 5, notification.getNotificationTitle());
        } else {
            DataReporter.getInstance().reportNotificationSent("009|001|02|008", 4, notification.getNotificationTitle());
        }
    }

    private void showNotification(ActiveNotification activeNotification) {
        // These checks repeat the ones in the callbacks; if either fails here, the notification is
        // dropped and no retry is scheduled.
        if (!CommonUtil2.isElapsedHoursOver(3)) {
            LogUtils2.debug("ActiveNotificationManager", "boot nearly.");
            return;
        }

        if (!CommonUtil2.isNotificationTimeAllowed()) {
            LogUtils2.debug("ActiveNotificationManager", "sendActiveNotification,current time not in 07:00-23:00,forbid send notification,return");
            return;
        }

        LogUtils2.info("ActiveNotificationManager", "sendActiveNotification " + activeNotification.toString());
        // Id 1097 is shared by both sources, so a new notification replaces any still showing
        // rather than adding a second one.
        notificationManager.cancel(1097);
        Notification notification = buildNotification(activeNotification);
        notificationManager.notify(1097, notification);
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context));
        // The seven-day check in every callback reads this time, so each shown notification holds
        // all others back for seven days.
        preferences.edit().putLong("last_show_notification_time", System.currentTimeMillis()).apply();
        reportShown(activeNotification);
    }

    private boolean isOfflineNotificationEnabled() {
        SharedPreferences preferences = PreferenceManager.
                getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context));
        boolean isReceiveOffNotificationOpen = preferences.getBoolean("is_config_off_line_notification", false);
        // Offline notifications run only when the magazine feature is off and the offline switch
        // stored in preferences is on; the switch defaults to false.
        return  !magazineEnabled && isReceiveOffNotificationOpen;
    }

    private void scheduleOfflineAlarms() {
        // When disabled, all timers of the scheduler are cancelled and nothing is read from the
        // database.
        if (!isOfflineNotificationEnabled()) {
            LogUtils2.info("ActiveNotificationManager", "updateOfflineNotificationAlarm should not show active notification, cancel all timer");
            alarmScheduler.cancelAllTimers();
            return;
        }
        // The database read and timer setup run on a worker thread through ThreadDispatcher.
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                // Notifications come ordered by interval, so equal intervals are adjacent, and a
                // timer is added only when the interval differs from the previous row's. For
                // intervals 1, 1, 3, the first row gets a 1-day timer and the third a 3-day timer,
                // while the second is not scheduled. Rows with interval 0 never get a timer
                // because lastInterval starts at 0.
                int lastInterval = 0;
                List<OfflineNotificationInfo> allOfflineNotifications = offlineStore.getOfflineNotifications();
                for (OfflineNotificationInfo offlineNotification : allOfflineNotifications) {
                    // Final so the callback created below can capture it; each callback shows the
                    // notification of the row that created it.
                    final ActiveNotification activeNotification = new ActiveNotification();
                    activeNotification.createFrom(offlineNotification);
                    if (lastInterval != offlineNotification.getInterval()) {
                        lastInterval = offlineNotification.getInterval();
                        MagazineAlarmManager.AlarmCallback periodicPullCallback = new MagazineAlarmManager.AlarmCallback() {
                            @Override
                            public void run() {
                                long currentTime = System.currentTimeMillis();
                                if (!isSevenDaysPassed(currentTime)) {
                                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context));
                                    long last_show_notification_time = defaultSharedPreferences.getLong("last_show_notification_time", -1L);
                                    // Waits out the rest of the seven days. If the last show was
                                    // two days ago, 604,800,000 - 172,800,000 = 432,000,000 ms
                                    // (five days) pass before this callback runs again.
                                    long is7DaysInterval = 604800000L - (currentTime - last_show_notification_time);
                                    alarmScheduler.addTimer("offline_notification", is7DaysInterval, this);
                                    LogUtils2.info("ActiveNotificationManager", "offline_notification >> ! is7DaysInterval = " + (is7DaysInterval / 1000 + 1L));

                                } else if (!CommonUtil2.isElapsedHoursOver(3) || !CommonUtil2.isNotificationTimeAllowed()) {
                                    // Checks failed: retry after 10 minutes plus up to 20 more,
                                    // that is 600,000 to 1,799,999 ms.
                                    long retryDelay = 600000L + randomDelay(20);
                                    alarmScheduler.addTimer("offline_notification", retryDelay, this);
                                } else {
                                    showNotification(activeNotification);
                                }
                            }
                        };
                        // The interval is in days: 86400 seconds times interval times 1000, so
                        // interval 3 gives 259,200,000 ms.
                        alarmScheduler.addTimer("offline_notification", 86400 * lastInterval * 1000L, periodicPullCallback);
                    }
                }
            }
        });
    }

    /**
     * When disabled this only logs and leaves any existing timers in place; it does not cancel
     * them.
     */
    public void onConfigSuccess() {
        if (!isOfflineNotificationEnabled()) {
            LogUtils2.info("ActiveNotificationManager", "onMagazineConfigSuccess but should not show notification");
        } else {
            scheduleOfflineAlarms();
        }
    }

    public void onMagazineEnableChanged(boolean enable) {
        LogUtils2.info("ActiveNotificationManager", "onMagazineEnableSettingChange, mMagazineEnable " + this.magazineEnabled + " ,enable " + enable);
        // Reacts only to a real change. scheduleOfflineAlarms then cancels all timers when the
        // magazine was turned on, or schedules offline alarms when it was turned off and the
        // offline switch is on.
        if (this.magazineEnabled != enable) {
            this.magazineEnabled = enable;
            scheduleOfflineAlarms();
        }
    }

    public void onPushReceived(ActiveNotification activeNotification) {
        LogUtils2.info("ActiveNotificationManager", "onPushNotificationReceive, will show " + isOfflineNotificationEnabled() + ", " + activeNotification);
        // Push notifications are ignored while the magazine feature is on.
        if (!magazineEnabled) {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context));
            // The window is read from preferences in seconds and defaults to 7200 (two hours) when
            // unset. The id hash modulo that window spreads devices across it; for example, an
            // absolute hash of 10,000 gives 10,000 % 7200 = 2800 seconds.
            long delay = defaultPreferences.getLong("push_notification_has_delay", -1L);
            // 按设备标识计算首次展示的延迟秒数
            long randomDelaySeconds = Math.abs(CommonUtil2.getDeviceIdCompat(context).hashCode()) %
                    (delay == -1 ? 7200L : delay);
            MagazineAlarmManager.AlarmCallback pushAlarmCallback = new MagazineAlarmManager.AlarmCallback() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();
                    LogUtils2.info("ActiveNotificationManager", "push_notification >> Alarm coming.");
                    // On each firing the checks run in this order, and any failing one reschedules
                    // this same callback instead of showing: punctual time, near midnight,
                    // seven-day gap, then elapsed hours and time of day.
                    if (DateUtils2.isPunctualTime(currentTime)) {
                        // Retry 10 to just under 30 minutes later: 600,000 ms plus 0 to 1,199,999.
                        long punctualTimeDelay = 600000L + randomDelay(20);
                        alarmScheduler.addTimer("push_notification", punctualTimeDelay, this);
                        LogUtils2.info("ActiveNotificationManager", "push_notification >> isPunctualTime delay(s) = " + (punctualTimeDelay / 1000 + 1L));
                    } else if (DateUtils2.isNearMidnight(currentTime)) {
                        // Retry 20 to just under 40 minutes later: 1,200,000 ms plus 0 to
                        // 1,199,999.
                        long midnightDelay = 1200000L + randomDelay(20);
                        alarmScheduler.addTimer("push_notification", midnightDelay, this);
                        LogUtils2.info("ActiveNotificationManager", "push_notification >> is2350Time delay(s) = " + (midnightDelay / 1000 + 1L));
                    } else if (!isSevenDaysPassed(currentTime)) {
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context));
                        long last_show_notification_time = defaultSharedPreferences.getLong("last_show_notification_time", -1L);
                        long is7DaysInterval = 604800000L - (currentTime - last_show_notification_time);
                        alarmScheduler.addTimer("push_notification", is7DaysInterval, this);
                        LogUtils2.info("ActiveNotificationManager", "push_notification >> ! is7DaysInterval = " + (is7DaysInterval / 1000 + 1L));
                    } else if (!CommonUtil2.isElapsedHoursOver(3) || !CommonUtil2.isNotificationTimeAllowed()) {
                        long retryDelay = 600000L + randomDelay(20);
                        alarmScheduler.addTimer("push_notification", retryDelay, this);
                    } else {
                        showNotification(activeNotification);
                    }
                }
            };
            // Converts the seconds offset to milliseconds for the first firing.
            alarmScheduler.addTimer("push_notification", randomDelaySeconds * 1000L, pushAlarmCallback);
        }
    }

    /**
     * Delegates to the scheduler's release; the scheduler field is not recreated afterwards.
     */
    public void cancelAlarms() {
        alarmScheduler.release();
    }
}
