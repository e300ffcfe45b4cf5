/*
 * Runs doWork on a freshly started thread named threadName and waits up to getTimeoutMillis for
 * its result, returning null when the wait times out, is interrupted or doWork throws; exceptions
 * are logged, not rethrown. The calling thread, itself renamed by NamedCallable.call, blocks for
 * the whole wait.
 */
package com.vivo.analytics.internal.thread;

import com.vivo.analytics.internal.log.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 有超时时长的异步Callable线程
 */
public abstract class TimeoutCallable<T> extends NamedCallable<T> {
    private final static String TAG3 = "WaitTimeRunnable";
    /** 要执行的业务线程名 */
    private final String threadName;
    /** 线程最长等待时间，默认60秒，可自定义 */
    private long timeoutMillis = TimeUnit.SECONDS.toMillis(60);

    public TimeoutCallable(String threadName) {
        super(threadName);
        this.threadName = threadName;
    }

    protected abstract T doWork();

    protected long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    protected final T compute() {
        T result = null;
        FutureTask<T> futureTask = new FutureTask<>(new Callable<T>() {
            @Override
            public T call() {
                return doWork();
            }
        });
        Thread thread = new Thread(futureTask, threadName);
        thread.start();
        try {
            // get only stops waiting on timeout; the started thread is not interrupted and keeps
            // running doWork, whose late result is discarded.
            result = futureTask.get(getTimeoutMillis(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            if (Logger.DEBUG) {
                Logger.error(TAG3, "FutureTask.get time out!!", e);
            } else {
                Logger.error(TAG3, "FutureTask.get time out!! " + e.getMessage());
            }
        }
        if (Logger.DEBUG) {
            Logger.debug(TAG3, "FutureTask of " + threadName + " finished!!");
        }
        return result;
    }
}
