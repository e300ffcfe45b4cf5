package com.vivo.base_library.utils;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * The network checks under the name part of the callers use; they stand in NetworkUtils2.
 */
public abstract class NetworkHelper extends NetworkUtils2 {
    public static boolean isMobile(Context context) {
        return isMobileNetwork(context);
    }

    public static boolean isMobileConnected(Context context) {
        return isMobileNetwork(context);
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }
}
