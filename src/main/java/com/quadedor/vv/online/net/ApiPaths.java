package com.quadedor.vv.online.net;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Endpoint table of the recommended uploaders, the follow and fan counts, an uploader's appeal of a
 * removed video and the deletion of an invalid aggregation; baseUrl is read once, when the class is
 * first loaded.
 */
public abstract class ApiPaths {
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();

    public static final UrlConfig RECOMMEND_UPLOADER = new UrlConfig(baseUrl + "/api/recommend/uploader/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig SUBSCRIBE_NUM_QUERY = new UrlConfig(baseUrl + "/api/subscribe/num/query").setSign().usePost().setMonitor().build();
    public static final UrlConfig videoRepeal = new UrlConfig(baseUrl + "/api/video/repeal").setSign().usePost().setMonitor().build();
    public static final UrlConfig invalidAggregationDeleteUrl = new UrlConfig(baseUrl + "/api/aggregation/invalid/delete").setSign().usePost().setMonitor().build();
}
