/*
 * Debounces taps on five independent channels, A to E, each keeping the time of its last accepted
 * tap in its own static field. A call reports a rapid click when at most 500 ms have passed since
 * that channel's last accepted tap; otherwise it stores the current time and reports false. Every
 * channel locks on the class object, so checks from different threads never interleave, and the
 * channels also wait on one another.
 */
package com.vivo.base_library.utils;

public abstract class ClickDebounceUtils {
    /**
     * Each field starts at 0, so the first call on any channel is always accepted.
     */
    private static long lastTimeA;
    private static long lastTimeB;
    private static long lastTimeC;
    private static long lastTimeD;
    private static long lastTimeE;

    public static boolean isRapidClickA() {
        Class<ClickDebounceUtils> cls = ClickDebounceUtils.class;
        synchronized (cls) {
            // Rejected taps leave the timestamp alone, so taps every 300 ms alternate: accepted at
            // 0, rejected at 300 (300 <= 500), accepted at 600 (600 > 500). Because of Math.abs, a
            // clock moved back by at most 500 ms also counts as rapid.
            if (Math.abs(System.currentTimeMillis() - lastTimeA) <= 500) {
                return true;
            }
            lastTimeA = System.currentTimeMillis();
            return false;
        }
    }

    public static boolean isRapidClickB() {
        Class<ClickDebounceUtils> cls = ClickDebounceUtils.class;
        synchronized (cls) {
            if (Math.abs(System.currentTimeMillis() - lastTimeB) <= 500) {
                return true;
            }
            lastTimeB = System.currentTimeMillis();
            return false;
        }
    }

    public static boolean isRapidClickC() {
        Class<ClickDebounceUtils> cls = ClickDebounceUtils.class;
        synchronized (cls) {
            if (Math.abs(System.currentTimeMillis() - lastTimeC) <= 500) {
                return true;
            }
            lastTimeC = System.currentTimeMillis();
            return false;
        }
    }

    public static boolean isRapidClickD() {
        Class<ClickDebounceUtils> cls = ClickDebounceUtils.class;
        synchronized (cls) {
            if (Math.abs(System.currentTimeMillis() - lastTimeD) <= 500) {
                return true;
            }
            lastTimeD = System.currentTimeMillis();
            return false;
        }
    }

    public static boolean isRapidClickE() {
        Class<ClickDebounceUtils> cls = ClickDebounceUtils.class;
        synchronized (cls) {
            if (Math.abs(System.currentTimeMillis() - lastTimeE) <= 500) {
                return true;
            }
            lastTimeE = System.currentTimeMillis();
            return false;
        }
    }
}
