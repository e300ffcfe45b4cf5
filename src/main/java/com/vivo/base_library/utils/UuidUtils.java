/*
 * Keeps one process-wide random UUID string, created on the first getUuid call and replaced by
 * refreshUuid; createRandomUuid returns a fresh UUID without changing the stored one.
 */
package com.vivo.base_library.utils;

import java.util.UUID;

/**
 * UUID工具类
 */
public abstract class UuidUtils {
    private static String uuid;

    /**
     * 刷新UUID
     */
    public static void refreshUuid() {
        uuid = UUID.randomUUID().toString();
    }

    /**
     * 获取UUID
     */
    public static String getUuid() {
        if (uuid == null) {
            refreshUuid();
        }
        return uuid;
    }

    /**
     * 创建UUID
     */
    public static String createRandomUuid() {
        return UUID.randomUUID().toString();
    }
}
