package com.vivo.magazine.classloader.util;

import android.content.Context;

/**
 * The lock screen's dialer settings as the plug-in last heard them: whether the dialer shortcut is
 * enabled, and whether it is shown whatever that setting says.
 */
public final class LockScreenSettings {
    private static volatile LockScreenSettings sInstance;

    private volatile boolean mLockScreenDialerEnable;
    private volatile boolean mForceShowDialer;

    private LockScreenSettings() {
    }

    public static LockScreenSettings getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LockScreenSettings.class) {
                if (sInstance == null) {
                    sInstance = new LockScreenSettings();
                }
            }
        }
        return sInstance;
    }

    public boolean isLockScreenDialerEnable() {
        return mLockScreenDialerEnable;
    }

    public void setLockScreenDialerEnable(boolean enable) {
        mLockScreenDialerEnable = enable;
    }

    public boolean isForceShowDialer() {
        return mForceShowDialer;
    }

    public void setForceShowDialer(boolean force) {
        mForceShowDialer = force;
    }
}
