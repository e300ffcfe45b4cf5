package com.quadedor.vv.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池及主线程调度工具类
 */
public abstract class ExecutorUtils {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * For example, with 4 CPUs the core size is 9.
     */
    public static final int CORE_POOL_SIZE = (2 * CPU_COUNT) + 1;
    private static final int KEEP_ALIVE_SECONDS = 1;
    //线程名
    private static final String THREAD_SERIAL_PREFIX = "vivo_video_serial_executor";
    private static final String THREAD_ASYNC_PREFIX = "vivo_video_async_executor";
    private static final int QUEUE_CAPACITY = 10;
    /**
     * This bounded queue of 10 is used by the async pool only; the serial executor's pool has its
     * own queue.
     */
    private static final BlockingQueue taskQueue = new LinkedBlockingQueue(QUEUE_CAPACITY);
    private static final Executor mainThreadExecutor = new MainThreadExecutor();
    private static final Executor serialExecutor = new SerialExecutor();
    private static final Executor threadPoolExecutor;
    // 主线程Handler
    private static Handler mainHandler;

    static {
        int threadPoolMaxCount = 0;
        int nextThreadMaxSize;
        UgcSdkConfigOutput configOutput = MagazineConfig.getInstance().config;
        if (configOutput != null) {
            threadPoolMaxCount = configOutput.threadPoolMaxCount;
        }
        if (threadPoolMaxCount > 0) {
            // For example, with 9 cores, a configured value of 5 gives 128 and a configured value
            // of 20 gives 20.
            nextThreadMaxSize = threadPoolMaxCount > CORE_POOL_SIZE ? threadPoolMaxCount : 128;
            VideoLog.info("UgcSdkMagazineConfigManager", "getThreadPoolMaxCount net config threadPoolMaxCount : " + nextThreadMaxSize);
        } else {
            int oldThreadMaxSize = SpUtils.getInt("ugc_thread_max_size", 128);
            nextThreadMaxSize = oldThreadMaxSize > CORE_POOL_SIZE ? oldThreadMaxSize : 128;
            VideoLog.info("UgcSdkMagazineConfigManager", "getThreadPoolMaxCount MAXIMUM_POOL_SIZE oldThreadMaxSize result: " + nextThreadMaxSize);
        }
        // With the queue full and all threads busy, the oldest queued task is silently dropped
        // rather than throwing.
        threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                nextThreadMaxSize, // Allows the thread pool to create up to 'nextThreadMaxSize' threads.
                KEEP_ALIVE_SECONDS, // If a worker thread is idle for more than 'KEEP_ALIVE_SECONDS', terminate and remove it from the thread pool.
                TimeUnit.SECONDS,
                taskQueue,
                new AsyncThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy() {
                    // When saturated, the oldest queued task is dropped (a dropped future is cancelled) and the submitted task is retried
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        if (!e.isShutdown()) {
                            Runnable dropped = e.getQueue().poll();
                            if (dropped instanceof Future) {
                                ((Future<?>) dropped).cancel(false);
                            }
                            e.execute(r);
                        }
                    }
                }
        );
        Looper mainLooper = Looper.getMainLooper();
        mainHandler = new Handler(mainLooper);
    }

    /**
     * 放入线程池执行
     */
    public static void execute(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    /**
     * 在主线程调用时放入线程池执行，其他线程调用时直接在当前线程执行
     */
    public static void executeOffMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            threadPoolExecutor.execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public static Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }
    public static Handler getMainHandler() {
        return mainHandler;
    }
    public static Executor getSerialExecutor() {
        return serialExecutor;
    }
    public static Executor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    // The forms the module's callers use: work goes to the pool, callbacks to the main thread.

    public static Executor getExecutor() {
        return threadPoolExecutor;
    }

    public static Executor getWorkExecutor() {
        return threadPoolExecutor;
    }

    public static Executor getBackgroundExecutor() {
        return threadPoolExecutor;
    }

    public static Executor getMainExecutor() {
        return mainThreadExecutor;
    }

    public static Executor getCallbackExecutor() {
        return mainThreadExecutor;
    }

    /** Responses are always parsed off the main thread. */
    public static boolean isBackgroundEnabled() {
        return true;
    }

    static final class MainThreadExecutor implements Executor {

        MainThreadExecutor() {
        }

        @Override
        public void execute(Runnable runnable) {
            // mainHandler is set at the end of the static initializer; this executor must not be
            // used before class init completes.
            mainHandler.post(runnable);
        }
    }

    /**
     * A serial Executor that runs tasks on an internal thread pool with at most one
     * running at a time.
     */
    static final class SerialExecutor implements Executor {

        private static final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, THREAD_SERIAL_PREFIX + counter.getAndIncrement());
            }
        };

        /**
         * Core threads may time out after 30 s idle, so the pool can shrink to zero.
         */
        public static final Executor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                128, // Allows the thread pool to create up to 128 threads.
                30, // If a worker thread is idle for more than 30s, wait for terminate and remove it from the thread pool.
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory
        );
        static {
            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
        }

        final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        Runnable activeTask;

        private SerialExecutor() {
        }

        /**
         * Tasks are wrapped so each one schedules the next when it ends, giving one-at-a-time FIFO
         * order.
         */
        public synchronized void execute(final Runnable r) {
            tasks.offer(() -> runAndScheduleNext(r));
            if (activeTask == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            activeTask = tasks.poll();
            if (activeTask != null) {
                executor.execute(activeTask);
            }
        }

        /**
         * The finally block keeps the chain moving even if a task throws; otherwise activeTask
         * would stay set and no later task would ever run.
         */
        private void runAndScheduleNext(Runnable r) {
            try {
                r.run();
            } finally {
                scheduleNext();
            }
        }

    }

    /**
     * 设置低优先级线程
     */
    static final class AsyncThread extends Thread {

        AsyncThread(Runnable r) {
            // Every async thread has the same name; there is no counter, unlike the serial
            // factory.
            super(r, THREAD_ASYNC_PREFIX);
        }

        @Override
        public void run() {
            // Priority is set on the running thread itself, because setThreadPriority applies to
            // the caller.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    static final class AsyncThreadFactory implements ThreadFactory {

        public Thread newThread(Runnable r) {
            return new AsyncThread(r);
        }
    }

    /** Runs the task on the pool; its result (or failure) is kept in the returned future. */
    public static <T> Future<T> submitTask(Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        threadPoolExecutor.execute(future);
        return future;
    }
}
