/*
 * Holds named constants: database and table and column names, time spans in milliseconds,
 * timeouts, storage paths, and integer or string codes for ad types, styles, material file tags,
 * report types and levels, and whitelists. Each group of codes sits in a nested interface, class
 * or enum, so callers name the group along with the value, e.g. ReportUrlType.TYPE_SHOW, which is
 * 2. Several groups reuse the same small numbers for unrelated meanings, so a stored value only
 * means something together with the group it came from. Every field is final except
 * VIVO_SDK_FILES_PATH.
 */
package com.vivo.adsdk.common.constants;

public class VivoADConstants {

    public static final int DB_VERSION = 31;

    public static final String DB_NAME = "vivoadsdk.db";
    public static final String DB_HOT_NAME = "vivoadsdkhot.db";

    /**
     * Event codes 1, 2, 3, 5 and 9 equal ReportUrlType.TYPE_LOAD, TYPE_SHOW, TYPE_CLICK,
     * TYPE_VIDEO_START and TYPE_VIDEO_END; 4, used by EVENT_TYPE_VIDEO_PALY, has no ReportUrlType
     * entry.
     */
    public static final int EVENT_TYPE_LOAD_SUCC = 1;
    public static final int EVENT_TYPE_SHOW_SUCC = 2;
    public static final int EVENT_TYPE_CLICK_SUCC = 3;
    public static final int EVENT_TYPE_VIDEO_PALY = 4;
    public static final int EVENT_TYPE_VIDEO_START = 5;
    public static final int EVENT_TYPE_VIDEO_END = 9;

    /**
     * These numbers do not line up with FileTag: video is 5 here, but FileTag.VIDEO is 6 and
     * FileTag 5 is PIC_AND_VIDEO, so a value from one set cannot be passed where the other is
     * expected.
     */
    public interface MaterialType {
        int BIG_IMAGE_TYPE = 1; // 大图
        int SMALL_IMAGE_TYPE = 2; // 小图
        int GROUP_IMAGE_TYPE = 3; // 组图
        int STATIC_IMAGE_TYPE = 4; // 静态图
        int VIDEO_TYPE = 5; // 视频
        int SELF_RENDER_TYPE = 20; // 自渲染

    }

    /**
     * Unlike the inner classes below, this one is a static nested class, and OK = 1 is the only
     * status it names.
     */
    public static class ServerStatus {
        public static final int OK = 1;
    }

    /**
     * The int factors here stay in range before widening to long: 30*60*1000 = 1,800,000,
     * 24*3600*1000 = 86,400,000 and 6*60*60*1000 = 21,600,000 are all below int's 2,147,483,647.
     */
    public static final long THIRTY_MINITUES_MILISECONDS = 30 * 60 * 1000;
    public static final long ONE_DAY_MILISECONDS = 24 * 3600 * 1000;
    /**
     * Because ONE_DAY_MILISECONDS is a long, 30 × 86,400,000 is computed in long and gives
     * 2,592,000,000, which is above int's maximum; with two int factors the product would wrap. A
     * month here is always 30 days.
     */
    public static final long ONE_MONTH_MILISECONDS = 30 * ONE_DAY_MILISECONDS;
    public static final long SIX_HOURS_MILLISECONDS = 6 * 60 * 60 * 1000;
    /**
     * 365 × 86,400,000 = 31,536,000,000 ms, again computed in long; a year here is always 365
     * days.
     */
    public static final long ONE_YEAR_MILISECONDS = 365 * ONE_DAY_MILISECONDS;

    /**
     * With a factor of 1 this equals one year, 31,536,000,000 ms. The spans that follow are whole
     * multiples too: material validity is one 30-day month (2,592,000,000), the cleanup interval
     * is five days (432,000,000) and report-URL retention is three months (7,776,000,000).
     */
    public static final long DEFAULT_AD_VALIDATE_TIME = 1 * ONE_YEAR_MILISECONDS;

    /**
     * 物料有效期
     */
    public static final long AD_MATERIAL_VALIDATE_TIME = 1 * ONE_MONTH_MILISECONDS;

    // 数据清理间隔
    public static final long CLEAR_DATA_INTERVAL = 5 * ONE_DAY_MILISECONDS;

    // 上次上报时间
    public static final String KEY_LAST_REPORT_TIME = "KEY_LAST_REPORT_TIME";

    // 生成的UUID
    public static final String KEY_GNERATEUUID = "KEY_GNERATEUUID";

    // WebView 的 User-Agent
    public static final String USER_AGENT_WEB = "VivoAdSdk/1.0.0(20161212) (Android) web";

    /**
     * These two splash timeouts and DEFAULT_SPLASHAD_LOAD_TIME are all 3000, three times the 1000
     * used for the general material-download and fetch defaults below; they are int, unlike the
     * long spans above.
     */
    public static final int DEFAULT_SPLASH_AD_MATERIAL_DOWNLOAD_TIME_OUT = 3000;
    public static final int DEFAULT_SPLASH_AD_LOAD_TIME_OUT = 3000;

    // 素材下载默认超时时间
    public static final int DEFAULT_DOWNLOAD_MATERIAL_TIME_OUT = 1000;

    // 拉取广告默认超时时间
    public static final int DEFAULT_FETCH_AD_TIME_OUT = 1000;

    // 最大图片数
    public static final int MAX_PIC_NUM = 100;
    /**
     * Shares the cap of 100 with MAX_PIC_NUM but is a separate constant, so changing one leaves
     * the other as it is.
     */
    public static final int MAX_REPORT_NUM = 100;

    // 缓存闪屏加载最大时延(ms)
    public static final int DEFAULT__PERFORMANCE_SPLASHAD_CACHE_LOAD_TIME = 10;

    public static final int DEFAULT_COORDINATE = -999;

    // 闪屏加载时间
    public static final int DEFAULT_SPLASHAD_LOAD_TIME = 3000;

    // 重试间隔时长
    public static final int INTERVALS_BETWEEN_REPORT = 100;

    // 重试最大次数
    public static final int REPORT_RETRY_MAX_TIMES = 5;

    // 上报url最长保存时间
    public static final long REPORT_URL_LONGESTTIME = 3 * ONE_MONTH_MILISECONDS;


    public static final int DEFAULT_AD_SHOW_TIME = 3;

    /**
     * Equals the first three segments of this class's own package name.
     */
    public static final String SDK_PKG = "com.vivo.adsdk";

    public interface AdCondition {
        int NOT_FREQ = 0; // 未超过频次
        int IN_FREQ = 1; // 过频次
    }

    public interface SwipeUp {
        int SWIPE_UP_DISABLE = 0;
        int SWIPE_UP_ENABLE = 1;
    }

    public interface RetryDownload {
        int DEFAULT_RETRY_DOWNLOAD_INTERVAL = 2;
    }

    /**
     * Enum of the ways a shown ad ends; its ordinal() follows the listed order, so inserting a
     * value shifts the ordinals of every value after it.
     */
    public enum DismissReason {
        SKIP_AD, COUNT_FINISH, CLICK_AD, MEDIA_ERROR,CLICK_CLOSE
    }

    public interface BiddingAd {
        int NOT_BIDDING = 0; // 非竞价
        int BIDDING = 1; // 竞价
    }

    /**
     * BiddingAd and AdBidType are separate scales that both use 1: BIDDING is 1 and BRAND is also
     * 1, while AdBidType marks the bidding case as 2, so a value is only meaningful together with
     * its group.
     */
    public interface AdBidType {
        int BRAND = 1; // 品牌
        int NOT_BRAND = 2; // 竞价
    }

    /**
     * These jump targets carry no numeric codes; an int is available only through ordinal(), which
     * follows this order, e.g. URL is 0 and H5_BORWSER is 9.
     */
    public enum AdJumpType {
        URL, APP, SELF_DEFINE, HYBRID_PLATFORM,
        H5_DOWNLOAD, REAL_DEEPLINK, APP_LAUNCH,
        APP_STORE, H5_SDK, H5_BORWSER
    }

    /**
     * Whitelist kinds and WebViewWhiteListTransferType use different numbers for matching entries:
     * page download is 4 here but 2 there, and the share deeplink is 7 here but 5 there, so
     * neither set can stand in for the other.
     */
    public interface WhitelistType {
        // 网页 deeplink 白名单
        int PAGE_DEEPLINK_WHITELIST = 1;

        // 包名 deeplink 白名单
        int PACKAGE_DEEPLINK_WHITELIST = 2;

        // 网页 deeplink 黑名单
        int PAGE_DEEPLINK_BLACKLIST = 3;

        // 网页下载白名单
        int PAGE_DOWNLOAD_WHITELIST = 4;

        // 内部接口白名单
        int INSIDE_INTERFACE_WHITELIST = 5;

        // 热区接口 deeplink
        int HOTZONE_INTERFACE_DEEPLINK = 6;

        // 微信分享
        int WX_SHARE_DEEPLINK = 7;

    }

    /**
     * Success is 1 here and in ServerStatus.OK, while the SUCCESS error code is -1, so the success
     * value depends on which group is being tested.
     */
    public interface QuickStartCheck {
        int FAIL = 0;
        int SUCCESS = 1;
    }

    // WebView 白名单跳转类型
    public interface WebViewWhiteListTransferType {

        // 网页 deeplink，白名单类型是：PAGE_DEEPLINK_WHITELIST
        int PAGE_DEEPLINK = 1;

        // 网页下载，白名单类型是：PAGE_DOWNLOAD_WHITELIST
        int PAGE_DOWNLOAD = 2;

        // 热区接口
        int HOTZONE_INTERFACE = 3;

        // 内部接口
        int INSIDE_INTERFACE = 4;
        // 微信分享
        int WX_SHARE_DEEPLINK=5;
    }

    /**
     * Like the other public class groups here, this is an inner (non-static) class. It may still
     * hold static fields because each one is a compile-time constant, and callers read
     * AdType.SPLASH without any instance. No name in this class uses the value 5.
     */
    public class AdType {
        public static final int INFOSTREAM = 1;
        public static final int SPLASH = 2;
        public static final int BANNER = 3;
        public static final int NATIVE = 4;
        public static final int LOCKSCREEN = 6;
    }

    /**
     * Values are not listed in numeric order; the distinct values are 1 to 11, 15 and 16, and 12
     * to 14 are not used in this class.
     */
    public class ADStyle {
        public static final int WEB = 1;
        public static final int AD_H5_NO_BT = 6;
        public static final int AD_BIDDING = 15;
        public static final int APP = 2;
        /**
         * APP_NOT_BTN and APP_NO_BUTTON are both 4, so they compare equal, and a switch can use
         * only one of them as a case label because the other would be a duplicate label that does
         * not compile.
         */
        public static final int APP_NOT_BTN = 4;
        public static final int APP_NO_BUTTON = 4;
        public static final int BRAND = 3;
        public static final int SELF_DEFINE = 7;
        public static final int HYBRID_PLATFORM = 8;
        public static final int GAME_APPOINTMENT = 9; // 游戏预约类型
        // 微信关注公众号
        public static final int AD_WECHAT_FOLLOW = 10;

        // 微信小程序
        public static final int WX_MINI_PROGRAM = 11;

        public static final int JS_WEB = 5;

        // 桌面广告
        public static final int AD_DESKTOP = 16;

    }

    public interface ReceiveMediaType {
        int EXPOSURE = 1; // 曝光
        int CLICK = 2; // 点击
    }

    /**
     * Tags are written in hex with their decimal in trailing comments, and they are neither
     * contiguous nor in source order, e.g. PIC_FULL_SCREEN 0x0b (11) is listed before
     * VERTICAL_SCREEN_VIDEO 0x0a (10).
     */
    public class FileTag {
        /**
         * 大图
         */
        public static final int BIG_PIC = 0x01; // 1

        /**
         * 小图
         */
        public static final int SMALL_PIC = 0x02; // 2
        /**
         * 组图
         */
        public static final int MULTI_PICS = 0x03; // 3

        /**
         * 静态图
         */
        public static final int STATIC_PIC = 0x04; // 4

        /**
         * 图文
         */
        public static final int PIC_AND_VIDEO = 0x05; // 5

        /**
         * 视频
         */
        public static final int VIDEO = 0x06; // 6

        /**
         * 8 and 9 are not assigned in this class; the next full-screen tag is 11.
         */
        public static final int VIDEO_FULL_SCREEN = 0x07; // 7


        /**
         * 全屏图片
         */
        public static final int PIC_FULL_SCREEN = 0x0b; // 11


        /**
         * 竖屏视频
         */
        public static final int VERTICAL_SCREEN_VIDEO = 0x0a; // 10

        // 锁屏动态图
        public static final int LOCK_PIC = 0x1e; // 30
        // 锁屏动态广告视频样式
        public static final int LOCK_DYNAMIC_VIDEO = 0x1f; // 31
        // 锁屏广告视频，无封面样式
        public static final int LOCK_DYNAMIC_VIDEO_NO_IMAGE = 0x2b; // 43
        // 锁屏 交互样式 video video
        public static final int LOCK_INTERACTIVE = 0x2f; // 47
        // 简短文字链广告样式
        public static final int TEXT_LINk = 0x20; // 32

        // 开屏、插屏、互动 视频
        public static final int SPLASH_INTERACTIVE_VIDEO_AND_VIDEO = 0x31; //49

        // 开屏、插屏 图片,视频
        public static final int SPLASH_INTERACTIVE_IMAGE_AND_VIDEO = 0x30; //48

        // 开屏、插屏 视频,动图
        public static final int SPLASH_INTERACTIVE_VIDEO_AND_WEBP = 0x33; //51

        // 开屏、插屏 图片,动图
        public static final int SPLASH_INTERACTIVE_IMAGE_AND_WEBP = 0x32; //50

        public static final int BIDDING_PIC_VIDEO = 0x3d; //61
        public static final int BIDDING_VIDEO_TT = 0x42; //66
        // top view
        public static final int TOP_VIEW = 0x21;
        /**
         * TOP_VIEW is 0x21 (33), and the numbered variants are 0x24 to 0x27 (36 to 39), so 34 and
         * 35 are left out of this group.
         */
        public static final int TOP_VIEW2 = 0x24;
        public static final int TOP_VIEW3 = 0x25;
        public static final int TOP_VIEW4 = 0x26;
        public static final int TOP_VIEW5 = 0x27;


        // 榜单左图右文
        public static final int RANK_IMAGE_LEFT = 0x37;

        // 榜单右图左文
        public static final int RANK_IMAGE_RIGHT = 0x38;

        // 榜单无图
        public static final int RANK_IMAGE_NONE = 0x39;

        // 榜单上图下文
        public static final int RANK_IMAGE_TOP = 0x3a;

        // 轮播上图下文
        public static final int RANK_IMAGE_TOP_CAROUSEL = 0x3b;

    }

    /**
     * A String, not an int, so it must be compared with equals(); an int 1 will not match it.
     */
    public class DspId {
        // 性能广告ID
        public static final String VIVO_PERFORMANCE_DSP = "1";
    }

    /**
     * Most values match TableReportUrl's column strings (url, level, type, subPuuid, vx, vd, ve,
     * vf, vg, topViewPart), but this table records touch_x and touch_y without real_x and real_y.
     */
    public class TableVisiableReportUrl {
        public static final String TABLE_NAME = "vivo_visiable_report_url"; // 数据表项
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_TOUCH_X = "touch_x";
        public static final String COLUMN_TOUCH_Y = "touch_y";
        public static final String COLUMN_URL = "url";

        public static final String COLUMN_LEVEL = "level";

        public static final String COLUMN_TYPE = "type";

        /**
         * Holds "subPuuid", the same string as TableReportUrl.COLUMN_SUB_P_UUID.
         */
        public static final String COLUMN_POSITION_ID = "subPuuid";

        public static final String COLUMN_VX = "vx";

        public static final String COLUMN_VD = "vd";

        public static final String COLUMN_VE = "ve";

        public static final String COLUMN_VF = "vf";

        public static final String COLUMN_VG = "vg";
        public static final String COLUMN_MATERIAL_ID = "materialId";
        public static final String COLUMN_TIMESTAMP = "timestamp";
        public static final String COLUMN_REPORT_FLAG = "report_flag";
        public static final String COLUMN_PLAY_DURATION = "play_duration";
        public static final String COLUMN_PLAY_PROGRESS = "play_progress";
        public static final String COLUMN_PLAY_MODE = "play_mode";

        public static final String COLUMN_CREATE_TIME = "create_time";
        public static final String COLUMN_RETRY_TIME = "retry_time";

        public static final String COLUMN_TOPVIEW_PART = "topViewPart";
    }

    /**
     * Holds three table names next to one set of column names; nothing in this class ties a column
     * to one particular table.
     */
    public class TableAD {
        public static final String TABLE_NAME = "vivo_ad";
        public static final String TABLE_NAME_CACHE_SPLASH = "vivo_ad_cache_splash";
        public static final String TABLE_NAME_HOT = "vivo_ad_hot";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_AD_UUID = "ad_uuid";
        public static final String COLUMN_JSON_STR = "jsonStr";
        public static final String COLUMN_POSTION_ID = "position_id";

        public static final String COLUMN_CACHE_EXPIRES = "cache_expires";
        public static final String COLUMN_REQ_ID = "req_id";
        public static final String COLUMN_VIEWABILITYURLS = "viewability_urls";
        public static final String COLUMN_TAG = "tag";
        public static final String COLUMN_VALIDATE_END = "validate_max_end";
        public static final String COLUMN_VALIDATE_FROM = "validate_min_from";
        // 水印图标
        public static final String COLUMN_AD_LOGO = "ad_logo";

        // 按钮链接
        public static final String COLUMN_LINK_URL = "link_url";
        public static final String COLUMN_DEEPLINK = "deep_link";

        public static final String COLUMN_APP_INFO = "app_info";
        public static final String COLUMN_BID_PRICE = "bidPrice";
        public static final String COLUMN_CLICK_AREA = "click_area";
        public static final String COLUMN_AD_STYLE = "ad_style";
        public static final String COLUMN_INSTALL_REFERRER = "install_referrer"; //install_referrer
        public static final String COLUMN_SHOW_TIMESTAMP ="show_timestamp";
        public static final String COLUMN_CLICK_TIMESTAMP = "click_timestamp";
        public static final String COLUMN_LOAD_TIMESTAMP = "load_timestamp";
        public static final String COLUMN_AD_FILE_TAG = "file_flag";
        public static final String COLUMN_AD_DLD_TYPE = "dld_type";
        /**
         * These two constants hold different strings, "linkUrlPreload" and "link_url_preload", so
         * they name two distinct columns and cannot be swapped.
         */
        public static final String COLUMN_AD_LINK_URL_PRELOAD = "linkUrlPreload";
        public static final String COLUMN_LINK_URL_PRELOAD = "link_url_preload";
        public static final String COLUMN_AD_GROUP_ID = "ad_group_id";
        // 分发类型 N—预或D—预
        public static final String COLUMN_DISTRIBUTION_TYPE = "distribution_type";
        public static final String COLUMN_DSP_ID = "dsp_id";
        public static final String COLUMN_TOKEN = "token";
        // 默认展示时间
        public static final String COLUMN_SHOW_TIME = "show_time";
        // 广告优先级
        public static final String COLUMN_PRIORITY = "priority";
        public static final String COLUMN_WEBVIEW_TYPE = "webview_type";
        public static final String COLUMN_QUICK_LINK = "quick_link";

        // 引导气泡提示按钮
        public static final String COLUMN_GUIDE_BAR_TAG = "guide_bar_tag";
        public static final String COLUMN_BOTTOM_BAR_ACTION = "bottom_bar_action";
        public static final String COLUMN_RPK_APP = "rpk_app";
        public static final String COLUMN_ABANDON_FLAG = "abandon";
        public static final String COLUMN_SOURCE = "source";
        public static final String COLUMN_SOURCE_AVATAR = "source_avatar";
        // 广告类型
        public static final String COLUMN_AD_TYPE = "ad_type";

        // 标签
        public static final String COLUMN_AD_TEXT = "ad_text";
        public static final String COLUMN_DELETE_FLAG = "deleted";
        // 转化链路监测url
        public static final String COLUMN_CLICK_REDIRECT = "click_redirect";
        //是否支持rtb
        public static final String COLUMN_SUPPORT_RTB="supportRtb";
        // sdk 扩展配置
        public static final String SDK_EXT_CONFIG="sdkExtConfig";
        public static final String COLUMN_GUIDE = "guide";
        public static final String COLUMN_REPORT_IDS = "reprot_ids";
        public static final String COLUMN_FLOW_BUTTONS = "flow_buttons";
        public static final String COLUMN_ORDER = "ad_order";
        public static final String COLUMN_MATERIAL = "materials";

        // 广告按钮
        public static final String COLUMN_BUTTONS = "buttons";

        // 屏蔽列表
        public static final String COLUMN_DISLIKES = "dislikes";

        // 不喜欢url
        public static final String COLUMN_DISLIKE_URL = "dislike_url";

        public static final String COLUMN_COUNTDOWN = "countdown";
        // 按钮点击跳转位置
        public static final String COLUMN_JUMP_BUTTON = "jump_button";
        // 目标投放次数
        public static final String COLUMN_TARGET_TIMES = "target_times";

        // 自定义H5来源
        public static final String COLUMN_AD_CUSTOM_H5_SOURCE = "ad_custom_h5_source";
        // 按钮延迟展示
        public static final String COLUMN_BUTTON_DELAY_SHOW = "buttonDelayShow";
    }

    // /////////////////Hot ad/////////////////////////
    public class HotADMaterial {
        /**
         * Its TABLE_NAME_HOT, "vivo_ad_material_hot", differs from TableAD.TABLE_NAME_HOT,
         * "vivo_ad_hot"; the constants share a name but not a value.
         */
        public static final String TABLE_NAME_HOT = "vivo_ad_material_hot";
        public static final String COLUMN_ID_MATERIAL = "id_material";
        public static final String MATERIALUUID = "MaterialUUID";
        public static final String COLUMN_AD_ID = "ad_id";
        // 广告创建时间
        public static final String COLUMN_CREATE_TIME = "ad_create_time";
        public static final String PICURL = "PicUrl";

    }

    /**
     * Interface fields are implicitly public static final, so the explicit modifiers add nothing;
     * the styles run from 0 to 3.
     */
    public interface ButtonStyle {
        /**
         * 按钮无弹窗
         */
        public static final int DEFAULT = 0;

        /**
         * 按钮弹窗底色
         */
        public static final int FILLING_COLOR = 1;

        /**
         * 按钮弹窗渐变
         */
        public static final int GRADIENT_COLOR = 2;

        /**
         * 按钮弹窗扫光
         */
        public static final int SWEEP_LIGHT = 3;

    }

    /**
     * Launch codes are the strings "0", "1" and "2", so a comparison needs equals(); an int 1 or a
     * string such as "01" will not match TYPE_HOT.
     */
    public class LaunchType {
        public static final String TYPE_NORMAL = "0";
        public static final String TYPE_HOT = "1";
        public static final String TYPE_MEDIA_SELF_DIFINE = "2";
    }

    public class TableMaterialTask {

        public static final String TABLE_NAME = "vivo_material_task";
        public static final String COLUMN_MATERIAL_URL = "material_url";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_CREATE_TIME = "create_time";
    }

    /**
     * Uses the same "ad_uuid", "id" and "jsonStr" column strings as TableAD.
     */
    public class SpareAd {
        public static final String TABLE_NAME = "spare_ad";

        public static final String COLUMN_AD_UUID = "ad_uuid";
        public static final String COLUMN_ID = "id";

        public static final String COLUMN_JSON_STR = "jsonStr";

        // 开始时间
        public static final String COLUMN_START_TIME = "start_time";

        // 结束时间
        public static final String COLUMN_END_TIME = "end_time";

        public static final String COLUMN_MATERIAL_URL = "material_url";

        public static final String COLUMN_TIMESTAMP = "timestamp";

    }

    public class TableReportAdSerialStr {

        public static final String TABLE_NAME = "vivo_report_ad_serial_str";

        public static final String COLUMN_ID = "id";

        public static final String COLUMN_SERIAL_STR = "serial_str";

        /**
         * Holds "create_time", the same column string as TableReportUrl.COLUMN_CREATE_TIME and
         * TableMaterialTask.COLUMN_CREATE_TIME, whereas HotADMaterial uses "ad_create_time".
         */
        public static final String COLUNM_CREATE_TIME = "create_time";

        public static final String COLUMN_REPORT_TYPE = "report_type";
    }

    public class TableReportUrl {

        public static final String TABLE_NAME = "vivo_report_url"; // 数据表项

        public static final String COLUMN_ID = "id";
        public static final String COLUMN_REAL_X = "real_x";
        public static final String COLUMN_REAL_Y = "real_y";
        public static final String COLUMN_URL = "url";

        public static final String COLUMN_LEVEL = "level";

        public static final String COLUMN_TYPE = "type";

        public static final String COLUMN_MATERIAL_ID = "materialId";

        public static final String COLUMN_TIMESTAMP = "timestamp";

        public static final String COLUMN_CREATE_TIME = "create_time";
        public static final String COLUMN_REPORT_FLAG = "report_flag";
        public static final String COLUMN_RETRY_TIME = "retry_time";
        public static final String COLUMN_PLAY_DURATION = "play_duration";
        public static final String COLUMN_PLAY_PROGRESS = "play_progress";
        public static final String COLUMN_PLAY_MODE = "play_mode";
        public static final String COLUMN_SUB_P_UUID = "subPuuid";
        public static final String COLUMN_TOUCH_X = "touch_x";
        public static final String COLUMN_TOUCH_Y = "touch_y";
        public static final String COLUMN_VX = "vx";
        public static final String COLUMN_VD = "vd";
        public static final String COLUMN_VE = "ve";
        public static final String COLUMN_VF = "vf";
        public static final String COLUMN_VG = "vg";
        public static final String COLUMN_TOPVIEW_PART = "topViewPart";
        public static final String COLUMN_AD_MUUID = "adMuuid";
        public static final String COLUMN_AD_TOKEN = "adToken";
        /**
         * "adUuid" here, while TableAD and SpareAd use "ad_uuid"; the same constant name maps to a
         * different column string in each table.
         */
        public static final String COLUMN_AD_UUID = "adUuid";
        public static final String COLUMN_MONITOR_SCENE = "monitorScene";
        public static final String COLUMN_SDK_TYPE = "sdkType";
        // 广告左上角点击位置字段
        public static final String COLUMN_AD_LEFT_TOP_X = "ad_left_top_x";
        public static final String COLUMN_AD_LEFT_TOP_Y = "ad_left_top_y";
        // 广告右下角点击位置字段
        public static final String COLUMN_AD_RIGHT_BOTTOM_X = "ad_right_bottom_x";
        public static final String COLUMN_AD_RIGHT_BOTTOM_Y = "ad_right_bottom_y";
    }

    /**
     * 上报类型
     */
    public class ReportUrlType {
        /**
         * Codes are sparse, with 4, 11 to 20, 22 and 24 not defined in this class; the three
         * progress codes 6, 7 and 8 rise in step with the playback percentage.
         */
        public static final int TYPE_LOAD = 1; // 请求上报
        public static final int TYPE_SHOW = 2; // 展现上报
        public static final int TYPE_CLICK = 3; // 点击上报
        public static final int TYPE_VIDEO_START = 5; // 视频开始上报
        public static final int TYPE_PROGRESS_P14 = 6; // 播放进度25%上报
        public static final int TYPE_PROGRESS_P12 = 7; // 播放进度50%上报
        public static final int TYPE_PROGRESS_P34 = 8; // 播放进度75%上报
        public static final int TYPE_VIDEO_END = 9; // 视频播放完毕上报
        public static final int TYPE_START_DOWNLOAD = 10; // 开始下载上报
        public static final int TYPE_DEEPLINK = 21; // 应用调起成功
        public static final int TYPE_APPOINTMENT = 23;  // 预约成功上报
        public static final int TYPE_AD_DESKTOP = 25;  // 桌面图标下载和进度上报
    }

    /**
     * The NEW levels use their own numbers, 3 and 4, so a test against LEVEL_AD_PLATFORM (1) alone
     * does not match LEVEL_AD_PLATFORM_NEW (3).
     */
    public class ReportUrlLevel {
        public static final int LEVEL_AD_PLATFORM = 1; // 广告业务层上报
        public static final int LEVEL_MONITOR = 2; // 监测层上报
        public static final int LEVEL_AD_PLATFORM_NEW = 3; // 广告业务层上报
        public static final int LEVEL_MONITOR_NEW = 4; // 监测层上报

    }

    // 展现方式
    public class ADShowType {
        public static final int CACHE_SHOW = 0; // 缓存展示
        public static final int REAL_TIME_SHOW = 1; // 实时展示
    }

    // 视频播放模式
    public class ADPlayType {
        public static final int FULL_SCREEN = 0; // 全屏
        public static final int NOT_FULL_SCREEN = 1; // 非全屏
    }

    // 分发类型
    public interface DistributionType {
        int N_PRE = 0; // N—预
        int AD_PRE = 1; // A—预
        int MATERIAL_PRE = 2; // M—预
        int D_SPARE = 3; // D—备
        int P_SPARE = 4; // P—备
        int CACHE = 5; // 缓存
    }


    // 最大视频降级时长
    public static final int DEFAULT_AD_VIDEO_MAX_DURATION = 15;
    // 按钮二次点击 1-无需点击 2-需要点击
    public static final String BUTTON_CLICK_NO = "1";
    /**
     * Unlike the int flag groups below, these codes are strings, so they must be compared with
     * equals().
     */
    public static final String BUTTON_CLICK_YES = "2";

    // 是否为替换广告，0：普通广告，1：替换广告
    public interface IsReplace {
        /**
         * IsReplace, PkgReplace and CustomizedDownload all use 0 for off and 1 for on.
         */
        public static final int NOT_ALLOW = 0;
        public static final int ALLOW = 1;
    }

    // pkgName替换,0:不替换,1:替换
    public interface PkgReplace {
        public static final int NOT_ALLOW = 0;
        public static final int ALLOW = 1;
    }

    // 下载服务是否可以自定义配置, 0:不可自定义,1: 可自定义配置
    public interface CustomizedDownload {
        public static final int NOT_CUSTOMIZED = 0;
        public static final int CUSTOMIZED = 1;
    }

    /**
     * Naming AD_ROOT_PATH through the class is what lets Java accept this reference to a field
     * declared further down. Because AD_ROOT_PATH is a compile-time constant, it is inlined, and
     * the paths become "vivo_ads/materials" and "vivo_ads/materialsTemp".
     */
    public static final String MATERIAL_PATH = VivoADConstants.AD_ROOT_PATH + "materials";
    public static final String MATERIAL_TEMP_PATH = VivoADConstants.AD_ROOT_PATH + "materialsTemp";
    /**
     * The trailing slash is needed because the two paths above append a folder name directly after
     * it with no separator.
     */
    public static final String AD_ROOT_PATH = "vivo_ads/";

    public static final String BAIDU_YUN_DOMIN = "pan.baidu.com";

    public static final String YUN_PAN = "yunpan";

    /**
     * Neither final nor initialised, so it holds null until something assigns it, and being
     * static, one value is shared by every user of the class in the process.
     */
    public static String VIVO_SDK_FILES_PATH;

}
