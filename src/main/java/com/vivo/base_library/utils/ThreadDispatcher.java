/*
 * Singleton that owns three background HandlerThreads, for work, report and loader tasks, plus a
 * Handler on the main looper. It offers post, delayed post and remove calls for each queue. All
 * threads start in the constructor, so the first getInstance call creates them. Tasks on one queue
 * run in order on that queue's single thread, while separate queues run in parallel.
 * retryUntilSuccess uses the work queue to re-run a callback until it succeeds or runs out of
 * retries.
 */
package com.vivo.base_library.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadDispatcher {
    private volatile static ThreadDispatcher sInstance;

    private HandlerThread workThread; // 后台线程，协助进行阻塞操作
    private Handler workHandler;

    private HandlerThread loaderThread; // 后台线程，协助进行阻塞操作
    private Handler loaderHandler;

    private HandlerThread reportThread; // 后台线程，协助进行阻塞操作
    private Handler reportHandler;

    private Handler mainHandler; // 主线程Handler

    private ThreadDispatcher() {
        init();
    }

    /**
     * Double-checked locking with the volatile field, so concurrent first calls create one
     * instance and one set of threads.
     */
    public static ThreadDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (ThreadDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new ThreadDispatcher();
                }
            }
        }
        return sInstance;
    }

    // Initialize the Thread and Handler
    private void init() {
        LogUtils2.info("ThreadDispatcher", "init");
        // Each thread is started before its Handler is built, because HandlerThread.getLooper
        // returns null for a thread that has not been started.
        if (workThread == null) {
            workThread = new HandlerThread("magazine_work_thread");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }

        if (reportThread == null) {
            reportThread = new HandlerThread("magazine_report_thread");
            reportThread.start();
            reportHandler = new Handler(reportThread.getLooper());
        }

        if (loaderThread == null) {
            loaderThread = new HandlerThread("magazine_loader_thread");
            loaderThread.start();
            loaderHandler = new Handler(loaderThread.getLooper());
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void removeMainCallbacks(Runnable callback) {
        if (mainHandler != null && callback != null) {
            mainHandler.removeCallbacks(callback);
        }
    }

    public void removeLoaderCallbacks(Runnable callback) {
        if (loaderHandler != null) {
            loaderHandler.removeCallbacks(callback);
        }
    }

    public void removeReportCallbacks(Runnable callback) {
        reportHandler.removeCallbacks(callback);
    }

    public void removeWorkCallbacks(Runnable callback) {
        if (workHandler != null) {
            workHandler.removeCallbacks(callback);
        }
    }

    public Looper getWorkLooper() {
        return workThread.getLooper();
    }

    public void postLoader(Runnable callback) {
        loaderHandler.post(callback);
    }

    public void postReport(Runnable callback) {
        reportHandler.post(callback);
    }

    public void postReportDelayed(Runnable callback, long time) {
        reportHandler.postDelayed(callback, time);
    }

    public void postMain(Runnable callback) {
        mainHandler.post(callback);
    }

    public void postMainDelayed(Runnable callback, long time) {
        mainHandler.postDelayed(callback, time);
    }

    public void runOrPostMain(Runnable callback) {
        // Runs inline when already on the main thread, so it runs before the caller continues;
        // otherwise it is queued at the end of the main queue.
        if (Looper.getMainLooper().isCurrentThread()) {
            callback.run();
        } else {
            mainHandler.post(callback);
        }
    }

    public void runOrPostWork(Runnable callback) {
        // Runs inline on any non-main thread, not only the work thread, so the callback may run on
        // the caller's thread. Only calls from the main thread are queued to the work thread.
        if (!Looper.getMainLooper().isCurrentThread()) {
            callback.run();
        } else {
            workHandler.post(callback);
        }
    }

    public void postWork(Runnable callback) {
        workHandler.post(callback);
    }

    public void postWorkDelayed(Runnable callback, long time) {
        workHandler.postDelayed(callback, time);
    }

    public void retryUntilSuccess(final int maxRetryCount, final long delayMillis,
                                  final long intervalMillis, final CallbackHolder.ResultCallable callback) {
        // 在工作线程延迟执行回调，失败时按间隔重试，最多重试maxRetryCount次
        final int[] tryCount = {0};  //尝试次数
        this.postWorkDelayed(new Runnable() {
            public void run() {
                // The callback must return a Boolean; false counts as a failed attempt.
                boolean back = (Boolean)callback.call();
                if (back == false ) {  //若调用失败
                    tryCount[0] += 1;
                    // Example: with maxRetryCount 2, delay 100 ms and interval 50 ms, the first
                    // call runs at about 100 ms. If every call fails, retries run at about 150 and
                    // 200 ms, three calls in all. A true result stops the chain.
                    if (tryCount[0] <= maxRetryCount) {
                        LogUtils2.debug("ThreadDispatcher", ": ,tryCount:" + tryCount[0] + ",maxRetryCount:" + maxRetryCount + ",syncCallback:" + callback);
                        // Reposting this same Runnable keeps the shared tryCount array across
                        // attempts.
                        ThreadDispatcher.this.postWorkDelayed(this, intervalMillis);
                    }
                }

            }
        }, delayMillis);
    }




    public void release() {

    }
}
