package com.quadedor.vv.baselibrary.utils;

import android.content.Context;

/** The device's sales channel, as the system holds it; empty where the system has none. */
public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    public static String getChannel(Context context) {
        return AppInfoUtils.getSystemProperty("ro.vivo.channel", "");
    }
}
