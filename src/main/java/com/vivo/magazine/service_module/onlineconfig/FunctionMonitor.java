/*
 * Reads function/value rows for one named configuration from a content provider on a private
 * HandlerThread and reports the outcome to a Callback on the main thread. start registers a
 * ContentObserver on the provider URI, starts the worker thread and schedules a first read. Each
 * change notification schedules another read, delayed one second and merged with any pending one.
 * Because start creates workHandler, scheduleRefresh depends on start having run.
 */
package com.vivo.magazine.service_module.onlineconfig;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import util.Logger;

import vivo.util.VLog;

public class FunctionMonitor {
    public interface Callback {
        public void onUpdate(Map<String, String> configs);
        public void onNothing();
        public void onConfigException(String info);
    }

    public Context context;

    private String configName;
    private Callback callback;
    private Handler mainHandler;
    private HandlerThread workThread;
    private Handler workHandler;
    private Map values;
    private ContentObserver observer;

    public FunctionMonitor(Context context, String configName, Callback callback) {
        this.values = new HashMap();
        this.context = context;
        this.configName = configName;
        this.callback = callback;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The observer's Handler is on the main looper, so onChange, and with it scheduleRefresh,
        // runs on the main thread.
        this.observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                FunctionMonitor.this.scheduleRefresh();
            }
        };
    }

    private Uri buildUri(String configName) {
        // configName is appended to a fixed provider path, so "yuetu" selects the path ending in
        // t_config_yuetu.
        return Uri.parse("content://com.vivo.magazine.function/t_config_" + configName);
    }

    /**
     * Runs on the worker thread through handleMessage. When a callback is set, it posts one of
     * onUpdate, onNothing or onConfigException to the main thread.
     */
    private void refreshList() {
        Uri uri = this.buildUri(this.configName);
        Cursor cursor = null;

        try {
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            // A null cursor, or one with no rows, is reported as onNothing rather than as an empty
            // onUpdate.
            if (cursor != null && cursor.getCount() != 0) {
                final Map result = new HashMap();

                while (cursor.moveToNext()) {
                    String function = cursor.getString(cursor.getColumnIndex("function"));
                    String configValue = cursor.getString(cursor.getColumnIndex("value"));
                    // If two rows share a function name, the later row wins; rows (a,1) then (a,2)
                    // give a=2.
                    result.put(function, configValue);
                }
                this.values = result;

                if (this.callback != null) {
                    this.mainHandler.post(new Runnable() {
                        public void run() {
                            if (FunctionMonitor.this.callback != null) {
                                // Each refresh hands out its own map instance; the next refresh on the
                                // worker thread fills a new one.
                                FunctionMonitor.this.callback.onUpdate(result);
                            } else {
                                Logger.error("FunctionMonitor", "mCallback is null!");
                            }

                        }
                    });
                }
            } else if (this.callback != null) {
                this.mainHandler.post(new Runnable() {
                    public void run() {
                        if (FunctionMonitor.this.callback != null) {
                            FunctionMonitor.this.callback.onNothing();
                        } else {
                            Logger.error("FunctionMonitor", "mCallback is null!");
                        }

                    }
                });
            }
        } catch (Exception ex) {
            // A failure in the query or while reading rows is logged and reported as
            // onConfigException with the exception's message; finally still closes the cursor.
            Logger.errorWithThrowable("FunctionMonitor", "exception when refreshList", ex);
            if (this.callback != null) {
                this.mainHandler.post(new Runnable() {
                    public void run() {
                        if (FunctionMonitor.this.callback != null) {
                            FunctionMonitor.this.callback.onConfigException(ex != null ? ex.getMessage() : "");
                        } else {
                            Logger.error("FunctionMonitor", "mCallback is null!");
                        }

                    }
                });
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

    }

    public void scheduleRefresh() {
        // Works as a debounce: while a refresh message is pending, further requests are dropped,
        // so a burst of changes within the one-second delay causes a single query. Once the
        // message has been handled, the next change schedules a new one.
        if (this.workHandler.hasMessages(1)) {
            VLog.e("FunctionMonitor", "return for duplicate refresh list!");
        } else {
            Message msg = new Message();
            msg.what = 1;
            this.workHandler.sendMessageDelayed(msg, 1000L);
        }
    }

    public void start() {
        if (this.context == null) {
            VLog.e("FunctionMonitor", "can not start for mContext == null !");
        } else {
            // Passing true also observes descendant URIs, so changes under the table path trigger
            // a refresh too.
            this.context.getContentResolver().registerContentObserver(this.buildUri(this.configName), true, this.observer);
            this.workThread = new HandlerThread("config_work_thread");
            this.workThread.start();
            this.workHandler = new Handler(this.workThread.getLooper()){
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        FunctionMonitor.this.refreshList();
                    }

                }
            };
            this.scheduleRefresh();
        }
    }

    public void stop() {
        try {
            if (this.context == null) {
                VLog.e("FunctionMonitor", "can not stop for mContext == null !");
                return;
            }

            this.context.getContentResolver().unregisterContentObserver(this.observer);
            if (this.workHandler != null) {
                // Drops any queued refresh so that none starts after stop; a refresh that is
                // already running still finishes.
                this.workHandler.removeCallbacksAndMessages((Object)null);
            }

            if (this.workThread != null) {
                this.workThread.quit();
                this.workThread = null;
            }
        } catch (Exception ex) {
            Logger.warn("FunctionMonitor", "stop exception." + ex);
        }

    }
}
