/*
 * A singleton that broadcasts lock status values, LOCK_STATUS_SHOW (1) or LOCK_STATUS_HIDE (2), to
 * registered listeners in registration order. Any int passes through unchanged. The copy-on-write
 * list lets listeners register or unregister during a broadcast without breaking the loop, which
 * sees the list as it was when the loop began.
 */
package com.vivo.adsdk.ads.api.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * add lock status listener.
 */
public class LockStatusManager {
    public static final int LOCK_STATUS_SHOW = 1;
    public static final int LOCK_STATUS_HIDE = 2;
    private List<LockStatusListener> lockListenerMap =
            new CopyOnWriteArrayList<LockStatusListener>();

    private LockStatusManager() {
    }

    public static LockStatusManager getInstance() {
        return LockStatusManagerHolder.INSTANCE;
    }

    public void addLockStatusListener(LockStatusListener l) {
        if (l == null) {
            return;
        }
        // Null and duplicate listeners are ignored, so nobody is called twice for one status.
        if (lockListenerMap.contains(l)) {
            return;
        }
        lockListenerMap.add(l);
    }

    public void removeLockStatusListener(LockStatusListener l) {
        lockListenerMap.remove(l);
    }

    /**
     * With no listeners this does nothing; otherwise each listener is called on the caller's
     * thread.
     */
    public void setLockStatus(int status) {
        if (!lockListenerMap.isEmpty()) {
            for (LockStatusListener listener : lockListenerMap) {
                if (listener != null) {
                    listener.onLockStatusChanged(status);
                }
            }
        }
    }

    private static class LockStatusManagerHolder {
        public static LockStatusManager INSTANCE = new LockStatusManager();
    }
}
