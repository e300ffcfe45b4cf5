/*
 * Installs a UgcConfigFetcher as the global ConfigNotifier listener unless a listener is already
 * set.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.config.ConfigNotifier;
import com.quadedor.vv.export.config.UgcConfigFetcher;

/**
 * Module: EXPORT
 * Description: 配置监听
 */
public final class ConfigInitializer extends AppInitTask {

    @Override
    public void onInit(Context context) {
        UgcConfigFetcher configFetcher = new UgcConfigFetcher();
        // The first listener wins: an existing one is kept and the fetcher just built is dropped.
        if (ConfigNotifier.listener != null) {
            return;
        }
        ConfigNotifier.listener = configFetcher;
    }
}
