/*
 * Holds string keys, and two status ints, grouped by nested types so that each group lists the
 * field names of one kind of record: ads, apps, materials, video, buttons and SDK settings.
 * Nothing here holds logic or mutable data apart from the two ints in RequestStatus, so no call
 * order matters. Keys are reached by qualified name, such as ParserField.QueryAD.AD_UUID. A key
 * only matches when its case and spelling are exact, so "deepLink" and "deeplink" are different
 * keys. Several groups reuse one short value, such as "status", "url" or "type", and each group
 * keeps its own constant for it.
 */
package com.vivo.adsdk.common.parser;

public class ParserField {
    /**
     * CODE, MSG and OBJECT are the only keys declared on the outer class itself rather than in a
     * nested group.
     */
    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String OBJECT = "object";

    /**
     * 请求状态
     */
    public static final class RequestStatus {
        /**
         * Unlike every String key in this file, these two ints are not final, so they can be
         * reassigned at runtime; SUCCESS is 1 and FAILED is 0.
         */
        public static int SUCCESS = 1;
        public static int FAILED = 0;
    }

    /**
     * 解析查询广告实体类字段
     */
    public static class QueryAD {
        /**
         * The largest group; its keys are declared as public static final, while most other groups
         * are interfaces whose fields get the same modifiers implicitly.
         */
        public static final String SOURCE = "source";
        public static final String SOURCE_AVATAR = "sourceAvatar";
        public static final String AD_STYLE_INFO = "style";
        public static final String AD_DLD_STYLE = "dldStyle";
        public static final String AD_APP_INFO = "appInfo";
        public static final String AD_MATERIALS = "materials";
        /**
         * "materialsV2" and "materials" are separate keys, and one record may carry either or
         * both.
         */
        public static final String AD_MATERIALSV2 = "materialsV2";
        public static final String DISLIKE_ARRAY = "dislikes";
        /**
         * The H5 variant is its own key and does not stand in for DISLIKE_URL.
         */
        public static final String DISLIKE_URL_H5 = "dislikeUrlH5";
        public static final String DISLIKE_URL = "dislikeUrl";
        public static final String AD_CONDITION = "adCondition";
        public static final String EXT_REQ_ID = "reqId";
        public static final String AD_VIDEO = "video";
        public static final String AD_TYPE = "adType";
        public static final String AD_LINK_URL = "linkUrl";
        /**
         * Only the key name is fixed here; this file gives no unit for the expiry or show time
         * values.
         */
        public static final String AD_CACHE_EXPIRES = "cacheExpires";
        public static final String AD_SHOW_TIME = "showTime";
        public static final String AD_UUID = "adUuid";
        public static final String AD_GROUP_ID = "adGroupId";
        public static final String AD_TAG = "tag";
        public static final String AD_DISTRIBUTIONTYPE = "distributionType";
        public static final String AD_SUPPORTRTB = "supportRtb";
        public static final String LOAD_PARAM = "loadParam";
        public static final String POSITION_ID = "positionId";
        public static final String AD_PRIORITY = "priority";
        /**
         * START and END are plain keys; their values "startTime" and "endTime" carry no "target"
         * prefix, unlike the constant names.
         */
        public static final String AD_TARGETTIME = "targetTimes";
        public static final String AD_TARGETTIME_START = "startTime";
        public static final String AD_TARGETTIME_END = "endTime";
        public static final String CUSTOMIZED_DOWNLOAD = "customizedDownload";
        public static final String AD_AUTO_OPEN = "autoOpenDTO";
        public static final String SUBSCRIBE = "subscribe";
        public static final String ADTEXT = "adText";
        public static final String PACKAGE_NAME = "packageName";
        public static final String AD_MONITOR_URLS = "monitorUrls";
        public static final String GUIDE = "guide";
        public static final String AD_DLDTYPE = "dldtype";
        public static final String AD_BIDPRICE = "bidPrice";
        public static final String AD_DSP_ID = "dspId";
        public static final String CUSTOMH5SOURCE = "customH5Source";
        public static final String AD_WEBVIEW_TYPE = "webviewType";
        public static final String AD_JUMP_BUTTON = "jumpButton";
        public static final String INSTALL_REFERRER = "installReferrer";
        public static final String ADLOGO = "adLogo";
        public static final String SWIPE_UP = "swipeUp";
        public static final String CLICKAREA = "clickArea";
        public static final String AD_COUNT_DOWN = "countdown";
        public static final String BOTTOMBARACTIOIN = "bottomBarAction";
        public static final String SDK_EXT_CONFIG = "sdkExtConfig";
        public static final String EXT = "ext";
        public static final String AD_TOKEN = "token";
        /**
         * The key is "deepLink" with an upper-case L; ImageField and TextField use "deeplink",
         * which a case-sensitive lookup treats as a different key.
         */
        public static final String AD_DEEP_LINK = "deepLink";
        /**
         * DEEP_LINK_URL and DEEP_LINK_STATUS resolve to the generic strings "url" and "status",
         * which are the same values used by ButtonField, QuickLink, MonitorUrlField and others.
         */
        public static final String DEEP_LINK_URL = "url";
        public static final String DEEP_LINK_STATUS = "status";
        public static final String HOT_ZONE = "hotZone";
        /**
         * Same string as HotZoneField.BUTTON_DELAY_SHOW, so either constant names the same key.
         */
        public static final String BUTTON_DELAY_SHOW = "buttonDelayShow";
        public static final String MINI_PROGRAM = "miniProgram";
        public static final String GUIDE_BAR_TAG = "guideBarTag";
        public static final String AD_BID_TYPE = "adBidType";
        /**
         * Lower-case "subcode", distinct from the top-level CODE key "code".
         */
        public static final String SUB_CODE = "subcode";
        public static final String ORDER = "order";
        public static final String FLOW_BUTTONS = "flowButtons";
        public static final String AD_DECLARE_URL = "adDeclareUrl";
        public static final String VIEW_ABILITY_URLS = "viewabilityUrls";
        public static final String AD_STYLE = "adStyle";
        public static final String AD_FILE_FLAG = "fileFlag";
        public static final String BIDDING_AD = "biddingAd";
        public static final String AD_CLICK_REDIRECT = "clickRedirect";
        public static final String PKG_REPLACE = "pkgReplace";
        public static final String QUICK_LINK = "quickLink";
        public static final String LINK_URL_PRELOAD = "linkUrlPreload";
        public static final String RPK_APP = "rpkApp";
        public static final String BUTTONS = "buttons";
        /**
         * Same value, "versionCode", as RpkApp.VERSION_CODE and AppInfoField.VERSION_CODE.
         */
        public static final String RPK_APP_VERSION_CODE = "versionCode";
        public static final String SDK_POSITION_ID = "sdkPositionId";
        public static final String INDEX = "index";
        public static final String BIDDING_DISPLAY_TYPE = "biddingDisplayType";
        /**
         * "bgColor" is shared with MaterialsListField.BG_COLOR and MaterialField.BG_COLOR.
         */
        public static final String BACKGROUND_COLOR = "bgColor";
        public static final String SCREEN_BUTTON = "screenButton";
    }

    /**
     * 解析查询查询rpk实体类字段
     */
    public interface RpkApp {
        /**
         * Interface fields are implicitly public, static and final, so these act exactly like the
         * constants in the class groups.
         */
        String ID = "id";
        String NAME = "name";
        String ICON_URL = "iconUrl";
        String VERSION_CODE = "versionCode";
        String APP_PACKAGE = "appPackage";
    }

    /**
     * 解析查询查询广告样式
     */
    public interface AdResourceField {
        String IMAGE = "image";
        String TEXT_LINK = "textLink";
        String WEBP = "webp";
        String VIDEO = "video";
    }

    /**
     * 广告图片实体字段
     */
    public interface ImageField {
        String LINK_URL = "linkUrl";
        String FORMAT = "format";
        String FILE_URL = "fileUrl";
        String FILE_URLS = "fileUrls";
        String DIMENSIONS = "dimensions";
        /**
         * Lower-case "deeplink", unlike QueryAD.AD_DEEP_LINK, which is "deepLink".
         */
        String DEEP_LINK = "deeplink";
    }

    /**
     * 广告图文字段
     */
    public interface TextField {
        String HOT_TEXT = "hotText";
        String DEEP_LINK = "deeplink";
        /**
         * Here LINK_URL is "url", whereas ImageField.LINK_URL is "linkUrl"; the same constant name
         * maps to different keys depending on the group.
         */
        String LINK_URL = "url";
    }

    /**
     * 解析激励内容字段
     */
    public interface IncentiveInfoField {
        String INCENTIVE_INFO = "incentiveInfos";
        String INCENTIVE_TEXT = "incentiveText";
        String INCENTIVE_COLOR = "color";
    }

    /**
     * 广告资源实体字段
     */
    public interface MaterialV2Field {
        String MATERIALS_LIST = "materialsList";
        /**
         * The value is plural, "icons", though the constant name is singular.
         */
        String ICON = "icons";
        String UUID = "uuid";
        String TITLE = "title";
        String BACKGROUND_PICTURE = "bgPic";
        String BUTTON = "button";
        String SUBTITLE = "subTitle";
        String CONTENT_TYPE = "contentType";
        String BUTTON_DESCRIPTION = "btnDesc";
        String MATERIAL_LEVEL = "materialLevel";
        /**
         * The three cache keys follow one pattern; "cacheVideoUrls" and "cacheImgUrls" also appear
         * in VideoField under other constant names.
         */
        String CACHE_IMG_URLS = "cacheImgUrls";
        String CACHE_VIDEO_URLS = "cacheVideoUrls";
        String CACHE_WEBP_URLS = "cacheWebpUrls";
    }

    /**
     * 广告资源列表实体字段
     */
    public interface MaterialsListField {
        String TITLE = "title";
        String SUMMARY = "summary";
        String BG_COLOR = "bgColor";
        String SUB_FLAG = "subFlag";
        String SIGHT_BUTTON_TEXT = "sightButtonText";
        String SIGHT_COLOR = "sightColor";
        String UUID = "uuid";
        String AD_RESOURCE = "adResource";
    }


    /**
     * 解析应用实体类字段
     */
    public interface AppInfoField {
        /**
         * Shares its values with the AppInfo class below wherever the two overlap, such as
         * "appPackage", "iconUrl", "size" and "installedShow".
         */
        String APP_PACKAGE = "appPackage";
        String VERSION_CODE = "versionCode";
        String DEVELOPER = "developer";
        String CHANNEL_TICKET = "channelTicket";
        String PROMOTE_SLOGAN = "promoteSlogan";
        String ICON_URL = "iconUrl";
        String NAME = "name";
        String CHANNEL = "channel";
        String DESCRIPTION = "description";
        String INSTALLED_SHOW = "installedShow";
        String ID = "id";
        String PERMISSION = "permission";
        String DOWNLOAD_COUNT = "downloadCount";
        String DOWNLOAD_URL = "downloadUrl";
        String SIZE = "size";
        String VERSION_NAME = "versionName";
        String SCORE = "score";
        String PACKAGE_CHANNEL = "packageChannel";
        String THIRD_ST_PARAM = "thirdStParam";
        String ENCRYPT_PARAM = "encryptParam";
        String APPOINTMENT_PACKAGE = "appointmentPackage";
        String ORIGIN_GROUND_PIC = "originGroundPic";
        String VIDEO_GROUND_PIC = "videoGroundPic";
        /**
         * PRIVACY_POLICY_URL and PRIVACY_POLICYURL both hold "privacyPolicyUrl", so either one
         * finds the same key.
         */
        String PRIVACY_POLICY_URL = "privacyPolicyUrl";
        String APPOINTMENT_ID = "appointmentId";
        String CLASS_NAME = "className";
        String APK_ID = "apkId";
        String PRIVACY_POLICYURL = "privacyPolicyUrl";
        String BOTTOM_BUTTON_RGB = "bottomButtonRgb";

        /**
         * A member interface is implicitly public and static, so these keys are reached as
         * AppInfoField.Permission.TITLE.
         */
        interface Permission {
            String TITLE = "title";
            String DESCRIBE = "describe";
            String PERMISSION_TYPE = "permissionType";
        }
    }

    /**
     * 应用对外实体字段
     */
    public static class AppInfo {
        public static final String ID = "id";
        /**
         * The constant names differ from their values: APP_NAME is "name" and PACKAGE_NAME is
         * "appPackage". Lookups use the value.
         */
        public static final String APP_NAME = "name";
        public static final String DOWNLOAD_URL = "downloadUrl";
        public static final String ICON_URL = "iconUrl";
        public static final String PACKAGE_NAME = "appPackage";
        public static final String VERSION_CODE = "versionCode";
        public static final String SIZE = "size";
        public static final String INSTALLED_SHOW = "installedShow";
    }

    /**
     * 广告素材实体字段
     */
    public interface MaterialField {
        /**
         * Singular and plural keys are distinct: "fileUrl" and "fileUrls", "zipUrl" and "zipUrls",
         * plus the separate "fileUrlList".
         */
        String FILE_URL = "fileUrl";
        String FILE_URLS = "fileUrls";
        String DIMENSIONS = "dimensions";
        String FORMAT = "format";
        String MATERIAL_LEVEL = "materialLevel";
        String BG_COLOR = "bgColor";
        String SEARCH_COLOR = "searchColor";
        String STATUS_BAR_COLOR = "statusBarColor";
        String TITLE = "title";
        String SUMMARY = "summary";
        String UUID = "uuid";
        String ZIP_URL = "zipUrl";
        String ZIP_URLS = "zipUrls";
        String FILE_URL_LIST = "fileUrlList";
    }

    /**
     * 第三方监播URL地址返回字段
     */
    public interface MonitorUrlField {
        /**
         * Shares "sdkType", "level" and "url" with ViewAbilityUrlField; only this group has "type"
         * and "scene".
         */
        String URL = "url";
        String SDK_TYPE = "sdkType";
        String LEVEL = "level";
        String TYPE = "type";
        String SCENE = "scene";
    }

    /**
     * 下载引导字段
     */
    public interface GuideField {
        String NAME = "name";
        String SITE = "site";
        String URL = "url";
        String GUIDE = "guide";
    }

    /**
     * 视频广告实体字段
     */
    public interface VideoField {
        String VIDEO_ATTRIBUTION = "videoAttribution";
        String TYPE = "type";
        String TITLE = "title";
        String DESC = "desc";
        String PREVIEW_IMG_URL = "previewImgUrl";
        String PREVIEW_IMG_URL_LIST = "previewImgUrlList";
        String AD_VIDEO_ID = "videoId";
        String AD_VIDEO_URL = "videoUrl";
        /**
         * The constant name says prepare, but the key is "cacheVideoUrls", the same string as
         * MaterialV2Field.CACHE_VIDEO_URLS.
         */
        String AD_VIDEO_PREPARE_URLS = "cacheVideoUrls";
        String AD_DURATION = "duration";
        String SIZE = "size";
        String BITRATE = "bitrate";
        String HEIGHT = "height";
        String WIDTH = "width";
        String MATERIAL_LEVEL = "materialLevel";
        String AD_CACHE_IMG_URLS = "cacheImgUrls";
    }

    /**
     * 自动打开实体字段
     */
    public interface AutoOpenField {
        String ACTIVATE_STYLE = "activateStyle";
        String SUPPORT_REMAIN = "supportRemain";
        /**
         * "countDown" with an upper-case D; QueryAD.AD_COUNT_DOWN is all lower case, "countdown".
         */
        String COUNT_DOWN = "countDown";
    }

    /**
     * 素材视频类字段
     */
    public interface MaterialV2VideoField {
        /**
         * The "Ms" suffix in the key marks the duration as milliseconds; MaterialV2WebpField uses
         * the same key.
         */
        String DURATION_MS = "durationMs";
    }

    /**
     * 素材webp类字段
     */
    public interface MaterialV2WebpField {
        String URL = "url";
        String DURATION_MS = "durationMs";
    }

    /**
     * 热区字段
     */
    public interface HotZoneField {
        String LEFT_TOP_X = "leftTopX";
        String LEFT_TOP_Y = "leftTopY";
        String RIGHT_BOTTOM_X = "rightBottomX";
        String RIGHT_BOTTOM_Y = "rightBottomY";
        String BUTTON_DELAY_SHOW = "buttonDelayShow";
    }

    /**
     * 屏幕按钮字段
     */
    public interface ScreenButtonField {
        /**
         * Each key is a literal name; the values are matched exactly as written, with no prefix
         * added.
         */
        String AC_SPEED = "acSpeed";
        String BACK_AC_SPEED = "backAcSpeed";
        String BACK_DEGREE = "backDegree";
        String CARTOON_H = "cartoonH";
        String CARTOON_O = "cartoonO";
        String CARTOON_W = "cartoonW";
        String CARTOON_Y1 = "cartoonY1";
        String CARTOON_Y2 = "cartoonY2";
        String CUSTOM_TEXT = "customText";
        String CYCLE_PLAY = "cyclePlay";
        String DEFAULT_ID = "defaultId";
        String DEFAULT_TEXT = "defaultText";
        String HOT_H = "hotH";
        String HOT_W = "hotW";
        String HOT_X = "hotX";
        String HOT_Y = "hotY";
        String ID = "id";
        String SHAKE_DEGREE = "shakeDegree";
        String SLIDE_X = "slideX";
        String SLIDE_Y = "slideY";
        String TYPE = "type";
        String URL = "url";
    }

    /**
     * 小程序字段
     */
    public interface MiniProgramFiled {
        String WECHAT_EXT_DATA = "wechatExtData";
        String WECHAT_EXT_INFO = "wechatExtInfo";
        String SOURCE_ID = "sourceId";
        String ORIGIN_ID = "originId";
        String PATH = "path";
    }

    /**
     * 订阅实体字段
     */
    public interface SubscribeFiled {
        String STATUS = "status";
        String TYPE = "type";
        /**
         * "schedule" is one key in this group; ScheduleFiled below lists keys under its own names.
         */
        String SCHEDULE = "schedule";
    }

    /**
     * 日程实体字段
     */
    public interface ScheduleFiled {
        String PKG_NAME = "pkgName";
        /**
         * Start, end and reminder keys hold names only; this file does not define their date
         * format.
         */
        String START_DATE = "startDate";
        String END_DATE = "endDate";
        String REMINDER_DATE = "reminderDate";
        String TITLE = "title";
        String DESC = "desc";
        String LINK_URL = "linkUrl";
        String IMG_URL = "imgUrl";

    }

    /**
     * 风格实体字段
     */
    public interface StyleInfoField {
        String TEMPLATE_ID = "templateId";
        String STYLE_ID = "styleId";
        String AD_SKIP_TIME = "adSkipTime";
        String BUTTON_ATTRIBUTE = "buttonAttribute";
        String MOTION_URL = "motionUrl";
        /**
         * British spelling "labelColour" is kept in the key, unlike "bgColor" elsewhere, so a
         * lookup must use this exact string.
         */
        String LABEL_COLOUR = "labelColour";
        String LABEL_ICON = "labelIcon";
        String LABEL_TEXT = "labelText";
        String LABEL_LIST = "labelList";
        String BULLET_CHAT_LIST = "bulletChatList";
    }

    /**
     * 按钮属性信息
     */
    public interface ButtonAttributeInfoField {
        String COPY_WRITING = "copyWriting";
        /**
         * Also "colour", spelled the British way like StyleInfoField.LABEL_COLOUR.
         */
        String COLOUR = "colour";
        String DELAYED_APPEAR_PROGRESS = "delayedAppearProgress";
        String DEPLOYMENT_PROGRESS = "deploymentProgress";
        String HAS_CHANGE_COLOUR = "hasChangeColour";
        String HAS_SWEEP = "hasSweep";
    }

    /**
     * 链路安全字段
     */
    public interface LinkSecurityFiled {
        /**
         * QuerySDKConfig.LINK_SECURITY holds the matching key "linkSecurity".
         */
        String TOUCH_DISTANCE = "touchDistance";
        String CLICK_INTERVAL = "clickInterval";
    }

    /**
     * 不喜欢字段
     */
    public static class DislikeInfoField {
        /**
         * A class group like QueryAD, with explicit public static final fields.
         */
        public static final String NAME = "name";
        public static final String ID = "id";
        public static final String LEVEL = "level";
        public static final String TYPE = "type";

    }

    /**
     * 查询sdk配置字段
     */
    public static class QuerySDKConfig {
        public static final String QUICK_START_INTERVAL_SEC = "quickStartIntervalSec";
        public static final String PICK_SECOND_TIME = "pickSecondTime";
        public static final String DISPLAY_TYPE = "displayType";
        public static final String SPLASH_MATERIAL_CACHE_LIST = "splashMaterialCacheList";
        public static final String CACHE_LOAD_TIME = "cacheLoadTime";
        public static final String CHECK_MATERIAL_INTERVAL_SEC = "checkMaterialIntervalSec";
        public static final String AD_SOURCE = "adSource";
        public static final String MEDIA_HANG_INTERVAL_SEC = "mediaHangIntervalSec";
        public static final String EXPOSURE_AREA = "exposureArea";
        /**
         * POSITION_STATUS and MEDIA_STATUS are both "status"; the two constants give different
         * names to one key.
         */
        public static final String POSITION_STATUS = "status";
        public static final String POSITION_ID = "positionId";
        public static final String POSITION_CONFIGS = "positionConfigs";
        public static final String MEDIA_ID = "mediaId";
        public static final String MEDIA_STATUS = "status";
        public static final String SHOW_TYPE = "showType";
        public static final String SHAKE = "shake";
        public static final String SHADOW_SWITCH = "shadowSwitch";
        public static final String CUSTOMIZED_DOWNLOAD_DSP = "customizedDownloadDsp";
        public static final String DIRECT_DOWNLOAD = "directDownload";
        public static final String EVENT_REPORTING = "eventReporting";
        public static final String BIDDING = "bidding";
        public static final String MAX_LOAD_TIME = "maxLoadTime";
        public static final String NOT_SPLICE_VIDEO_BOX = "notSpliceVideoBox";
        public static final String LINK_SECURITY = "linkSecurity";
        /**
         * The js, version and url keys resolve to short generic strings shared with other groups.
         */
        public static final String JS_CONFIG = "js";
        public static final String JS_VERSION = "version";
        public static final String JS_URL = "url";
        public static final String DEEPLINK_OWNER = "deeplinkOwner";
        public static final String PRE_REQ_CONFIG = "preReqConfig";
        public static final String VHS_CONFIG = "vhsConfig";
        public static final String ITEM_OFFSETS = "itemOffsets";
        /**
         * The key is "panglePstConfig"; the QueryPanglePstConfig group below has keys such as
         * "pstId" and "clientTimeout".
         */
        public static final String PANGLE_PST_CONFIG = "panglePstConfig";
    }


    /**
     * 前置请求配置信息
     */
    public static class PreReqConfig {
        /**
         * Key names only; this file does not define the unit of the delay or interval.
         */
        public static final String DELAY_TIME = "delayTime";
        public static final String API_INTERVAL = "apiInterval";
    }

    /**
     * pangle广告位配置实体字段
     */
    public static class QueryPanglePstConfig {
        public static final String ENABLE = "enable";
        /**
         * "appId" here is the same string as QuerySDKAppId.THIRD_SDK_APP_ID.
         */
        public static final String PANGLE_APP_ID = "appId";
        public static final String PANGLE_APP_NAME = "appName";
        public static final String PST_ID = "pstId";
        public static final String DISPLAY_TYPE = "displayType";
        public static final String SUPPORT_DEEPLINK = "supportDeeplink";
        public static final String CLIENT_TIMEOUT = "clientTimeout";

    }

    /**
     * 推广控件偏移配置
     */
    public static class ConfigItemOffset {
        /**
         * "buttonType" and "type" are two separate keys in the same group.
         */
        public static final String BUTTON_TYPE = "buttonType";
        public static final String TYPE = "type";
        public static final String O = "o";
        public static final String BUTTON_SHOW = "buttonShow";
        public static final String X = "x";
        public static final String Y = "y";
    }

    /**
     * 广告位竞价配置字段
     */
    public static class QueryPstBiddingConfigDTO {
        public static final String TYPE = "type";
        public static final String APP_NAME = "appName";
        public static final String DISPLAY_TYPE = "displayType";
        /**
         * "pstUuid" is its own key, not the same as QueryAD.AD_UUID, which is "adUuid".
         */
        public static final String PST_UUID = "pstUuid";
    }

    /**
     * 查询splash素材缓存配置字段
     */
    public static class QuerySplashMaterialCacheConfig {
        /**
         * QuerySDKConfig.SPLASH_MATERIAL_CACHE_LIST holds the key "splashMaterialCacheList".
         */
        public static final String TEMPLATE_ID = "templateId";
        public static final String URL = "url";
        public static final String PKG_NAME = "pkgName";
    }

    /**
     * 第三方sdk应用id字段
     */
    public static class QuerySDKAppId {
        public static final String THIRD_SDK_TYPE = "type";
        public static final String THIRD_SDK_APP_ID = "appId";
        /**
         * APP_ID is plural, "appIds", while THIRD_SDK_APP_ID is singular, "appId"; the constant
         * names suggest the reverse.
         */
        public static final String APP_ID = "appIds";
    }

    /**
     *  监测模型
     */
    public interface ViewAbilityUrlField {
        String SDK_TYPE = "sdkType";
        String LEVEL = "level";
        String URL = "url";
        /**
         * Has "action" where MonitorUrlField has "type" and "scene"; the other three keys are the
         * same in both groups.
         */
        String ACTION = "action";
    }

    /**
     * 按钮形态
     */
    public interface ButtonField {
        /**
         * "status" and "text" are reused in many groups; "area" appears only here.
         */
        String STATUS = "status";
        String AREA = "area";
        String TEXT = "text";
    }

    /**
     * 快捷入口
     */
    public interface QuickLink {
        /**
         * QueryAD.QUICK_LINK holds "quickLink"; this interface lists "status" and "url".
         */
        String STATUS = "status";
        String URL = "url";
    }
}
