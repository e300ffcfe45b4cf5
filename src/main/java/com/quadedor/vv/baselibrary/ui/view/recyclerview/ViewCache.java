/*
 * Process-wide pool of layouts inflated ahead of time, keyed by layout id and held through soft
 * references so memory pressure can drop them. preInflate fills a layout's list on a background
 * executor, and obtainView hands out and removes the oldest entry. The cache is tied to the night
 * mode active at the last preInflate: a mode change empties it on the next lookup.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public final class ViewCache {
    /**
     * Night mode state captured by the last preInflate; obtainView compares it with the current
     * state.
     */
    private boolean cacheValid;
    /**
     * Maps a layout id to a list of soft references to views.
     */
    private SparseArray cachedViews = new SparseArray<>();

    /**
     * Holds the single instance, created when this class is first loaded.
     */
    public static abstract class SingletonHolder {
        public static final ViewCache INSTANCE = new ViewCache();
    }

    private ViewCache() {
    }

    public final synchronized View obtainView(int layoutId) {
        // After a mode change the whole cache is discarded and the caller must inflate the view
        // itself.
        if (cacheValid != NightModeUtils.isNightModeEnabled()) {
            cachedViews.clear();
            return null;
        }

        List list = (List) cachedViews.get(layoutId);

        if (list == null || list.isEmpty()) {
            return null;
        }

        // The entry is removed even when the garbage collector has cleared it, in which case null
        // is returned.
        SoftReference reference = (SoftReference) list.remove(0);
        return reference == null ? null : (View) reference.get();
    }

    public final synchronized void preInflate(Context appContext, int layoutId, int cacheCount) {
        // Only an Activity context is used; any other context leaves the cache untouched.
        if (!(appContext instanceof Activity)) {
            return;
        }

        cacheValid = NightModeUtils.isNightModeEnabled();
        List list = (List) cachedViews.get(layoutId);

        if (list == null) {
            list = new ArrayList();
        }

        // Nothing is scheduled when the list already holds cacheCount entries. Example: 2 cached
        // and cacheCount 3 inflates one more.
        if (list.size() >= cacheCount) {
            return;
        }

        List finalList = list;

        // Inflation runs off the calling thread, and the list becomes visible to obtainView only
        // when fillCache stores it at the end.
        ExecutorUtils.getExecutor().execute(
                () -> fillCache(finalList, cacheCount, appContext, layoutId));
    }

    private void fillCache(List list, int cacheCount, Context appContext, int layoutId) {
        int existing;
        synchronized (this) {
            existing = list.size();
        }
        // Inflating happens outside the lock, so obtainView is not blocked; only the size read and
        // each add hold it.
        for (int i = existing; i < cacheCount; ++i) {
            View view = LayoutInflater.from(appContext).inflate(layoutId, null, false);
            synchronized (this) {
                list.add(new SoftReference(view));
            }
        }

        synchronized (this) {
            cachedViews.put(layoutId, list);
        }
    }
}
