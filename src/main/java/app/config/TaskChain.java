/*
 * Chains tasks in sequence: addTask links each new task to the previously added one through
 * setNextTask, and executeAll starts only the first task in the group's list.
 */
package app.config;

import com.vivo.base_library.task.ChainTask;
import com.vivo.base_library.task.TaskGroup;

public class TaskChain extends TaskGroup {
    private ChainTask lastTask;

    private void appendTask(ChainTask task) {
        if (lastTask != null) {
            lastTask.setNextTask(task);
        }
        lastTask = task;
    }

    @Override
    public TaskGroup addTask(ChainTask chainTask) {
        appendTask(chainTask);
        return super.addTask(chainTask);
    }

    @Override
    public void executeAll() {
        if (tasks.size() > 0) {
            ChainTask task = (ChainTask) tasks.get(0);
            if (task != null) {
                task.execute();
            }
        }
    }

    @Override
    public void cancelAll() {
        super.cancelAll();
        // Dropping the tail keeps the next added task from being linked onto a cancelled one.
        lastTask = null;
    }
}
