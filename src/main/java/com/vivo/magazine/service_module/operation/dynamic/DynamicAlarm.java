/*
 * Schedules one-shot alarms that run callbacks in this process. addTimer takes a fresh request
 * code, sets an exact AlarmManager alarm whose broadcast PendingIntent carries this instance's
 * token, name and code, and stores the callback under that code. The receiver is registered on the
 * main looper when the first callback is stored; onReceive matches token and code, runs the
 * callback once and drops it.
 */
package com.vivo.magazine.service_module.operation.dynamic;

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

public class DynamicAlarm extends BroadcastReceiver {
    /**
     * Random for each instance, so broadcasts scheduled by another DynamicAlarm, including one
     * from an earlier process, fail the check in onReceive and are ignored.
     */
    private final String token = UUID.randomUUID().toString();
    private Context context;
    private int requestCode;
    private AlarmManager alarmManager;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean registered;
    private SparseArray<Runnable> callbacks = new SparseArray<>();
    private SparseArray<PendingIntent> pendingIntents = new SparseArray<>();

    public DynamicAlarm(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService("alarm");
    }

    private void registerTimeReceiver() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Posting to the main looper keeps the registered flag read and written on one
                // thread; later posts find it set and do nothing.
                if (!DynamicAlarm.this.registered) {
                    DynamicAlarm.this.registered = true;
                    LogUtils2.info("DynamicAlarm", "registerTimeReceiver");
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("vivo.intent.action.DYNAMIC_ACTION");
                    ComponentUtil.registerBroadcastExported(DynamicAlarm.this.context, DynamicAlarm.this, filter);
                }
            }
        });
    }

    public void addTimer(String name, long delay, NamedRunnable runnable) {
        // requestCode is reserved under the lock, so concurrent addTimer calls get distinct codes.
        int code;
        synchronized (this.callbacks) {
            code = this.requestCode++;
        }
        LogUtils2.info("DynamicAlarm", "addTimer >> name = " + name + " delay = " + delay + " mRequestCode = " + code);
        long now = System.currentTimeMillis();
        Intent intentTimer = new Intent("vivo.intent.action.DYNAMIC_ACTION");
        intentTimer.setPackage(this.context.getPackageName());
        intentTimer.putExtra("alarm_token", this.token);
        intentTimer.putExtra("alarm_name", name);
        intentTimer.putExtra("request_code", code);
        // A distinct request code makes each PendingIntent separate, so a new alarm does not
        // replace a pending one with the same action.
        PendingIntent mPendingIntentTimer = PendingIntent.getBroadcast(this.context, code, intentTimer, 201326592);
        this.alarmManager.setExact(0, now + delay, mPendingIntentTimer);
        synchronized (this.callbacks) {
            this.callbacks.put(code, runnable);
            this.pendingIntents.put(code, mPendingIntentTimer);
            // The size returns to 1 whenever the map empties and refills, but the registered flag
            // keeps the receiver from being registered twice.
            if (this.callbacks.size() == 1) {
                registerTimeReceiver();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!this.token.equals(IntentUtil.getStringFromIntent(intent, "alarm_token"))) {
            LogUtils2.info("DynamicAlarm", "ignore alarm broadcast with unknown token");
            return;
        }
        // A missing code reads as -1; a code with no stored callback, including one already run,
        // does nothing, so a repeated broadcast runs a callback at most once.
        int mRequestCode = IntentUtil.getIntFromIntent(intent, "request_code", -1);
        LogUtils2.info("DynamicAlarm", "TIME UP >> " + mRequestCode + ", name=" + IntentUtil.getStringFromIntent(intent, "alarm_name"));
        synchronized (this.callbacks) {
            Runnable runnable = (Runnable) this.callbacks.get(mRequestCode);
            if (runnable != null) {
                // The callback runs while the lock is held, so addTimer on another thread waits
                // for it; a callback may itself call addTimer, since Java monitors are reentrant.
                runnable.run();
                this.callbacks.remove(mRequestCode);
                this.pendingIntents.remove(mRequestCode);
            }
        }
    }

    /**
     * Carries a name for the caller; addTimer takes its own name argument for the log and the
     * intent.
     */
    public static abstract class NamedRunnable implements Runnable {
        public String name;

        public NamedRunnable(String name) {
            this.name = name;
        }
    }
}
