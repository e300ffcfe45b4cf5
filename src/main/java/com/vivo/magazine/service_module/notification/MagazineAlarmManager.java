/*
 * Schedules one-shot exact wall-clock alarms that broadcast a given action to this app, and runs a
 * callback when each alarm fires. Each addTimer call takes the next requestCode and stores the
 * callback, PendingIntent and a random token under it. It registers the shared receiver when it
 * adds the first pending timer. The receiver runs a callback only when the intent's token matches
 * the stored one, then drops that code's entries and unregisters once no callbacks remain. The
 * three SparseArrays are guarded by locking on callbacks, and the registered flag is changed only
 * inside runnables posted to the main looper.
 */
package com.vivo.magazine.service_module.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.vivo.base_library.utils.ComponentUtil;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;

import java.util.UUID;

public class MagazineAlarmManager {

    private Context context;

    private String action;
    private BroadcastReceiver receiver;
    /**
     * Registration and unregistration are posted here, so the registered flag is only read and
     * written on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean registered;

    /**
     * Starts at 0 and only grows, giving each timer a distinct code and therefore a distinct
     * PendingIntent; it is incremented outside the lock.
     */
    private int requestCode;
    private final SparseArray callbacks = new SparseArray<Runnable>();
    private SparseArray pendingIntents = new SparseArray<PendingIntent>();
    private final SparseArray tokens = new SparseArray<String>();
    private AlarmManager alarmManager;

    public MagazineAlarmManager(Context context, String action) {
        this.context = context;
        this.action = action;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the fallback when the extra is missing; no timer ever gets -1 because
                // codes start at 0.
                int code = IntentUtil.getIntFromIntent(intent, "request_code", -1);
                LogUtils2.i("MagazineCommonAlarm", "TIME UP >> " + code + ", name=" + IntentUtil.getStringFromIntent(intent, "alarm_name"));
                synchronized (callbacks) {
                    String expected = (String) tokens.get(code);
                    // The broadcast is ignored when its token differs from the stored one, or when
                    // nothing is stored for that code, for example after cancelAllTimers cleared
                    // the tokens.
                    Runnable callback = expected != null
                            && expected.equals(IntentUtil.getStringFromIntent(intent, "alarm_token"))
                            ? (Runnable) callbacks.get(code) : null;
                    if (callback != null) {
                        callback.run();
                        callbacks.remove(code);
                        pendingIntents.remove(code);
                        tokens.remove(code);
                    }
                    // This check runs on every broadcast, matched or not, so an empty table left
                    // by cancelAllTimers also leads to unregistration here.
                    if (callbacks.size() == 0) {
                        unregisterReceiver();
                    }
                }
            }
        };
    }

    private void registerReceiver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posts can run after the state has already changed, so the flag turns repeated
                // posts into no-ops.
                if (registered) {
                    return;
                }
                registered = true;
                LogUtils2.i("MagazineCommonAlarm", "registerAlarmReceiver");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(action);
                ComponentUtil.registerBroadcastExported(context, receiver, intentFilter);
            }
        });
    }

    private void unregisterReceiver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!registered) {
                    return;
                }
                LogUtils2.i("MagazineCommonAlarm", "unregisterTimeReceiver");
                context.unregisterReceiver(receiver);
                registered = false;
            }
        });
    }

    /**
     * The alarm fires at the current time plus interval milliseconds; an interval of 60000 fires
     * one minute later. The callback runs inside onReceive while the callbacks lock is held.
     */
    public void addTimer(String name, long interval, MagazineAlarmManager.AlarmCallback alarmCallback) {
        LogUtils2.i("MagazineCommonAlarm","addTimer >> name = " + name + " delay = " + interval + " mRequestCode = " + requestCode);
        long currentTimeMillis = System.currentTimeMillis();
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        String token = UUID.randomUUID().toString();
        intent.putExtra("alarm_name", name);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("alarm_token", token);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode, intent, 201326592);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, currentTimeMillis + interval, pendingIntent);

        synchronized (callbacks) {
            callbacks.put(requestCode, alarmCallback);
            pendingIntents.put(requestCode, pendingIntent);
            tokens.put(requestCode, token);
            // A size of 1 means this is the only pending timer, so the receiver is not registered
            // or is about to be unregistered.
            if (callbacks.size() == 1) {
                //没有定时间，需要注册定时广播
                registerReceiver();
            }
        }
        requestCode++;
    }

    /**
     * Cancels every stored PendingIntent and clears all three tables. The receiver stays
     * registered until release is called or the next broadcast arrives.
     */
    public void cancelAllTimers() {
        LogUtils2.i("MagazineCommonAlarm", "cancelAllTimer");
        synchronized (callbacks) {
            callbacks.clear();
            for (int i = 0; i < pendingIntents.size(); i++) {
                PendingIntent pendingIntent = (PendingIntent) pendingIntents.valueAt(i);
                if (pendingIntent != null) {
                    alarmManager.cancel(pendingIntent);
                }
            }
            pendingIntents.clear();
            tokens.clear();
        }
    }

    public void release() {
        LogUtils2.i("MagazineCommonAlarm", "ActiveNotificationAlarm releas");
        cancelAllTimers();
        unregisterReceiver();
    }

    /**
     * Callbacks are plain Runnables whose run() is called from onReceive.
     */
    public static abstract class AlarmCallback implements Runnable {}
}
