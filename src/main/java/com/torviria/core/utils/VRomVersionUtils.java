package com.torviria.core.utils;

import java.lang.reflect.Method;

/**
 * The phone's ROM version, read from the system property ro.vivo.rom.version ("rom_14.0" gives
 * 14.0); 0 when the property is absent or does not parse.
 */
public class VRomVersionUtils {
    private static final String ROM_VERSION_KEY = "ro.vivo.rom.version";

    public static float getCurrentRomVersion() {
        String value = getSystemProperty(ROM_VERSION_KEY);
        if (value == null) {
            return 0f;
        }
        String number = value.replaceAll("[^0-9.]", "");
        try {
            return number.isEmpty() ? 0f : Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return null;
        }
    }
}
