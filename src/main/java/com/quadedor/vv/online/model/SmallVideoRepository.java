/*
 * Routes video data requests to background work on a shared thread pool, choosing between a
 * database path and a remote path by an integer load type. List loads enter through loadWithCache:
 * type 0 runs a database task, while types 1 and 2 ask the remote source and differ only in
 * whether the local source is reset first. Single-object loads enter through load, which reaches
 * the remote source only for type 1. Remote results pass through an optional converter before the
 * caller's callback, and remote lists are then queued for local work. Database results reach the
 * caller on the main-thread executor.
 */
package com.quadedor.vv.online.model;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.model.BaseModelLoader;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据仓库，用于控制数据请求
 *
 * @param <T>
 */
public final class SmallVideoRepository<T> extends BaseModelLoader<T> {
    private static final String TAG = "SmallVideoRepository";
    /**
     * Starts as null, and processList returns at once while it is null, so the local work after a
     * fetch runs only once this holds a source.
     */
    private BaseModel<Object> localSource = null;
    BaseModel<T> remoteSource;
    /**
     * When set, single results from load go through its transform, and the caller's list callback
     * receives ProcessorBase.getList() instead of the raw remote list.
     */
    ProcessorBase<T> converter;
    /**
     * Chooses between the raw list (when null) and ProcessorBase.getList() for database results
     * and for the local work; both constructors leave it null.
     */
    ProcessorBase<OnlineVideo> listConverter;

    public SmallVideoRepository(BaseModel<T> remoteSource) {
        this.remoteSource = remoteSource;
    }

    public SmallVideoRepository(BaseModel<T> remoteSource, ProcessorBase<T> converter) {
        this.remoteSource = remoteSource;
        this.converter = converter;
        this.listConverter = null;
    }

    /**
     * Returns at once; for type 1 the callback is invoked on whichever thread the remote source
     * reports its result on.
     */
    @Override
    public final void load(BaseModel.ObjectCallback<T> callback, int loadType, Object input) {
        Runnable cacheRefreshTask =
                new CacheRefreshTask<>(this, loadType, callback, input);
        ExecutorUtils.getThreadPoolExecutor().execute(cacheRefreshTask);
    }

    /**
     * Dispatches on loadType: 0 queues a DatabaseLoadTask and returns -1 before any data arrives;
     * 1 fetches remotely and keeps local data; 2 fetches remotely and resets the local source
     * first; any other value does nothing and returns -1.
     */
    @Override
    public final int loadWithCache(FragmentActivity fragment, BaseModel.ListCallback<T> callback,
            int loadType, Object input) {
        VideoLog.debug(TAG, "loadList: cacheMode:" + loadType + ", input:" + input);
        switch (loadType) {
            case 0:
                // 从数据库加载
                final Runnable databaseLoadTask =
                        new DatabaseLoadTask<>(this, callback, input);
                ExecutorUtils.getThreadPoolExecutor().execute(databaseLoadTask);
                break;
            case 1:
                return fetchList(fragment, callback, input, false, loadType);
            case 2:
                return fetchList(fragment, callback, input, true, loadType);
        }
        return -1;
    }

    /**
     * With a non-null fragment the request goes through remoteSource.loadWithCache and its result
     * is returned; with a null fragment it goes through remoteSource.load and returns -1. Both
     * listeners first hand the caller its list and only then queue the local work, passing refresh
     * on; failures go only to the caller.
     */
    private int fetchList(final FragmentActivity fragment, final BaseModel.ListCallback<T> callback,
            final Object input, final boolean refresh, int loadType) {
        if (fragment != null) {
            return remoteSource.loadWithCache(fragment, loadType, new BaseModel.ListCallback<T>() {
                @Override
                public void onListLoaded(List<T> list) {

                    if (converter == null) {
                        callback.onListLoaded(list);
                    } else {
                        callback.onListLoaded(ProcessorBase.<T>getList());
                    }
                    if (listConverter == null) {
                        notifyListAsync(list, refresh, input);
                    } else {
                        notifyListAsync(ProcessorBase.<T>getList(), refresh,
                                input);
                    }
                }

                @Override
                public void onFailure(NetException e) {
                    callback.onFailure(e);
                }
            }, input);
        }
        remoteSource.load(loadType, new BaseModel.ListCallback<T>() {
            @Override
            public void onListLoaded(List<T> list) {

                if (converter == null) {
                    callback.onListLoaded(list);
                } else {
                    callback.onListLoaded(ProcessorBase.<T>getList());
                }
                if (listConverter == null) {
                    notifyListAsync(list, refresh, input);
                } else {
                    notifyListAsync(ProcessorBase.<T>getList(), refresh, input);
                }
            }

            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }
        }, input);
        return -1;
    }


    /**
     * Runs the local work on the pool, so the caller's onListLoaded is not delayed by it.
     */
    private void notifyListAsync(final List list, final boolean refresh, final Object input) {
        ExecutorUtils.getThreadPoolExecutor().execute(() -> processList(refresh, input, list));
    }

    /**
     * With refresh set, the source is reset before the size check, so refreshing with an empty
     * list still clears it. Type 10 items are removed from a copy, leaving the caller's list
     * untouched; types [1, 10, 2] leave [1, 2].
     */
    private void processList(boolean refresh, Object input, List list) {
        if (localSource == null) {
            return;
        }
        if (refresh) {
            localSource.reset();
        }
        if (list != null && list.size() > 0) {
            List beanList = new ArrayList(list);
            Iterator iterator = beanList.iterator();
            while (iterator.hasNext()) {
                OnlineVideo obj = (OnlineVideo) iterator.next();
                if (obj != null && obj.getType() == 10) {
                    iterator.remove();
                }
            }
            throw new IllegalStateException("Before use, You have to implement this method");
        }
    }

    /**
     * 刷新数据任务
     */
    static final class CacheRefreshTask<T> implements Runnable {
        /**
         * Carries the arguments of load onto the pool; run queues a RemoteFetchTask only when
         * loadType is 1, so any other type finishes without calling the callback.
         */
        final SmallVideoRepository<T> repository;
        final int loadType;
        final BaseModel.ObjectCallback<T> callback;
        final Object input;

        CacheRefreshTask(SmallVideoRepository<T> repository, int loadType,
                BaseModel.ObjectCallback<T> callback,
                Object input) {
            this.repository = repository;
            this.loadType = loadType;
            this.callback = callback;
            this.input = input;
        }

        @Override
        public void run() {
            if (loadType == 1) {
                Runnable refreshTask = new RemoteFetchTask<>(this);
                ExecutorUtils.getThreadPoolExecutor().execute(refreshTask);
            }
        }

        /**
         * 网络请求任务
         */
        private static final class RemoteFetchTask<T> implements Runnable {
            /**
             * Reaches repository, input and callback through the owning CacheRefreshTask.
             */
            final CacheRefreshTask<T> cacheTask;

            RemoteFetchTask(CacheRefreshTask<T> task) {
                cacheTask = task;
            }

            @Override
            public void run() {
                cacheTask.repository.remoteSource
                        .loadWithCallback(new RemoteFetchCallback<>(this), cacheTask.input);
            }

            /**
             * 网络请求回调
             */
            private static final class RemoteFetchCallback<T> implements BaseModel.ObjectCallback<T> {
                final RemoteFetchTask<T> fetchTask;

                RemoteFetchCallback(RemoteFetchTask<T> task) {
                    fetchTask = task;
                }

                @Override
                public void onSuccess(T t) {
                    // Applies converter.transform when a converter is set and otherwise passes the
                    // object through; successes and failures go straight to the caller's
                    // ObjectCallback.
                    final CacheRefreshTask<T> cacheTask = fetchTask.cacheTask;
                    if (cacheTask.repository.converter == null) {
                        cacheTask.callback.onSuccess(t);
                    } else {
                        cacheTask.callback.onSuccess(cacheTask.repository.converter.transform(t));
                    }
                }

                @Override
                public void onFailure(NetException e) {
                    fetchTask.cacheTask.callback.onFailure(e);
                }
            }
        }
    }

    /**
     * 数据库加载任务
     */
    static final class DatabaseLoadTask<T> implements Runnable {
        /**
         * Carries the case 0 arguments of loadWithCache onto the pool; its callback reports back
         * through the main-thread executor.
         */
        final SmallVideoRepository<T> repository;
        final BaseModel.ListCallback<T> callback;
        final Object input;

        DatabaseLoadTask(SmallVideoRepository<T> repository, BaseModel.ListCallback<T> callback,
                Object input) {
            this.repository = repository;
            this.callback = callback;
            this.input = input;
        }

        @Override
        public void run() {
            new DatabaseLoadCallback<>(this);
            throw new IllegalStateException("Before use, You have to implement this method");
        }

        /**
         * 数据库加载任务回调
         */
        private static final class DatabaseLoadCallback<T> implements BaseModel.ListCallback<T> {
            final DatabaseLoadTask<T> loadTask;

            DatabaseLoadCallback(DatabaseLoadTask<T> task) {
                loadTask = task;
            }

            /**
             * Posts a NotifyLoadedTask, so the caller's ListCallback runs on the main thread
             * rather than on the thread that delivered the list.
             */
            @Override
            public void onListLoaded(List<T> list) {
                VideoLog.debug(TAG, "onLoaded loadList from database");
                Runnable notifyLoadedTask = new NotifyLoadedTask<>(this, list);
                ExecutorUtils.getMainThreadExecutor().execute(notifyLoadedTask);
            }

            @Override
            public void onFailure(NetException e) {
                VideoLog.debug(TAG, "onDataNotAvailable loadList from database");
                Runnable notifyFailedTask = new NotifyFailedTask<>(this, e);
                ExecutorUtils.getMainThreadExecutor().execute(notifyFailedTask);
            }

            /**
             * 已加载完成通知任务
             */
            private static final class NotifyLoadedTask<T> implements Runnable {
                final DatabaseLoadCallback<T> loadCallback;
                final List<T> list;

                NotifyLoadedTask(DatabaseLoadCallback<T> callback, List<T> list) {
                    loadCallback = callback;
                    this.list = list;
                }

                @Override
                public void run() {
                    // The raw list is delivered when listConverter is null; otherwise
                    // ProcessorBase.getList() is delivered instead.
                    if (loadCallback.loadTask.repository.listConverter == null) {
                        //不进行数据转换
                        loadCallback.loadTask.callback.onListLoaded(list);
                    } else {
                        loadCallback.loadTask.callback
                                .onListLoaded(ProcessorBase.<T>getList());
                    }
                }
            }

            /**
             * 加载失败通知任务
             */
            private static final class NotifyFailedTask<T> implements Runnable {
                final DatabaseLoadCallback<T> loadCallback;
                final NetException error;

                NotifyFailedTask(DatabaseLoadCallback<T> callback, NetException error) {
                    loadCallback = callback;
                    this.error = error;
                }

                @Override
                public void run() {
                    loadCallback.loadTask.callback.onFailure(error);
                }
            }
        }
    }
}
