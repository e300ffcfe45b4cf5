package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.env.EnvironmentManager;

/**
 * 调试时模拟的应用信息: the forced-debug package name that {@link AppInfoUtils} reports in place of
 * the installed one.
 */
public abstract class MockInfoUtils {

    /**
     * 重置模拟信息: drops the forced-debug identity and reloads the installed package's info.
     */
    public static void resetMockInfo() {
        EnvironmentManager.forceDebug = false;
        AppInfoUtils.refreshAppInfo();
    }
}
