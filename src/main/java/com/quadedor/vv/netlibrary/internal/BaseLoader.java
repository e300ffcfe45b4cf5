package com.quadedor.vv.netlibrary.internal;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * Loader的统一封装
 *
 * 对Loader进行了基本的扩展，添加返回出现异常 getException()
 */
public abstract class BaseLoader<T> extends AsyncTaskLoader<T> {

    private T mData;
    protected Exception mException;

    public BaseLoader(Context context) {
        super(context);
    }

    /**
     * run on background thread
     */
    public abstract T call();

    /**
     * caches the result and delivers it unless the loader has been reset
     *
     * @param data
     */
    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            // An async query came in while the loader is reset. We don't need the result.
            return;
        }
        mData = data;
        super.deliverResult(data);
    }

    public Exception getException() {
        return mException;
    }

    @Override
    public T loadInBackground() {
        T result = null;
        try {
            result = call();
        } catch (Exception e) {
            // The exception is kept on the loader and null is returned, so callers must check
            // getException() after a null result; it is never cleared between loads.
            mException = e;
        }
        return result;
    }

    @Override
    protected void onReset() {
        // Stopping here keeps a reset loader from delivering late results; deliverResult also
        // drops anything arriving after isReset().
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();
        mData = null;
    }

    /**
     * delivers cached data, and loads again if the content changed or nothing is cached
     */
    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // A cached result is handed back at once on restart, so a config change does not trigger a
        // new network call.
        if (mData != null) {
            deliverResult(mData);
        }

        // Loads again only when content changed or nothing is cached, so a call() that returned
        // null loads again on every start.
        if (takeContentChanged() || mData == null) {
            try {
                forceLoad();
            } catch (Exception e) {
                VideoLog.error(e);
            }
        }
    }
}
