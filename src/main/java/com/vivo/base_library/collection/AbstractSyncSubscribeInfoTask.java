/*
 * Runs a one-time, paged sync of subscribe data as a step in a task chain. Subclasses supply the
 * preference key, the local-data check, page loading and saving. The static sRunning and
 * sCallbacks are shared by every instance of every subclass, so only one run pages at a time and
 * other tasks wait on it. Control goes from execute to run to canExecute; a false result advances
 * the chain at once, while true means the task either started page 1 or queued its callback.
 * handleResponse and handleFailure end a run by advancing the running task and releasing the
 * queued ones.
 */
package com.vivo.base_library.collection;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.task.ChainTask;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;

import permission.NetPermissionHelper;
import app.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Chain task that syncs subscribe info page by page once, then notifies all waiting callbacks.
 */
public abstract class AbstractSyncSubscribeInfoTask extends ChainTask implements Runnable {
    private static final String TAG = "AbstractSyncSubscribeInfoTask";
    /**
     * Shared across all subclasses: it is set when a run starts loading and kept while more pages
     * remain. It is cleared on failure, on a null response, on an exception, or after the last
     * page.
     */
    protected static boolean sRunning;

    /**
     * Static list of completion callbacks: each waiting task registers here and is released when the
     * running task finishes.
     */
    private static final List<ResultCallback> sCallbacks = new ArrayList<>();
    /**
     * Makes executeNext advance this task's chain at most once, even when run, a completion path
     * and a queued callback all reach it.
     */
    private volatile boolean mExecuted = false;

    private final boolean mNeedCheckPermission;
    private final String mCaller;
    /**
     * Queued in sCallbacks when another run is active; when that run finishes, this fires and
     * moves this task's chain on.
     */
    private final ResultCallback mLoadCallback = new ResultCallback() {
        @Override
        public void onResult(Object result) {
            LogUtils2.info(TAG, "mLoadCallback: "
                    + ",this:" + this
                    + ",mCaller:" + mCaller
                    + ",isNeedCheckPermission:" + mNeedCheckPermission);
            executeNext();
        }
    };


    public AbstractSyncSubscribeInfoTask(boolean needCheckPermission, String caller) {
        super(AppContextHolder.getApplication());
        mNeedCheckPermission = needCheckPermission;
        mCaller = caller;
    }


    /**
     * Returns one SyncSubscribeInfoTask followed by one SyncSubscribeWallpaperInfoTask, both built
     * with the same permission flag and caller.
     */
    public static List<AbstractSyncSubscribeInfoTask> createSubscribeTasks(boolean checkPermission, String caller) {
        List<AbstractSyncSubscribeInfoTask> list = new ArrayList<>();
        list.add(new SyncSubscribeInfoTask(checkPermission, caller));
        list.add(new SyncSubscribeWallpaperInfoTask(checkPermission, caller));
        return list;
    }

    /**
     * Returns false to skip the sync, and true when this task either waits on a run in progress or
     * has just started one. Example: caller "onDbUpdate", with no "yes" key and no run active,
     * starts page 1 even if local data exists.
     */
    private boolean canExecute() {
        if (mNeedCheckPermission && !NetPermissionHelper.hasPermission()) {
            LogUtils2.info(TAG, "SyncSubscribeInfoTask not hava permission." + mCaller);
            return false;
        }

        if (AppContextHolder.getApplication() == null) {
            LogUtils2.info(TAG, "SyncSubscribeInfoTask MagazineSDKApplication.getInstance() == null." + mCaller);
            return false;
        }

        if (!CommonUtil2.isMagazineProcess(AppContextHolder.getApplication())) {
            return false;
        }


        if (hasRun(AppContextHolder.getApplication())) {
            LogUtils2.info(TAG, "SyncSubscribeInfoTask is has run." + mCaller);
            return false;
        }
        Context context = StorageContextUtils.getStorageContext(AppContextHolder.getApplication());
        if (!TextUtils.equals(mCaller, "onDbUpdate")) {
            if (hasLocalSubscribeData(context)) {
                return false;
            }
        }

        // A task only gets here after passing every earlier check, so it waits only when it would
        // otherwise have synced itself.
        if (sRunning) {
            LogUtils2.info(TAG, "SyncSubscribeInfoTask is running." + mCaller);
            sCallbacks.add(mLoadCallback);
            return true;
        }
        sRunning = true;
        // One timestamp is taken per run and passed unchanged to every page load.
        String time = DateUtils2.formatWithPattern(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        loadPage(context, time, 1);
        return true;
    }


    protected abstract boolean hasLocalSubscribeData(Context context);

    @Override
    public void execute() {
        run();
    }

    @Override
    protected void executeNext() {
        if (mExecuted) {
            LogUtils2.info(TAG, "executeNext: already executed next");
            return;
        }
        mExecuted = true;
        LogUtils2.info(TAG, "executeNext:"
                + ",this:" + this
                + ",mCaller:" + mCaller);
        super.executeNext();
    }


    protected abstract String getPreferenceKey();


    /**
     * Only the exact string "yes" under the subclass key counts as done. A missing key or any
     * exception gives false, so the sync is tried again.
     */
    public boolean hasRun(Context context) {
        try {
            Context storageContext = StorageContextUtils.getStorageContext(context.getApplicationContext());
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(storageContext);
            return "yes".equals(sharedPreferences.getString(getPreferenceKey(), ""));
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * The caller's own callback is dropped first so it is not fired. The rest are fired newest
     * first with a null result, then the list is emptied.
     */
    protected void notifyCallbacks() {
        LogUtils2.info(TAG, "notifyCallback: "
                + ",this:" + this
                + ",mCaller:" + mCaller);
        try {
            sCallbacks.remove(mLoadCallback);
            for (int i = sCallbacks.size() - 1; i >= 0; i--) {
                sCallbacks.get(i).onResult(null);
            }
            sCallbacks.clear();
        } catch (Exception e) {
            LogUtils2.error(TAG, "notifyCallback :e " + e);
        }
    }


    /**
     * sRunning is cleared before waiters are released, so the run ends without the "yes" key and a
     * later task can retry.
     */
    protected void handleFailure(String info) {
        sRunning = false;
        LogUtils2.debug(TAG, "onFailure: " + info);
        executeNext();
        notifyCallbacks();
    }


    /**
     * Example: page 1 with hasNext true is saved, and page 2 is loaded with the same time. Page 2
     * with hasNext false is saved, the key is set to "yes", and the chain and waiters are
     * released. A null response ends the run without setting the key.
     */
    protected void handleResponse(Context context, String time,
                                  int page,
                                  CollectionHttp.BaseSubscribePlatformResponse response) {
        sRunning = response != null && response.getHasNext();
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            if (response == null) {
                executeNext();
                notifyCallbacks();
                return;
            }

            saveResponse(context, response);

            // check next page
            if (response.getHasNext()) {
                // The next page is loaded within the same run; sRunning stays set, so a new task
                // waits meanwhile.
                loadPage(context, time, ++page);
            } else {
                // The run is marked done only once the last page has been saved.
                sp.edit().putString(getPreferenceKey(), "yes").apply();
                executeNext();
                notifyCallbacks();
            }
        } catch (Exception e) {
            // A save or load error ends the run the same way as a failure, leaving the key unset.
            LogUtils2.error(TAG, "onResponse :e " + e);
            sRunning = false;
            executeNext();
            notifyCallbacks();
        }
    }


    protected abstract void loadPage(Context context, String time, int page);


    protected abstract void saveResponse(Context context, CollectionHttp.BaseSubscribePlatformResponse response);

    @Override
    public void run() {
        if (!canExecute()) {
            executeNext();
            // The task will not wait, so its callback must not stay in the shared list or a later
            // run would advance it twice.
            sCallbacks.remove(mLoadCallback);// must
        }
    }
}
