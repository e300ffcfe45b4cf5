/*
 * Runs a linked chain of TaskInfo stages serially over one resource list. Each stage submits
 * preload tasks for a slice of the list and records the last accepted resource as its target. When
 * the target's callback reports result 1 or 3, or when the stage submits nothing, the executor
 * moves to the next stage, and it ends when the chain runs out. setTask issues a new random token,
 * and callbacks carrying an older token are ignored. Keys of submitted preloads are tracked so
 * that stop can cancel them.
 */
package com.vivo.playengine.preload.v2;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.preload.CacheSlidingWindow.CacheResource;
import com.vivo.playengine.preload.CacheSlidingWindow.PreloadItem;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能描述:串行任务
 */
public class TaskExecutor {
    private static final String TAG = "TaskExecutor";
    private List<CacheResource> mTaskResources;
    private TaskInfo mInvokeTask;
    private TaskInfo mBaseTask;
    /**
     * Keyed by cacheKey plus "_" plus filter size; an entry stays here until its callback reports
     * a nonzero result or stop clears the map.
     */
    private Map<String, CacheResource> mPreloadingResources = new ConcurrentHashMap<>();
    private Set<String> mEndResources = Collections.synchronizedSet(new HashSet<>());
    private TaskProgressListener mTaskProgressListener;
    /**
     * Regenerated on each setTask; callbacks compare against it to drop results from an earlier
     * list.
     */
    private String mTaskToken;
    /**
     * The last resource in the current stage whose submission was accepted; only its completion
     * advances the chain.
     */
    private CacheResource mTargetResource;

    public TaskExecutor(TaskProgressListener progressListener) {
        mTaskProgressListener = progressListener;
    }

    private void execute() {
        if (mInvokeTask != null && mInvokeTask.getCount() > 0) {
            BBKLog.d(TAG, "start execute task :" + mInvokeTask);
            if (mTaskResources == null) {
                BBKLog.e(TAG, "task resources invalid");
                return;
            }
            boolean add = false;
            // Example: a list of 5 with offset 1 and count 3 gives 3 items at indexes 1 to 3. If
            // size minus offset is 0 or negative, the loop is skipped and the stage counts as
            // submitting nothing.
            int min = Math.min(mTaskResources.size() - mInvokeTask.getOffset(), mInvokeTask.getCount());
            for (int i = 0; i < min; i++) {
                int offset = mInvokeTask.getOffset();
                CacheResource cacheResource = mTaskResources.get(i + offset);
                boolean isResume = BufferControl.getSlideStates(cacheResource) == 1;
                // Resources whose slide state is 1 are skipped in every stage except the first.
                if (isResume && !isFirst(mInvokeTask)) {
                    continue;
                }
                // The fixed filter size of 819200 is passed to the preload item and is also part
                // of the tracking key.
                boolean result = preloadResourceFinal(cacheResource, 819200L, mInvokeTask.getPreLoadRate());
                if (result) {
                    mTargetResource = cacheResource;
                }
                // add is true if any submission in the stage succeeded; mTargetResource ends as
                // the last one accepted, in list order.
                add = add | result;
            }
            if (!add) {
                BBKLog.d(TAG, "no add task, update and execute");
                // Advancing recurses into execute, so a run of stages that submit nothing is
                // walked until the chain ends.
                updateAndExecute();
            }
        } else {
            BBKLog.d(TAG, "task executor end");
        }
    }

    private boolean isFirst(TaskInfo mInvokeTask) {
        if (mInvokeTask == null) {
            return false;
        }
        // True only when at least two stages follow; in the three-stage chain, only the head stage
        // qualifies.
        return mInvokeTask.getNext() != null && mInvokeTask.getNext().getNext() != null;
    }

    private boolean preloadResourceFinal(CacheResource resource, long filterSize, float rate) {
        // 处理网络预连接
        String address = resource.address();
        if (!TextUtils.isEmpty(address)) {
            Uri uri = Uri.parse(address);
            if (uri != null && resource.ctx().getPreConnectionManger() != null) {
                resource.ctx().getPreConnectionManger().addHost(uri.getScheme(), uri.getHost());
            }
        }
        String token = mTaskToken;
        String key = resource.cacheKey() + "_" + filterSize;
        mPreloadingResources.put(key, resource);
        PreloadItem item = new PreloadItem(resource, filterSize, result -> {
            // Any nonzero result ends tracking for this key, whether it succeeded or failed.
            if (result.result != 0) {
                mPreloadingResources.remove(key);
                mEndResources.add(key);
            }
            if (result.result == 1 || result.result == 3) {
                // Stale callback from a previous setTask: do not advance the new chain.
                if (!mTaskToken.equals(token)) {
                    return;
                }
                BBKLog.d(TAG, "cacheResourceResult.result == " + result.result + ", cache size:" + result.callbackInfo.cacheSize + ", videoId:" + result.callbackInfo.videoId + ",cache key:" + result.callbackInfo.cacheKey);
                if (mTargetResource == null) {
                    BBKLog.w(TAG, "mTargetResource is null");
                    return;
                }
                // Both uuids must be non-empty and equal, so completions of non-target items never
                // advance the stage.
                if (!TextUtils.isEmpty(mTargetResource.uuid()) && !TextUtils.isEmpty(resource.uuid()) && mTargetResource.uuid().equals(resource.uuid())) {
                    updateAndExecute();
                }
            } else {
                BBKLog.w(TAG, "cacheResourceResult.result == " + result.result + ", videoId:" + result.callbackInfo.videoId + ",cache key:" + result.callbackInfo.cacheKey);
            }
        });
        item.setRate(rate);
        boolean add = resource.ctx().getCacheControl().addPreloadTask(item);
        if (add) {
            BBKLog.d(TAG, "put key:" + key + ",uuid:" + resource.uuid());
        } else {
            BBKLog.d(TAG, "put failed key:" + key + ",uuid:" + resource.uuid());
        }
        return add;
    }

    private void updateAndExecute() {
        if (mInvokeTask == null) {
            BBKLog.w(TAG, "mInvokeTask == null");
            return;
        }
        TaskInfo next = mInvokeTask.getNext();
        mInvokeTask = next;
        execute();
    }

    public void setTask(List<CacheResource> taskResources, TaskInfo baseTask) {
        mTaskResources = taskResources;
        mInvokeTask = baseTask;
        mBaseTask = baseTask;
        mTaskToken = UUID.randomUUID().toString();
        execute();
    }

    public void stop() {
        BBKLog.d(TAG, "stop");
        for (String key : mPreloadingResources.keySet()) {
            BBKLog.d(TAG, "cancel key:" + key);
        }
        // Copied into a set so that a resource stored under several keys is cancelled once and the
        // map is not read while being cleared.
        Collection<CacheResource> resources = new HashSet<>(mPreloadingResources.values());
        for (CacheResource resource : resources) {
            if (resource.ctx() != null) {
                resource.ctx().getCacheControl().cancelPreload(resource);
            }
        }
        mPreloadingResources.clear();
    }
}
