package com.quadedor.vv.baselibrary.ui.bubble;

import android.content.res.Configuration;

/**
 * Callback for objects that must react to a configuration change.
 */
public interface ConfigurationListener {

    /**
     * 配置变化后调用
     *
     * @param newConfig 新的 Configuration
     */
    void onConfigurationChanged(Configuration newConfig);
}
