package com.vivo.base_library.task;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs task groups on the worker thread under a name; a group submitted under a name already in use
 * cancels the one before it, and a group is cancelled and dropped by its name.
 */
public class TaskManager {
    private static final String TAG = "TaskManager";
    private static volatile TaskManager sInstance;
    private final Map<String, TaskGroup> mGroups = new HashMap<>();

    public static TaskManager getInstance() {
        if (sInstance == null) {
            synchronized (TaskManager.class) {
                if (sInstance == null) {
                    sInstance = new TaskManager();
                }
            }
        }
        return sInstance;
    }

    public void submitGroup(String name, final TaskGroup group) {
        if (group == null) {
            return;
        }
        TaskGroup old;
        synchronized (mGroups) {
            old = mGroups.put(name, group);
        }
        if (old != null && old != group) {
            LogUtils2.info(TAG, "submitGroup cancel previous " + name);
            old.cancelAll();
        }
        ThreadDispatcher.getInstance().postWork(group::executeAll);
    }

    public void cancel(String name) {
        TaskGroup group;
        synchronized (mGroups) {
            group = mGroups.remove(name);
        }
        if (group != null) {
            group.cancelAll();
        }
    }

    public void removeGroupAsync(final String name) {
        ThreadDispatcher.getInstance().postWork(() -> cancel(name));
    }
}
