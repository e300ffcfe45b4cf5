/*
 * Starts an asynchronous load of local configuration, then at once notifies the config-changed and
 * config-loaded listeners through ConfigNotifier. It then requests the gray strategy config with a
 * callback that overrides no methods.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.config.ConfigNotifier;
import com.quadedor.vv.online.config.GrayConfigCallback;
import com.quadedor.vv.online.config.UgcGrayConfigFetcher;

/**
 * Description:配置和灰度中心接口加载
 */
public final class ConfigLoadInitializer extends AppInitTask {

    @Override
    public void onInit(Context context) {

        // 加载本地配置
        CommonConfig.loadLocalConfigAsync();
        ConfigNotifier.notifyConfigChanged();
        ConfigNotifier.notifyConfigLoaded();
        //灰度策略配置
        UgcGrayConfigFetcher.fetchGrayStrategyConfig(new GrayConfigCallback() {
        });
    }
}
