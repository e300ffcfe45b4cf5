/*
 * The resource list is fetched from the control the first time it is needed and kept until the
 * data changes. On each exposure the window runs from the exposed index for a count that
 * BufferControl works out, and that span of resources goes to each one's own context cache
 * control. mQueued records what was handed over, so the next exposure or data change can cancel
 * whatever has fallen out of the window.
 */
package com.vivo.playengine.preload.v1;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * v1 sliding window: the exposed item and the ones after it, as many as the window holds, are
 * handed to their context's cache control; those that fall out of the window are cancelled.
 */
public class CacheSlidingWindowV1 implements CacheSlidingWindow {
    private static final String TAG = "CacheSlidingWindowV1";

    private final CacheSlidingWindowControl mControl;
    private final int mWindow;
    private List<CacheResource> mCacheResources;
    /**
     * These resources were handed to a cache control at the last exposure; they are the ones a
     * later move may cancel.
     */
    private final List<CacheResource> mQueued = new ArrayList<>();
    private int mLastExposedPosition;

    public CacheSlidingWindowV1(CacheSlidingWindowControl control, int slidingWindow) {
        // A size of zero is accepted; only a negative size throws.
        if (slidingWindow < 0) {
            throw new IllegalArgumentException("size param invalid!");
        }
        mControl = control;
        mWindow = slidingWindow;
    }

    @Override
    public void exposedDataChanged() {
        // -2 is not -1, so this cancels the queued preloads instead of exposing again.
        exposedDataChanged(-2);
    }

    /**
     * The list is fetched again at the next exposure; -1 exposes the last position again at once,
     * anything else cancels the window's preloads.
     */
    @Override
    public void exposedDataChanged(int position) {
        // Read before the reset so that -1 re-exposes the same index against the newly fetched
        // list.
        int last = mLastExposedPosition;
        mCacheResources = null;
        mLastExposedPosition = 0;
        if (position == -1) {
            exposedItem(last);
        } else {
            cancel(new ArrayList<>(mQueued));
            mQueued.clear();
        }
    }

    @Override
    public void exposedItem(int index) {
        exposedItem(index, null);
    }

    @Override
    public void exposedItem(String uuid) {
        List<CacheResource> resources = resources();
        if (resources == null || TextUtils.isEmpty(uuid)) {
            return;
        }
        for (int i = 0; i < resources.size(); i++) {
            CacheResource resource = resources.get(i);
            if (resource != null && TextUtils.equals(resource.uuid(), uuid)) {
                // The first resource with a matching uuid wins, and the window starts at its
                // index.
                exposedItem(i, uuid);
                return;
            }
        }
    }

    @Override
    public void exposedItem(int index, String uuid) {
        // This is stored even when the index turns out invalid, so exposedDataChanged(-1) tries it
        // again once the list is refetched.
        mLastExposedPosition = index;
        List<CacheResource> resources = resources();
        if (resources == null || index < 0 || index >= resources.size()) {
            BBKLog.w(TAG, "no resource at " + index);
            return;
        }
        // The end is clamped to the list size. For example, index 8 with a count of 3 in a list of
        // 10 gives end 10 and a window of items 8 and 9.
        int end = Math.min(resources.size(),
                index + BufferControl.calcCacheCount(mWindow, resources.get(index).cacheCount()));
        List<CacheResource> window = new ArrayList<>(resources.subList(index, end));
        List<CacheResource> dropped = new ArrayList<>(mQueued);
        // Resources still inside the window are not cancelled; they are offered to the cache
        // control again below.
        dropped.removeAll(window);
        cancel(dropped);
        mQueued.clear();
        for (CacheResource resource : window) {
            // A resource with no context is neither queued nor cancelled later.
            if (resource != null && resource.ctx() != null) {
                resource.ctx().getCacheControl().addPreloadTask(resource);
                mQueued.add(resource);
            }
        }
    }

    private List<CacheResource> resources() {
        if (mCacheResources == null && mControl != null) {
            // A null result is not kept, so the fetch is tried again on the next call.
            mCacheResources = mControl.fetchResources();
        }
        return mCacheResources;
    }

    private static void cancel(List<CacheResource> resources) {
        for (CacheResource resource : resources) {
            if (resource != null && resource.ctx() != null) {
                resource.ctx().getCacheControl().cancelPreload(resource);
            }
        }
    }
}
