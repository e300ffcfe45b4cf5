package com.quadedor.vv.netlibrary.internal;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * Abstract implementation of {@code Loader<T>} which can be used to easily load
 * data in the background. Furthermore it supports caching of data and loaders
 * can be informed about content changes so they can automatically be reloaded.
 *
 * @param <T> The result type of this loader.
 */
public abstract class AsyncDataLoader<T> extends AsyncTaskLoader<T> {
    /**
     * The exception thrown by {@link #loadData()}, if any.
     */
    protected Exception exception;

    private T result;

    /**
     * Creates a new loader for the given {@code Context}.
     *
     * @param context
     */
    public AsyncDataLoader(Context context) {
        super(context);
    }

    /**
     * Loads the data on a background thread.
     */
    public abstract T loadData();

    /**
     * Results arriving after a reset are dropped, so a reset loader never caches or hands out
     * stale data.
     */
    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            return;
        }
        this.result = data;
        super.deliverResult(data);
    }

    @Override
    public T loadInBackground() {
        try {
            return loadData();
        } catch (Exception e) {
            // The failure is kept for callers to inspect; the loader then delivers null as its
            // result.
            exception = e;
        }
        return null;
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Stop before clearing the cache so no load in flight repopulates it after the reset.
        onStopLoading();
        result = null;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // A cached result is delivered at once, before any reload starts.
        if (result != null) {
            deliverResult(result);
        }
        // Reload when content changed or nothing is cached yet; a null result therefore always
        // triggers a fresh load.
        if (takeContentChanged() || result == null) {
            try {
                forceLoad();
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }
}
