/*
 * Queues log-write tasks in FIFO order behind a lazily created singleton. executeNext polls one
 * task, marks it as current and runs it on a fresh single-thread executor. enqueue starts a task
 * when none is current; any later task starts only through scheduleNext or the every-tenth rule in
 * enqueue.
 */
package com.quadedor.vv.baselibrary.cachelog.task;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class LogTaskQueue {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built queue.
     */
    private static volatile LogTaskQueue instance;

    private LinkedBlockingQueue queue;

    public LogTaskQueue() {
        this.queue = new LinkedBlockingQueue<>();
    }

    public static LogTaskQueue getInstance() {
        if (instance == null) {
            synchronized (LogTaskQueue.class) {
                if (instance == null) {
                    instance = new LogTaskQueue();
                }
            }
        }
        return instance;
    }

    private LogWriteTask current ;

    private synchronized void executeNext() {
        // An empty queue sets current back to null, so the next enqueue starts its task at once.
        current = (LogWriteTask) queue.poll();
        if (current != null) {
            VideoLog.d("SyncExecutor", "FileAppender Syc :" + current.timestamp);

            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(current);
            // Shutdown lets the submitted task run to the end and then stops the worker thread.
            executor.shutdown();
        }
    }

    public final void enqueue(LogWriteTask logWriteTask) {
        queue.offer(logWriteTask);
        if (current == null) {
            executeNext();
        }
        // every tenth pending task starts one more worker
        if (queue.size() > 0 && queue.size() % 10 == 0){
            executeNext();
        }
    }

    public final void scheduleNext() {
        VideoLog.d("SyncExecutor", "FileAppender Syc next");
        executeNext();
    }


}
