/*
 * Declares int codes that tag which page or entry point a screen was opened from; the class holds
 * only public static final int fields, so callers pass and compare these numbers directly. The
 * values fall in loose groups rather than one sequence: numbers below 60, a 100-series, a
 * 200-series, a 600-series and a 900-series, with 0 for an unknown page. Every value is distinct,
 * but nothing enforces that, so a new code must be checked against the whole list. Declaration
 * order does not follow numeric order.
 */
package com.quadedor.vv.baselibrary;

import androidx.annotation.Keep;

/**
 * 页面来源标识常量
 *
 */
@Keep
@SuppressWarnings("PMD.DataClass")
public class PageFromConstant {
    /**未知页面*/
    public static final int PAGE_FROM_OTHER = 0;
    /*
     * 传1：个性页-作者视频列表页面
     */
    public static final int PAGE_FROM_UPLOADER = 1;

    /**
     * -1 is the only negative code, so it cannot collide with 0 or any positive code; a test such
     * as code > 0 would put it in the same bucket as the unknown page 0.
     */
    public static final int PAGE_FROM_SDK_UPLOADER_PAGER = -1;
    /**
     * 传2：聚合视频列表页面
     */
    public static final int PAGE_FROM_AGGREGATION = 2;

    /**
     * 传4：发现视频列表
     */
    public static final int PAGE_FROM_EXPLORE_VIDEO = 4;

    /**
     * 别人赞过 点赞列表
     */
    public static final int PAGE_FROM_OTHER_LIKE = 6;
    /**
     * 小视频搜索结果列表；
     */
    public static final int PAGE_FROM_SEARCH = 8;
    /**
     * 热点列表；
     */
    public static final int PAGE_FROM_HOT_SPOT = 10;
    /**
     * 相关视频列表页；
     */
    public static final int PAGE_FROM_RELATED_VIDEO = 11;
    /**
     * Banner视频列表页；
     */
    public static final int PAGE_FROM_BANNER_VIDEO = 18;
    /**
     * Photo列表页；
     */
    public static final int PAGE_FROM_PHOTO = 19;
    /**
     * 相机小视频Banner视频列表页；
     */
    public static final int PAGE_FROM_CAMERA_COMMUNITY_BANNER_VIDEO = 21;

    /**
     * BrowserCard
     */
    public static final int PAGE_FROM_BROWSER_CARD = 100;


    /**
     * 浏览历史
     */
    public static final int PAGE_FROM_BROWSER_HISTORY = 102;

    /**
     * 浏览历史-喜欢
     */
    public static final int PAGE_FROM_BROWSER_LIKE = 103;

    /**
     * 浏览器推送
     */
    public static final int PAGE_FROM_BROWSER_PUSH = 108;

    /**
     * 图文混排-视频页面
     */
    public static final int PAGE_FROM_BROWSER_MIX_VIDEO = 111;

    /**
     * 导流
     */
    public static final int PAGE_FROM_BROWSER_DIVERSION = 113;

    /**
     * 浏览器沉浸式
     */
    public static final int PAGE_FROM_BROWSER_IMMERSIVE = 114;

    /**
     * 浏览器悬浮球沉浸式页面
     */
    public static final int PAGE_FROM_BROWSER_PENDANT_IMMERSIVE = 115;

    /**
     * 浏览器推送图文视频沉浸式
     */
    public static final int PAGE_FROM_BROWSER_PUSH_IMAGE_TEXT = 116;

    /**
     * 我的聚合
     */
    public static final int PAGE_FROM_MINE_AGGREGATION = 201;

    /**
     * 作者聚合
     */
    public static final int PAGE_FROM_UPLOADER_AGGREGATION = 202;

    /**
     * 关注-最近更新
     */
    public static final int PAGE_FROM_FOLLOW_RECENT_UPDATE = 203;

    /**
     * 上滑来源：消息点赞；
     */
    public static final int PAGE_FROM_UGC_MESSAGE_LIKE = 34;
    /**
     * 上滑来源：消息评论；
     */
    public static final int PAGE_FROM_UGC_MESSAGE_COMMENT = 35;
    /**
     * 上滑来源：热门视频列表；
     */
    public static final int PAGE_FROM_UGC_MESSAGE_HOT_VIDEO = 36;

    /**
     * 分享弹窗页；
     */
    public static final int PAGE_FROM_SHARE_DIALOG = 37;
    /**
     * UGC评论搜索；
     */
    public static final int PAGE_FROM_UGC_SEARCH_COMMENT = 39;
    /**
     * 热榜页面
     */
    public static final int PAGE_FROM_HOT_RANK_PAGE = 916;
    /**
     * 24 is declared among the 900-series codes but falls numerically in the small-number group,
     * between 21 and 34; no other constant uses 24, and since callers match by value, where it is
     * declared has no effect.
     */
    public static final int PAGE_FROM_TOPIC_VIDEO = 24;

    /**
     * 自动卡片
     */
    public static final int PAGE_FROM_AUTO_CARD = 917;

    /**
     * 相关视频页面；
     */
    public static final int PAGE_FROM_UGC_RELATED = 40;
    /**
     * push推送的视频
     */
    public static final int PAGE_FROM_TOPIC_LIST_PUSH = 17;

    /**
     * 热门视频页面
     */
    public static final int PAGE_FROM_UGC_HOT_PHOTO = 38;

    /**
     * 聚合列表推送
     */
    public static final int PAGE_FROM_AGGREGATION_LIST_PUSH  = 16;

    /**
     * 发现合集
     */
    public static final int PAGE_FROM_EXPLORE_COLLECTION = 52;

    /**
     * 相似聚合合集
     */
    public static final int PAGE_FROM_SIMILAR_AGGREGATION_COLLECTION = 53;

    /**
     * 小剧场视频
     */
    public static final int PAGE_FROM_SMALL_THEATER_VIDEO = 51;

    /**
     * 我爱看推荐页
     */
    public static final int PAGE_FROM_I_VIDEO_FEEDS_RECOMMEND_VIDEO  = 617;
    /**
     * 我爱看推荐页填充
     */
    public static final int PAGE_FROM_I_VIDEO_FEEDS_FILL  = 618;
    /**
     * 我爱看短视频出错页填充
     */
    public static final int PAGE_FROM_I_VIDEO_SHORT_DETAIL_ERROR_FILL  = 619;
    /**
     * 我爱看短视频填充
     */
    public static final int PAGE_FROM_I_VIDEO_SHORT_DETAIL_FILL  = 620;
    /**
     * 我爱看短视频填充-广告
     */
    public static final int PAGE_FROM_I_VIDEO_SHORT_POST_AD_FILL  = 621;

    /**
     * 我爱看点赞消息
     */
    public static final int PAGE_FROM_I_VIDEO_MESSAGE_LIKED = 622;

    /**
     * 我爱看系统消息
     */
    public static final int PAGE_FROM_I_VIDEO_MESSAGE_MESSAGE  = 623;

    /**
     * 我爱看Push 联动
     */
    public static final int PAGE_FROM_I_VIDEO_PUSH_RECOMMEND_INNER  = 624;

    /**
     * 我爱看底部短视频沉浸式小剧场频道
     */
    public static final int PAGE_FROM_I_VIDEO_BOTTOM_SHORT_IMMERSIVE_SMALL_CHANNEL  = 629;

    /**
     * 我爱看精选混排沉浸式小剧场
     */
    public static final int PAGE_FROM_I_VIDEO_CHOSEN_MIX_IMMERSIVE_SMALL  = 630;

    /**
     * 我爱看发现页短视频沉浸式小剧场频道
     */
    public static final int PAGE_FROM_I_VIDEO_DISCOVER_SHORT_IMMERSIVE_SMALL_CHANNEL  = 632;

    /**
     * 我爱看发现页长视频沉浸式小剧场频道
     */
    public static final int PAGE_FROM_I_VIDEO_DISCOVER_LONG_IMMERSIVE_SMALL_CHANNEL  = 633;

    /**
     * 我爱看二级热搜榜单横滑页面
     */
    public static final int PAGE_FROM_I_VIDEO_HOT_CHANNEL_CARD  = 606;

    /**
     * 我爱推荐聚合横滑页面
     */
    public static final int PAGE_FROM_I_VIDEO_RECOMMEND_CHANNEL_CARD  = 607;

    /**
     * 我爱看回复消息
     */
    public static final int PAGE_FROM_I_VIDEO_MESSAGE_REPLY = 611;

    /**
     * 我爱看收藏页面
     */
    public static final int PAGE_FROM_I_VIDEO_COLLECT = 601;
    /**
     * 收藏页小剧场聚合单图格式
     */
    public static final int PAGE_FROM_I_VIDEO_SMALL_CHANNEL_BISERIAL_S_STREAM = 602;
    /**
     * 收藏页小剧场聚合D流格式
     */
    public static final int PAGE_FROM_I_VIDEO_SMALL_CHANNEL_BISERIAL_D_STREAM = 603;
    /**
     * 历史记录页，小剧场，聚合
     */
    public static final int PAGE_FROM_I_VIDEO_HISTORY = 600;

    /**
     * 我爱看小剧场页面
     */
    public static final int PAGE_FROM_I_VIDEO_IMMERSIVE_SMALL_TAB = 628;


    /**
     * 我爱看作者页跳转聚合详情
     */
    public static final int PAGE_FROM_I_VIDEO_UPLOADER_TO_AGGREGATION_DETAIL = 627;

    /**
     * 915 is declared apart from the other 900-series codes, after the 600-series, and fills the
     * gap between 914 and 916, so 900 through 917 are all taken and the next free value in that
     * run is 918.
     */
    public static final int PAGE_FROM_LOCK_SCREEN_PAGE = 915;

    /**
     * 我爱看MV 静帧push
     */
    public static final int PAGE_FROM_I_VIDEO_MV_PUSH = 638;

    /**
     * 壁纸沉浸式
     */
    public static final int PAGE_FROM_WALL_PAPER_IMMERSIVE = 908;


    /**
     * 标签页双列
     */
    public static final int PAGE_FROM_WALL_PAPER_LABEL_DOUBLE_COLUMN = 904;

    /**
     * 喜欢页双列
     */
    public static final int PAGE_FROM_WALL_PAPER_LIKE_DOUBLE_COLUMN = 903;

    /**
     * 推荐页双列
     */
    public static final int PAGE_FROM_WALL_PAPER_RECOMMEND_DOUBLE_COLUMN = 900;

    /**
     * 专题页双列
     */
    public static final int PAGE_FROM_WALL_PAPER_SPECIAL_DOUBLE_COLUMN = 901;

    /**
     * 上下滚动双列
     */
    public static final int PAGE_FROM_WALL_PAPER_UP_SCROLL_COLUMN_DOUBLE_COLUMN = 902;

    /**
     * 话题页双列
     */
    public static final int PAGE_FROM_WALL_PAPER_TOPIC_DOUBLE_COLUMN = 905;

    /**
     * 个人页的作品页面
     */
    public static final int PAGE_FROM_WALL_PAPER_UPLOADER_DOUBLE_COLUMN = 906;

    /**
     * 滑动视频页
     */
    public static final int PAGE_FROM_WALL_PAPER_SLIDE_VIDEO = 907;

    /**
     * 新聚合页
     */
    public static final int PAGE_FROM_WALL_PAPER_NEW_AGGREGATION = 912;

    /**
     * 笔记详情页面
     */
    public static final int PAGE_FROM_NOTE_DETAILS = 911;

    /**
     * 滑动tab页
     */
    public static final int PAGE_FROM_WALL_PAPER_SLIDE_TAB = 910;

    /**
     * 媒体详情页
     */
    public static final int PAGE_FROM_WALL_PAPER_MEDIA_DETAIL = 909;

    /**
     * 滑动推荐tab双列
     */
    public static final int PAGE_FROM_WALL_SLIDE_REC_TAB_DOUBLE_COLUMN = 913;

    /**
     * 滑动大卡片双列
     */
    public static final int PAGE_FROM_WALL_PAPER_SLIDE_LARGE_CARD_DOUBLE_COLUMN = 914;

}
