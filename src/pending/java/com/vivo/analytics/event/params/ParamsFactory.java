/*
 * Builds and holds one shared CommonParamsProvider in a static field guarded by lock.
 */
package com.vivo.analytics.event.params;

import android.content.Context;

import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.params.identifier.ExternalIdentifier;
import com.vivo.analytics.core.utils.DbConfig;
import com.vivo.analytics.internal.RuntimeEnvironment;

public final class ParamsFactory {
    /**
     * Volatile so that a reference written under lock is seen by the unsynchronized first check in
     * getInstance.
     */
    private static volatile CommonParamsProvider instance = null;
    private static final Object lock = new Object();

    public static CommonParamsProvider create(Context context,
                                              Config config,
                                              DbConfig dbConfig, RuntimeEnvironment runtimeEnvironment,
                                              ExternalIdentifier externalIdentifier,
                                              int processId) {
        // Each call builds a new provider and replaces the shared one, so later getInstance calls
        // return the latest.
        synchronized (lock) {
            instance = new CommonParamsProviderImpl(
                    context,
                    config,
                    dbConfig,
                    runtimeEnvironment,
                    externalIdentifier,
                    processId);
            return instance;
        }
    }

    @Deprecated
    public static CommonParamsProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Runs with lock already held; Java monitors are reentrant, so create taking
                    // lock again does not block. The dependencies are null and processId is 1
                    // here.
                    instance = ParamsFactory.create(context, null, null,
                            null, null, 1);
                }
            }
        }
        return instance;
    }
}
