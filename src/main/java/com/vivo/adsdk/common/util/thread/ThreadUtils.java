/*
 * Routes work onto lazily created executors: the main-thread Handler, a one-thread scheduled image
 * pool, a cached submit pool, a common pool of two to six threads and two dedicated
 * HandlerThreads. Each executor lives in its own holder class, so it is built only when first
 * used, and JVM class initialization makes that construction thread-safe. Every method that takes
 * a task wraps it in SafeRunnable or SafeCallable before handing it over.
 */
package com.vivo.adsdk.common.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    private static final String AD_INFO_THREAD_NAME = "ad_info";
    private static final String COMMON_THREAD_NAME = "ad_common";
    private static final String COMMON_DELAY_THREAD_NAME = "ad_common_delay";
    private static final String HOT_DELAY_NAME = "hot_delay";
    private static final String APP_DOWNLOAD_NAME = "app_download_delay";
    private static final String SUBMIT_THREAD_NAME = "ad_submit";

    /**
     * Measured in seconds, per the TimeUnit.SECONDS passed to the pools; threads above the core
     * count end after being idle this long.
     */
    private static final int COMMON_THREAD_ALIVE_TIME = 15;
    private static final int AD_INFO_THREAD_ALIVE_TIME = 15;

    private static final int COMMON_CORE_THREAD_COUNT = 2;
    private static final int COMMON_THREAD_COUNT = 6;

    private static final int HOT_DELAY_THREAD_COUNT = 1;

    private static final int AD_INFO_THREAD_COUNT = 2;
    private static final int AD_INFO_CORE_THREAD_COUNT = 2;

    private static final int IMAGE_CORE_THREAD_COUNT = 1;

    /**
     * Handler.post always enqueues, so even a call from the UI thread runs the task later rather
     * than inline.
     */
    public static void uiExecute(Runnable runnable) {
        UiExecuteHolder.INSTANCE.post(new SafeRunnable(runnable));
    }
    private static class UiExecuteHolder {
        private static final Handler INSTANCE = new Handler(Looper.getMainLooper());
    }

    public static void imageExecute(Runnable runnable) {
        ImageExecuteHolder.INSTANCE.execute(new SafeRunnable(runnable));
    }

    /**
     * 在主线程调用时交给线程池执行, 否则在当前线程直接执行
     *
     * @param runnable runnable
     */
    public static void adInfoExecute(Runnable runnable) {
        SafeRunnable safeRunnable = new SafeRunnable(runnable);
        // myLooper is null on plain worker threads, so only the main thread goes to the pool; any
        // other thread runs the task synchronously before returning.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            SubmitExecuteHolder.INSTANCE.execute(safeRunnable);
        } else {
            safeRunnable.run();
        }
    }

    public static void commonExecute(Runnable runnable) {
        CommonExecuteHolder.INSTANCE.execute(new SafeRunnable(runnable));
    }

    public static void commonNonUiExecute(Runnable runnable) {
        SafeRunnable safeRunnable = new SafeRunnable(runnable);
        CommonExecuteHolder.INSTANCE.execute(safeRunnable);
    }

    /**
     * Acts as a debounce: hotExecute(a, 500) followed 200 ms later by hotExecute(b, 500) drops a,
     * and b runs about 700 ms after the first call.
     */
    public static void hotExecute(Runnable runnable, long delayedInMillis) {
        SafeRunnable safeRunnable = new SafeRunnable(runnable);
        // A null token clears every pending callback and message on this handler, not just earlier
        // hot tasks, so at most one remains queued.
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
        HotDelayExecuteHolder.sInstance.postDelayed(safeRunnable, delayedInMillis);
    }

    /**
     * 取消所有待执行的延时任务
     */
    public static void cancelHotExecute(){
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
    }

    /**
     * The cached pool starts a new thread whenever none is idle, so submitted tasks do not wait
     * behind one another.
     */
    public static <T> Future<T> submitOnExecutor(Callable<T> task) {
        return SubmitExecuteHolder.INSTANCE.submit(new SafeCallable<>(task));
    }

    /**
     * Tasks posted to the returned handler bypass the SafeRunnable wrapping used elsewhere.
     */
    public static Handler getAppDownloadHandler(){
        return AppDownloadExecuteHolder.sHandler;
    }

    private static class ImageExecuteHolder {
        /**
         * A scheduled pool with one core thread runs image tasks one at a time.
         */
        private static final ScheduledExecutorService INSTANCE = new ScheduledThreadPoolExecutor(IMAGE_CORE_THREAD_COUNT, new AdThreadFactory("overseas_image"));
    }

    private static class AdInfoExecuteHolder {
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(AD_INFO_THREAD_COUNT,
                AD_INFO_CORE_THREAD_COUNT, AD_INFO_THREAD_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new AdThreadFactory(AD_INFO_THREAD_NAME));
    }

    private static class SubmitExecuteHolder {
        /**
         * Cached threads are created on demand and reclaimed after sitting idle.
         */
        private static ExecutorService INSTANCE = Executors.newCachedThreadPool(new AdThreadFactory(SUBMIT_THREAD_NAME));
    }

    private static class CommonExecuteHolder {
        /**
         * With an unbounded queue, new tasks queue once both core threads are busy, so the pool
         * does not grow toward its maximum of six.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(COMMON_CORE_THREAD_COUNT,
                COMMON_THREAD_COUNT, COMMON_THREAD_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new AdThreadFactory(COMMON_THREAD_NAME));
    }

    private static class HotDelayExecuteHolder {
        private static Handler sInstance;
        private static HandlerThread THREAD = new HandlerThread(APP_DOWNLOAD_NAME);

        static {
            // The thread must be started before getLooper, which waits for the looper only on a
            // live thread and returns null otherwise.
            THREAD.start();
            sInstance = new Handler(THREAD.getLooper());
        }
    }

    private static class AppDownloadExecuteHolder {
        private static Handler sHandler;
        private static final HandlerThread THREAD = new HandlerThread(HOT_DELAY_NAME);

        static {
            THREAD.start();
            // Follows the same start-then-getLooper order as the hot-delay holder.
            sHandler = new Handler(THREAD.getLooper());
        }
    }
}
