/*
 * Shared integer and string constants, grouped into nested holder classes: argument and bundle
 * keys, report field names, item and ad type codes, server error codes and source ids. Nothing
 * here has behaviour. Other code compares received values against these constants or uses them as
 * map keys, so changing a value changes what is written or matched. @Keep on the outer class and
 * on each nested class stops code shrinking from removing or renaming them.
 */
package com.quadedor.vv.baselibrary;

import androidx.annotation.Keep;

/**
 * 公共常量定义
 */
@Keep
public class BaseConstant {
    /**
     * Source code marking a small video as user-generated content.
     */
    public static final int SMALL_VIDEO_SOURCE_UGC = 2;
    public static final int COMMON_INITIAL_VALUE = 0;
    /**
     * Int and string forms of the same flags, 0 and "0" for false and 1 and "1" for true. The same
     * flag can then be compared as either a number or text, but the forms never equal each other
     * across types.
     */
    public static final int FALSE = 0;
    public static final String FALSE_STR = "0";
    public static final int TRUE = 1;
    public static final String TRUE_STR = "1";
    public static final int NEGATIVE_ONE = -1;

    /**
     * Keys under which the UGC source and the uploader id are stored. The key strings are what is
     * matched, not the constant names.
     */
    public static final String UGC_SOURCE = "ugc_source";

    public static final String UGC_UPLOADER_ID = "ugc_uploader_id";

    public static final int DEFAULT_PRELOAD_COMMENT_ITEM_LAYOUT_NUM = 8;

    /**
     * These two key strings are camelCase, unlike the snake_case keys around them, so they must be
     * read back with these constants and not retyped.
     */
    public static final String MIN_FLING_VELOCITY = "minFlingVelocity";
    public static final String MIN_DISTANCE_FLING = "minDistanceFling";

    /**
     * Result code 810 for media upload. The side that sends the result and the side that checks it
     * must both use this constant.
     */
    public static final int MEDIA_UPLOAD_RESULT_CODE = 810;
    public static final String KEY_IMAGE_TEXT_PUSH_ID = "key_image_text_push_id";
    public static final String FILE_UPLOAD_BEAN = "file_upload_bean";

    /**
     * Same string as Constants.ENTRANCE_OTHER ("other").
     */
    public static final String HOST_ENTRANCE_OTHER = "other";
    public static final String MINI_PROGRAM_ID = "miniProgramId";
    public static final String SUPPORT_MINI_PROGRAM_PARTNER = "supportMiniProgramPartner";
    /**
     * Private is -1 and public is 0. A visibility check must compare with these constants;
     * treating any nonzero value as public would invert them.
     */
    public static final int VIDEO_STATUS_PRIVATE = -1;
    public static final int VIDEO_STATUS_PUBLIC = 0;

    //样式类型：Normal/Light/Empty
    @Keep
    public static class LOAD_UI_TYPE {
        /**
         * Loading UI styles numbered 0 to 3. PLAY_FIRST (3) is not one of the Normal/Light/Empty
         * styles named in the comment above.
         */
        public static final int LOAD_UI_TYPE_NORMAL = 0;
        public static final int LOAD_UI_TYPE_LIGHT = 1;
        public static final int LOAD_UI_TYPE_EMPTY = 2;
        public static final int LOAD_UI_TYPE_PLAY_FIRST = 3;
    }

    //激励视频上报参数
    @Keep
    public static class AdPlayReportKey {
        /**
         * Key names placed in the rewarded-video report parameters. The strings themselves appear
         * in the report.
         */
        public static final String KEY_BEGIN_TS = "begin_ts";
        public static final String KEY_END_TS = "end_ts";
        public static final String KEY_PLAY_TIME = "play_time";
        public static final String KEY_TRG_TYPE = "trg_type";
        public static final String KEY_END_TYPE = "end_type";
    }

    //video 上报类型:open_pager(进入播放器)/play(播放中)
    @Keep
    public static class PlayerReport {
        /**
         * Report types are the strings "1" and "2", not ints, so compare them with equals.
         */
        public static final String REPORT_TYPE_OPEN_PAGER = "1";
        public static final String REPORT_TYPE_PLAY = "2";
    }

    //播放状态上报:complete（播放结束)/stop(播放中断)
    @Keep
    public static class PlayerStateReport {
        /**
         * Stop is "1" and complete is "2", the reverse of the order in the comment above.
         */
        public static final String PLAYER_STATE_STOP = "1";
        public static final String PLAYER_STATE_COMPLETE = "2";
    }

    @Keep
    public static class NotificationFrom {
        public static final int COMMENT = 1;//评论消息
        public static final int FOLLOW = 2;//关注消息
    }


    @Keep
    public static class VideoType {
        /**
         * Video type codes are sparse: 5, 7, 8, 10 and 11 are absent, 12 is declared after 101,
         * and the draft type is 101. A switch or array indexed by these values must not assume a
         * dense range.
         */
        public final static int VIDEO_TYPE_SHORT = 1;// 短视频类型
        public final static int VIDEO_TYPE_SMALL = 2;// 小视频类型
        //长视频类型
        public final static int VIDEO_TYPE_LONG_ALBUM = 3;//长视频专辑
        public final static int VIDEO_TYPE_LONG_TRAILER = 4;//长视频预告片
        public final static int VIDEO_TYPE_LONG_PREVIEW = 6;//长视频预览
        public final static int VIDEO_TYPE_IMAGE_SET = 9;//图集合辑
        //UGC草稿箱存储类型
        public final static int VIDEO_TYPE_UGC_DRAFT = 101;
        public final static int VIDEO_TYPE_HIGHLIGHT = 12;//精彩片段
    }

    @Keep
    public static class VideoSource {
        /**
         * The source id is the string "1", so compare it as text.
         */
        public final static String VIDEO_SOURCE_TOUTIAO = "1";
    }

    @Keep
    public static class CollectionType {
        public final static int TEMPLATE = 10010;//模板
    }

    //话题来源
    @Keep
    public static class TopicFrom {
        /**
         * Topic origin strings, one for each page a topic can be opened from.
         */
        public final static String FROM_NOTE = "note";//笔记
        public final static String FROM_DETAIL = "detail";//视频详情页
        public final static String FROM_SEARCH = "search";//搜索页面
    }

    @Keep
    public static class SearchVideoFormat {
        public static final String M3U8 = "m3u8";
    }

    @Keep
    public static class From {
        /**
         * From values 0, 3, 7, 8 and 11 are sparse, and any other int matches none of them.
         */
        public static final int FROM_FEEDS = 0;
        public static final int FROM_OTHER = 3;
        public static final int FROM_SMALL_TAB = 7;
        public static final int FROM_SHORT_TAB = 8;
        public static final int FROM_UPLOADER_VIDEO_LIST = 11;
    }

    @Keep
    public static class FromPositionType {
        /**
         * Position types 0, 1 and 7, recorded for the page that opened the detail view.
         */
        public static final int FROM_POSITION_TYPE_OTHER = 0;
        public static final int FROM_POSITION_TYPE_RECOMMEND = 1;//从首页推荐页进入到三级详情页
        public static final int FROM_POSITION_TYPE_EXPLORE = 7;//探索tab
    }


    @Keep
    public static class Type {
        /**
         * Item types 1 to 14 and 57 identify the kind of list entry. Values 15 to 17 below
         * describe the card shape in a two-column waterfall list and share the same number space.
         */
        public static final int ITEM_TYPE_VIDEO = 1;//视频类型
        public static final int ITEM_TYPE_OPERATE = 2;//h5类型
        public static final int ITEM_TYPE_AD = 3;//广告类型
        public static final int ITEM_TYPE_NATIVE_OPERATE = 4;//原生模块列表
        public static final int ITEM_TYPE_BUBBLE_SURFACE = 5;//气泡页面
        public static final int ITEM_TYPE_IMMERSIVE_AD = 6;//沉浸式广告视频详情页面
        public static final int ITEM_TYPE_MAGAZINE_WALL_PAPER = 7;//杂志锁屏类型
        public static final int ITEM_TYPE_MAGAZINE_IMAGE_TXT = 8;//杂志图文
        public static final int ITEM_TYPE_GAME_AD = 9;
        public static final int ITEM_TYPE_LIVE_VIDEO = 10;// 直播视频
        public static final int ITEM_TYPE_NOTES = 10;// 短视频故事化
        public static final int ITEM_TYPE_SEARCH = 11;// 发现页面热搜词
        public static final int ITEM_AUTO_CARD = 12;//短视频合辑
        public static final int ITEM_TYPE_UGC_EXPLORE_VIDEO = 13;//UGC视频探索功能TAB
        public static final int ITEM_TYPE_UGC_EXPLORE_OPERATE = 14;//UGC H5 窗口
        public static final int ITEM_TYPE_OPEN_AD = 57;// 开屏广告

        public final static int ITEM_SCALE_VERTICAL = 15;//双列瀑布流垂直
        public final static int ITEM_SCALE_HORIZONTAL = 16;//双列瀑布流水平
        public final static int ITEM_SCALE_SQUARE = 17;//双列瀑布流正方形
    }

    //广告item类型
    @Keep
    public static class AdType {
        /**
         * Declared out of numeric order. The values that count are 1, 2, 3, 4, 6, 11 and 13.
         */
        public static final int ITEM_TYPE_STILL_IMAGE = 4;//静态图广告
        public static final int ITEM_TYPE_BIGIMAGE_AND_TITLE = 1;//大图广告
        public static final int ITEM_TYPE_SMALLIMAGE_AND_TITLE = 2;//小图广告
        public static final int ITEM_TYPE_GROUPIMAGE_AND_TITLE = 3;//组图广告
        public static final int ITEM_TYPE_STILL_IMAGE_FULLSCREEN = 11;//全屏静态图广告
        public static final int ITEM_TYPE_VIDEO = 6;//视频广告
        public static final int ITEM_TYPE_PAIR_CARD_PICTURE = 13;//配对卡片
    }

    @Keep
    public static class Key {
        /**
         * Preference or argument key strings.
         */
        public static final String PRE_PLAY_OPEN = "pre_play_open";//预加载开关
        public static final String IS_CURRET_DAY = "is_current_day";
    }

    //查询会员类型
    @Keep
    public static class QueryType {
        /**
         * Member query types sit in the consecutive range 101 to 103.
         */
        public static final int MEMBER_PAY_SIGN = 101;//签约
        public static final int MEMBER_PAY_SINGULAR = 102;//单点点播
        public static final int MEMBER_PAY_AUTO_RENEW = 103;//自动续费
    }


    @Keep
    public static class ErrorCode {
        /**
         * Error codes fall in two bands: 10000 and 10009 for general service and login failures,
         * and 11002 to 11009 for comment and user-risk cases.
         */
        public static final int SERVER_ERROR = 10000;//未知服务错误
        public static final int LOGIN_FAILURE = 10009;//登录失效
        public static final int COMMENT_ALREADY_DELETE_ERROR = 11002;//评论已被删除错误码
        public static final int COMMENT_ACCUSATION_REPEAT = 11006;//评论重复举报
        public static final int COMMENT_ACCUSATION_FREQUENTLY = 11007;//评论举报过于频繁
        public static final int USER_HIGH_RISK = 11009;//用户高风险
    }

    @Keep
    public static class AccusationFrom {
        /**
         * 0 when reported outside fullscreen and 1 inside it.
         */
        public static final int ACCUSATION_NOT_FULLSCREEN = 0;
        public static final int ACCUSATION_FULLSCREEN = 1;
    }

    @Keep
    public static class Search {
        /**
         * Search keys mix camelCase and snake_case strings, so read them back only through these
         * constants.
         */
        public static final String SEARCH_KEY = "searchKey";//搜索词的key
        public static final String SEARCH_TAB_POSITION = "searchTabIndex";//搜索Tab的索引
        public static final String SEARCH_PAGE_FROM = "search_page_from";//搜索页来源
        public static final String SEARCH_IS_HIDE_TAB = "searchIsHideTab";//是否隐藏搜索Tab
    }


    //音频调节模式
    @Keep
    public static class AudioModel {
        /**
         * Selects whether an adjustment changes volume (0) or loudness (1).
         */
        public final static int AUDIO_MODEL_VOLUME = 0;//修改的是音量
        public final static int AUDIO_MODEL_LOUD = 1;//修改的是响度
    }

    @Keep
    public static class Param {
        /**
         * Several keys look alike but hold different strings. KEY_SOURCE is "key_source" while
         * SOURCE is "source", and KEY_VIDEO_SRC differs from SRC ("src"). Writer and reader must
         * use the same constant.
         */
        public static final String KEY_CHANNEL = "channel";
        public static final String KEY_CATEGORYID = "key_categoryid";
        public static final String KEY_URL = "url";
        public static final String KEY_TITLE = "title";
        public static final String KEY_VIDEO_SRC = "key_video_src";
        public static final String KEY_SOURCE = "key_source";
        public static final String SOURCE = "source";


        public static final String TOPIC_ID_KEY = "topic_id";
        public static final String AGGREGATION_ID = "aggregation_id";
        /**
         * Key string used to carry the aggregation cursor, as written here.
         */
        public static final String AGGREGATION_CURRENT_CURSOR = "aggregation_cerrent_cursor";
        public static final String REPLY_ID_KEY = "reply_id";
        public static final String USER_ID = "user_id";
        public static final String TYPE_KEY = "type";
        public static final String VIDEO_ID_KEY = "video_id";
        public static final String USER_SOURCE = "user_source";// 记录的用户来源
        public static final String TO_REPLY_ID_KEY = "to_reply_id";
        public static final String INTERACT_TYPE_KEY = "interact_type";
        public static final String VIDEO_TYPE_KEY = "video_type";
        public static final String VIDEO_LEFT_X = "video_left_x";
        public static final String VIDEO_RIGHT_X = "video_right_x";
        public static final String SRC = "src";// 来源
        public static final String FROM_KEY = "from";
        public static final String PAGE_NO = "page_no";
        public static final String SRC_PARAMS = "src_params";
        public static final String FROM_POSITION = "from_position";//来源位置
        public static final String COMMENT_ICON_KEY = "comment_icon_key";
        public static final String COMMENT_ID_KEY = "comment_id";
        public static final String LIKED_KEY = "liked";//点赞
        public static final String SMALL_VIDEO_AGGREGATION_SINGLE = "aggregation_single";//是否从聚合页面进入
        public static final String SMALL_VIDEO_DETAIL_ARGS_KEY = "detail_args_key";//小视频详情页跳转参数
        public static final String SMALL_VIDEO_DETAIL_AUTO_POP_COMMENT = "auto_pop_comment";//自动弹出评论
        public static final String UPLOADER_ID = "uploader_id";//UPLOADER ID
        public static final String VIDEO_DETAIL_HOST_ENTRANCE = "video_detail_host_entrance";//小视频详情页入口来源
        public static final String COVER_KEY = "cover";
        //自动合集 统计字段
        public static final String AUTO_CARD_CATEGORY_KEY = "auto_card_category_key";
        //登录来源
        public static final String LOGIN_FROM = "login_from";
    }

    //宿主来源
    @Keep
    public static class HostSource {
        /**
         * Host source ids "1" to "4", held as strings.
         */
        public static final String OXYGEN = "1";
        public static final String PARTNER_BROWSER = "2";//浏览器
        public static final String PARTNER_I_VIDEO = "3";//视频
        public static final String PARTNER_MAGAZINE = "4";//锁屏杂志
    }
}
