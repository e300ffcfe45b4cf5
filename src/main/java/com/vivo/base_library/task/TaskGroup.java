/*
 * Keeps chain tasks in insertion order. executeAll runs those not yet cancelled. cancelAll marks
 * each cancelled and empties the list, so a later executeAll does nothing.
 */
package com.vivo.base_library.task;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks submitted together under one name to {@link TaskManager}; executeAll starts each of them.
 */
public class TaskGroup {
    protected final List<BaseTask> tasks = new ArrayList<>();

    public TaskGroup addTask(ChainTask chainTask) {
        if (chainTask != null) {
            tasks.add(chainTask);
        }
        return this;
    }

    public void executeAll() {
        // Iterates a copy, so changes to the list during the loop cannot break it.
        for (BaseTask task : new ArrayList<>(tasks)) {
            if (task instanceof ChainTask && !task.isCancelled()) {
                ((ChainTask) task).execute();
            }
        }
    }

    public void cancelAll() {
        for (BaseTask task : new ArrayList<>(tasks)) {
            task.cancel();
        }
        tasks.clear();
    }
}
