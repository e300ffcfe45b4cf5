/*
 * Reads device traits once, in a lazily built singleton: a system effect type and a space level
 * from feature attributes, and a device type from a system property through reflection. Each
 * lookup sits in its own try block, so a failure is logged and leaves that value at its default
 * while the others still load. Corner radius and system effect support are computed anew on each
 * call.
 */
package util;

import android.os.FtBuild;
import android.os.SystemProperties;
import android.util.FtFeature;

public class DeviceUtils {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DeviceUtils instance = null;

    private static int systemEffectType;
    private static String deviceType = "phone";

    private int spaceLevel = -1;

    private DeviceUtils() {
        try {
            if (FtFeature.isFeatureSupport("vivo.software.systemeffect")) {
                String value = FtFeature.getFeatureAttribute("vivo.software.systemeffect", "system_effect_type", "0");
                systemEffectType = Integer.parseInt(value);
                Logger.info("DeviceUtils", "system effect type = " + systemEffectType);
            }
        } catch (Exception e) {
            Logger.error("DeviceUtils", "system effect type error = " + e.getMessage());
        }

        try {
            // invokeStaticMethod logs and returns null on failure instead of throwing, so this
            // catch does not see that case and deviceType then becomes null.
            deviceType = (String) ReflectUtils2.invokeStaticMethod("android.os.SystemProperties", "get", "ro.vivo.device.type", "phone");
            Logger.info("DeviceUtils", "deviceType = " + deviceType);
        } catch (Exception e) {
            Logger.error("DeviceUtils", "deviceType e : " + e.getMessage());
        }

        try {
            if (FtFeature.isFeatureSupport("vivo.software.spacesystem")) {
                String levelStr = FtFeature.getFeatureAttribute("vivo.software.spacesystem", "level", "-1");
                spaceLevel = Integer.parseInt(levelStr);
            }
        } catch (Exception e) {
            Logger.error("DeviceUtils", "system space type error = " + e.getMessage());
        }
    }

    public static DeviceUtils getInstance() {
        if (instance == null) {
            synchronized (DeviceUtils.class) {
                if (instance == null) {
                    instance = new DeviceUtils();
                }
            }
        }
        return instance;
    }

    public int getSpaceLevel() {
        return spaceLevel;
    }

    public float getCornerRadius() {
        float tinyCornerRadius = 7;
        float bigCornerRadius = 16;
        if (FtBuild.isOverSeas()) {
            return tinyCornerRadius;
        } else {
            return bigCornerRadius;
        }
    }

    public boolean isSystemEffectSupported() {
        // True when the ROM version is at least the value getCornerRadius returns (7 or 16) and
        // persist.debug.systemeffect.switch is not false; an unset property counts as true.
        return FtBuild.getRomVersion() >= getCornerRadius()
                && SystemProperties.getBoolean("persist.debug.systemeffect.switch", true);
    }

}
