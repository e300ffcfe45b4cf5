/*
 * Answers build and environment questions by delegating to a consumer-supplied EnvironmentInfo
 * held in one static field. With no provider set, the answers are: release, not test, no env name,
 * not snapshot. setProvider must run before the first check, or early callers see those defaults.
 */
package com.quadedor.vv.baselibrary.env;

import android.text.TextUtils;

/**
 * 管理运行环境的工具类。
 * 环境信息通过 {@link EnvironmentInfo} 提供商由消费方注入。
 * 如果未注入提供商，所有检查默认为生产环境。
 */
public abstract class EnvironmentManager {

    private static EnvironmentInfo provider;

    /**
     * 设置环境信息提供商。
     */
    public static void setProvider(EnvironmentInfo p) {
        // Replaces any earlier provider; passing null puts every check back to its default.
        provider = p;
    }

    /**
     * 如果当前为发布构建则返回 true，调试构建返回 false。
     */
    public static boolean isRelease() {
        if (provider == null) {
            return true;
        }
        return provider.isRelease();
    }

    public static boolean forceDebug = false;

    /**
     * 如果当前为调试构建则返回 true，发布构建返回 false。
     */
    public static boolean isDebug() {
        // Derived from isRelease, so with no provider this returns false.
        return !isRelease();
    }

    /**
     * 如果应用当前处于测试环境则返回 true；未设置提供商时返回 false。
     */
    public static boolean isTest() {
        if (provider == null) {
            return false;
        }
        return provider.isTestEnv();
    }

    public static String getEnvName() {
        if (provider == null) {
            return null;
        }
        return provider.getEnvName();
    }


    /**
     * 快照版本：当 versionName 包含 SNAPSHOT 时返回 true，否则返回 false。
     */
    public static boolean isSnapshot() {
        if (provider == null) {
            return false;
        }
        String versionName = provider.getVersionName();
        if (TextUtils.isEmpty(versionName)) {
            return false;
        }
        // The match is case-sensitive: "1.0-SNAPSHOT" counts, "1.0-snapshot" does not.
        return versionName.contains("SNAPSHOT");
    }

}
