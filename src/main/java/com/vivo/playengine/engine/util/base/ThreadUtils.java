/*
 * Provides three shared executors plus helpers that route work by thread. The main-thread executor
 * posts to a Handler on the main looper. The IO executor runs tasks one at a time in submission
 * order on top of a private pool. The task executor is a background-priority pool with a small
 * bounded queue. runInAsyncThread and runOnUIThread check the current looper to decide whether to
 * run a command inline or hand it to one of these executors.
 */
package com.vivo.playengine.engine.util.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * CPU count minus one, clamped to the range 2 to 4: 8 cores give 4, 4 give 3 and 2 give 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = 128;
    /**
     * Idle limit in seconds for task-pool threads above the core count; KEEP_ALIVE_SECONDS serves
     * the serial pool instead.
     */
    private static final int KEEP_ALIVE = 1;
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final int TASK_CORE_POOL_SIZE = 8;

    /**
     * This bounded queue of 10 is used by the task pool only; the serial pool's backing executor
     * has its own queue.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(10);

    private static final Executor mMainThread = new MainThreadExecutor();
    private static final Executor mIOThread = new SerialExecutor();
    /**
     * With a queue of 10, threads beyond the core count start only once the queue is full. When
     * 128 threads are busy and the queue is full, DiscardOldestPolicy silently drops the oldest
     * queued task to admit the new one.
     */
    private static final Executor mTaskThread = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue,
            new NormalAsyncThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());

    private static Handler mMainHandler;

    static {
        Looper mainLooper = Looper.getMainLooper();
        // Created in the static initializer, so the Handler exists before any getter runs,
        // whatever thread loads the class.
        mMainHandler = new Handler(mainLooper);
    }

    @NonNull
    public static Handler getMainHandler() {
        return mMainHandler;
    }

    @NonNull
    public static Executor getMainThread() {
        return mMainThread;
    }

    @NonNull
    public static Executor getIOThread() {
        return mIOThread;
    }

    @NonNull
    public static Executor getTaskThread() {
        return mTaskThread;
    }

    public static boolean isMainThread() {
        // Compares the current thread's id with the main looper's thread id.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * 如果当前线程是UI线程，则在异步线程中执行，否则直接执行。
     */
    public static void runInAsyncThread(Runnable command) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Only main-thread callers are handed off; on other threads the command runs
            // synchronously before this method returns.
            getTaskThread().execute(command);
        } else {
            command.run();
        }
    }

    /** 如果当前线程是UI线程，则直接执行，如果当前线程不是UI线程，则发送到UI线程中执行。 */
    public static void runOnUIThread(Runnable command) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            command.run();
        } else {
            // Off the main thread the command is posted and runs later; the caller does not wait
            // for it.
            getMainThread().execute(command);
        }
    }

    private static class MainThreadExecutor implements Executor {
        @Override
        public void execute(@NonNull Runnable command) {
            mMainHandler.post(command);
        }
    }

    private static class SerialExecutor implements Executor {
        public static final Executor THREAD_POOL_EXECUTOR;
        private static final ThreadFactory sThreadFactory = new ThreadFactory() {

            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // The counter gives each backing thread a distinct numbered name starting at 1.
                return new Thread(r, "vivo_video_serial_executor" + mCount.getAndIncrement());
            }
        };

        static {
            // The unbounded queue keeps this pool at its core size, and allowCoreThreadTimeOut
            // lets even core threads exit after 30 idle seconds.
            ThreadPoolExecutor threadPoolExecutor =
                    new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), sThreadFactory);
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            THREAD_POOL_EXECUTOR = threadPoolExecutor;
        }

        /**
         * Holds pending wrapped tasks; mActive is null only when no wrapped task is in flight, and
         * this executor's monitor guards both.
         */
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;

        @Override
        public synchronized void execute(final Runnable r) {
            mTasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        // Calling scheduleNext in finally keeps the queue moving even when a task
                        // throws.
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when idle; otherwise the running task's finally block picks up
            // this one.
            if (mActive == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }

    private static class NormalAsyncThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new NormalAsyncThread(r);
        }
    }

    private static class NormalAsyncThread extends Thread {
        NormalAsyncThread(Runnable r) {
            super(r, "vivo_video_async_executor");
        }

        @Override
        public void run() {
            // Set inside run, so the lowered priority applies to the pool thread itself before it
            // takes tasks; every such thread shares one name.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

}
