/*
 * Keeps one process-wide map from caller id to connection listener and tells every stored listener
 * when the download service connects or disconnects. Callers add a listener under an id and remove
 * it by that same id. Notification walks the map entries in no set order.
 */
package com.evmerel.appstore.sdk.utils;

import com.evmerel.appstore.sdk.core.DownloadServerListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadServerListenerRegistry {
    /**
     * A concurrent map, so listeners can be added or removed while a notify loop is running
     * without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, DownloadServerListener> listeners = new ConcurrentHashMap<>();

    /**
     * The holder class is only initialized on the first getInstance call, and class initialization
     * in Java happens once, so every caller shares one instance.
     */
    private static final class InstanceHolder {
        private static final DownloadServerListenerRegistry INSTANCE = new DownloadServerListenerRegistry();
    }

    public static DownloadServerListenerRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DownloadServerListenerRegistry() {
    }

    public void removeListener(String callerId) {
        listeners.remove(callerId);
    }

    public void addListener(String callerId, DownloadServerListener listener) {
        // Adding with an id that is already stored replaces the old listener, so each id holds at
        // most one listener.
        listeners.put(callerId, listener);
    }

    private void notifyConnectionState(boolean isConnected) {
        // Iteration is weakly consistent, so a listener added or removed during a notify may or
        // may not be called.
        for (Map.Entry<String, DownloadServerListener> entry : listeners.entrySet()) {
            DownloadServerListener listener = entry.getValue();
            if (listener != null) {
                if (isConnected) {
                    listener.onConnected();
                } else {
                    listener.onDisConnected();
                }
            }
        }
    }

    /**
     * Each stored listener gets onConnected once per call.
     */
    public void notifyConnected() {
        notifyConnectionState(true);
    }

    /**
     * Each stored listener gets onDisConnected once per call.
     */
    public void notifyDisconnected() {
        notifyConnectionState(false);
    }
}
