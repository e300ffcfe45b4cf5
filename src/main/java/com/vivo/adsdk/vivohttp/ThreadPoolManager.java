/*
 * Runs Request objects on two executors whose threads are named vivo_network_N and
 * vivo_download_N, and each submit returns a Future. A submit stores the callback on the request
 * and wraps the request in a CallableWrapper that turns exceptions into null. The executor's
 * newTaskFor then wraps that in a PriorityFutureTask, so the PriorityBlockingQueue orders waiting
 * tasks by the requests' own comparison.
 */
package com.vivo.adsdk.vivohttp;

import com.vivo.adsdk.vivohttp.net.CallableWrapper;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    private static volatile ThreadPoolManager instance;
    private ThreadPoolExecutor networkExecutor;
    private ThreadPoolExecutor downloadExecutor;

    private ThreadPoolManager(){
        // PriorityBlockingQueue is unbounded (100 is only its initial capacity), so offers never
        // fail and DiscardOldestPolicy comes into play only after shutdown.
        networkExecutor=new ThreadPoolExecutor(4, 4
                , 16, TimeUnit.SECONDS, new PriorityBlockingQueue<>(100),
                new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger(1);
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        thread.setName(String.format("vivo_network_%s",count.getAndIncrement()));
                        thread.setPriority(Thread.MAX_PRIORITY);
                        return thread;
                    }
                }, new ThreadPoolExecutor.DiscardOldestPolicy()){
                    // Without this override, submit would queue a plain FutureTask, which is not
                    // Comparable, and the priority queue would throw ClassCastException when
                    // ordering it.
                    @Override
                    protected <T> RunnableFuture<T> newTaskFor(Callable<T> cCallable) {
                        return new PriorityFutureTask<>(cCallable);
                    }
                };
        // This pool uses the same unbounded queue, so it stays at its two core threads despite the
        // maximum of eight, and further downloads wait in priority order.
        downloadExecutor=new ThreadPoolExecutor(2, 8
                , 16, TimeUnit.SECONDS, new PriorityBlockingQueue<>(100),
                new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger(1);
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        thread.setName(String.format("vivo_download_%s",count.getAndIncrement()));
                        thread.setPriority(Thread.MAX_PRIORITY);
                        return thread;
                    }
                }, new ThreadPoolExecutor.DiscardOldestPolicy()){
            @Override
            protected <T> RunnableFuture<T> newTaskFor(Callable<T> cCallable) {
                return new PriorityFutureTask<>(cCallable);
            }
        };
        HashMap<String,String> map = new HashMap<>();
    }

    static class PriorityFutureTask<V> extends FutureTask<V> implements Comparable<PriorityFutureTask<V>> {
        private Callable<V> callable= null;

        public PriorityFutureTask(Callable<V> callable) {
            super(callable);
            this.callable = callable;
        }

        @Override
        public int compareTo(PriorityFutureTask<V> priorityFutureTask) {
            // If either callable is not Comparable, the fallback is the difference of the two
            // tasks' hash codes, which carries no priority meaning.
            if(priorityFutureTask.callable == null
                    || !(priorityFutureTask.callable instanceof Comparable)
                    || this.callable == null
                    || !(this.callable instanceof Comparable)) {
                return this.hashCode() - priorityFutureTask.hashCode();
            }
            // Callables from this class's submit methods are CallableWrapper objects, so this call
            // reaches CallableWrapper.compareTo.
            Comparable<Callable<V>> cp = (Comparable<Callable<V>>) this.callable;
            return cp.compareTo(priorityFutureTask.callable);
        }
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    /**
     * The callback is set before submission, so it is in place when a pool thread runs the
     * request; the Future yields null if the request throws.
     */
    public <T> Future<T> submitDownload(Request<T> requester, RequestCallback callback) {
        requester.setRequestCallback(callback);
        return downloadExecutor.submit(new CallableWrapper(requester));
    }

    public <T> Future<T> submitNetwork(Request<T> requester, RequestCallback callback) {
        requester.setRequestCallback(callback);
        return networkExecutor.submit(new CallableWrapper(requester));
    }
}
