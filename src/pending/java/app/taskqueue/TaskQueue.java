/*
 * Runs DelayedTasks one at a time on a Handler's thread. Submitted tasks are posted to enqueue,
 * and a task that arrives at an empty queue runs at once. After each execute, a delayed post
 * removes the head and runs the next task, so tasks are spaced by their delayMillis. Priorities 3
 * and 4 get special handling in submit, and priority 1 gets it in scheduling.
 */
package app.taskqueue;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

import fragment.CurrentFragment;
import fragment.FragmentUtils;

public class TaskQueue {
    private Handler handler;
    /**
     * The head is the task that has already run and still holds the queue; it is polled only when
     * its delay ends.
     */
    private Queue pendingTasks = new LinkedList();

    public TaskQueue(Handler handler) {
        this.handler = handler;
    }

    public void submit(DelayedTask delayedTask) {
        DelayedTask headTask;
        // A type-3 task is dropped while a type-1 task is at the head of the queue.
        if (delayedTask.priority != 3 || (headTask = (DelayedTask) this.pendingTasks.peek()) == null || headTask.priority != 1) {
            // Priority 4 runs at once, bypassing the queue, only on the main thread with nothing
            // pending; it never enters the queue, so no delay follows it.
            if (delayedTask.priority == 4 && this.pendingTasks.isEmpty() && Thread.currentThread() == Looper.getMainLooper().getThread()) {
                delayedTask.execute();
            } else {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // enqueue, runHead and the delayed poll all run on the handler's thread.
                        TaskQueue.this.enqueue(delayedTask);
                    }
                });
            }
        }
    }

    private void enqueue(DelayedTask delayedTask) {
        this.pendingTasks.add(delayedTask);
        // A size of 1 means the queue was idle, so this task starts the chain; otherwise it waits
        // for the running head's delayed poll.
        if (this.pendingTasks.size() == 1) {
            runHead();
        }
    }

    private void runHead() {
        if (!this.pendingTasks.isEmpty()) {
            DelayedTask delayedTask = (DelayedTask) this.pendingTasks.peek();
            delayedTask.execute();
            scheduleExecution(delayedTask);
        }
    }

    private void scheduleExecution(DelayedTask delayedTask) {
        long j;
        // Type-1 tasks hold the queue for the current fragment's duration, 300 ms if there is none.
        if (delayedTask.priority == 1) {
            CurrentFragment current = FragmentUtils.findCurrent(delayedTask.fragmentManager);
            if (current == null) {
                j = 300;
            } else {
                j = current.getConfig().getDurationMillis();
            }
            // The computed delay is written back onto the task and then used for the post below.
            delayedTask.delayMillis = j;
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removes the finished head before running the next one; a delay of 0 still goes
                // through the handler.
                TaskQueue.this.pendingTasks.poll();
                TaskQueue.this.runHead();
            }
        }, delayedTask.delayMillis);
    }
}
