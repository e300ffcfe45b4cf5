/*
 * A process-wide singleton that sits between one GeneralOperationSyncHelper and one IPushCallback.
 * Push data reaches the helper through sendOperationData; helper events come back through the
 * listener wired in initSyncHelper and are forwarded to the callback, and the remaining methods
 * forward straight to the callback. Until initSyncHelper runs, and after release, the
 * helper-backed methods return early, returning an empty list or null where they have a result.
 * Because the listener reads callback at each event, setCallback may come before or after
 * initSyncHelper.
 */
package com.vivo.magazine.service_module.push;

import android.content.Context;
import android.os.Bundle;

import app.color.MainThreadDispatcher;

import com.vivo.base_library.beans.ActiveNotification;
import com.vivo.magazine.service_module.operation.general.GeneralOperationSyncHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushDataManager {
    private GeneralOperationSyncHelper syncHelper;
    /**
     * volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PushDataManager instance;
    private IPushCallback callback;

    private PushDataManager() {}

    /**
     * The outer check skips locking once the instance exists; the inner check, under the class
     * lock, stops two threads that both saw null from each creating one.
     */
    public static PushDataManager getInstance() {
        if (instance == null) {
            synchronized (PushDataManager.class) {
                if (instance == null) {
                    instance = new PushDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Receiver for everything this manager forwards; each forward is skipped while no callback is
     * set.
     */
    public interface IPushCallback {
        void addGeneralActivity(Bundle data);
        void dropGeneralActivity(String id);
        void dropGeneralActivity(List<String> idList, boolean isTheMe);
        void dropMovie(String url);
        void dropSimpleWallpaper(List<String> ids);
        void dropWallpaperByCpId(int cpId);
        void onPushNotificationReceive(ActiveNotification notification);
        void refreshFestivalConfig();
        void updateAdConfig();
    }

    /**
     * Downloads the images of the pushed operations that are not downloaded yet.
     */
    public void sync() {
        // Returns instead of throwing when initSyncHelper has not run or release cleared the
        // helper; the other helper-backed methods guard the same way.
        if (syncHelper == null) {
            return;
        }
        syncHelper.downloadPending();
    }

    public void stopSync() {
        if (syncHelper == null) {
            return;
        }
        syncHelper.dropExpiredAsync();
    }

    public void refreshOperation(String operationType, boolean isEnable, boolean isAdd) {
        if (syncHelper == null) {
            return;
        }
        syncHelper.dropOperationAsync(operationType, isAdd);
    }

    /**
     * Gives a new empty ArrayList when there is no helper, so callers can iterate without a null
     * check, whereas getOperationConfig returns null in the same case.
     */
    public List getOperationList() {
        if (syncHelper == null) {
            return new ArrayList();
        }
        return syncHelper.transformOperations();
    }

    /**
     * Null before initSyncHelper and after release.
     */
    public GeneralOperationSyncHelper getSyncHelper() {
        return syncHelper;
    }

    public GeneralOperationSyncHelper.OperationCounters getOperationConfig() {
        if (syncHelper == null) {
            return null;
        }
        return syncHelper.getCounters();
    }

    /**
     * Each call replaces the current helper with a new one bound to the given context; the
     * listener's overrides read callback when an event fires, not when the listener is registered.
     */
    public void initSyncHelper(Context context) {
        syncHelper = new GeneralOperationSyncHelper(context);
        syncHelper.setListener(new GeneralOperationSyncHelper.OnWallpaperChangedListener() {
            @Override
            public void onGeneralOperationDrop(String operationType) {
                if (callback != null) {
                    callback.dropGeneralActivity(operationType);
                }
            }

            @Override
            public void onGeneralOperationDrop(List operationTypes, boolean isEnabled) {
                if (callback != null) {
                    callback.dropGeneralActivity(operationTypes, isEnabled);
                }
            }

            @Override
            public void addActiveOperation(Bundle data) {
                if (callback != null) {
                    callback.addGeneralActivity(data);
                }
            }

            @Override
            public void onMovieDelete(String localPath) {
                if (PushDataManager.this.callback != null) {
                    PushDataManager.this.callback.dropMovie(localPath);
                }
            }
        });
    }

    public void dispatchNotification(ActiveNotification notification) {
        if (callback != null) {
            callback.onPushNotificationReceive(notification);
        }
    }

    /**
     * current must not be null, because its compact JSON text from toString is what gets passed
     * on.
     */
    public void sendOperationData(String operationType, String md5, int actionType, JSONObject current) {
        if (syncHelper == null) {
            return;
        }
        syncHelper.onReceivePushMessage(operationType, md5, actionType, current.toString());
    }

    public void dropWallpaper(int cpId) {
        if (callback != null) {
            callback.dropWallpaperByCpId(cpId);
        }
    }

    public void dropSimpleWallpapers(List ids) {
        if (callback != null) {
            callback.dropSimpleWallpaper(ids);
        }
    }

    public void updateAdConfig() {
        if (this.callback != null) {
            this.callback.updateAdConfig();
        }
    }


    public void refreshFestivalConfig() {
        if (this.callback != null) {
            this.callback.refreshFestivalConfig();
        }
    }


    /**
     * Holds a single receiver, so a new one replaces the previous, and null turns off all
     * forwarding.
     */
    public void setCallback(IPushCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears only the helper; callback stays set, so callback-only methods such as
     * dispatchNotification keep forwarding.
     */
    public void release() {
        syncHelper = null;
    }

    /**
     * The parameters are final so the Runnable can capture them; the helper call is posted through
     * MainThreadDispatcher rather than made on the caller's thread.
     */
    public void updateWallpaperInfo(final int cpId, final String localPath, final String md5) {
        if (syncHelper != null) {
            MainThreadDispatcher.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Re-reads the field when the Runnable runs, because release may have cleared
                    // it after the post; the local copy cannot change between the null check and
                    // the call.
                    GeneralOperationSyncHelper helper = syncHelper;
                    if (helper != null) {
                        helper.updateWallpaperInfo(cpId, localPath, md5);
                    }
                }
            });
        }
    }


}
