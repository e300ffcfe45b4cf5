/*
 * Abstract unit of work for the task queue, where priority picks how the queue treats it and
 * delayMillis sets how long it holds the queue after execute.
 */
package app.taskqueue;

import androidx.fragment.app.FragmentManager;

public abstract class DelayedTask {
    public FragmentManager fragmentManager;
    public int priority;
    public long delayMillis = 0;

    public abstract void execute();

    public DelayedTask(int i) {
        this.priority = i;
    }

    public DelayedTask(int i, FragmentManager fragmentManager) {
        this(i);
        this.fragmentManager = fragmentManager;
    }
}
