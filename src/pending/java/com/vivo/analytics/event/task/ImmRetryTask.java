/*
 * Collects the upload cache's retry list into a new EventBatch so the retry items can be uploaded.
 * When the list is null or empty it calls obtainDelayUploadTask, logs, and returns null instead of
 * a batch. The input string is not used by the collection.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.event.EventBatch;
import com.vivo.analytics.event.EventItem;

import java.util.List;

/**
 *  <blockquote>
 *      即时重试上报任务。收集重试事件数据
 * </blockquote>
 * @param <String> 执行任务输入的数据结构
 * @param <EventBatch> 执行任务的输出数据结构
 */
public class ImmRetryTask extends AbstractTask<String, EventBatch> {
    /**
     * <ul>重试收集上报事件任务</ul>
     *
     * @param owner  是该任务对象所属的对象池。重复利用该实例
     */
    public ImmRetryTask(ObjectPool<AbstractTask<String, EventBatch>> owner) {
        super(owner, "v-retry-imme", "ImmRetryTask");
    }

    /**
     * Delegates to collectRetryEvents, so a subclass can override that method to change how retry
     * items are gathered.
     */
    @Override
    protected EventBatch process(String args) {
        return collectRetryEvents(args);
    }

    protected EventBatch collectRetryEvents(String perfKey) {
        List<EventItem> eventCache = storage.getUploadCache().getRetryList();
        // A null list and an empty list are treated alike. Both return null rather than an empty
        // batch.
        if (eventCache == null || eventCache.size() == 0) {
            obtainDelayUploadTask("retry events is empty!");
            if (Logger.debugEnabled) {
                Logger.info(logTag, obtainEventInitTask() + "retry events is empty!!!!");
            }
            return null;
        }

        if (Logger.debugEnabled) {
            Logger.info(logTag, obtainEventInitTask() + "retry events size = " + eventCache.size());
        }
        // The batch wraps the cache's list directly through setItems; it holds no events, response
        // or JSON yet.
        EventBatch batch = new EventBatch();
        batch.setItems(eventCache);
        return batch;

    }
}
