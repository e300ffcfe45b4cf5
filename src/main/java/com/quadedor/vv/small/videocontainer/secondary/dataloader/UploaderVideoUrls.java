/*
 * Builds the signed POST endpoint configurations for user video, liked, sidebar, operator,
 * preload-strategy and hot-rank queries once, at class initialization, as shared static constants.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

public abstract class UploaderVideoUrls {
    /**
     * Must stay declared above the URL fields: static initializers run in textual order, so each
     * concatenation below reads the host already fetched.
     */
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();

    public static final UrlConfig myVideoUrl = new UrlConfig(baseUrl + "/api/user/query/myVideo")
            .usePost().setSign().build();

    public static final UrlConfig otherVideoUrl = new UrlConfig(baseUrl + "/api/user/query/otherVideo")
            .usePost().setSign().setIgnoreBlock().build();

    /**
     * Differs from otherVideoUrl by the light path and by setMonitor, which is called on the
     * already built config.
     */
    public static final UrlConfig otherVideoLightUrl
            = new UrlConfig(baseUrl + "/api/user/query/otherVideo/light")
            .usePost().setSign().setIgnoreBlock().build().setMonitor();

    /**
     * setIgnoreBlock is applied only to otherVideoUrl, otherVideoLightUrl, this one and
     * preloadStrategyUrl.
     */
    public static final UrlConfig likedOtherUrl = new UrlConfig(baseUrl + "/api/liked/queryOther")
            .usePost().setSign().setIgnoreBlock().build();

    public static final UrlConfig videoSidebarLightUrl = new UrlConfig(baseUrl + "/api/home/video/videoSidebar/light")
            .usePost().setSign().build();

    public static final UrlConfig operatorVideosUrl = new UrlConfig(baseUrl + "/api/operator/videos")
            .usePost().setSign().build();

    /**
     * The only endpoint on the config host, so it is built from getConfigHost directly and not
     * from baseUrl.
     */
    public static final UrlConfig preloadStrategyUrl =
            new UrlConfig(NetworkHostConfig.getConfigHost() + "/api/config/preload/strategy")
                    .usePost().setSign().setIgnoreBlock().build().setMonitor();

    public static final UrlConfig hotrankListUrl = new UrlConfig(baseUrl + "/api/hotrank/list")
            .usePost().setSign().build();

    public static final UrlConfig hotrankFeedsUrl = new UrlConfig(baseUrl + "/api/hotrank/feeds")
            .usePost().setSign().build();

    public static final UrlConfig hotrankRisingNonTop5FeedsUrl = new UrlConfig(baseUrl + "/api/hotrank/rising/nonTop5/feeds")
            .usePost().setSign().build().setMonitor();

    public static final UrlConfig hotrankRisingTop5FeedsUrl = new UrlConfig(baseUrl + "/api/hotrank/rising/top5/feeds")
            .usePost().setSign().build().setMonitor();
}
