package com.vivo.base_library.utils;

import com.torviria.core.utils.VRomVersionUtils;

/**
 * The list and scroll switches of the OS 5 style (ROM 15 and above): flat flow images, no top space
 * above the first item, the dislike popup, the locked upward scroll, the switch's wait state and the
 * empty state refreshed on each show. Older ROMs keep the earlier style.
 */
public abstract class ScrollStateUtils {
    public static boolean isOs5Style() {
        return !VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion());
    }

    public static boolean hideFirstItemTopSpace() {
        return isOs5Style();
    }

    public static boolean shouldUsePopupDislike() {
        return isOs5Style();
    }

    public static boolean isScrollLocked() {
        return isOs5Style();
    }

    public static boolean isWaitSupported() {
        return isOs5Style();
    }

    public static boolean shouldRefreshEmptyState() {
        return isOs5Style();
    }
}
