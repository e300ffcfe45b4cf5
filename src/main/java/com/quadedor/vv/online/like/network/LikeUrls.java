/*
 * Holds signed POST endpoint configurations for like requests, all built on the host from
 * NetworkHostConfig.getUgcVideoHost, which is read once when the class initializes.
 */
package com.quadedor.vv.online.like.network;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Description 喜欢URL
 */
public abstract class LikeUrls {
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();
    /**
     * 设置喜欢
     */
    public static final UrlConfig likeSetUrl =
            new UrlConfig(baseUrl + "/api/count/liked/incr").usePost().setSign().build();
    /**
     * 取消喜欢
     */
    public static final UrlConfig likeCancelUrl =
            new UrlConfig(baseUrl + "/api/count/liked/incr").usePost().setSign().build();

    /**
     * 批量喜欢禁用
     */
    public static final UrlConfig batchDisableUrl =
            new UrlConfig(baseUrl + "/api/liked/batch/disable").usePost().setSign().setMonitor().build();

}
