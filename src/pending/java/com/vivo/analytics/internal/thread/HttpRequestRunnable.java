/*
 * Wraps one HTTP exchange as a NamedRunnable: execute builds the request, hands it to the
 * RequestQueue with the retry flag and responseListener, and, when waitForResult is set, blocks
 * the running thread on lock until the listener reports completion or the timeout passes. The
 * listener turns the outcome into one of the CODE_ values, lets subclasses react through
 * onRequestSucceeded or onRequestFailed, then calls onRequestFinished, which wakes the waiting
 * thread and clears running2.
 */
package com.vivo.analytics.internal.thread;

import android.os.SystemClock;

import com.vivo.analytics.base.RequestHandle;
import com.vivo.analytics.base.ResponseListener;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.net.HttpRequest;
import com.vivo.analytics.internal.net.HttpResponse;
import com.vivo.analytics.internal.net.RequestQueue;

import java.util.concurrent.TimeUnit;

/**
 * Http/Https请求执行过程的线程任务封装类
 */
public abstract class HttpRequestRunnable extends NamedRunnable {
    private static final String TAG2 = "HttpRequestRunnable";
    /** 请求成功 */
    protected static final int CODE_SUCCESS = 0;
    /** 请求失败，但是没有异常 */
    protected static final int CODE_FAILURE = 1;
    /** 请求异常 */
    protected static final int CODE_EXCEPTION = 2;
    /** 请求未能加入队列 */
    protected static final int CODE_TIMEOUT = 3;
    /** 是否正在执行 */
    private volatile boolean running2 = false;
    /**
     * Passed to RequestQueue.enqueue along with each request.
     */
    private boolean retryEnabled;
    /**
     * Monitor shared by the wait in sendRequest and the notifyAll in onRequestFinished;
     * requestDone is set true only while holding it.
     */
    private Object lock = new Object();
    /** 当前请求是否已完成 */
    private volatile boolean requestDone;
    /** 同步调用等待超时时长，默认60秒 */
    private long timeoutMillis = TimeUnit.SECONDS.toMillis(60);

    /** 请求队列 */
    private RequestQueue requestQueue;
    /** 是否等待请求结果，同步调用等待请求结果回调，异步不等待 */
    private final boolean waitForResult;

    public abstract boolean onRequestSucceeded(RequestHandle<HttpResponse> handle,
        HttpResponse response);

    public abstract void onRequestFailed(RequestHandle<HttpResponse> handle, Throwable error);

    public HttpRequestRunnable(RequestQueue requestQueue, String name, boolean waitForResult, boolean retryEnabled) {
        super(name);
        this.requestQueue = requestQueue;
        this.waitForResult = waitForResult;
        this.retryEnabled = retryEnabled;
    }

    /**
     * running2 stays true from execute until onRequestFinished, so in asynchronous mode the task
     * still reports running after run has returned while the response is pending.
     */
    @Override
    public final boolean isRunning() {
        return super.isRunning() || running2;
    }

    @Override
    protected final void execute() {
        running2 = true;
        // sendRequest is false only when buildRequest returned null; that case is reported as
        // CODE_TIMEOUT, so onRequestFinished still runs and clears running2.
        if (!sendRequest()) {
            onRequestFinished(CODE_TIMEOUT);
        }
    }

    protected abstract HttpRequest buildRequest();

    protected long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * @return true，请求加入队列成功，否则，不成功
     */
    protected final boolean sendRequest() {
        HttpRequest request = buildRequest();
        if (request != null) {
            // Reset before enqueue, not after, so a completion that lands between enqueue and the
            // wait below is not overwritten.
            requestDone = false;
            requestQueue.enqueue(request, retryEnabled).setListener(responseListener);
            if (waitForResult) {
                synchronized (lock) {
                    try {
                        // Math.abs keeps a negative override from making wait throw
                        // IllegalArgumentException; a value of 0 makes wait block until notifyAll.
                        long maxTimeout = Math.abs(getTimeoutMillis());
                        boolean debug = Logger.DEBUG;
                        long startTime = debug ? SystemClock.elapsedRealtime() : 0;
                        if (debug) {
                            Logger.debug(TAG2, "sync http request wait max time: "
                                + maxTimeout + " ms");
                        }
                        // Waits until onRequestFinished calls notifyAll or the timeout passes. If
                        // the response arrived before this point, no wait is done.
                        if (!requestDone) {
                            lock.wait(maxTimeout);
                        }
                        if (debug) {
                            Logger.debug(TAG2, "request use time : "
                                + (SystemClock.elapsedRealtime() - startTime) + " ms");
                        }
                    } catch (Exception e) {
                        if (Logger.DEBUG) {
                            Logger.error(TAG2, "request wait exception! ", e);
                        } else {
                            Logger.error(TAG2, "request wait exception! " + e.getMessage());
                        }
                    }
                }
            }
            // Returns true even when the wait timed out; the request stays queued and the listener
            // may still call onRequestFinished later.
            return true;
        }
        return false;
    }

    /**
     * 设置请求返回结果监听
     */
    private ResponseListener<HttpResponse> responseListener
        = new ResponseListener<HttpResponse>() {

        @Override
        public void onResponse(
            RequestHandle<HttpResponse> requestHandle, HttpResponse response) {
            // A true return from onRequestSucceeded maps to CODE_SUCCESS and false to
            // CODE_FAILURE, so the subclass alone decides what counts as success.
            int reason =
                onRequestSucceeded(requestHandle, response) ? CODE_SUCCESS
                    : CODE_FAILURE;
            onRequestFinished(reason);
        }

        @Override
        public void onError(RequestHandle<HttpResponse> requestHandle, Throwable error) {
            onRequestFailed(requestHandle, error);
            onRequestFinished(CODE_EXCEPTION);
        }
    };

    /**
     * 请求完成
     *
     * @param requestCode 标识状态，如果成功或失败，与请求返回状态码无关
     */
    protected void onRequestFinished(int requestCode) {
        if (Logger.DEBUG) {
            Logger.debug(TAG2, "request finished requestCode: " + requestCode);
        }
        // In asynchronous mode nothing waits on lock, so only running2 is cleared.
        if (waitForResult) {
            synchronized (lock) {
                try {
                    requestDone = true;
                    lock.notifyAll();
                } catch (Exception e) {
                    if (Logger.DEBUG) {
                        Logger.error(TAG2, "request notifyAll exception! ", e);
                    } else {
                        Logger.error(TAG2, "request notifyAll exception! " + e.getMessage());
                    }
                }
            }
        }
        running2 = false;
    }
}
