/*
 * Stores a config JSON string under the preference key AdConfigUtils.getConfig reads, packaged as
 * a Runnable.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 异步保存配置信息的任务
 *
 */
public final class SaveConfigTask implements Runnable {
    final String configJson;

    public SaveConfigTask(String str) {
        // 保存待保存的配置JSON字符串
        this.configJson = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // This does not clear AdConfigUtils.cachedConfig, so an already parsed config stays in
            // use.
            SpUtils.putString("kxk_vv_ad_config_key", this.configJson);
        } catch (Throwable th) {
            // 打印异常信息，捕获保存过程中的错误
            VideoLog.printStackTrace(th);
        }
    }
}
