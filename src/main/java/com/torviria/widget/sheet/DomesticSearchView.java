/*
 * Answers whether a ROM-dependent feature applies. Each ROM check first consults isFeatureEnabled,
 * passes any device that VDeviceUtils does not report as a vivo phone, and otherwise compares the
 * merged ROM version with 6.0 and the OS name with "vos". Because isFeatureEnabled returns a
 * constant false, both ROM checks return false, and isFeatureAvailable returns true through
 * isFeatureDisabled.
 */
package com.torviria.widget.sheet;

import android.content.Context;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VRomVersionUtils;

public abstract class DomesticSearchView {
    public static boolean isFeatureEnabled() {
        return false;
    }

    public static boolean isVosRom6(Context context) {
        if (!isFeatureEnabled()) {
            return false;
        }
        if (!VDeviceUtils.isVivoPhone()) {
            return true;
        }
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        String osName = VRomVersionUtils.getCurrentOsName();
        // Exact float equality: a merged version of 6.0 with OS name "VOS" in any case passes,
        // while 6.1 fails here but passes isVosRomAbove6.
        return romVersion == 6.0f && "vos".equalsIgnoreCase(osName);
    }

    public static boolean isVosRomAbove6(Context context) {
        if (!isFeatureEnabled()) {
            return false;
        }
        if (!VDeviceUtils.isVivoPhone()) {
            return true;
        }
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        String osName = VRomVersionUtils.getCurrentOsName();
        return romVersion > 6.0f && "vos".equalsIgnoreCase(osName);
    }

    public static boolean isFeatureDisabled() {
        return !isFeatureEnabled();
    }

    public static boolean isFeatureAvailable(Context context) {
        return isFeatureDisabled() || isVosRomAbove6(context);
    }
}
