/*
 * Keeps one process-wide registration for each of two connectivity-change receivers, one for
 * config queries and one for reporting. Each register and unregister pair guards its own receiver
 * field with double-checked locking on its own lock object. Repeated registration is therefore a
 * no-op, a receiver is unregistered at most once per registration, and the two receivers never
 * wait on each other's lock.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.IntentFilter;

import com.vivo.adsdk.common.receiver.ReporterNetChangerReceiver;
import com.vivo.adsdk.common.receiver.SDKConfigQueryNetChangeReceiver;

public class NetRegisterUtils {

    private static final String TAG = "NetRegisterUtils";

    /**
     * These zero-length arrays serve only as monitors: SDK_BYTE guards the config-query receiver
     * and REPORT_BYTE guards the reporter receiver.
     */
    private static final byte[] SDK_BYTE = new byte[0];
    private static final byte[] REPORT_BYTE = new byte[0];
    /**
     * volatile makes a receiver written inside the lock visible to the unlocked null check that
     * other threads run first.
     */
    private volatile SDKConfigQueryNetChangeReceiver mConfigQueryNetChangeReceiver;
    private volatile ReporterNetChangerReceiver mReporterNetChangerReceiver;

    /**
     * The holder class is loaded on the first call to from(). The instance is therefore created
     * lazily, and the JVM's class initialization guarantees it is created once.
     */
    private static class NetRegisterUtilsHolder {
        private static final NetRegisterUtils INSTANCE = new NetRegisterUtils();
    }

    private NetRegisterUtils() {
    }

    public static NetRegisterUtils from() {
        return NetRegisterUtilsHolder.INSTANCE;
    }

    public void registerConfigQueryNetworkChangeListener(Context context) {
        if (mConfigQueryNetChangeReceiver == null) {
            synchronized (SDK_BYTE) {
                // Rechecked under the lock because another thread may have registered between the
                // first check and taking the monitor.
                if (mConfigQueryNetChangeReceiver == null) {
                    mConfigQueryNetChangeReceiver = new SDKConfigQueryNetChangeReceiver();
                    IntentFilter mFilter = new IntentFilter();
                    mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // Registered as exported for the connectivity-change action, on whatever
                    // context the caller passes. The unregister call uses the context passed to
                    // it.
                    context.registerReceiver(mConfigQueryNetChangeReceiver, mFilter, Context.RECEIVER_EXPORTED);
                }
            }
        }
    }

    public void registerReporterNetworkChangeListener(Context context) {
        if (mReporterNetChangerReceiver == null) {
            synchronized (REPORT_BYTE) {
                if (mReporterNetChangerReceiver == null) {
                    mReporterNetChangerReceiver = new ReporterNetChangerReceiver();
                    IntentFilter mFilter = new IntentFilter();
                    mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    context.registerReceiver(mReporterNetChangerReceiver, mFilter, Context.RECEIVER_EXPORTED);
                }
            }
        }
    }

    public void unRegisterConfigQueryNetworkChangeListener(Context context) {
        if (mConfigQueryNetChangeReceiver != null) {
            synchronized (SDK_BYTE) {
                if (mConfigQueryNetChangeReceiver != null) {
                    context.unregisterReceiver(mConfigQueryNetChangeReceiver);
                    // Clearing the field lets a later register call create and register a fresh
                    // receiver.
                    mConfigQueryNetChangeReceiver = null;
                }
            }
        }
    }

    public void unRegisterReporterNetworkChangeListener(Context context) {
        if (mReporterNetChangerReceiver != null) {
            synchronized (REPORT_BYTE) {
                if (mReporterNetChangerReceiver != null) {
                    context.unregisterReceiver(mReporterNetChangerReceiver);
                    mReporterNetChangerReceiver = null;
                }
            }
        }
    }
}
