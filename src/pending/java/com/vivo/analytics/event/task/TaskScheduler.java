/*
 * Keeps one object pool per kind of chain task and hands out reused instances. The constructor
 * builds each pool with a factory that creates the matching AbstractTask subclass and passes the
 * pool itself in, so a finished task's release returns it to the pool it was acquired from. Each
 * obtain method acquires an instance, points it back at this scheduler and copies any per-use
 * argument onto it. Apart from the DbInitTask path, callers still call bindContext and setQueue
 * before setParams starts the task. setPoolSize and releaseAll apply capacity and clearing to the
 * pools they name.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.internal.event.Storage;
import com.vivo.analytics.event.EventBatch;
import com.vivo.analytics.event.EventSegment;

import java.util.List;

public final class TaskScheduler {
    private static final int poolSize = 3;
    /**
     * Each pool's generic pair is the parameter and result type of the tasks it holds; for
     * example, storageExecutor takes a List<Event> and yields an Integer.
     */
    private final ObjectPool<AbstractTask<List<Event>, List<Event>>> checkForbidExecutor;
    private final ObjectPool<AbstractTask<Object, Object>> dbInitExecutor;
    private final ObjectPool<AbstractTask<Integer, List<Event>>> delayEventPopExecutor;
    private final ObjectPool<AbstractTask<EventSegment, EventSegment>> delayUploadExecutor;
    private final ObjectPool<AbstractTask<List<Event>, List<Event>>> eventInitExecutor;
    private final ObjectPool<AbstractTask<List<Event>, Object>> filterExecutor;
    private final ObjectPool<AbstractTask<String, List<Event>>> immEventPopExecutor;
    private final ObjectPool<AbstractTask<List<Event>, EventBatch>> immMergeExecutor;
    private final ObjectPool<AbstractTask<String, EventBatch>> immRetryExecutor;
    /**
     * Holds ImmRetryResultTask instances, while immRetryUploadExecutor holds ImmRetryUploadTask;
     * both take and return an EventBatch.
     */
    private final ObjectPool<AbstractTask<EventBatch, EventBatch>> immRetryUploadAltExecutor;
    private final ObjectPool<AbstractTask<EventBatch, EventBatch>> immRetryUploadExecutor;
    private final ObjectPool<AbstractTask<EventBatch, List<Event>>> immResultHandleExecutor;
    private final ObjectPool<AbstractTask<EventBatch, EventBatch>> immUploadExecutor;
    private final ObjectPool<AbstractTask<String, List<Event>>> popAllCacheExecutor;
    private final ObjectPool<AbstractTask<Integer, EventSegment>> queryExecutor;
    private final ObjectPool<AbstractTask<List<Event>, Integer>> storageExecutor;
    private final ObjectPool<AbstractTask<EventSegment, Object>> updateStorageExecutor;

    public TaskScheduler() {
        // create reads TaskScheduler.this.eventInitExecutor when it is called, not when the
        // factory is built; a call made before this assignment finished would pass null as the
        // task's pool.
        this.eventInitExecutor = new ObjectPool<>(1, 3, "EventInitTask", new ObjectPool.PoolFactory<AbstractTask<List<Event>, List<Event>>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.1
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<List<Event>, List<Event>> create() {
                // Passing the pool in is what lets AbstractTask.run release this instance back
                // into eventInitExecutor.
                return new EventInitTask(TaskScheduler.this.eventInitExecutor);
            }
        });
        this.filterExecutor = new ObjectPool<>(1, 3, "FilterTask", new ObjectPool.PoolFactory<AbstractTask<List<Event>, Object>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.2
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<List<Event>, Object> create() {
                return new FilterTask(TaskScheduler.this.filterExecutor);
            }
        });
        this.storageExecutor = new ObjectPool<>(1, 3, "StorageTask", new ObjectPool.PoolFactory<AbstractTask<List<Event>, Integer>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.3
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<List<Event>, Integer> create() {
                return new StorageTask(TaskScheduler.this.storageExecutor);
            }
        });
        this.queryExecutor = new ObjectPool<>(1, 3, "QueryTask", new ObjectPool.PoolFactory<AbstractTask<Integer, EventSegment>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.4
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<Integer, EventSegment> create() {
                return new QueryTask(TaskScheduler.this.queryExecutor);
            }
        });
        this.popAllCacheExecutor = new ObjectPool<>(1, 3, "PopAllCacheTask", new ObjectPool.PoolFactory<AbstractTask<String, List<Event>>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.5
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<String, List<Event>> create() {
                return new PopAllCacheTask(TaskScheduler.this.popAllCacheExecutor);
            }
        });
        this.delayEventPopExecutor = new ObjectPool<>(1, 3, "DelayEventPopTask", new ObjectPool.PoolFactory<AbstractTask<Integer, List<Event>>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.6
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<Integer, List<Event>> create() {
                return new DelayEventPopTask(TaskScheduler.this.delayEventPopExecutor);
            }
        });
        this.updateStorageExecutor = new ObjectPool<>(1, 3, "UpdateStorageTask", new ObjectPool.PoolFactory<AbstractTask<EventSegment, Object>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.7
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<EventSegment, Object> create() {
                return new UpdateStorageTask(TaskScheduler.this.updateStorageExecutor);
            }
        });
        this.delayUploadExecutor = new ObjectPool<>(1, 3, "DelayUploadTask", new ObjectPool.PoolFactory<AbstractTask<EventSegment, EventSegment>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.8
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<EventSegment, EventSegment> create() {
                return new DelayUploadTask(TaskScheduler.this.delayUploadExecutor);
            }
        });
        this.immResultHandleExecutor = new ObjectPool<>(1, 3, "ImmResultHandleTask", new ObjectPool.PoolFactory<AbstractTask<EventBatch, List<Event>>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.9
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<EventBatch, List<Event>> create() {
                // The pool holding ImmResultTask takes an EventBatch and yields a List<Event>.
                return new ImmResultTask(TaskScheduler.this.immResultHandleExecutor);
            }
        });
        this.immRetryUploadExecutor = new ObjectPool<>(1, 3, "ImmRetryUploadTask", new ObjectPool.PoolFactory<AbstractTask<EventBatch, EventBatch>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.10
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<EventBatch, EventBatch> create() {
                return new ImmRetryUploadTask(TaskScheduler.this.immRetryUploadExecutor);
            }
        });
        this.immRetryUploadAltExecutor = new ObjectPool<>(1, 3, "ImmRetryUploadTask", new ObjectPool.PoolFactory<AbstractTask<EventBatch, EventBatch>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.11
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<EventBatch, EventBatch> create() {
                // ImmRetryResultTask instances are bound to immRetryUploadAltExecutor, so their
                // release returns them there, not to immRetryUploadExecutor.
                return new ImmRetryResultTask(TaskScheduler.this.immRetryUploadAltExecutor);
            }
        });
        this.immUploadExecutor = new ObjectPool<>(1, 3, "ImmUploadTask", new ObjectPool.PoolFactory<AbstractTask<EventBatch, EventBatch>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.12
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<EventBatch, EventBatch> create() {
                return new ImmUploadTask(TaskScheduler.this.immUploadExecutor);
            }
        });
        this.immMergeExecutor = new ObjectPool<>(1, 3, "ImmMergeTask", new ObjectPool.PoolFactory<AbstractTask<List<Event>, EventBatch>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.13
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<List<Event>, EventBatch> create() {
                return new ImmMergeTask(TaskScheduler.this.immMergeExecutor);
            }
        });
        this.immEventPopExecutor = new ObjectPool<>(1, 3, "ImmEventPopTask", new ObjectPool.PoolFactory<AbstractTask<String, List<Event>>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.14
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<String, List<Event>> create() {
                return new ImmEventPopTask(TaskScheduler.this.immEventPopExecutor);
            }
        });
        this.immRetryExecutor = new ObjectPool<>(1, 3, "ImmRetryTask", new ObjectPool.PoolFactory<AbstractTask<String, EventBatch>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.15
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<String, EventBatch> create() {
                return new ImmRetryTask(TaskScheduler.this.immRetryExecutor);
            }
        });
        this.dbInitExecutor = new ObjectPool<>(1, 3, "DBInitTask", new ObjectPool.PoolFactory<AbstractTask<Object, Object>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.16
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<Object, Object> create() {
                // DbInitTask is acquired only through obtainDbInitTask, which also binds its chain
                // and storage.
                return new DbInitTask(TaskScheduler.this.dbInitExecutor);
            }
        });
        this.checkForbidExecutor = new ObjectPool<>(1, 3, "CheckForbidTask", new ObjectPool.PoolFactory<AbstractTask<List<Event>, List<Event>>>() { // from class: com.vivo.analytics.event.task.TaskScheduler.17
            @Override // com.vivo.analytics.core.utils.ObjectPool.PoolFactory
            public AbstractTask<List<Event>, List<Event>> create() {
                return new ForbidEventCheckTask(TaskScheduler.this.checkForbidExecutor);
            }
        });
    }

    /**
     * Gives the same capacity to each pool named in this method.
     */
    public void setPoolSize(int i) {
        this.checkForbidExecutor.setCapacity(i);
        this.dbInitExecutor.setCapacity(i);
        this.delayEventPopExecutor.setCapacity(i);
        this.delayUploadExecutor.setCapacity(i);
        this.eventInitExecutor.setCapacity(i);
        this.filterExecutor.setCapacity(i);
        this.immEventPopExecutor.setCapacity(i);
        this.immMergeExecutor.setCapacity(i);
        this.immResultHandleExecutor.setCapacity(i);
        this.immUploadExecutor.setCapacity(i);
        this.popAllCacheExecutor.setCapacity(i);
        this.queryExecutor.setCapacity(i);
        this.storageExecutor.setCapacity(i);
        this.updateStorageExecutor.setCapacity(i);
    }

    public DelayEventPopTask obtainDelayEventPopTask() {
        // The cast holds because this pool's factory creates only DelayEventPopTask, and run
        // releases tasks to the pool they came from.
        DelayEventPopTask init = (DelayEventPopTask) this.delayEventPopExecutor.acquire();
        // reset clears scheduler when a task goes back to its pool, so it has to be set again on
        // every acquire.
        init.scheduler = this;
        return init;
    }

    public EventInitTask obtainEventInitTask() {
        // Returns an EventInitTask with only its scheduler set; the chain, queue and params are
        // still the caller's job.
        EventInitTask init = (EventInitTask) this.eventInitExecutor.acquire();
        init.scheduler = this;
        return init;
    }

    public FilterTask obtainFilterTask() {
        FilterTask init = (FilterTask) this.filterExecutor.acquire();
        init.scheduler = this;
        return init;
    }

    public ImmMergeTask obtainImmMergeTask() {
        ImmMergeTask init = (ImmMergeTask) this.immMergeExecutor.acquire();
        init.scheduler = this;
        return init;
    }

    public ImmResultTask obtainImmResultHandleTask() {
        ImmResultTask init = (ImmResultTask) this.immResultHandleExecutor.acquire();
        init.scheduler = this;
        return init;
    }

    public ImmRetryResultTask obtainImmRetryUploadAltTask() {
        // Draws from immRetryUploadAltExecutor, the pool whose factory builds ImmRetryResultTask.
        ImmRetryResultTask init = (ImmRetryResultTask) this.immRetryUploadAltExecutor.acquire();
        init.scheduler = this;
        return init;
    }

    public ImmRetryTask obtainImmRetryTask() {
        ImmRetryTask init = (ImmRetryTask) this.immRetryExecutor.acquire();
        init.scheduler = this;
        return init;
    }

    public ImmRetryUploadTask obtainImmRetryUploadTask() {
        // Draws from immRetryUploadExecutor, the pool whose factory builds ImmRetryUploadTask.
        ImmRetryUploadTask init = (ImmRetryUploadTask) this.immRetryUploadExecutor.acquire();
        init.scheduler = this;
        return init;
    }

    public ImmUploadTask obtainImmUploadTask() {
        ImmUploadTask init = (ImmUploadTask) this.immUploadExecutor.acquire();
        init.scheduler = this;
        return init;
    }

    /**
     * Calls clear on each pool named in this method.
     */
    public void releaseAll() {
        this.checkForbidExecutor.clear();
        this.dbInitExecutor.clear();
        this.delayEventPopExecutor.clear();
        this.delayUploadExecutor.clear();
        this.eventInitExecutor.clear();
        this.filterExecutor.clear();
        this.immEventPopExecutor.clear();
        this.immMergeExecutor.clear();
        this.immResultHandleExecutor.clear();
        this.immUploadExecutor.clear();
        this.popAllCacheExecutor.clear();
        this.queryExecutor.clear();
        this.storageExecutor.clear();
        this.updateStorageExecutor.clear();
    }

    public PopAllCacheTask obtainPopAllCacheTask(boolean z) {
        PopAllCacheTask init = (PopAllCacheTask) this.popAllCacheExecutor.acquire();
        init.scheduler = this;
        // Copies the caller's flag onto the pooled task for this use.
        init.cacheDrained = z;
        return init;
    }

    public StorageTask obtainStorageTask(boolean z) {
        StorageTask init = (StorageTask) this.storageExecutor.acquire();
        init.scheduler = this;
        // Copies the caller's flag onto the pooled task for this use.
        init.storedFlag = z;
        return init;
    }

    public QueryTask obtainQueryTask(String str) {
        QueryTask init = (QueryTask) this.queryExecutor.acquire();
        init.scheduler = this;
        // tag is cleared by reset, so each acquire supplies it again; bindContext does not touch
        // tag, so it survives binding.
        init.tag = str;
        return init;
    }

    public UpdateStorageTask obtainUpdateStorageTask(String str) {
        UpdateStorageTask init = (UpdateStorageTask) this.updateStorageExecutor.acquire();
        init.scheduler = this;
        // tag is set before the task is bound and started; bindContext leaves it unchanged.
        init.tag = str;
        return init;
    }

    public DelayUploadTask obtainDelayUploadTask(String str) {
        DelayUploadTask init = (DelayUploadTask) this.delayUploadExecutor.acquire();
        init.scheduler = this;
        init.tag = str;
        return init;
    }

    public ImmEventPopTask obtainImmEventPopTask(boolean z) {
        ImmEventPopTask init = (ImmEventPopTask) this.immEventPopExecutor.acquire();
        init.scheduler = this;
        // Copies the caller's flag onto the pooled task for this use.
        init.connectionHeld = z;
        return init;
    }

    public DbInitTask obtainDbInitTask(Storage storage, TaskChain taskChain, String str) {
        DbInitTask init = (DbInitTask) this.dbInitExecutor.acquire();
        // bindContext runs first because it copies storage and sourceId from the chain; the
        // explicit values below then override them. With the chain holding storage A and the
        // argument B, the task works on B under B's source id, and session, dbHelper and reporter
        // stay the chain's.
        init.bindContext(taskChain);
        init.scheduler = this;
        init.storage = storage;
        init.tag = str;
        // storage must be non-null, since its settings are read here.
        init.sourceId = storage.getSettings().getSourceId();
        return init;
    }

    public ForbidEventCheckTask obtainCheckForbidTask() {
        ForbidEventCheckTask init = (ForbidEventCheckTask) this.checkForbidExecutor.acquire();
        init.scheduler = this;
        return init;
    }
}
