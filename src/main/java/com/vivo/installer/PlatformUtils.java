package com.vivo.installer;

import android.os.Build;

import com.vivo.base_library.utils.LogUtils2;

public abstract class PlatformUtils {
    /**
     * Whether the device runs Android Q (API 29) or later.
     */
    protected static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Whether the device runs on the Qualcomm platform.
     */
    protected static boolean isQualcommPlatform() {
        // matches() needs the whole string to equal "qcom", so a value like "qcom-x" fails.
        if (Build.HARDWARE.matches("qcom")) {
            LogUtils2.debug("InstallUtils", "Qualcomm platform");
            return true;
        }
        return false;
    }
}
