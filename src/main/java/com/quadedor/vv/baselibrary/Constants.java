/*
 * Entrance-source strings that record where a user reached a video page, grouped by host: browser,
 * video app, floating pendant and magazine. Most values are lowercase snake_case tokens with a
 * host prefix (browser_, ivideo_, pendant_, magazine_). The exceptions are the i_video_ world-cup
 * value, ENTRANCE_OTHER and the two suffixes at the end. Several strings differ from their
 * constant names, so search by value when tracing a reported entrance.
 */
package com.quadedor.vv.baselibrary;

import androidx.annotation.Keep;

/**
 * 入口来源常量
 */
@Keep
public class Constants {
    /**
     * Browser entrances, all prefixed "browser_".
     */
    public static final String ENTRANCE_BROWSER_STATION = "browser_station";//浏览器站内信
    public static final String ENTRANCE_BROWSER_TOPIC = "browser_topic";//浏览器站内话题内容(超链跳转)
    public static final String ENTRANCE_BROWSER_CHANNEL = "browser_channel";//浏览器站内播放页频道列表的内容
    public static final String ENTRANCE_BROWSER_FILL_PUSH_DETAIL = "browser_fill_push_detail";//浏览器卡片类型
    public static final String ENTRANCE_BROWSER_INVALID = "browser_invalid";//浏览器记录无效的入口
    public static final String ENTRANCE_BROWSER_NEWS = "browser_news";//浏览器详情页
    public static final String ENTRANCE_BROWSER_NEWS_SHORT = "browser_news_short";//浏览器二级页面流
    public static final String ENTRANCE_BROWSER_PUSH = "browser_push";//浏览器push
    /**
     * The string order is "browser_immersive_push", not the constant-name order.
     */
    public static final String ENTRANCE_BROWSER_PUSH_IMMERSIVE = "browser_immersive_push";//浏览器push沉浸式
    /**
     * The value is "browser_sv_tab", while the name says SECOND_TAB.
     */
    public static final String ENTRANCE_BROWSER_SECOND_TAB = "browser_sv_tab";//浏览器二级tab卡片
    public static final String ENTRANCE_BROWSER_IMMERSIVE = "browser_immersive";  //浏览器沉浸式流
    public static final String ENTRANCE_BROWSER_TAB = "browser_tab";//首页

    /**
     * Video-app entrances, prefixed "ivideo_".
     */
    public static final String ENTRANCE_IVIDEO_CHANNEL = "ivideo_channel";// 首页频道的内容
    public static final String ENTRANCE_IVIDEO_REC_CHANNEL = "ivideo_rec_channel";// 短视频的二级推荐频道流
    public static final String ENTRANCE_IVIDEO_5TAB_CHANNEL = "ivideo_5tab_channel";// 五tab二级推荐频道流
    public static final String ENTRANCE_IVIDEO_PUSH = "ivideo_push";// 通知栏push
    public static final String ENTRANCE_IVIDEO_SV_TAB = "ivideo_sv_tab";// 小视频二级tab
    public static final String ENTRANCE_IVIDEO_SHORT_DETAIL_FILL = "ivideo_short_detail_fill";
    public static final String ENTRANCE_IVIDEO_SHORT_DETAIL_ERROR_FILL = "ivideo_short_detail_error_fill";
    public static final String ENTRANCE_IVIDEO_SHORT_POST_AD_FILL = "ivideo_short_post_ad_fill";
    public static final String ENTRANCE_IVIDEO_FEEDS_FILL = "ivideo_feeds_fill";// 信息流
    public static final String ENTRANCE_IVIDEO_CHOSEN_MIX = "ivideo_chosen_mix";// 智能分发
    public static final String ENTRANCE_IVIDEO_MESSAGE_COMMENT = "ivideo_message_comment";// 消息评论
    public static final String ENTRANCE_IVIDEO_MESSAGE_MESSAGE = "ivideo_message_message";// 消息私聊
    public static final String ENTRANCE_IVIDEO_MESSAGE_LIKED = "ivideo_message_liked";// 消息点赞
    public static final String ENTRANCE_IVIDEO_MINE_HISTORY = "ivideo_mine_history";// 我的历史
    public static final String ENTRANCE_IVIDEO_SV_CARD = "ivideo_sv_card";// 小视频卡片
    public static final String ENTRANCE_IVIDEO_MV_PUSH = "ivideo_mv_push";// mv小视频推送
    public static final String ENTRANCE_IVIDEO_MINE_LIKED = "ivideo_mine_liked";// 我的点赞
    public static final String ENTRANCE_IVIDEO_DISCOVER_SHORT_SMALL_BISERIAL = "ivideo_discover_short_small_biserial";// 发现页小视频双列流
    public static final String ENTRANCE_IVIDEO_DISCOVER_WONDERFUL = "ivideo_discover_wonderful";// 发现页-小视频大卡片
    /**
     * Uses the prefix "i_video_", with an underscore, unlike the other video-app values.
     */
    public static final String ENTRANCE_I_VIDEO_WORLD_CUP_H5_TOPIC_PAGE = "i_video_world_cup_h5_topic_page";// 世界杯详情页-小视频h5
    public static final String ENTRANCE_IVIDEO_UPLOADER_HOME_PAGE = "ivideo_uploader_home_page";// 作者主页
    public static final String ENTRANCE_IVIDEO_UPLOADER_DYNAMIC = "ivideo_uploader_dynamic";// 作者主页——动态tab
    /**
     * The value ends in "collection", while the name says AGGREGATION.
     */
    public static final String ENTRANCE_IVIDEO_UPLOADER_TO_AGGREGATION = "ivideo_uploader_collection";// 作者主页——合集入口
    public static final String ENTRANCE_IVIDEO_UPLOADER_IMMERSION = "ivideo_uploader_immersion";// 作者主页——沉浸页

    /**
     * Floating pendant entrances, prefixed "pendant_". PENDANT_OTHER covers the remaining pendant
     * positions.
     */
    public static final String ENTRANCE_PENDANT_TAB = "pendant_tab";//悬浮球首页
    public static final String ENTRANCE_PENDANT_HOTWORD = "pendant_hotword";//悬浮球热点
    public static final String ENTRANCE_PENDANT_CHANNEL = "pendant_channel";//悬浮球频道
    public static final String ENTRANCE_PENDANT_NEWS = "pendant_news";//悬浮球详情页
    public static final String ENTRANCE_PENDANT_FEEDS_HOT = "pendant_feeds_hot";//悬浮球热点feeds流
    public static final String ENTRANCE_PENDANT_IMMERSIVE = "pendant_immersive";//悬浮球沉浸页
    public static final String ENTRANCE_PENDANT_SEARCH_TOP = "pendant_search_top";//悬浮球搜索顶部
    public static final String ENTRANCE_PENDANT_SEARCH_LIVE = "pendant_search_live";//悬浮球搜索实时
    public static final String ENTRANCE_PENDANT_OTHER = "pendant_other";//悬浮球其他地方

    /**
     * Magazine entrances, prefixed "magazine_".
     */
    public static final String ENTRANCE_MAGAZINE_LOCK_SCREEN_PAGE = "magazine_lock_screen_page";//杂志带图片锁屏
    public static final String ENTRANCE_MAGAZINE_VIDEO_RECOMMEND = "magazine_video_recommend";//杂志视频推荐
    /**
     * The value is "magazine_wallpaper_recommend", with "wallpaper" not present in the name.
     */
    public static final String ENTRANCE_MAGAZINE_RECOMMEND = "magazine_wallpaper_recommend";//杂志单列流视频
    public static final String ENTRANCE_MAGAZINE_HOMEPAGE = "magazine_up_homepage"; // 杂志UP主页视频
    public static final String ENTRANCE_MAGAZINE_COLUMN_RECOMMEND = "magazine_double_column_recommend"; // 杂志双列流视频
    public static final String ENTRANCE_MAGAZINE_IMMERSIVE = "magazine_immersive";//杂志沉浸式
    public static final String ENTRANCE_MAGAZINE_DOUBLE_COLUMN_MEDIA_DETAIL = "magazine_double_column_media_detail";//双列影视剧详情页
    public static final String ENTRANCE_MAGAZINE_DOUBLE_COLUMN_SUBJECT = "magazine_double_column_subject";// 双列流专辑流
    public static final String ENTRANCE_MAGAZINE_DOUBLE_COLUMN_LABEL = "magazine_double_column_label";//双列流标签流
    public static final String ENTRANCE_MAGAZINE_SLIDE_LARGE_CARD = "magazine_slide_large_card";//滑动大卡片
    /**
     * The value ends in "page", while the name says VIDEO.
     */
    public static final String ENTRANCE_MAGAZINE_SLIDE_VIDEO = "magazine_slide_page";//滑动沉浸页
    public static final String ENTRANCE_MAGAZINE_SLIDE_TAB = "magazine_slide_tab";//首页tab
    public static final String ENTRANCE_MAGAZINE_TOPIC_CARDS_H5 = "magazine_topic_cards_h5";//话题卡片h5
    public static final String ENTRANCE_MAGAZINE_SLIDE_REC_TAB_DOUBLE_COLUMN = "magazine_slide_rec_tab_double_column";//滑动推荐tab流
    /**
     * The value includes "double_column", which the name leaves out.
     */
    public static final String ENTRANCE_MAGAZINE_MINE_LIKE = "magazine_double_column_mine_like";//首页我的喜欢
    public static final String ENTRANCE_MAGAZINE_NEW_AGGREGATION = "magazine_double_column_new_aggregation";//首页新增聚合页

    /**
     * Same string as BaseConstant.HOST_ENTRANCE_OTHER.
     */
    public static final String ENTRANCE_OTHER = "other";

    /**
     * Starts with an underscore, like the suffix below, so it reads as a suffix joined onto an
     * entrance value.
     */
    public final static String ENTRANCE_OUTSIDE = "_outside";//外围混入用于统计query分发场景。内部不影响使用

    /**
     * Appended to an entrance value, "browser_tab" becomes "browser_tab_auto_card".
     */
    public static final String HOST_ENTRANCE_AUTO_CARD_SUFFIX = "_auto_card";//自动合集上报后缀
}
