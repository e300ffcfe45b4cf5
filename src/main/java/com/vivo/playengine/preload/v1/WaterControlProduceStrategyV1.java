/*
 * Decides whether cache preloading may go on, based on a buffer "water level" flag. Resources to
 * produce wait in a deque in production order, with an address-keyed index kept alongside it.
 * Resources being consumed sit in a separate map, and the latest one is held as the current
 * consumer. notifyWaterControl updates the flag: on high water with nothing being consumed it asks
 * the CacheControl to pull the next resource, and on low water it stops the current consumer's
 * cache task and puts that resource back at the head of the queue. Finished downloads are recorded
 * so that a low signal for them is treated as high.
 */
package com.vivo.playengine.preload.v1;

import android.text.TextUtils;

import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheSlidingWindow.CacheResource;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * v1版本预加载水位线控制
 */
public class WaterControlProduceStrategyV1 implements CacheControl.ProduceStrategy {

    private static final String TAG = "WaterControlProduceStrategy";
    /**
     * Set by onConsumeResource and cleared only after a low-water recovery; volatile because
     * notifyWaterControl can run on the main thread through canProduceWithNotify.
     */
    private volatile CacheResource mCurrentConsumeResource;
    /**
     * 生产序列，按生产次序保留
     */
    private ConcurrentLinkedDeque<CacheResource> mProduceResouces = new ConcurrentLinkedDeque<>();
    /**
     * 生产序列的索引，按uuid存储生产序列中的资源
     */
    private Map<String, CacheResource> mProduceIndex = new ConcurrentHashMap<>();
    /**
     * 被消费的任务
     */
    private Map<String, CacheResource> mConsumeResources = new ConcurrentHashMap<>();
    /**
     * 下载任务结束时，加入该集合，这样生产一个视频时不需要走水位线回调。
     */
    private Set<String> mFinishedUrls = new ConcurrentSkipListSet<>();
    /**
     * 当前水位是否为高，默认为高.
     */
    private volatile boolean mWaterLevelHigh = true;
    private CacheControl mControl;

    /**
     * If allowWaterControl is false, the level starts low, so canProduce calls return false until
     * a high notification arrives.
     */
    public WaterControlProduceStrategyV1(CacheControl cacheControl, boolean allowWaterControl) {
        mControl = cacheControl;
        mWaterLevelHigh = allowWaterControl;
    }

    /**
     * The resource goes to the head, so the next poll returns it before anything else; the index
     * is updated in step with the deque.
     */
    private void offerToFront(CacheResource producerAction) {
        mProduceResouces.addFirst(producerAction);
        mProduceIndex.put(producerAction.address(), producerAction);
    }

    /**
     * Stops the resource's cache task, removes it from the consume map, and requeues it first so
     * it is preloaded again as soon as water rises.
     */
    private void recoverResource(CacheResource consume) {
        String uuid = consume.address();
        consume.ctx().getVideoProxyCacheManager().stopCacheTask(consume.cacheKey());
        mConsumeResources.remove(uuid);
        offerToFront(consume);
    }

    @Override
    public boolean canProduceWithNotify(String lastUuid, boolean waterLevelHigh) {
        // A high flag from the caller means a download finished. This branch always returns false,
        // and any resulting pull happens through the main-thread notification instead.
        if (waterLevelHigh) {
            if (lastUuid != null) {
                mFinishedUrls.add(lastUuid);
            }
            ThreadUtils.getMainThread().execute(() -> {
                // Only the currently playing URL triggers a high notification, for example a
                // finished "A" while "A" is playing.
                if (lastUuid != null && lastUuid.equals(VivoVideoEngineShareData.getCurrentPlayUrl())) {
                    BBKLog.d("CacheControlV1", "water control receive current download finish");
                    notifyWaterControl(lastUuid, true);
                }
            });
            return false;
        }
        // With waterLevelHigh false, the answer is the stored level, not the argument.
        if (!mWaterLevelHigh) {
            BBKLog.d("CacheControlV1", "block preload next uuid because water is low, lastUuid:" + lastUuid);
        }
        return mWaterLevelHigh;
    }

    @Override
    public boolean canProduceWithoutNotify() {
        if (!mWaterLevelHigh) {
            BBKLog.d("CacheControlV1", "block preload next uuid when without notify because water is low");
        }
        return mWaterLevelHigh;
    }

    /**
     * 水位变化时更新水位状态：高水位且无消费任务时拉起生产，低水位时回收非当前通知的消费资源
     */
    @Override
    public void notifyWaterControl(final String uuid, final boolean waterLevelHigh) {
        // A uuid already recorded as finished overrides a low signal, since its data is fully
        // cached.
        if (mFinishedUrls.contains(uuid)) {
            // 该url已下载完成，直接视为高水位
            this.mWaterLevelHigh = true;
        } else {
            this.mWaterLevelHigh = waterLevelHigh;
        }
        BBKLog.d("CacheControlV1", "water buffer level changed received:" + this.mWaterLevelHigh);
        CacheResource current = this.mCurrentConsumeResource;
        // A pull happens only when no resource is in the consume map; onCheckPlayerCallbackTimeout
        // empties that map so this condition can pass again.
        if (this.mWaterLevelHigh && mConsumeResources.size() <= 0) {
            BBKLog.d("CacheControlV1", "pull resource by water control, uuid:" + uuid);
            mControl.pullResource(uuid);
        } else if (!this.mWaterLevelHigh) {
            // Example: current consumer "B" with a low notification for "A" causes B to be stopped
            // and requeued. A low notification for "B" itself leaves B running.
            if (current != null && !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(current.address()) && !uuid.equals(current.address())) {
                BBKLog.d("CacheControlV1", "recover resource uuid:" + current.address() + ", notify uuid:" + uuid);
                recoverResource(current);
                // The field is read again because onConsumeResource may have replaced it
                // meanwhile; a newer consumer must not be cleared.
                if (this.mCurrentConsumeResource == current) {
                    this.mCurrentConsumeResource = null;
                }
            }
        }

        BBKLog.d("CacheControlV1", "water is high:" + this.mWaterLevelHigh + ", consume size:" + mConsumeResources.size());
    }

    @Override
    public void offer(CacheResource cacheResource) {
        // New resources go to the tail, behind any recovered ones.
        mProduceResouces.offer(cacheResource);
        mProduceIndex.put(cacheResource.address(), cacheResource);
    }

    @Override
    public void onCheckPlayerCallbackTimeout() {
        BBKLog.w("CacheControlV1", "clear consume resource when timeout");
        mConsumeResources.clear();
    }

    /**
     * 当消费者开始消费时
     *
     * @param uuid 被消费的资源
     */
    @Override
    public void onConsumeResource(CacheResource uuid) {
        // Resources without an address are ignored, because the address is the map key.
        if (uuid == null || uuid.address() == null) {
            return;
        }
        mCurrentConsumeResource = uuid;
        BBKLog.d("CacheControlV1", "onConsumeResource, uuid:" + uuid.address());
        mConsumeResources.put(uuid.address(), uuid);
    }

    @Override
    public List<CacheResource> poll(String lastUuid) {
        // Takes the head and drops its index entry; returns null when the queue is empty.
        CacheResource peek = mProduceResouces.poll();
        if (peek != null) {
            mProduceIndex.remove(peek.address());
            return wrap(peek);
        }
        return null;
    }

    @Override
    public void remove(CacheResource resource) {
        if (resource != null) {
            // This removal compares by equality and scans the deque.
            mProduceResouces.remove(resource);
            String uuid = resource.address();
            if (uuid != null) {
                mProduceIndex.remove(uuid);
            }
        }
    }

    @Override
    public CacheResource removeFromIndex(String uuid) {
        BBKLog.d("CacheControlV1", "removeFromIndex,uuid:" + uuid);
        if (uuid == null) {
            return null;
        }
        // Returns the indexed resource or null; only the index and consume map are changed, not
        // the deque.
        CacheResource cacheResource = mProduceIndex.remove(uuid);
        mConsumeResources.remove(uuid);
        return cacheResource;
    }

    @Override
    public int size() {
        return mProduceResouces.size();
    }

    /**
     * 通知取消所有任务
     */
    @Override
    public void stopAllTask() {
        // 不要取消当前播放任务
        Iterator<CacheResource> iterator = mProduceResouces.iterator();
        while (iterator.hasNext()) {
            CacheResource resource = iterator.next();
            // Each queued resource is cancelled except the one whose address matches the current
            // play model.
            if (resource == null || VivoVideoEngineUtils.getCurrentPlayModel() == null ||
                !TextUtils.equals(resource.address(), VivoVideoEngineUtils.getCurrentPlayModel().address())) {
                resource.ctx().getCacheControl().cancelPreload(resource);
            }
        }
        // The collections are replaced rather than cleared, so the current play item also leaves
        // the queue without being cancelled.
        mProduceResouces = new ConcurrentLinkedDeque<>();
        mProduceIndex = new ConcurrentHashMap<>();
    }
}
