/*
 * Runs one request through its BaseModelLoader and sends the outcome to the LoadingCallback. Both
 * entry points check isActive and set loading. They then wrap the callback so that success and
 * failure both reach deliver, which posts the result to the main-thread executor.
 */
package com.quadedor.vv.baselibrary.model;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.netlibrary.NetException;

import java.util.List;

/**
 * Sends a request through its loader and hands the result to its LoadingCallback on the main
 * thread; a list loaded with an Activity arrives as the callback's data.
 */
public class CommonModel<T, I> implements Model<T, I> {
    private final LoadingCallback<T> callback;
    private final BaseModelLoader<T> loader;

    public CommonModel(LoadingCallback<T> callback, BaseModelLoader<T> loader) {
        this.callback = callback;
        this.loader = loader;
    }

    @Override
    public void load(I input, final int loadType) {
        // When the callback is inactive, no request is sent and setLoading is never called.
        if (!callback.isActive()) {
            return;
        }
        callback.setLoading(true);
        loader.load(new BaseModel.ObjectCallback<T>() {
            @Override
            public void onSuccess(T data) {
                deliver(data, null, loadType);
            }

            @Override
            public void onFailure(NetException exception) {
                deliver(null, exception, loadType);
            }
        }, loadType, input);
    }

    @Override
    public int loadWithActivity(FragmentActivity activity, I input, final int loadType) {
        if (!callback.isActive()) {
            // -1 means nothing was started; otherwise the loader's own return value is passed
            // back.
            return -1;
        }
        callback.setLoading(true);
        return loader.loadWithCache(activity, new BaseModel.ListCallback<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onListLoaded(List<T> list) {
                // The cast is unchecked, so the list is passed on unchanged at runtime and
                // onSuccess receives a List, whatever T is declared as.
                deliver((T) list, null, loadType);
            }

            @Override
            public void onFailure(NetException exception) {
                deliver(null, exception, loadType);
            }
        }, loadType, input);
    }

    private void deliver(final T data, final NetException exception, final int loadType) {
        ExecutorUtils.getMainThreadExecutor().execute(() -> {
            // Loading is cleared before the active check, so it ends even when the result is then
            // dropped.
            callback.setLoading(false);
            if (!callback.isActive()) {
                return;
            }
            // A null exception selects success; on failure the data is null.
            if (exception == null) {
                callback.onSuccess(data, loadType);
            } else {
                callback.onFailure(loadType, exception);
            }
        });
    }
}
