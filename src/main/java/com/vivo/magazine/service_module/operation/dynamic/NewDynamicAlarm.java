/*
 * Runs one-shot callbacks at wall-clock times by listening for system time broadcasts instead of
 * setting alarms. addTask stores a ScheduledTask under an increasing ID in a map guarded by its
 * own lock, and the first stored task registers this receiver. Registration and unregistration are
 * posted to the main looper, the only thread that reads or writes the registered flag. On each
 * time tick, time change, time zone change or next-alarm change, onReceive runs every due callback
 * and then removes those tasks; removing the last task unregisters the receiver.
 */
package com.vivo.magazine.service_module.operation.dynamic;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

import com.vivo.base_library.utils.ComponentUtil;
import u9.Logger;

/**
 * 动态壁纸定时器
 */
public class NewDynamicAlarm extends BroadcastReceiver {
    private Context context;
    /**
     * Read and written only inside runnables posted to the main-looper handler, so register and
     * unregister requests take effect one at a time and in the order they were posted.
     */
    private boolean receiverRegistered;
    /**
     * Starts at 0 and only grows under the tasks lock, so IDs are never reused within one
     * instance.
     */
    private int nextTaskId;
    /**
     * Maps task ID to ScheduledTask; it is also the lock for every read and write of the map.
     */
    private SparseArray tasks = new SparseArray<>();
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 任务类型
     */
    public static class ScheduledTask
    {
        /**
         * 任务ID
         */
        public int taskId;  //任务ID

        /**
         * 任务名称
         */
        public String name;  //任务名称

        /**
         * 触发时间
         */
        public long triggerTime;  //触发时间

        /**
         * 时间任务
         */
        public Runnable callback;  //执行任务
    }

    public NewDynamicAlarm(Context context) {
        this.context = context;
    }

    /**
     * Because ACTION_TIME_TICK arrives once a minute, a task can run up to about a minute after
     * its trigger time.
     */
    private void registerTimeReceiver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (receiverRegistered) {
                    return;
                }
                receiverRegistered = true;
                Logger.i("NewDynamicAlarm", "registerTimeReceiver");
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_TICK);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                filter.addAction(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED);
                ComponentUtil.registerBroadcastNotExported(context, NewDynamicAlarm.this, filter);
            }
        });
    }

    private void unregisterTimeReceiver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!receiverRegistered) {
                    return;
                }
                Logger.i("NewDynamicAlarm", "unregisterTimeReceiver");
                context.unregisterReceiver(NewDynamicAlarm.this);
                receiverRegistered = false;
            }
        });
    }

    /**
     * 添加定时任务
     * @param name 任务名称
     * @param triggerTime 触发时间
     * @param callback 执行任务
     * @return taskId 返回任务ID
     */
    public int addTask(String name, long triggerTime, Runnable callback) {
        // Returns -1 without storing anything when there is no callback, or when the trigger time
        // is not strictly in the future (a time equal to now also counts as past).
        if (callback == null) {
            return - 1;
        }
        if (System.currentTimeMillis() >= triggerTime) {
            return - 1;
        }
        Logger.i("NewDynamicAlarm", "addTask: name=" + name);
        ScheduledTask task = new ScheduledTask();
        task.name = name;
        task.triggerTime = triggerTime;
        task.callback = callback;
        synchronized (tasks) {
            task.taskId = nextTaskId++;
            tasks.put(task.taskId, task);
            // The first task turns on the receiver.
            if (tasks.size() == 1) {
                registerTimeReceiver();
            }
        }
        return task.taskId;
    }

    /**
     * 清理定时任务
     */
    public void clearTasks() {
        // Unlike removeTask, this unregisters even if the map was already empty; the posted
        // runnable then returns at once because the flag is false.
        synchronized (tasks) {
            tasks.clear();
            unregisterTimeReceiver();
        }
    }

    /**
     * 移除定时任务
     * @param taskId 任务ID
     */
    public void removeTask(int taskId) {
        synchronized (tasks) {
            tasks.remove(taskId);
            // Only the removal that empties the map turns the receiver off; removing an unknown ID
            // from a non-empty map changes nothing.
            if (tasks.size() == 0) {
                unregisterTimeReceiver();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("NewDynamicAlarm", "onReceive: " + intent.getAction());

        // One timestamp for the whole pass, so every task is compared against the same moment.
        long now = System.currentTimeMillis();
        ArrayList<Integer> removed = new ArrayList<>();
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                int taskId = tasks.keyAt(i);
                ScheduledTask task = (ScheduledTask) tasks.valueAt(i);
                if (now >= task.triggerTime) {
                    // Due IDs are collected and removed after the loop rather than during it,
                    // which keeps the index-based walk over the map in step.
                    removed.add(Integer.valueOf(taskId));
                    // Callbacks run on the receiver's thread while the tasks lock is held; the
                    // lock is reentrant, so a callback may call addTask on this same object.
                    task.callback.run();
                }
            }
        }
        // Each removal takes the lock again; the one that leaves the map empty unregisters the
        // receiver.
        for (Integer taskId : removed) {
            removeTask(taskId.intValue());
        }
    }
}
