package com.quadedor.vv.baselibrary.env;

/**
 * 消费方应用实现以提供环境信息。
 */
public interface EnvironmentInfo {
    /**
     * @return 当前是否为发布版本
     */
    boolean isRelease();

    /**
     * @return 当前是否为测试环境
     */
    boolean isTestEnv();

    /**
     * Returns the environment name; EnvironmentManager passes it through unchanged.
     */
    String getEnvName();

    /**
     * @return 消费方应用的 versionName
     */
    String getVersionName();
}
