package com.quadedor.vv.report;

import android.content.Context;

/**
 * 设备标识来源
 */
public interface DeviceIdSource {

    /**
     * Context is passed through so implementations can read platform identifiers.
     */
    String getDeviceId(Context context);

    String getOaid(Context context);

    String getUniqueId();

    boolean isLimitTrackingEnabled();

    /** The report page id of the screen that context shows; null where the host names none. */
    default String getCurrentPageId(Context context) {
        return null;
    }

    /** The report page id of the screen that opened the one context shows; null where unknown. */
    default String getSourcePageId(Context context) {
        return null;
    }
}
