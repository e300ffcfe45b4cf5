/*
 * Runs background work on one long-lived worker thread that starts when the class loads. Every
 * task passed to execute runs one at a time, in the order posted. NamedRunnable wraps each task to
 * rename the thread and to log any failure.
 */
package db.builder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import logging.Logger;

public abstract class ThreadUtils2 {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Handler workerHandler = null;

    static {
        HandlerThread handlerThread = new HandlerThread("netWork_sdk");
        handlerThread.start();
        // This handler is bound to the worker's looper, so posts from any thread run on the
        // worker.
        workerHandler = new Handler(handlerThread.getLooper());
    }

    public static void execute(NamedRunnable r) {
        // A null task is logged and dropped rather than posted.
        if (r == null || workerHandler == null) {
            Logger.error("ThreadUtilsEx", "runnable or sWorkerHandler is null");
            return;
        }
        workerHandler.post(r);
    }

    public static NamedRunnable createTask(String name, Runnable r) {
        return new NamedRunnable(name, r);
    }

    public static class NamedRunnable implements Runnable {

        protected String name;
        protected Runnable task;

        protected NamedRunnable(String name, Runnable task) {
            this.name = name;
            this.task = task;
        }

        protected void setThreadName(String name) {
            // The main thread is never renamed, even if a task runs there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return;
            }
            Thread.currentThread().setName(name);
        }

        @Override
        public final void run() {
            try {
                Logger.info("Runnable", "netWork_sdk_" + name + " is running");
                // Example: the task name "SQLites" renames the worker to netWork_sdk_SQLites. The
                // name stays until the next task renames the thread.
                setThreadName("netWork_sdk_" + name);
                if (task != null) {
                    task.run();
                }
            } catch (Throwable e) {
                // Any failure is caught here, so it cannot escape onto the shared worker thread
                // and stop later tasks.
                Logger.exception("Runnable", e);
            }
        }
    }
}
