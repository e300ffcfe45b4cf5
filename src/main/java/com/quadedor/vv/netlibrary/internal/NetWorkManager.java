package com.quadedor.vv.netlibrary.internal;

/**
 * The network access state that the older request path (Connector, NetworkMonitorInterceptor) and
 * the short-video lists read: whether the privacy protocol allows network access, and the basic
 * (minimal service) mode with its tid algorithm.
 */
public class NetWorkManager {
    private static volatile NetWorkManager instance = null;

    /**
     * Lazily creates a single process-wide instance.
     */
    public static NetWorkManager getInstance() {
        if (instance == null) {
            synchronized (NetWorkManager.class) {
                if (instance == null) {
                    instance = new NetWorkManager();
                }
            }
        }

        return instance;
    }

    /**
     * The protocol state is the one NetGlobalState keeps for the newer request path, so both
     * paths see the same answer.
     */
    public boolean protocolAccess() {
        return !NetGlobalState.getInstance().isDisabled();
    }

    public boolean protocolUnAccess() {
        return !protocolAccess();
    }

    /*
     * 极简模式: nothing in the app switches it on, so the lists take the normal algorithm.
     */
    public boolean isBasicMode() {
        return false;
    }

    /*
     * 极简模式下的tid算法; it only counts while basic mode is on.
     */
    public boolean isTidMode() {
        return false;
    }
}
