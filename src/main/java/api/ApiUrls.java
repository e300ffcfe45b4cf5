/*
 * Holds the endpoints of one host as constants, each one path joined to baseUrl and built with
 * setSign, usePost and setMonitor, so every request through this class is signed, sent as POST and
 * monitored. Callers only read the fields; the class is abstract and has no methods.
 */
package api;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Endpoint table of the secondary video pages and the uploader's collections and history; the
 * detail, topic and hot-topic feeds stand in com.quadedor.vv.small.network.ApiUrls. baseUrl is
 * read once, when the class is first loaded.
 */
public abstract class ApiUrls {
    /**
     * Static fields initialise in text order, so this must stay above every constant that reads
     * it; a null host would turn into the text "null" at the start of each url.
     */
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();

    /**
     * The preload strategy type whose backup videos are cached.
     */
    public static final String RECOMMEND_TAG = "recommend";

    /**
     * Each path begins with a slash and is joined to the host as is, so a host ending in a slash
     * would give a double slash.
     */
    public static final UrlConfig VIDEO_THEME_FEEDS = new UrlConfig(baseUrl + "/api/theme/feeds").setSign().usePost().setMonitor().build();
    public static final UrlConfig OPERATION_VIDEO_LIST = new UrlConfig(baseUrl + "/api/operation/video/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig UPLOADER_DETAIL_URL = new UrlConfig(baseUrl + "/api/uploader/detail").setSign().usePost().setMonitor().build();
    public static final UrlConfig VIDEO_PLAYBACK_HISTORY = new UrlConfig(baseUrl + "/api/video/playback/history").setSign().usePost().setMonitor().build();
    public static final UrlConfig VIDEO_PLAYBACK_HISTORY_DELETE = new UrlConfig(baseUrl + "/api/video/playback/history/delete").setSign().usePost().setMonitor().build();

    //我的收藏
    public static final UrlConfig MINE_COLLECTION_CATEGORY = new UrlConfig(baseUrl + "/api/collection/category").setSign().usePost().setMonitor().build();
    /**
     * One list endpoint per collected kind; these lower-case names are built exactly like the
     * upper-case constants above.
     */
    public static final UrlConfig videoCollections = new UrlConfig(baseUrl + "/api/collection/video/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig topicCollections = new UrlConfig(baseUrl + "/api/collection/topic/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig aggregationCollections = new UrlConfig(baseUrl + "/api/collection/aggregation/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig propCollections = new UrlConfig(baseUrl + "/api/collection/prop/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig locationCollections = new UrlConfig(baseUrl + "/api/collection/location/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig musicCollections = new UrlConfig(baseUrl + "/api/collection/music/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig templateCollections = new UrlConfig(baseUrl + "/api/collection/template/list").setSign().usePost().setMonitor().build();

    //取消收藏
    public static final UrlConfig videoDeleteUrl = new UrlConfig(baseUrl + "/api/collection/video/delete").setSign().usePost().setMonitor().build();
    /**
     * Only videos, topics and aggregations have a delete endpoint here; the other collected kinds
     * have a list endpoint only.
     */
    public static final UrlConfig topicDeleteUrl = new UrlConfig(baseUrl + "/api/collection/topic/delete").setSign().usePost().setMonitor().build();
    public static final UrlConfig aggregationDeleteUrl = new UrlConfig(baseUrl + "/api/collection/aggregation/delete").setSign().usePost().setMonitor().build();
    /**
     * Clears the collected topics that are no longer valid.
     */
    public static final UrlConfig ADJUST_TOPIC_STATUS = new UrlConfig(baseUrl + "/api/topic/adjust/status").setSign().usePost().setMonitor().build();
}
