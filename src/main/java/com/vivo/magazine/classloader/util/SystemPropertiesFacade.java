/*
 * Reads a few device and ROM properties into constants once, at class load, and offers two boolean
 * checks; every read goes through SystemPropertyUtil, so an unreadable property yields the given
 * default.
 */
package com.vivo.magazine.classloader.util;

/**
 * Facade class for getting system property.
 */
public final class SystemPropertiesFacade {
    public static final String PRODUCT_MODEL = SystemPropertyUtil.get("ro.vivo.product.model", "vivo");
    public static final String PROP_FINGER_TYPE = SystemPropertyUtil.get("persist.sys.fptype", "vivo");
    public static final String ROM_VERSION_NUMBER = SystemPropertyUtil.get("ro.vivo.os.version", "unknown");
    public static final String ROM_VERSION = SystemPropertyUtil.get("ro.vivo.rom.version", "unknown");

    /**
     * Check whether current device supports PowerPro or not.
     */
    public static boolean isPowerPro() {
        return SystemPropertyUtil.getBoolean("sys.super_power_save", false);
    }

    /**
     * 该设备是否为UDFP指纹设备
     */
    public static boolean isUDFP() {
        // Uses the value cached at class load; when the property is unreadable, the fallback lacks
        // this prefix, so the result is false.
        return PROP_FINGER_TYPE.startsWith("udfp_");
    }
}
