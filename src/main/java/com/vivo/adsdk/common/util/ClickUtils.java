/*
 * Treats two clicks whose timestamps differ by less than 200, in either order, as a fast repeat.
 */
package com.vivo.adsdk.common.util;

public class ClickUtils {

    private static final long CLICK_INTERVAL = 200L;

    public static boolean isFastClick(long lastClickTime, long curClickTime) {
        return Math.abs(lastClickTime - curClickTime) < CLICK_INTERVAL;
    }
}
