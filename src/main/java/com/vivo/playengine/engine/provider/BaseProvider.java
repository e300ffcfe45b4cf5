/*
 * Queries a content provider and turns each cursor row into an object through the subclass's
 * extractData, either synchronously or on a background pool. The async path packs the query
 * arguments into an AsyncTaskFindInfo and runs the synchronous find inside GetDataAsyncTask. The
 * callback's processData reshapes the list off the main thread, then getData receives it in
 * onPostExecute. The pool and its queue are static, so every subclass instance shares them.
 */
package com.vivo.playengine.engine.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.vivo.playengine.engine.util.base.BBKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseProvider<T> {

    private static final String TAG = "BaseProvider";
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAXIMUM_POOL_SIZE = 32;
    private static final int KEEP_ALIVE = 1;

    /**
     * With 3 busy core threads and 10 tasks queued, the 14th task starts a fourth thread. Only
     * once 32 threads run and 10 wait does a new task evict the oldest queued one, whose callback
     * then never runs.
     */
    private static final BlockingQueue<Runnable> mPoolWorkQueue = new LinkedBlockingQueue<>(10);
    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, mPoolWorkQueue, new ThreadPoolExecutor.DiscardOldestPolicy());


        /**
         * Returns null when the context or resolver is null, the cursor is null or closed, the
         * query has no rows, or anything throws. Otherwise it returns the non-null extractData
         * results, so 3 rows with one null extraction give 2 items.
         */
        protected List<T> find(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
                               String sortOrder) {
            if (context == null) {
                return null;
            }
            Cursor cursor = null;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver == null) {
                    return null;
                }
                cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
                if (cursor != null && !cursor.isClosed()) {
                    if (cursor.moveToFirst()) {
                        List<T> resultList = new ArrayList<>();
                        do {
                            T data = extractData(context, cursor);
                            if (data != null) {
                                resultList.add(data);
                            }
                        } while (cursor.moveToNext());
                        return resultList;
                    }
                }
            } catch (Exception e) {
                BBKLog.e(TAG, "ex = " + e);
            } finally {
                // Runs on every path, including the return from inside the row loop.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        /**
         * Returns at once; results reach callBack later. No SelectionInterface is passed, so a
         * null selection stays null.
         */
        protected void find(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
                            String sortOrder, ListDataCallBack callBack) {
            AsyncTaskFindInfo[] asyncTaskFindInfo = new AsyncTaskFindInfo[1];
            AsyncTaskFindInfo info = new AsyncTaskFindInfo();
            info.context = context;
            info.projection = projection;
            info.selection = selection;
            info.selectionArgs = selectionArgs;
            info.sortOrder = sortOrder;
            info.uri = uri;
            asyncTaskFindInfo[0] = info;
            GetDataAsyncTask<T> asyncTask = new GetDataAsyncTask<>(info,callBack);
            asyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR, asyncTaskFindInfo);
        }

        /**
         * Maps the current cursor row; returning null skips that row.
         */
        abstract T extractData(Context context, Cursor cursor);

        /**
         *
         * @param <T>
         * 如果selection为空就必须实现SelectionInterface接口
         */
        public class GetDataAsyncTask<T> extends AsyncTask<AsyncTaskFindInfo, Void, List<T>> {
            private ListDataCallBack mListDataCallBack;
            private List<T> mDataList;
            private SelectionInterface mSelectionInterface;
            private AsyncTaskFindInfo mAsyncTaskFindInfo;

            GetDataAsyncTask(AsyncTaskFindInfo taskFindInfo,ListDataCallBack callBack) {
                mListDataCallBack = callBack;
                mAsyncTaskFindInfo = taskFindInfo;
                mSelectionInterface = null;
            }

            public GetDataAsyncTask(AsyncTaskFindInfo taskFindInfo,SelectionInterface selectionInterface,ListDataCallBack callBack) {
                mListDataCallBack = callBack;
                mAsyncTaskFindInfo = taskFindInfo;
                mSelectionInterface = selectionInterface;
            }

            @Override
            protected List<T> doInBackground(AsyncTaskFindInfo... asyncTaskFindInfos) {
                if(mAsyncTaskFindInfo != null){
                    // Fills in a missing selection only when a SelectionInterface was supplied,
                    // writing it into the info object before the query runs.
                    if(mAsyncTaskFindInfo.selection == null && mSelectionInterface != null){
                        mAsyncTaskFindInfo.selection = mSelectionInterface.initSelection();
                    }
                    // Reads arguments from the constructor-held info, not the varargs. The raw
                    // list passes through processData here, on the background thread.
                    List baseDataList = find(mAsyncTaskFindInfo.context,mAsyncTaskFindInfo.uri,mAsyncTaskFindInfo.projection,mAsyncTaskFindInfo.selection,mAsyncTaskFindInfo.selectionArgs,mAsyncTaskFindInfo.sortOrder);
                    mDataList = (List<T>) mListDataCallBack.processData(baseDataList);
                    return mDataList;
                }
                return mDataList;
            }

            @Override
            protected void onPostExecute(List<T> list) {
                super.onPostExecute(list);
                // Passes mDataList, the same list doInBackground returned; it stays null if no
                // info was given.
                mListDataCallBack.getData(mDataList);
            }
        }
}
