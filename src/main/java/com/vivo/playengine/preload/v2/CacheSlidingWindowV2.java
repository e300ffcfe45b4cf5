/*
 * Tracks the last exposed list position and lazily fetches the resource list from the control. On
 * a forward move it builds a window of resources starting at the exposed position and hands it to
 * a TaskExecutor along with a three-stage TaskInfo chain. A backward or repeated position goes to
 * moveUpCacheWindow, which does nothing. exposedDataChanged drops the fetched list and position;
 * it stops the executor unless the -1 marker asks to re-expose the previous position.
 */
package com.vivo.playengine.preload.v2;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.ArrayList;
import java.util.List;

public class CacheSlidingWindowV2 implements CacheSlidingWindow {
    private static final String TAG = "CacheSlidingWindowV2";
    public static final int DEFAULT_CACHE_SIZE = 5;
    public static final int NEGATIVE_ONE = -1;

    private CacheSlidingWindowControl mControl;
    private List<CacheResource> mCacheResources;
    private int mLastExposedPosition;
    private TaskInfo mTaskInfo;
    private TaskExecutor mTaskExecutor;
    private List<CacheResource> mTaskResources;
    private int mSize;
    private LruCache<String, Boolean> mHit = new LruCache<>(20);

    public CacheSlidingWindowV2(CacheSlidingWindowControl control) {
        this(control, DEFAULT_CACHE_SIZE);
    }

    public CacheSlidingWindowV2(CacheSlidingWindowControl control, int size) {
        mControl = control;
        mSize = size;
        // The check runs after mSize is stored, so a negative size throws while zero is accepted.
        if (size < 0) {
            throw new IllegalArgumentException("size param invalid!");
        }
        mTaskExecutor = new TaskExecutor(null);
        // Stage chain: first up to 5 items from offset 0 at rate 1, then up to 3 items from offset
        // 1 at rate 2, then 1 item from offset 1 at rate 4.
        TaskInfo task1 = new TaskInfo(5, 0, 1f);
        TaskInfo task2 = new TaskInfo(3, 1, 2f);
        TaskInfo task3 = new TaskInfo(1, 1, 4f);
        task1.setNext(task2);
        task2.setNext(task3);
        mTaskInfo = task1;
    }

    @Override
    public void exposedDataChanged() {
        // -2 never equals the -1 marker, so this always does a full reset that also stops the
        // executor.
        exposedDataChanged(-2);
    }

    @Override
    public void exposedDataChanged(int position) {
        // Captured before reset, because reset sets mLastExposedPosition to 0.
        int last = mLastExposedPosition;
        boolean exposedByPosition = position == -1;
        reset(exposedByPosition);
        if (exposedByPosition) {
            BBKLog.d(TAG, "exposedDataChanged by POSITION_UNCHANGED");
            // reset has nulled mCacheResources, so this re-exposure fetches a fresh list but keeps
            // the running executor.
            exposedItem(last);
        }
    }

    @Override
    public void exposedItem(int position) {
        exposedItem(position, null);
    }

    @Override
    public void exposedItem(int position, String uuid) {
        BBKLog.d(TAG, "exposed item position:" + position + ", this:" + this);
        PreLoadErrorManager.getInstance().setValue("position", uuid, position);
        // The old position is kept only to pick the direction below.
        int previous = mLastExposedPosition;
        mLastExposedPosition = position;
        if (mControl == null) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", uuid, 2);
            return;
        }
        if (mCacheResources == null) {
            // The fetched list is cached until the next reset.
            mCacheResources = mControl.fetchResources();
            if (mCacheResources == null) {
                BBKLog.w(TAG, "fetch data empty");
                PreLoadErrorManager.getInstance().setValue("proxy_error", uuid, 3);
                return;
            } else {
                BBKLog.d(TAG, "fetch data size:" + mCacheResources.size() + ",this:" + this);
            }
        }
        // 可能是同一个
        if (position <= previous && (position != 0 || previous != 0)) {
            moveUpCacheWindow();
        } else {
            moveDownCacheWindow(position);
        }
    }

    @Override
    public void exposedItem(String uuid) {
        int pos = fetchPos(uuid);
        if (pos != -1) {
            exposedItem(pos, uuid);
        } else {
            PreLoadErrorManager.getInstance().setValue("proxy_error", uuid, 1);
        }
    }

    /**
     * Linear search by uuid that returns -1 for an empty uuid, an empty list, no match, or any
     * exception thrown while fetching or reading.
     */
    private int fetchPos(String uuid) {
        try {
            if (TextUtils.isEmpty(uuid)) {
                return NEGATIVE_ONE;
            }
            if (Utils.isEmpty(mCacheResources)) {
                mCacheResources = mControl.fetchResources();
            }
            if (Utils.isEmpty(mCacheResources)) {
                return NEGATIVE_ONE;
            }
            int size = mCacheResources.size();
            for (int i = 0; i < size; i++) {
                CacheResource resource = mCacheResources.get(i);
                if (TextUtils.equals(resource.uuid(), uuid)) {
                    return i;
                }
            }
            return NEGATIVE_ONE;
        } catch (Exception e) {
            return NEGATIVE_ONE;
        }
    }

    private void moveDownCacheWindow(int position) {
        List<CacheResource> resources = mCacheResources;
        if (resources == null || position >= resources.size()) {
            return;
        }
        int size = resources.size();
        if (size <= position) return;
        // Example: position 2, calcCacheCount 5, list size 4 gives offset 7, clamped to end 4, so
        // the window holds items 2 and 3.
        int offset = position + BufferControl.calcCacheCount(mSize, resources.get(position).cacheCount());
        int end = offset > size ? size : offset;
        // The same list instance is passed to the executor each time, so clearing it also replaces
        // the list the executor is iterating.
        if (mTaskResources == null) {
            mTaskResources = new ArrayList<>(mTaskInfo.getCount());
        } else {
            mTaskResources.clear();
        }
        for (int i = position; i < end; i++) {
            CacheResource resource = resources.get(i);
            if (resource != null) {
                resource.checkValid(valid -> {
                });
            }
            // A null entry is still added, so the executor can receive nulls.
            mTaskResources.add(resource);
        }
        mTaskExecutor.setTask(mTaskResources, mTaskInfo);
    }

    private void moveUpCacheWindow() {
    }

    private void reset(boolean exposedByPositionUnChange) {
        BBKLog.d(TAG, "reset data");
        mCacheResources = null;
        mLastExposedPosition = 0;
        if (!exposedByPositionUnChange && mTaskExecutor != null) {
            mTaskExecutor.stop();
        }
    }
}
