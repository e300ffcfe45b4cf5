package com.vivo.preview_module.util;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.NetworkHelper;

/**
 * The lock state the settings reports carry as "is_lock": "1" while the keyguard is showing, else "0".
 */
public final class LockStateUtil {

    private LockStateUtil() {
    }

    public static String getLockState() {
        return NetworkHelper.isKeyguardLocked(AppContextHolder.getContext()) ? "1" : "0";
    }
}
