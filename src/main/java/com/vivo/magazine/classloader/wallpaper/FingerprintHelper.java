/*
 * Checks fingerprint hardware through the package manager and, by reflection, the fingerprint
 * manager's internal list of sensor property objects. getFingerprintSensorTypeInternal supplies
 * the first sensor's property object or null, and every other query starts from it. The type
 * checks read its sensorType field, the under-display check calls isAnyUdfpsType on it, and the
 * location methods turn its size and position fields into a Rect. Reflection failures are logged
 * and turned into TYPE_UNKNOWN, false, an all-zero Rect or null rather than thrown.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ReflectionUtils;

import java.util.List;

/**
 * @Description : 指纹相关
 */
public final class FingerprintHelper {
    private static final String TAG = "FingerprintHelper";


    /**
     * These values are compared with the reflected sensorType integer; TYPE_UNKNOWN is also
     * returned whenever that value can't be read.
     */
    public static final int TYPE_REAR = 1;
    public static final int TYPE_UDFPS_ULTRASONIC = 2;
    public static final int TYPE_UDFPS_OPTICAL = 3;
    public static final int TYPE_POWER_BUTTON = 4;
    public static final int TYPE_HOME_BUTTON = 5;
    public static final int TYPE_UNKNOWN = 0;

    /**
     * Is there a fingerprint device on the current device
     *
     * @param context
     * @return
     */
    public static boolean hasFingerprintFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    /**
     * Is it an optical fingerprint
     *
     * @param context
     * @return
     */
    public static boolean isOpticalFingerprintSensor(Context context) {
        // Each check reruns the full reflective lookup; nothing is cached between calls.
        int type = getFingerprintSensorType(context);
        return type == TYPE_UDFPS_OPTICAL;
    }

    /**
     * Is it an ultrasonic fingerprint
     *
     * @param context
     * @return
     */
    public static boolean isUltrasonicFingerprintSensor(Context context) {
        int type = getFingerprintSensorType(context);
        return type == TYPE_UDFPS_ULTRASONIC;
    }

    /**
     * Is it a power fingerprint
     *
     * @param context
     * @return
     */
    public static boolean isPowerButtonFingerprintSensor(Context context) {
        int type = getFingerprintSensorType(context);
        return type == TYPE_POWER_BUTTON;
    }


    /**
     * Reads the sensorType field of the first sensor's property object. A null field makes the
     * Integer unboxing throw, which is caught and yields TYPE_UNKNOWN, as does a missing sensor.
     */
    public static int getFingerprintSensorType(Context context) {
        try {
            Object prop = getFingerprintSensorTypeInternal(context);
            if (prop != null) {
                Object sensorType = ReflectionUtils.getPropertyValue(prop, "sensorType");
                return (Integer) sensorType;
            }
        } catch (Exception e) {
            LogUtils2.warn(TAG, "getFingerprintSensorType err " + e);
        }
        return TYPE_UNKNOWN;
    }


    @SuppressWarnings({"JavaReflectionInvocation", "unchecked"})
    public static Object getFingerprintSensorTypeInternal(Context context) {
        // Returns null when the device lacks the fingerprint feature, the manager is unavailable,
        // the reflective call fails or the list is empty. When several sensors are listed, only
        // the first is used.
        if (hasFingerprintFeature(context)) {
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            if (fingerprintManager != null) {
                try {
                    List<?> sensorProps = (List<?>) ReflectionUtils.invokeDeclaredNoArgMethod(fingerprintManager,
                            "getSensorPropertiesInternal");
                    if (sensorProps != null && sensorProps.size() > 0) {
                        return sensorProps.get(0);
                    }
                } catch (Exception e) {
                    LogUtils2.warnWithThrowable(TAG, "cwl getFingerprintSensorTypeInternal failed ", e);
                }
            }
        }

        return null;
    }




    /**
     * Is it an under-screen fingerprint
     *
     * @param context
     * @return
     */
    public static boolean isUnderDisplayFingerprintSensor(Context context) {
        Object prop = getFingerprintSensorTypeInternal(context);
        if (prop != null) {
            try {
                // A null result fails unboxing; the exception is caught and the method returns
                // false.
                return (Boolean) ReflectionUtils.invokeDeclaredNoArgMethod(prop, "isAnyUdfpsType");
            } catch (Exception e) {
                LogUtils2.warn(TAG, "isUnderDisplayFingerprintSensor err " + e);
            }
        }
        return false;
    }


    /**
     * Getting fingerprint position
     *
     * @param context
     * @return
     */
    public static Rect getFingerprintSensorLocation(Context context) {
        // The Rect stays 0,0,0,0 when no sensor property is found. The return value of
        // propertiesToRect is ignored, so this method never returns null.
        Rect r = new Rect();
        Object prop = getFingerprintSensorTypeInternal(context);
        if (prop != null) {
            propertiesToRect(prop, r);
        }
        return r;
    }

    /**
     * Fills r, creating one if it is null, from one of two layouts. When the property object has a
     * non-null sensorWidth, it uses that object's width, height and center; otherwise it uses the
     * center and radius of the object returned by getLocation. Returns null if any reflective step
     * throws.
     */
    public static Rect propertiesToRect(Object prop, Rect r) {
        try {
            if (r == null) {
                r = new Rect();
            }
            Object sensorWidth = ReflectionUtils.getPropertyValue(prop, "sensorWidth");
            if (sensorWidth == null) {
                Object location = ReflectionUtils.invokeDeclaredNoArgMethod(prop, "getLocation");
                Object sensorLocationX = ReflectionUtils.getPropertyValue(location, "sensorLocationX");
                // Missing location fields count as 0, so a missing radius gives an empty rect at
                // the center point.
                int x = sensorLocationX == null ? 0 : (int) sensorLocationX;
                Object sensorLocationY = ReflectionUtils.getPropertyValue(location, "sensorLocationY");
                int y = sensorLocationY == null ? 0 : (int) sensorLocationY;
                Object sensorRadius = ReflectionUtils.getPropertyValue(location, "sensorRadius");
                int r0 = sensorRadius == null ? 0 : (int) sensorRadius;
                // A circle of radius 60 centered at 540,2000 gives the square 480,1940,600,2060.
                r.left = x - r0;
                r.top = y - r0;
                r.right = x + r0;
                r.bottom = y + r0;
                LogUtils2.info(TAG, "propertiesToRect: " + x + "," + y + "," + r0);
            } else {
                // Width and height are both halved around the center; e.g. width 100,
                // height 80, x=540, y=2000 gives 490,1960,590,2040.
                int halfWidth = (int) sensorWidth / 2;
                Object sensorHeight = ReflectionUtils.getPropertyValue(prop, "sensorHeight");
                // Named radius but holds half the height; a missing height makes top and bottom
                // both equal y.
                int radius = sensorHeight == null ? 0 : (int) sensorHeight / 2;

                Object sensorLocationX = ReflectionUtils.getPropertyValue(prop, "sensorLocationX");
                int x = sensorLocationX == null ? 0 : (int) sensorLocationX;
                Object sensorLocationY = ReflectionUtils.getPropertyValue(prop, "sensorLocationY");
                int y = sensorLocationY == null ? 0 : (int) sensorLocationY;
                r.left = x - halfWidth;
                r.top = y - radius;
                r.right = x + halfWidth;
                r.bottom = y + radius;
                LogUtils2.info(TAG, "propertiesToRect sensorWidth=" + sensorWidth + " sensorHeight=" + sensorHeight
                        + " sensorLocationX=" + sensorLocationX + " sensorLocationY=" + sensorLocationY);
            }
        } catch (Exception e) {
            LogUtils2.warn(TAG, "propertiesToRect err " + e);
            return null;
        }
        return r;
    }
}
