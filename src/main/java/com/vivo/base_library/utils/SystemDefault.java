package com.vivo.base_library.utils;

import keyguard.monitor.KeyguardStateTracker;

/**
 * The system's defaults that the detail pages read before they run an action over the lock screen.
 */
public final class SystemDefault {
    private SystemDefault() {
    }

    /** The lock screen is secured (PIN, pattern, password), so an action waits for the unlock. */
    public static boolean isSecureUnlockNeeded() {
        return KeyguardStateTracker.getInstance().isKeyguardSecure();
    }
}
