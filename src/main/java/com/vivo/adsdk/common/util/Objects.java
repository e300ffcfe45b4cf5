/*
 * Two nulls count as equal; otherwise the first argument's equals decides.
 */
package com.vivo.adsdk.common.util;

/**
 * 空值安全的比较。
 */
public final class Objects {
    private Objects() {
    }

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
