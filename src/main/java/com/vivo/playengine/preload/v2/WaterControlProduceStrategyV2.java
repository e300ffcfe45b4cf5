/*
 * Queues preload resources for a CacheControl and gates new production on a water-level flag
 * reported through notifyWaterControl. Resources wait in a deque mirrored by a cacheKey index, and
 * poll takes from the head. onConsumeResource records the resource being downloaded. When the
 * level drops for a different uuid, that download is stopped and pushed back to the head of the
 * queue. When the level is high and nothing is recorded as consumed, the control is asked to pull
 * the next resource, and a finished uuid forces the level high.
 */
package com.vivo.playengine.preload.v2;

import android.text.TextUtils;

import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheSlidingWindow.CacheResource;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentSkipListSet;

public class WaterControlProduceStrategyV2 implements CacheControl.ProduceStrategy {
    private static final String TAG = "WaterControlProduceStrategy";
    private CacheControl mControl;
    private ConcurrentLinkedDeque<CacheResource> mProduceResouces = new ConcurrentLinkedDeque<>();
    /**
     * Mirrors the deque by cacheKey; offer, offerToFront, poll, remove and stopAllTask keep it in
     * step with the deque.
     */
    private Map<String, CacheResource> mProduceIndex = new ConcurrentHashMap<>();
    private Map<String, CacheResource> mConsumeResources = new ConcurrentHashMap<>();
    private volatile CacheResource mCurrentConsumeResource;
    /**
     * Uuids whose download finished; entries are only ever added.
     */
    private Set<String> mFinishedUUids = new ConcurrentSkipListSet<>();

    private volatile boolean mWaterLevelHigh = true;

    public WaterControlProduceStrategyV2(CacheControl control, boolean waterLevelHigh) {
        mControl = control;
        mWaterLevelHigh = waterLevelHigh;
    }

    private void offerToFront(CacheResource resource) {
        // Added at the head so the recovered resource is the next one polled.
        mProduceResouces.addFirst(resource);
        mProduceIndex.put(resource.cacheKey(), resource);
    }

    private void recoverResource(CacheResource currentComsue) {
        String cacheKey = currentComsue.cacheKey();
        // The running download is stopped before the resource is re-queued, so it does not keep
        // downloading while waiting.
        currentComsue.ctx().getVideoProxyCacheManager().stopCacheTask(cacheKey);
        mConsumeResources.remove(cacheKey);
        offerToFront(currentComsue);
    }

    @Override
    public boolean canProduceWithNotify(String uuid, boolean finish) {
        if (finish) {
            if (uuid != null) {
                mFinishedUUids.add(uuid);
            }
            // The notification is deferred to the main thread and sent only if the finished uuid
            // is the current cache key.
            ThreadUtils.getMainThread().execute(() -> {
                if (uuid != null && uuid.equals(VivoVideoEngineShareData.getCurrentCacheKey())) {
                    BBKLog.d("CacheControlV2", "water control receive current download finish");
                    notifyWaterControl(uuid, true);
                }
            });
            // A finish callback never allows production directly; production resumes only through
            // the notification above.
            return false;
        }
        if (!mWaterLevelHigh) {
            BBKLog.d("CacheControlV2", "block preload next uuid because water is low, lastUuid:" + uuid);
        }
        return mWaterLevelHigh;
    }

    @Override
    public boolean canProduceWithoutNotify() {
        if (!mWaterLevelHigh) {
            BBKLog.d("CacheControlV2", "block preload next uuid when without notify because water is low");
        }
        return mWaterLevelHigh;
    }

    @Override
    public void notifyWaterControl(String uuid, boolean waterLevelHigh) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        // A finished uuid forces the level high whatever the caller reports.
        if (mFinishedUUids.contains(uuid)) {
            mWaterLevelHigh = true;
        } else {
            mWaterLevelHigh = waterLevelHigh;
        }
        BBKLog.d("CacheControlV2", "water buffer level changed received:" + mWaterLevelHigh);
        CacheResource comsue = mCurrentConsumeResource;
        if (mWaterLevelHigh) {
            // Pulls only when no consume entries are recorded, and returns before the final log.
            if (mConsumeResources.size() <= 0) {
                BBKLog.d("CacheControlV2", "pull resource by water control, uuid:" + uuid);
                mControl.pullResource(uuid);
                return;
            }
        } else if (comsue != null && !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(comsue.cacheKey()) && !uuid.equals(comsue.cacheKey())) {
            // 回收资源
            BBKLog.d("CacheControlV2", "recover resource uuid:" + comsue.cacheKey() + ", notify uuid:" + uuid);
            recoverResource(comsue);
            // Cleared only if no other resource was recorded as consuming in the meantime.
            if (mCurrentConsumeResource == comsue) {
                mCurrentConsumeResource = null;
            }
        }
        BBKLog.d("CacheControlV2", "water is high:" + mWaterLevelHigh + ", consume size:" + mConsumeResources.size());
    }

    @Override
    public void offer(CacheResource resource) {
        mProduceResouces.offer(resource);
        mProduceIndex.put(resource.cacheKey(), resource);
    }

    @Override
    public void onCheckPlayerCallbackTimeout() {
        BBKLog.w("CacheControlV2", "clear consume resource when timeout");
        // Emptying this lets the next high-level notification pull a new resource.
        mConsumeResources.clear();
    }

    @Override
    public void onConsumeResource(CacheResource resource) {
        if (resource == null || resource.cacheKey() == null) {
            return;
        }
        mCurrentConsumeResource = resource;
        BBKLog.d("CacheControlV2", "onConsumeResource, uuid:" + resource.uuid() + ", cache key:" + resource.cacheKey() + ", url:" + resource.address());
        mConsumeResources.put(resource.cacheKey(), resource);
    }

    @Override
    public List<CacheResource> poll(String pollerUUid) {
        CacheResource resource = mProduceResouces.poll();
        if (resource != null) {
            mProduceIndex.remove(resource.cacheKey());
            // Returns the single polled resource through wrap, or null when the queue is empty.
            return wrap(resource);
        }
        return null;
    }

    @Override
    public void remove(CacheResource resource) {
        if (resource == null) {
            return;
        }
        mProduceResouces.remove(resource);
        String cacheKey = resource.cacheKey();
        if (cacheKey != null) {
            mProduceIndex.remove(cacheKey);
        }
    }

    @Override
    public CacheResource removeFromIndex(String uuid) {
        BBKLog.d("CacheControlV2", "removeFromIndex,uuid:" + uuid);
        if (uuid == null) {
            return null;
        }
        // The argument is looked up as a key in both cacheKey-keyed maps.
        CacheResource remove = mProduceIndex.remove(uuid);
        mConsumeResources.remove(uuid);
        return remove;
    }

    @Override
    public int size() {
        return mProduceResouces.size();
    }

    @Override
    public void stopAllTask() {
        for (CacheResource resource : mProduceResouces) {
            // The resource whose address matches the current play model is not cancelled.
            if (resource != null && VivoVideoEngineUtils.getCurrentPlayModel() != null && TextUtils.equals(resource.address(), VivoVideoEngineUtils.getCurrentPlayModel().address())) {
                continue;
            }
            resource.ctx().getCacheControl().cancelPreload(resource);
        }
        // New containers replace the old ones, so even the skipped current-play resource leaves
        // the queue without being cancelled.
        mProduceResouces = new ConcurrentLinkedDeque<>();
        mProduceIndex = new ConcurrentHashMap<>();
    }
}
