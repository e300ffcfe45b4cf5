package com.vivo.adsdk.ads.api.manager;

/**
 * Lock status listener.
 */
public interface LockStatusListener {
    void onLockStatusChanged(int status);
}
