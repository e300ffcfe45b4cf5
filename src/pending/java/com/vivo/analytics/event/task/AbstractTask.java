/*
 * Runs one pooled step of a task chain, where a subclass's process turns a parameter of type T
 * into a result of type R. A task is tied to a TaskChain with bindContext, given a queue with
 * setQueue, linked to its successor with setNext, and started by setParams, which hands it to that
 * queue. When run has processed, it puts itself back in its pool and then passes the result on. If
 * the next task shares the queue it runs inline on the same thread; otherwise it is enqueued on
 * its own queue. The last task in the chain recycles the TaskChain.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.dispatch.CallbackDispatcher;
import com.vivo.analytics.internal.RuntimeEnvironment;
import com.vivo.analytics.internal.db.helper.DbSupport.DbHelper;
import com.vivo.analytics.internal.event.Storage;
import com.vivo.analytics.internal.event.queue.TaskQueue;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.thread.ThreadTimer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbstractTask<T, R> extends ObjectPool.PoolableObject<AbstractTask<T, R>> implements Runnable {
    private T params;
    RuntimeEnvironment session;
    Storage storage;
    DbHelper dbHelper;
    TaskChain context;
    private boolean interrupted;
    String tag;
    CallbackDispatcher reporter;
    protected String sourceId;
    TaskScheduler scheduler;
    /**
     * Successor in the chain, or null for the last task; volatile, so a link set or cleared on one
     * thread is seen by the thread that later runs or interrupts this task.
     */
    private volatile AbstractTask next;
    private TaskQueue queue;
    /**
     * Pool this instance came from; run releases the task back here, and interrupt releases each
     * later task to its own pool.
     */
    protected final ObjectPool<AbstractTask<T, R>> executor;
    private String name;
    protected final String logTag;
    /**
     * Times one process call under the task's name and is reset along with the rest of the per-use
     * state.
     */
    private final ThreadTimer stopwatch;

    protected abstract R process(T t);

    AbstractTask(ObjectPool<AbstractTask<T, R>> objectPool, String str) {
        this(objectPool, str, "Task");
    }

    /**
     * Must be set before setParams, which enqueues on this queue; run also compares it with the
     * successor's queue to choose between inline execution and handoff.
     */
    public AbstractTask<T, R> setQueue(TaskQueue taskQueue) {
        this.queue = taskQueue;
        return this;
    }

    @Override // com.vivo.analytics.core.utils.ObjectPool.PoolableObject
    protected void reset() {
        this.context = null;
        this.scheduler = null;
        this.stopwatch.reset();
        this.next = null;
        this.queue = null;
        this.params = null;
        this.session = null;
        this.storage = null;
        this.dbHelper = null;
        this.interrupted = false;
        this.tag = null;
        this.reporter = null;
        this.sourceId = null;
    }

    /**
     * With debug logging on, this needs a bound context: chain prefix P and logTag
     * UpdateStorageTask give "P_UpdateStorageTask: ".
     */
    protected String getLogPrefix() {
        if (Logger.debugEnabled) {
            return this.context.getLogPrefix() + "_" + this.logTag + ": ";
        }
        return "";
    }

    public String getName() {
        return this.name;
    }

    AbstractTask(ObjectPool<AbstractTask<T, R>> objectPool, String str, String str2) {
        this.executor = objectPool;
        this.name = str;
        this.logTag = str2;
        this.stopwatch = new ThreadTimer();
    }

    private boolean checkParamType(T t) {
        // Outside strict mode any value passes; in strict mode the value must be an instance of
        // the class that getTypeArgument(0) resolves.
        return !Logger.isStrictMode() || getParamType().isInstance(t);
    }

    private boolean checkResultType(R r) {
        return !Logger.isStrictMode() || getResultType().isInstance(r);
    }

    void interrupt(String str) {
        if (Logger.debugEnabled) {
            log("interrupt: " + str, getLogPrefix(), false);
        }
        // Return every task still chained after this one to its pool.
        AbstractTask abstractTask = this.next;
        while (true) {
            AbstractTask abstractTask2 = abstractTask;
            if (abstractTask2 == null) {
                break;
            }
            // The successor is read before release, because a released task can be reset and
            // reused.
            AbstractTask abstractTask3 = abstractTask2.next;
            ObjectPool objectPool = abstractTask2.executor;
            objectPool.release(abstractTask2);
            abstractTask = abstractTask3;
        }
        // Only the tail is dropped; this task itself is not released here.
        this.next = null;
    }

    void setInterrupted(boolean z) {
        this.interrupted = z;
    }

    public AbstractTask bindContext(TaskChain taskChain) {
        this.context = taskChain;
        this.session = taskChain.getConfig();
        this.storage = taskChain.getContext();
        this.dbHelper = taskChain.getCounter();
        this.reporter = taskChain.getExecutor();
        Storage storage = this.storage;
        // Falls back to the string "null" when the chain has no storage; run recomputes sourceId
        // before processing.
        this.sourceId = storage != null ? storage.getSettings().getSourceId() : "null";
        return this;
    }

    void setNext(AbstractTask abstractTask) {
        this.next = abstractTask;
    }

    public void setParams(T t) {
        this.params = t;
        // Enqueues at once, so bindContext and setQueue must come first; with no queue set, this
        // call throws NullPointerException.
        this.queue.enqueue(this);
    }

    private void log(String str, String str2, boolean z) {
        String str3 = str2 + str;
        if (z) {
            Logger.error(this.logTag, str3);
        } else {
            Logger.debug(this.logTag, str3);
        }
    }

    /**
     * Resolves only type arguments that are themselves parameterized. For
     * AbstractTask<List<Event>, Integer>, index 0 is List<Event> and yields List.class. For
     * UpdateStorageTask's AbstractTask<EventSegment, Object>, index 0 is the plain class
     * EventSegment, so this returns Object.class and any non-null value passes the check.
     */
    private Class getTypeArgument(int i) {
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (genericSuperclass instanceof ParameterizedType) {
            Type type = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[i];
            if (type instanceof ParameterizedType) {
                Type rawType = ((ParameterizedType) type).getRawType();
                if (rawType instanceof Class) {
                    return (Class) rawType;
                }
            }
        }
        return Object.class;
    }

    private Class getResultType() {
        return getTypeArgument(1);
    }

    private Class getParamType() {
        return getTypeArgument(0);
    }

    void cancel() {
        interrupt("");
    }

    @Override // java.lang.Runnable
    public void run() {
        String logPrefix = getLogPrefix();
        // With no params nothing is processed or forwarded; the error is logged only when debug
        // logging is on.
        if (this.params == null) {
            if (Logger.debugEnabled) {
                log("illegal state: null params!!!", logPrefix, true);
                return;
            }
            return;
        }
        if (checkParamType(this.params)) {
            this.stopwatch.start(this.name);
            Storage storage = this.storage;
            // Refreshed with an empty-string fallback, so process sees the storage's current
            // source id.
            this.sourceId = storage != null ? storage.getSettings().getSourceId() : "";
            R process = process(this.params);
            this.stopwatch.finish();
            // Successor, queue and chain are copied into locals before release, so the handoff
            // does not read fields of an instance that is already back in the pool.
            AbstractTask abstractTask = this.next;
            TaskQueue taskQueue = this.queue;
            TaskChain taskChain = this.context;
            this.executor.release(this);
            if (abstractTask != null) {
                // Run the next task inline when it shares this queue, otherwise hand it over.
                if (abstractTask.queue == taskQueue) {
                    // Assigned directly instead of through setParams so the successor is not
                    // enqueued as well; it then runs recursively on this thread.
                    abstractTask.params = process;
                    abstractTask.run();
                    return;
                } else {
                    abstractTask.setParams(process);
                    return;
                }
            }
            if (Logger.debugEnabled) {
                log(" complete", taskChain.getLogPrefix(), false);
            }
            // Only the final task of a chain recycles its TaskChain.
            if (taskChain != null) {
                taskChain.recycle();
                return;
            }
            return;
        }
        if (Logger.debugEnabled) {
            log("illegal state, params type: " + this.params.getClass().getName() + ",require type: " + getParamType().getName(), logPrefix, true);
        }
    }
}
