/*
 * Stand-in for the phone maker's analytics SDK test switches (com.vivo.vcode.tests), which the
 * first commit lacks wholly: the maker turns them on with system properties of its own builds, so
 * on this machine every test mode is off.
 */
package com.vivo.vcode.tests;

public final class TestUtil {
    private TestUtil() {
    }

    public static boolean isTestMode() {
        return false;
    }

    public static boolean isInnerTestMode() {
        return false;
    }

    public static boolean isLogSensitiveTestMode() {
        return false;
    }
}
