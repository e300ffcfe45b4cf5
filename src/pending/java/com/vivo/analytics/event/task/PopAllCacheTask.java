/*
 * Drains in-memory event caches into one list for storage. The cache obtained with 11 is always
 * drained. The two caches obtained with 10 are drained only when the configured net type is not
 * allowed or cacheDrained is set. An empty result calls obtainDelayUploadTask and still returns
 * the empty list.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.utils.NetTypeUtils;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.event.EventCache;

import java.util.ArrayList;
import java.util.List;

/**
 * <blockquote>
 *
 *     收集缓存中的上报事件数据。
 *
 * </blockquote>
 *
 * @param <String> 执行任务输入的数据结构
 * @param <List<Event>> 执行任务的输出数据结构
 */
public class PopAllCacheTask extends AbstractTask<String, List<Event>> {
    /**
     * <ul>初始化变量</ul>
     *
     * @param owner  是该任务对象所属的对象池。重复利用该实例
     */
    PopAllCacheTask(ObjectPool<AbstractTask<String, List<Event>>> owner) {
        super(owner, "v-pop-all", "PopAllCacheTask");
    }


    /**
     * Forces the two type-10 caches to be drained regardless of network setting. It is cleared
     * again in obtainDelayEventPopTask.
     */
    boolean cacheDrained = false;

    /**
     * Runs the base step and then resets cacheDrained, so the flag does not carry over to the next
     * run of this instance.
     */
    @Override
    protected void obtainDelayEventPopTask() {
        super.obtainDelayEventPopTask();
        cacheDrained = false;
    }

    @Override
    protected List<Event> process(String args) {
        return collectCacheEvents(args);
    }

    /**
     * <ul>收集缓存事件数据</ul>
     *
     * @param args 入参
     * @return List<Event>
     */
    protected List<Event> collectCacheEvents(String args) {
        // The initial capacity of 20 is only a starting size. The list grows to hold everything
        // drained.
        List<Event> cache = new ArrayList<>(20);

        EventCache<Event> eventCache = storage.getCache(10, false);
        EventCache<Event> realEventCache = storage.getCache(10, true);
        EventCache<Event> realTime = storage.getCache(11, false);
        // 先收实时事件
        if (realTime.getCount() != 0) {
            cache.addAll(realTime.drainAll());
        }

        // When the net type is allowed and cacheDrained is false, only the type-11 events are
        // collected and the other two caches keep their events.
        if (!NetTypeUtils.isNetTypeAllowed(storage.getConfig().getNetTypeSetting()) || cacheDrained) {
            cache.addAll(eventCache.drainAll());
            cache.addAll(realEventCache.drainAll());
        }

        if (cache.size() == 0) {
            obtainDelayUploadTask("Pop cache data is empty");
        }

        return cache;
    }
}
