/*
 * Reads and writes Android system properties through the SystemProperties class, which is found
 * once by name. Every failure is swallowed, so the getters return their default (null for the
 * one-argument get) and set does nothing. Several device properties are also cached in static
 * fields at class load, and flags are derived from them, including a lazily cached check of
 * whether the model is on a fixed list.
 */
package com.vivo.magazine.classloader.util;

import android.os.Build;
import android.text.TextUtils;

public class SystemPropertyUtil {

    /**
     * Must stay the first static field: static initializers run in text order, and the fields
     * below call get, which would find SP null, throw inside its try and return the default. If
     * the class is not found, SP is null and every method falls back the same way.
     */
    private final static Class<?> SP = getSystemPropertiesClass();
    public static final boolean inFactoryMode = "yes".equals(get("persist.sys.factory.mode", ""));

    public static String get(String key){
        String value = null;
        try{
            // Returns null on any failure, unlike the two-argument form, which returns the
            // default.
            value = (String)SP.getMethod("get", String.class).invoke(null, key);
        }catch(Exception e){
        }
        return value;
    }
    public static String get(String key, String defaultValue){
        try{
            return (String)SP.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        }catch(Exception e){
        }
        return defaultValue;
    }



    private SystemPropertyUtil(){
        // Throwing here stops instances even when the private constructor is reached by
        // reflection.
        throw new AssertionError();
    }
    public static boolean getBoolean(String key, boolean defaultValue){
        try{
            // The method is looked up again on each call, and the boxed result is unboxed on
            // return.
            return (Boolean)SP.getMethod("getBoolean", String.class, boolean.class).invoke(null, key, defaultValue);
        }catch(Exception e){
        }
        return defaultValue;
    }

    public static int getInt(String key, int defaultValue){
        try{
            return (Integer)SP.getMethod("getInt", String.class, int.class).invoke(null, key, defaultValue);
        }catch(Exception e){
        }
        return defaultValue;
    }

    public static long getLong(String key, long defaultValue){
        try{
            return (Long) SP.getMethod("getLong", String.class, long.class).invoke(null, key, defaultValue);
        }catch(Exception e){
        }
        return defaultValue;
    }

    private static final String[] PRODUCT_O_TO_P = {"PD1805", "PD1806", "PD1801", "PD1809", "PD1728", "PD1814", "PD1813", "PD1730", "PD1816"};

    /**
     * Uses contains, so any value that includes "yes" counts as overseas.
     */
    private static boolean isOverSea = get("ro.vivo.product.overseas", "no").contains("yes") ;

    private static String sModelName = get("ro.product.model.bbk", "unknown");
    /**
     * Tri-state cache for isAndroidOTP: "unknown" until computed, then "yes" or "no".
     */
    private static String sIsSystemUpdateFromOToP = "unknown";

    public static String getModelName(){
        return sModelName ;
    }

    public final static boolean isCMDA = get("ro.vivo.op.entry", "no").contains("CTCC");

    private static Class<?> getSystemPropertiesClass() {
        Class<?> spCls = null;
        try {
            spCls = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
        }
        return spCls;
    }

    /**
     * 判断是否为系统从 O 升级到 P 的项目
     */
    public static boolean isAndroidOTP() {
        // Once computed, the cached answer is returned without checking the model again.
        if (!"unknown".equals(sIsSystemUpdateFromOToP)) {
            return sIsSystemUpdateFromOToP.equals("yes");
        }
        String deviceModel = sModelName;
        // This return, and the SDK check below, leave the cache at "unknown", so these checks
        // repeat on each call.
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        for (int i = 0; i < PRODUCT_O_TO_P.length; i++) {
            // Prefix match: a model name such as PD1805A matches PD1805, and "yes" is cached.
            if (sModelName.startsWith(PRODUCT_O_TO_P[i])) {
                sIsSystemUpdateFromOToP = "yes";
                break;
            }
        }
        if ("unknown".equals(sIsSystemUpdateFromOToP)) {
            // No list entry matched, so "no" is cached for later calls.
            sIsSystemUpdateFromOToP = "no";
        }
        return sIsSystemUpdateFromOToP.equals("yes");
    }

    public static boolean isOverSeaModel() {
        return isOverSea;
    }

    public static void set(String key, String value) {
        try {
            SP.getMethod("set", String.class, String.class).invoke(null, key, value);
        } catch (Exception e) {
        }
    }
}
