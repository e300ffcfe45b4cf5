/*
 * Defines the aggregation endpoints as UrlConfig constants on the UGC video host. Each one is
 * signed, sent as POST and monitored.
 */
package com.quadedor.vv.aggregation.net;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * 所有归合业务网络请求都在此类定义
 */
public final class AggregationUrls {
    /**
     * Read once, when the class initializes; every config below is built from this value, so a
     * host change after that is not picked up.
     */
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();

    public static final UrlConfig storeConfig = new UrlConfig(baseUrl + "/api/aggregate/store").setSign().usePost().setMonitor().build();

    public static final UrlConfig unstoreConfig = new UrlConfig(baseUrl + "/api/aggregate/unstore").setSign().usePost().setMonitor().build();

    /**
     * Within this code, the models use only aggregationDetailConfig and aggregationVideosConfig.
     */
    public static final UrlConfig detailConfig = new UrlConfig(baseUrl + "/api/aggregate/detail").setSign().usePost().setMonitor().build();

    public static final UrlConfig videoConfig = new UrlConfig(baseUrl + "/api/aggregate/video").setSign().usePost().setMonitor().build();


    // detail接口的url
    public static final UrlConfig aggregationDetailConfig = new UrlConfig(baseUrl + "/api/aggregation/detail").setSign().usePost().setMonitor().build();
    /**
     * Used by AggregationVideosModel for the video-list request.
     */
    public static final UrlConfig aggregationVideosConfig = new UrlConfig(baseUrl + "/api/aggregation/videos").setSign().usePost().setMonitor().build();

}
