/*
 * Pooled, singly linked chain of tasks that share one set of context objects. create takes a chain
 * from a static pool and binds the environment, storage, stats helper and dispatcher. append links
 * tasks from head to tail and binds each one to its queue and to this chain, and start hands the
 * data to the head task. recycle returns the chain to the pool, and reset clears every field so a
 * reused chain starts empty.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.dispatch.CallbackDispatcher;
import com.vivo.analytics.internal.RuntimeEnvironment;
import com.vivo.analytics.internal.event.Storage;
import com.vivo.analytics.internal.event.queue.TaskQueue;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.stats.counter.StatsRecorder.DbHelper;

public final class TaskChain extends ObjectPool.PoolableObject<TaskChain> {

    private static final String TAG = "Chain";

    private static final ObjectPool<TaskChain> POOL
            = new ObjectPool<>(1, 3, "Chain",
            new ObjectPool.PoolFactory<TaskChain>() {
                @Override
                public TaskChain create() {
                    return new TaskChain();
                }
            });
    /**
     * head is the first appended task and receives the data on start; tail is kept only so the
     * next appended task can be linked.
     */
    private AbstractTask head;
    private AbstractTask tail;
    private Object data;
    private String tag;
    private int status = 0;
    private RuntimeEnvironment config;
    private Storage context;
    private CallbackDispatcher executor;
    private DbHelper counter;
    /**
     * Guards start so the data is handed to the head task at most once between resets.
     */
    private boolean started;

    private TaskChain() {
    }

    /**
     * Only the four context fields are filled here. Data must be set with setData and at least one
     * task appended, or start refuses to run.
     */
    public static TaskChain create(RuntimeEnvironment config, Storage context,
                                   DbHelper counter, CallbackDispatcher executor) {
        TaskChain chain = POOL.obtain();
        chain.config = config;
        chain.context = context;
        chain.executor = executor;
        chain.counter = counter;
        return chain;
    }

    public static void setPoolSize(int poolSize) {
        POOL.setPoolSize(poolSize);
    }

    @Override
    protected void reset() {
        head = null;
        tail = null;
        data = null;
        tag = null;
        status = 0;
        started = false;
        config = null;
        context = null;
        counter = null;
        executor = null;
    }

    public CallbackDispatcher getExecutor() {
        return executor;
    }

    public TaskChain append(AbstractTask task, TaskQueue queue) {
        return append(task, queue, false);
    }

    /**
     * Each task is bound to its queue and to this chain and given the isImm flag before it is
     * linked. The first call sets head, and later calls extend from tail.
     */
    public TaskChain append(AbstractTask task, TaskQueue queue, boolean isImm) {
        task.setQueue(queue)
                .bindContext(this)
                .obtainImmEventPopTask(isImm);

        if (head == null) {
            head = task;
        } else {
            tail.setNext(task);
        }
        tail = task;
        return this;
    }

    public TaskChain setStatus(int status) {
        this.status = status;
        return this;
    }

    public TaskChain setData(Object data) {
        this.data = data;
        return this;
    }

    public TaskChain setTag(String tag) {
        this.tag = tag;
        return this;
    }

    void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * Maps the storage event type to a one-letter log code: 101 gives "t", 104 gives "w", and null
     * storage or any unlisted type gives "u".
     */
    public static String getTypeCode(Storage storage) {
        if (storage == null) {
            return "u";
        }
        switch (storage.getEventType()) {
            case 101:
                return "t";
            case 102:
                return "s";
            case 103:
                return "m";
            case 104:
                return "w";
            default:
                return "u";
        }
    }

    private void log(String msg, boolean isError) {
        StringBuilder sb = new StringBuilder(getLogPrefix());
        sb.append(": ").append(msg);
        String msgTemp = sb.toString();
        if (isError) {
            Logger.e(TAG, msgTemp);
        } else {
            Logger.d(TAG, msgTemp);
        }
    }


    public static void clearPool() {
        POOL.clear();
    }

    private String getContextTypeCode() {
        return getTypeCode(context);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Builds prefixes of the form "<appId_t>Chain_tag". It reads context.getConfig(), so it needs
     * the storage that create set, not the null left by reset.
     */
    public String getLogPrefix() {
        return new StringBuilder("<")
                .append(context.getConfig().getAppId())
                .append("_")
                .append(getContextTypeCode())
                .append(">Chain_")
                .append(tag)
                .toString();
    }

    public DbHelper getCounter() {
        return counter;
    }

    String getTag() {
        return tag;
    }

    public Storage getContext() {
        return context;
    }

    public RuntimeEnvironment getConfig() {
        return config;
    }

    public void recycle() {
        POOL.release(this);
    }

    /**
     * A second start on the same chain only logs, and a start with no head or no data logs an
     * error when debug logging is on and does nothing. The started flag is set before setParams,
     * so a start call made while the head task is receiving the data is ignored.
     */
    public void start() {
        if (started) {
            if (Logger.debugEnabled) {
                log("already start", false);
            }
            return;
        }
        if (head == null || data == null) {
            if (Logger.debugEnabled) {
                log("start failed, illegal state!!! ", true);
            }
            return;
        }
        if (Logger.debugEnabled) {
            log("start", false);
        }
        setStarted(true);
        head.setParams(data);
    }
}
