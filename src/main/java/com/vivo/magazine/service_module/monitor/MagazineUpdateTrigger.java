/*
 * Arms one wall-clock alarm at a time, at an hour taken from TimeSlots. When that alarm's
 * broadcast arrives, it tells the weakly held callbacks which slot fired and then arms the alarm
 * for the next slot. register must be called first: it registers a receiver for the slot actions
 * plus TIME_SET and arms the first alarm. A TIME_SET broadcast re-arms the alarm from the current
 * time. The receiver's work is posted to the main thread through ThreadDispatcher.
 */
package com.vivo.magazine.service_module.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.base_library.utils.ThreadDispatcher;

import com.vivo.base_library.utils.ComponentUtil;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import app.monitor.TimeSlots;

import app.sdk.init.AlarmManagerHolder;

public class MagazineUpdateTrigger {
    private Context context;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private BroadcastReceiver timeReceiver;
    /**
     * Each entry is a WeakReference, so a registered callback does not keep its owner alive;
     * entries whose referent was collected are skipped when notifying.
     */
    private ArrayList callbacks= new ArrayList();

    public MagazineUpdateTrigger(Context context) {
        this.context = context;
        this.alarmManager = AlarmManagerHolder.getAlarmManager(this.context);
    }

    /**
     * Builds today's date at the given hour on the GMT+8 clock and moves it one day on if that
     * moment has passed. For example, at 14:30 with hour 9, the alarm is set for 09:00 the next
     * day.
     */
    private void scheduleAlarm(int hour, String action) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(DateUtils2.getGmt8TimeZone());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Only one alarm is kept armed, so the previous pending intent is cancelled before a new
        // one replaces it.
        if (this.pendingIntent != null) {
            this.alarmManager.cancel(this.pendingIntent);
        }
        // PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        this.pendingIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(action), 201326592);
        try {
            // RTC_WAKEUP uses wall-clock time and wakes the device. A failure
            // here is only logged, which leaves no alarm armed until the next TIME_SET or register
            // call.
            this.alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), this.pendingIntent);
        } catch (Exception e) {
            LogUtils2.error("MUpdater-MUpdateTrigger", "createTimer: " + e);
        }

        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("MUpdater-MUpdateTrigger", "next alarm: " + calendar.getTimeInMillis());
        }

    }

    /**
     * Walks the callbacks in insertion order and skips null entries and cleared references without
     * removing them.
     */
    private void notifyCallbacks(int slot) {
        for(int i = 0; i < this.callbacks.size(); ++i) {
            WeakReference reference = (WeakReference)this.callbacks.get(i);
            if (reference != null) {
                Callback callback = (Callback)reference.get();
                if (callback != null) {
                    callback.onTimeTriggered(slot);
                }
            }
        }
    }

    private void scheduleDefaultAlarm() {
        // The slot value returned for the current time is passed straight through as the hour of
        // day.
        int slot = TimeSlots.getTimeSlotForTime(System.currentTimeMillis());
        this.scheduleAlarm(slot, TimeSlots.getActionForSlot(slot));
    }

    private void scheduleNextAlarm(int slot) {
        int nextSlot = TimeSlots.getNextTimeSlot(slot);
        // A next slot of -1 arms nothing, and the chain only restarts on TIME_SET or another
        // register call.
        if (nextSlot != -1) {
            this.scheduleAlarm(nextSlot, TimeSlots.getActionForSlot(nextSlot));
        }

    }

    /**
     * A callback that is already present is not added twice; a stack trace is logged instead.
     */
    public void addCallback(Callback callback) {
        int i;
        for(i = 0; i < this.callbacks.size(); ++i) {
            WeakReference reference = (WeakReference)this.callbacks.get(i);
            if (reference != null && reference.get() == callback) {
                LogUtils2.errorWithThrowable("MUpdater-MUpdateTrigger", "Object tried to add another callback", new Exception("Called by"));
                return;
            }
        }

        this.callbacks.add(new WeakReference(callback));
        // Passing null removes entries whose referent has been collected, because their get()
        // returns null.
        this.removeCallback((Callback)null);
    }

    /**
     * Iterates backwards so that removing index i does not shift entries not yet visited. Entries
     * are matched by identity, and passing null prunes cleared references.
     */
    public void removeCallback(Callback callback) {
        for(int i = this.callbacks.size() - 1; i >= 0; --i) {
            WeakReference reference = (WeakReference)this.callbacks.get(i);
            if (reference != null && reference.get() == callback) {
                this.callbacks.remove(i);
            }
        }

    }

    public void register() {
        this.timeReceiver = new BroadcastReceiver() {
            public void onReceive(final Context context, final Intent intent) {
                LogUtils2.info("MUpdater-MUpdateTrigger", "onReceive, action: " + intent.getAction() + " ,time: " + System.currentTimeMillis());
                // Scheduling and callback notification run on the main thread rather than on the
                // broadcast thread.
                ThreadDispatcher.getInstance().postMain(new Runnable() {
                    public void run() {
                        if ("android.intent.action.TIME_SET".equals(intent.getAction())) {
                            //时间变化了，重新设置alarm
                            MagazineUpdateTrigger.this.scheduleDefaultAlarm();
                        } else {
                            // Any action other than TIME_SET is mapped back to its slot. Callbacks
                            // hear about this slot before the next alarm is armed.
                            int slot = TimeSlots.getSlotForAction(intent.getAction());
                            MagazineUpdateTrigger.this.notifyCallbacks(slot);
                            MagazineUpdateTrigger.this.scheduleNextAlarm(slot);
                        }
                    }
                });
            }
        };
        IntentFilter filter = TimeSlots.createTimeSlotIntentFilter();
        filter.addAction("android.intent.action.TIME_SET");
        ComponentUtil.registerBroadcastExported(this.context, this.timeReceiver, filter);
        // The first alarm is armed only after the receiver is registered, so the receiver is in
        // place before the alarm can fire.
        this.scheduleDefaultAlarm();
    }

    public void unregister() {
        // Must follow register; Android throws IllegalArgumentException for a receiver that is not
        // registered.
        this.context.unregisterReceiver(this.timeReceiver);
        this.callbacks.clear();
    }

    /**
     * Receives the slot whose alarm fired, on the main thread.
     */
    public interface Callback {
        void onTimeTriggered(int slot);
    }
}
