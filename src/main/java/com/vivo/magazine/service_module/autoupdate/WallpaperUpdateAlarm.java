/*
 * Wraps one broadcast alarm per instance. register sets the action and a non-exported receiver
 * that passes matching broadcasts to a Callback. schedule and scheduleWithExtras cancel the
 * previous alarm and arm an exact RTC_WAKEUP alarm carrying the trigger code. release unregisters
 * the receiver and drops the callback.
 */
package com.vivo.magazine.service_module.autoupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.sdk.init.AlarmManagerHolder;

import androidx.core.content.ContextCompat;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;

import java.util.Calendar;

public class WallpaperUpdateAlarm {
    private Context context;
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    private BroadcastReceiver receiver;
    private String action;
    private Callback callback;

    public WallpaperUpdateAlarm(Context context) {
        this.context = context;
        alarmManager = AlarmManagerHolder.getAlarmManager(context);
    }

    /**
     * After release, the receiver is no longer registered, and the null callback keeps any
     * broadcast still in flight from reaching the old owner.
     */
    public void release() {
        LogUtils2.info("MUpdater-WUAlarm", "release: ");
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        callback = null;
    }

    public void register(String action, Callback callback) {
        this.action = action;
        this.callback = callback;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils2.info("MUpdater-WUAlarm", "onReceive, action: " + intent.getAction() + " ,time: "
                        + DateUtils2.formatCachedDate(System.currentTimeMillis()));
                // The filter already limits the action, so this check also guards against a null
                // action.
                if (intent.getAction() != null && intent.getAction().equals(WallpaperUpdateAlarm.this.action)) {
                    if (WallpaperUpdateAlarm.this.callback != null) {
                        WallpaperUpdateAlarm.this.callback.onTime(intent);
                    }
                }
            }
        };
        IntentFilter wallpaperIntentFilter = new IntentFilter();
        wallpaperIntentFilter.addAction(this.action);
        LogUtils2.info("MUpdater-WUAlarm", "setAlarm: " + this.action);
        ContextCompat.registerReceiver(context, receiver, wallpaperIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * from 表示从哪里触发了这次请求
     */
    public void schedule(long when, int from) {
        scheduleWithExtras(when, from, null);
    }

    public void scheduleWithExtras(long when, int from, Bundle extras) {
        // The AlarmManager is fetched again here if the constructor got null.
        if (alarmManager == null) {
            alarmManager = AlarmManagerHolder.getAlarmManager(context);
        }
        // Cancelling first means a new schedule always replaces the pending one instead of adding
        // to it.
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
        Intent alarmIntent = new Intent(action);
        alarmIntent.putExtra("update_type", from);
        if (extras != null) {
            // Extras are added after update_type, so an extras Bundle with the same key overrides
            // the trigger code.
            alarmIntent.putExtras(extras);
        }
        // Request code 0 and the same action make each PendingIntent match the previous one.
        // FLAG_UPDATE_CURRENT puts the new extras into it.
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(when);
        calendar.setTimeZone(DateUtils2.getGmt8TimeZone());
        // If setExact throws, for example when exact alarms are not allowed, the error is logged.
        // Since the old alarm was already cancelled, no alarm stays pending.
        try {
            long alarmTime = calendar.getTimeInMillis();
            LogUtils2.info("MUpdater-WUAlarm", "update alarm: " + alarmTime + ", action=" + this.action);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } catch (Exception e) {
            LogUtils2.error("MUpdater-WUAlarm", "update: " + e);
        }

    }

    public interface Callback {
        /**
         * 到达某个时间后触发
         */
        void onTime(Intent intent);
    }

}
