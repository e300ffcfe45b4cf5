/*
 * Holds shared routing strings: the two accepted schemes, the redirect query key, and page
 * addresses built by prefixing UGC_SCHEME. DeepLinkRouter accepts UGC_SCHEME addresses, and
 * ALT_SCHEME ones only in forced debug mode. It cuts the query before looking up routes, so route
 * keys have the same query-free form as these page addresses.
 */
package com.quadedor.vv.baselibrary.router;

/**
 * 内部模块间跳转
 */
public abstract class RouterUrls {
    /**
     * Not final. The page addresses below are concatenated from this value once, when the class
     * initializes, so reassigning it later changes the scheme check in DeepLinkRouter but not
     * those addresses.
     */
    public static String UGC_SCHEME = "ugcvideo://";
    /**
     * Accepted by DeepLinkRouter only while EnvironmentManager.forceDebug is true.
     */
    public static String ALT_SCHEME = "altvideo://";

    /**
     * The query key that DeepLinkRouter reads to find a nested target URI when no route matches.
     */
    public static String REDIRECT_PARAM = "redirect";

    public static String SHORT_VIDEO_DETAIL = UGC_SCHEME + "short_video_detail";
    public static String UGC_UPLOADER = UGC_SCHEME + "ugc_uploader_activity";
    public static String UGC_AGGREGATION_DETAIL = UGC_SCHEME + "ugc_aggregation_detail";
    public static String SMALL_VIDEO_DETAIL = UGC_SCHEME + "small_video_detail_contain_activity";
    public static String AUTO_PLAY_SETTING = UGC_SCHEME + "auto_play_setting_activity";

    public static String UGC_OPERATION_TOPIC = UGC_SCHEME + "ugc_operation_topic_activity";
    public static String UGC_AGGREGATE = UGC_SCHEME + "ugc_aggregate_activity";
    public static String UGC_UPLOADER_COLLECTIONS = UGC_SCHEME + "ugc_uploader_collections";
    public static String UGC_SEARCH_PAGE = UGC_SCHEME + "ugc_search_page";

    /**
     * Unlike most others, these two are final and cannot be reassigned; their value still depends
     * on UGC_SCHEME at class initialization.
     */
    public static final String UPLOAD_FRAGMENT = UGC_SCHEME + "upload/upload/fragment";
    public static final String UGC_UPLOAD_FRAGMENT = UGC_SCHEME + "ugc/upload/upload/fragment";
    public static String UGC_SDK_SMALL_MAIN_DETAIL = UGC_SCHEME + "ugc_sdk_small_main_detail_activity";
    public static String UGC_NOTE_PAGE = UGC_SCHEME + "ugc_note_page";
    public static String UGC_CHILD_MODE_MANAGER = UGC_SCHEME + "ugc_child_mode_in_and_out_manager";


}
