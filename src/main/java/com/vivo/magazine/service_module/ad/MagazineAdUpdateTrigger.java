/*
 * Sets exact wake-up alarms at fixed slots inside a daily time window and reports each one to a
 * single listener. Slots run from beginTime to endTime every adReqFrequency minutes, read in the
 * zone from DateUtils2.getGmt8TimeZone. setTriggerParams must set the window before any alarm is
 * computed. registerReceiver listens for the alarm's own broadcast and for system time changes; a
 * time change rearms the alarm, but a slot alarm does not, so the caller must then call
 * recomputeAlarm or setNextDayAlarm. release unregisters the receiver and cancels the pending
 * alarm.
 */
package com.vivo.magazine.service_module.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Pair;

import app.color.MainThreadDispatcher;
import app.sdk.init.AlarmManagerHolder;


import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.TimeUtils;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 广告缓存更新触发器，按时间段定期触发广告更新
 */
public class MagazineAdUpdateTrigger {
    private final Context context;

    /**
     * The broadcast last handed to AlarmManager, kept so a new alarm or release can cancel it;
     * only one trigger alarm is pending at a time.
     */
    private PendingIntent pendingIntent;

    // 广告查询的开始时间
    private String beginTime;

    // 广告查询的结束时间
    private String endTime;

    // 广告查询的间隔（分钟）
    private int adReqFrequency;

    private AlarmManager alarmManager;
    private BroadcastReceiver receiver;

    /**
     * True only after registerReceiver succeeded; cleared only by a successful unregister in
     * release.
     */
    private boolean registered;

    public interface Callback {
        void onTimeTriggered(int adReqFrequency);
    }

    /**
     * Single listener, replaced on every registerReceiver call and read each time a broadcast is
     * handled.
     */
    private Callback callback;

    public MagazineAdUpdateTrigger(Context context) {
        this.context = context;
        this.alarmManager = AlarmManagerHolder.getAlarmManager(context);
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Lists HH:mm slots from begin to end inclusive, stepping adReqFrequency minutes: 08:00 to
     * 09:00 every 20 gives 08:00, 08:20, 08:40, 09:00. A step of zero or less yields only the
     * begin time, and a begin after the end yields none.
     */
    private List<String> generateTimeSlots(String beginTime, String endTime, int adReqFrequency) {
        List<String> timeSlots = new ArrayList<>();
        try {
            final Date start = DateUtils2.parseDate(beginTime, "HH:mm");
            final Date end = DateUtils2.parseDate(endTime, "HH:mm");
            final Format formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            while (start.before(end) || start.equals(end)) {
                timeSlots.add(formatter.format(start.getTime()));
                if (adReqFrequency <= 0) {
                    break;
                }
                start.setTime(start.getTime() + adReqFrequency * 60 * 1000L);
            }
        } catch (RuntimeException e) {
            // An unparsable time yields an empty list, which computeNextAlarmTime treats as no
            // slot left today.
            LogUtils2.error("MagazineAdUpdateTrigger", "date parse format failed : " + e);
        }

        return timeSlots;
    }

    private void setAlarmInBackground(long timeMillis) {
        setAlarm(timeMillis);
    }

    private void scheduleNextAlarm() {
        // The time is computed on the calling thread, which is the worker thread when reached
        // through recomputeAlarm, and the alarm is then set on the main thread.
        long nextAlarmTimeMillis = computeNextAlarmTime(System.currentTimeMillis());
        ThreadDispatcher.getInstance().postMain(() -> setAlarmInBackground(nextAlarmTimeMillis));
    }

    private void setAlarm(long alarmTimeInMillis) {
        // Cancelling first makes a new time replace the pending alarm rather than add a second
        // one.
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
        final Intent alarmIntent = new Intent("com.vivo.magazine.ACTION_ON_AD_TIMER_TRIGGER");
        // Limiting the intent to this package keeps the broadcast addressed to this app.
        alarmIntent.setPackage(context.getPackageName());
        // Fixed request code 1001 with FLAG_UPDATE_CURRENT reuses one PendingIntent identity;
        // Android 12 and later require a mutability flag.
        pendingIntent = PendingIntent.getBroadcast(context, 1001, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTimeInMillis, pendingIntent);
        } catch (Exception e) {
            // A failure, such as the system refusing exact alarms, is only logged; the earlier
            // alarm is already cancelled, so none is pending.
            LogUtils2.errorWithThrowable("MagazineAdUpdateTrigger", "setAlarm exception: ", e);
        }
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("MagazineAdUpdateTrigger", "ad next alarm: " + alarmTimeInMillis);
        }
    }

    /**
     * 计算下一次触发的时间点
     * 判断轮播开始结束时间判断是今天还是明天的 时时分分
     * 如果当前时间小于轮播开始时间 则定时器需设置在 轮播开始时间
     * 如果当前时间小于轮播结束时间
     * 1、设置到轮播开始时间和结束时间之间，判断下一次轮播时间时间间隔依据 轮播间隔时间
     * 2、如果轮播结束时间和当前时间间隔小于轮播间隔时间 则定时器设置在明天轮播开始时间
     * 如果当前时间大于轮播结束时间 直接将定时器设置为 明天轮播开始时间
     **/
    public long computeNextAlarmTime(long startTimeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimeInMillis);
        // Setting the zone after the instant keeps the instant and reads hour and minute in that
        // zone, whatever the device zone is.
        calendar.setTimeZone(DateUtils2.getGmt8TimeZone());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes since midnight: 10:15 gives 615.
        int currentMins = hour * 60 + minute;
        LogUtils2.debug("MagazineAdUpdateTrigger", "adRequestTimer currentTime："
                + hour + ":"
                + minute + ";beginTime："
                + beginTime + ";endTime："
                + endTime);

        // 判断是今天还是明天的 时时分分
        int targetHour, targetMinute;
        // The TimeUtils.parseTimeSecond values for begin and end are compared directly with
        // currentMins to pick one of three cases: before the window, inside it with the end
        // inclusive, or after it.
        if (currentMins < TimeUtils.parseTimeSecond(beginTime)) {
            Pair<Integer, Integer> timePair = TimeUtils.parseHourAndMinute(beginTime);
            targetHour = timePair.first;
            targetMinute = timePair.second;
        } else if (currentMins <= TimeUtils.parseTimeSecond(endTime)) {
            //遍历轮播时间范围
            List<String> allMatchTime = generateTimeSlots(beginTime, endTime, adReqFrequency);
            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug("MagazineAdUpdateTrigger", "adRequestTimer all match Time: " + allMatchTime);
            }
            // Starts as true so that an empty or used-up slot list falls back to tomorrow's begin
            // time.
            boolean nextDay = true;
            Pair<Integer, Integer> timePair = Pair.create(0, 0);
            for (String next : allMatchTime) {
                int nextTime = TimeUtils.parseTimeSecond(next);
                // Strictly later: a slot equal to the current minute is skipped, so when an alarm
                // fires at a slot time, the next alarm goes to the following slot.
                if (nextTime > currentMins) {
                    timePair = TimeUtils.parseHourAndMinute(next);
                    nextDay = false;
                    break;
                }
            }
            if (nextDay) {
                timePair = TimeUtils.parseHourAndMinute(beginTime);
                calendar.add(Calendar.DATE, 1);
            }
            targetHour = timePair.first;
            targetMinute = timePair.second;
        } else {
            Pair<Integer, Integer> timePair = TimeUtils.parseHourAndMinute(beginTime);
            targetHour = timePair.first;
            targetMinute = timePair.second;
            calendar.add(Calendar.DATE, 1);
        }
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("MagazineAdUpdateTrigger", "adRequestTimer " + "beginTime: " + beginTime + ";endTime: " + endTime + ";interval: " + adReqFrequency + ";setNextAlarmTimer " + targetHour + ":" + targetMinute + " the next time.");
        }
        // Seconds and milliseconds are zeroed so the alarm fires at the start of the target
        // minute.
        calendar.set(Calendar.HOUR_OF_DAY, targetHour);
        calendar.set(Calendar.MINUTE, targetMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    public void registerReceiver(Callback callback) {
        this.callback = callback;
        // The receiver is built and registered only once; later calls only replace the callback.
        if (!registered) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    LogUtils2.info("MagazineAdUpdateTrigger",
                            "onReceive, action: " + intent.getAction() + " ,time: " + System.currentTimeMillis());
                    // Handling moves to the main thread, where recomputeAlarm and the callback
                    // run.
                    MainThreadDispatcher.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                                recomputeAlarm();
                            } else if (MagazineAdUpdateTrigger.this.callback != null) {
                                // The interval is read when the broadcast is handled, so a
                                // setTriggerParams change reaches the next alarm.
                                MagazineAdUpdateTrigger.this.callback.onTimeTriggered(adReqFrequency);
                            }
                        }
                    });
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction("com.vivo.magazine.ACTION_ON_AD_TIMER_TRIGGER");

            try {
                // Android 13 and later need an explicit export flag; a receiver that is not
                // exported gets only this app's and system broadcasts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, filter);
                }
                // Set only on success, so a failed registration lets a later call try again.
                registered = true;
            } catch (Exception e) {
                LogUtils2.error("MagazineAdUpdateTrigger", "registerBroadcastReceiver: Exception:" + e);
            }
        }
    }

    public void release() {
        LogUtils2.debug("MagazineAdUpdateTrigger", "release");

        if (context != null) {
            try {
                // Throws if the receiver is not registered; the exception is logged, and
                // registered keeps its value while receiver is still nulled.
                context.unregisterReceiver(receiver);
                registered = false;
            } catch (Exception e) {
                LogUtils2.error("MagazineAdUpdateTrigger", "unregisterReceiver:" + ",Exception:" + e);
            }
            receiver = null;
        }

        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent = null;
        }
    }

    /**
     * 重新计算下一次的闹钟时间
     */
    public void recomputeAlarm() {
        // Computes on a worker thread and sets the alarm on the main thread, so the alarm may not
        // be set yet when this returns.
        ThreadDispatcher.getInstance().postWork(() -> scheduleNextAlarm());
    }

    /**
     * 设置明天定时任务
     */
    public void setNextDayAlarm() {
        // Unlike recomputeAlarm, ignores the window and the current time and sets the alarm
        // directly on the calling thread, for the begin time tomorrow in the same zone.
        Pair<Integer, Integer> timePair = TimeUtils.parseHourAndMinute(beginTime);
        int targetHour = timePair.first;
        int targetMinute = timePair.second;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(DateUtils2.getGmt8TimeZone());
        calendar.set(Calendar.HOUR_OF_DAY, targetHour);
        calendar.set(Calendar.MINUTE, targetMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, 1);
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("MagazineAdUpdateTrigger", "setNextDayAlarmTimer " + beginTime + " the next day.");
        }
        setAlarm(calendar.getTimeInMillis());
    }

    /**
     * 设置闹钟任务参数
     */
    public void setTriggerParams(int adReqFrequency, String beginTime, String endTime) {
        // Only stores the values; a pending alarm keeps its time until the next recompute or
        // setNextDayAlarm.
        this.adReqFrequency = adReqFrequency;
        this.beginTime = beginTime;
        this.endTime = endTime;
        LogUtils2.debug("MagazineAdUpdateTrigger", "startTimeTriggered with adReqFrequency = "
                + this.adReqFrequency
                + ";beginTime = "
                + this.beginTime
                + ";endTime = "
                + this.endTime);
    }

}
