/*
 * Lets callers decrypt without holding a Cipher2: decrypt forwards to the static provider field,
 * which another part of the program assigns.
 */
package com.quadedor.vv.baselibrary.security;

/**
 * 安全工具类，委托给注入的 {@link Cipher2} 实现
 */

public abstract class SecurityUtils {
    public static Cipher2 provider;

    public static String decrypt(String content) {
        // With no provider assigned, every call returns an empty string, whatever the input.
        if (provider == null) {
            return "";
        } else {
            return provider.decrypt(content);
        }
    }
}
