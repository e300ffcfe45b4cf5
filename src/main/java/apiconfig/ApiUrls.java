/*
 * Lists the feed endpoints of one host as constants; each joins a path to baseUrl and is built
 * with setSign, usePost and setMonitor, so all of them are signed POST requests with monitoring.
 * Nothing here sends a request; callers hand the UrlConfig on.
 */
package apiconfig;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Endpoint table of the short-video feed lists (recommend, follow, category, detail, aggregation,
 * uploader and series lists) and the interest tags; baseUrl is read once, when the class is first
 * loaded.
 */
public abstract class ApiUrls {
    /**
     * Every url below copies this value when the class initialises, so a host change after that
     * does not reach these constants.
     */
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();

    /**
     * Pairs with RECOMMEND_LIST_NO_PROTOCOL, whose path is this one with "/noProtocol" appended.
     */
    public static final UrlConfig RECOMMEND_LIST = new UrlConfig(baseUrl + "/api/recommend/list").setSign().usePost().setMonitor().build();
    /**
     * The recommend list before the user has agreed to the privacy protocol.
     */
    public static final UrlConfig RECOMMEND_LIST_NO_PROTOCOL = new UrlConfig(baseUrl + "/api/recommend/list/noProtocol").setSign().usePost().setMonitor().build();
    public static final UrlConfig FOLLOW_VIDEO_LIST = new UrlConfig(baseUrl + "/api/follow/video/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig FOLLOW_LIST = new UrlConfig(baseUrl + "/api/follow/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig TID_BASIC_LIST = new UrlConfig(baseUrl + "/api/tid/basic/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig V3_BASIC_LIST = new UrlConfig(baseUrl + "/api/v3/basic/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig SMALL_CATEGORY_LIST = new UrlConfig(baseUrl + "/api/small/category/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig SMALL_DETAIL_LIST = new UrlConfig(baseUrl + "/api/small/detail/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig ATMOSPHERE_VIDEO_LIST = new UrlConfig(baseUrl + "/api/atmosphere/video/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig AGGREGATION_LIST = new UrlConfig(baseUrl + "/api/aggregation/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig UPLOADER_VIDEO_LIST = new UrlConfig(baseUrl + "/api/uploader/video/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig SERIES_RECOMMEND_LIST = new UrlConfig(baseUrl + "/api/series/recommend/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig INTEREST_TAGS_POST = new UrlConfig(baseUrl + "/api/interest/tags/post").setSign().usePost().setMonitor().build();
}
