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
}
