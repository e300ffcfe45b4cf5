/*
 * Holds request configurations built once when the class is loaded, from hosts read from
 * NetworkHostConfig; each of the four entries is signed, monitored and sent by POST.
 */
package com.quadedor.vv.online.net;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * @Feature API接口类，根据Path区分。
 */
public abstract class OnlineApiConfig {
    /**
     * Evaluated once at class initialisation; the two feedback entries append their paths to it,
     * while the gray strategy and hot rank entries use the config host.
     */
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();
    public static final UrlConfig grayStrategyConfig =
            new UrlConfig(NetworkHostConfig.getConfigHost() + "/api/config/gray/strategy")
                    .usePost().setSign().setMonitor().build();

    public static final UrlConfig feedbackUploadConfig =
            new UrlConfig(baseUrl + "/api/feedback/fileUpload").setSign().usePost().setMonitor()
                    .build();
    public static final UrlConfig feedbackConfig =
            new UrlConfig(baseUrl + "/api/feedback").setSign().setMonitor().usePost().build();

    //热榜配置
    public static final UrlConfig hotRankConfig =
            new UrlConfig(NetworkHostConfig.getConfigHost() + "/api/hotrank/config")
                    .setSign().setMonitor().usePost().build();
}
