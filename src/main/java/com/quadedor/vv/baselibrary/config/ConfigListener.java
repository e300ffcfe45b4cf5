/*
 * Callback contract for being told when configuration is loaded or changes.
 */
package com.quadedor.vv.baselibrary.config;

/**
 * 配置的监听器
 */
public interface ConfigListener {

    void onConfigChanged();

    void onConfigLoaded();

}
