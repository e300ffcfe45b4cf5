/*
 * Gives SDK components one access point to shared runtime pieces: the Android context, database
 * sessions, per-key interceptors and pending counts, the task scheduler, request queue, storage,
 * DAO provider, event config, two loopers from getLooper and getWorkerLooper, and the
 * initialization and debug flags.
 */
package com.vivo.analytics.internal;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vivo.analytics.Interceptor;
import com.vivo.analytics.base.DaoProvider;
import com.vivo.analytics.core.utils.DbConfig;
import com.vivo.analytics.internal.config.EventConfig;
import com.vivo.analytics.event.task.TaskScheduler;
import com.vivo.analytics.internal.net.RequestQueue;
import com.vivo.analytics.internal.storage.StorageManager;
import com.vivo.analytics.internal.storage.db.Database;

import java.util.List;

public interface RuntimeEnvironment {
    Context getContext();

    Database.DbHelper createSession(@NonNull String dbName, int version, boolean write);

    List<Interceptor> getInterceptors(@NonNull String key);

    int getPendingCount(@NonNull String key);

    TaskScheduler getTaskQueue();

    String getAppId();

    DbConfig getUtils();

    Looper getLooper();

    RequestQueue getExecutor();

    EventConfig getEventConfig();

    StorageManager getStorage();

    DaoProvider getDaoProvider();

    Looper getWorkerLooper();

    boolean isInitialized();

    boolean isDebugMode();
}
