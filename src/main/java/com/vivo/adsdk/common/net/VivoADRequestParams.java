/*
 * Holds the string keys and placeholder tokens shared by request and report code. Plain keys such
 * as "imei", "an" or "sv" name entries in the maps UrlHelpers fills. Changing a value changes what
 * the server receives, and it must stay equal to the literals appendGreneralInfomationForBigData
 * writes directly. The tokens wrapped in underscores, such as "__TS__", form a separate set: most
 * use two underscores on each side, while three video-play tokens use one.
 */
package com.vivo.adsdk.common.net;

public class VivoADRequestParams {
	public static final String IMEI = "imei";
	/**
	 * Both UrlHelpers writers fill this from DeviceInfo.getUsfid.
	 */
	public static final String U_ID = "u"; //用户ID
	public static final String ANDROID_NAME = "an"; //安卓版本名称
	public static final String ANDROID_VER = "av"; //安卓版本
	public static final String DEVICE_MAKER = "make"; //手机制造商
	public static final String MAC = "mac";
	public static final String VAID = "vaid";
	public static final String OAID = "oaid";

	public static final String MODEL = "model"; //机型
	/**
	 * Filled from SystemClock.elapsedRealtime, in milliseconds.
	 */
	public static final String ELAPSE_TIME = "elapseTime"; // 开机时间毫秒数
	public static final String LANGUAGE = "language"; //系统语言
	/**
	 * NET_TYPE comes from NetUtils.getConnectionType and CONNECT_TYPE from Utils.getNetType, each
	 * sent as a string.
	 */
	public static final String NET_TYPE = "netType"; //网络类型
	public static final String CONNECT_TYPE = "connectType"; // 连接类型
	public static final String LAST_GROUP_IMG = "lastGroupImg";
	/**
	 * The value format is width*height, e.g. "1080*2400".
	 */
	public static final String SCREEN_SIZE = "screensize";
	public static final String PPI = "ppi";
	/**
	 * UrlHelpers first writes the host package here, then overwrites it with a non-empty report
	 * package name.
	 */
	public static final String CLIENT_PACKAGE = "clientPackage";
	public static final String CLIENT_VERSION_CODE = "clientVersion";
	public static final String CLIENT_VERSION_NAME = "clientVersionName";
	public static final String LOAD_TIMES = "loadTimes";
	public static final String IP = "ip";
	public static final String LOCATION = "location";
	public static final String MCCMNC = "mccmnc";
	/**
	 * Read from the config singleton and sent only in the request set, not when isForBigData is
	 * true.
	 */
	public static final String ACTIVE_TIME = "activeTime"; //设备激活时间
	/**
	 * Only the report-set writer uses this key. The request set sends TIME_STAMP instead, and both
	 * hold millis from System.currentTimeMillis.
	 */
	public static final String CLIENT_TIMESTAMP = "clientTimestamp"; //client时间戳

	/**
	 * Both writers put the same fixed literal under this key.
	 */
	public static final String SDK_VERSION = "sv"; //sdk版本
	/**
	 * Written only when ignoreSecurityCode is false and the secure-store class is loadable.
	 */
	public static final String APP_STORE_SECURE = "appstoreSecurityCode"; //appstore 加密code

    /**
     * Left out when the position ID is null or empty.
     */
    public static final String POSITION_ID = "positionId"; //广告位id
    public static final String MEDIA_ID = "mediaId"; //媒体id
    public static final String TIME_STAMP = "timestamp"; //时间戳  unitMills

    /**
     * The request set sends a fixed "0" here.
     */
    public static final String DEVICE_TYPE = "deviceType";

	public static final String BOOT_MARK = "bootMark";  //设备启动标识
	public static final String UPDATE_MARK = "updateMark";  //系统升级标识

	/**
	 * From here the values are tokens wrapped in double underscores, so they cannot collide with
	 * the plain parameter keys above.
	 */
	public static final String DEFINE_VIEWSEQ = "__VIEWSEQ__"; //第几个视区
	public static final String DEFINE_CLICKAREA = "__CLICKAREA__";
	public static final String DEFINE_GROUP = "__GROUP__";//图组index
	public static final String DEFINE_ORD = "__ORD__";
	public static final String DEFINE_TIMESTAMP = "__TIMESTAMP__";
	public static final String DEFINE_TS = "__TS__";
	public static final String DEFINE_BACKURL = "__BACKURL__";
	public static final String DEFINE_SUBPUUID = "__SUBPUUID__";
	public static final String DEFINE_CLICK_X = "__X__";
	public static final String DEFINE_CLICK_Y = "__Y__";
	public static final String DEFINE_REAL_X = "__REAL_X__"; //  广告展现的实际x坐标
	public static final String DEFINE_REAL_Y = "__REAL_Y__"; //  广告展现的实际y坐标
	public static final String DEFINE_AD_LT_X = "__AD_LT_X__";
	public static final String DEFINE_AD_LT_Y = "__AD_LT_Y__";
	public static final String DEFINE_AD_RB_X = "__AD_RB_X__";
	public static final String DEFINE_AD_RB_Y = "__AD_RB_Y__";
	public static final String DEFINE_ACTION_BUTTON = "__BUTTON__";
	public static final String DEFINE_BTN_NAME = "__BTN_NAME__"; //按钮名称
	public static final String DEFINE_BTN_STATUS= "__BTN_STATUS__";  //按钮状态
	public static final String DEFINE_MAINTOKEN = "__MAINTOKEN__"; // 广告请求的maintoken
	public static final String DEFINE_BEGIN_TS = "__BEGIN_TS__"; //广告开始播放时间
	public static final String DEFINE_END_TS = "__END_TS__"; //广告停止播放时间
	public static final String DEFINE_END_TYPE = "__END_TYPE__"; //广告关闭类型
	public static final String DEFINE_IFAUTO = "__IFAUTO__"; //是否自动关闭
	public static final String DEFINE_TOPVIEW = "__TOPVIEW__"; //视区信息
	public static final String DEFINE_MATERIAL_ID = "__MATERIALID__";// 素材ID
	public static final String DEFINE_DISVID = "__DISVID__";
	public static final String DEFINE_DETAIL = "__DETAIL__"; // 视区详情
	public static final String DEFINE_DP_RESULT = "__DP_RESULT__";
	public static final String DEFINE_DL_FROM = "__DLD_FROM__";
	public static final String DEFINE_DL_STATUS = "__STATUS__";
	public static final String DEFINE_DL_AD_STYLE="__AD_STYLE__";
	public static final String DEFINE_TRG_TYPE = "__TRG_TYPE__";
	public static final String DEFINE_DISLIKE = "__DISLIKE__";
	public static final String DEFINE_LOCKSCRNST = "__LOCKSCRNST__";
	public static final String DEFINE_LOCKSCRNNUM="__LOCKSCRNNUM__";
	public static final String DEFINE_LAUNCHTYPE="__LAUNCHTYPE__";
	public static final String DEFINE_SCR_STATUS = "__SCR_STATUS__";
	public static final String DEFINE_REQUESTID = "__REQUESTID__";
	public static final String DEFINE_INTERACTIVE_AD= "__INTERACTIVE_AD__";
	public static final String DEFINE_TRIGGERID = "__TRIGGERID__";
	public static final String DEFINE_IP = "__IP__";

	//视频播放的相关上报参数
    public static final String DEFINE_PLAY_DURATION = "_DURATION_"; //视频播放的总时长
    public static final String DEFINE_PLAY_PROGRESS = "_PROGRESS_";  //视频播放到的具体时长
    public static final String DEFINE_PLAY_MODEL = "_PLAYMODE_";  //播放模式
     public static final String DEFINE_PLAY_TIME = "__PLAY_TIME__"; //播放时间

    public static final String MEDIA_PARAM = "__MEDIA_PARAM__";
    public static final String O_STATUS = "oStatus";
    public static final String O_STATUS_MEDIA = "oStatusMedia";
    public static final String QUICK_START_CHECK = "quickStartCheck";
	public static final String FEEDS_FROM = "feedsFrom";

	public static final String SOURCE_APPEND = "sourceAppend";
	public static final String LANCHTYPE = "launchType";

	public static final String WECHAT_VER = "wechatVer";// 微信客户端版本

	public static final String DESKTOP_LIST = "desktopList";
	public static final String DESKTOP_VERSION = "desktopVersion";
	public static final String SDK_BIDDING = "biddingJson";
	public static final String OPEN_SDK_VER = "openSdkVer"; //wx开放平台sdk版本号

	public static final String DOC_LIST = "docList";
	/**
	 * Its value "s" differs from APP_STORE_SECURE's "appstoreSecurityCode", so the two are
	 * separate keys.
	 */
	public static final String SECURITY = "s";    //广告安全校验码
	public static final String EXT = "ext";    //扩展信息
	public static final String MD5 = "md5";
	public static final String USER_SENCE = "userSence";
	public static final String APP_STORE_VERSION = "appstoreVersion"; // 应用市场版本号
	/**
	 * The request set writes this from CommonHelper.getGameCenterVersionCode, after the security
	 * code.
	 */
	public static final String GAME_CENTER_VERSION = "gamecenterVersion"; // 游戏中心版本号

	/**
	 * Used by both writers, each reading DeviceInfo.getsAndroidID.
	 */
	public static final String ANDROID_ID = "androidId"; //安卓id

	public static final String SUPPORT_NEW_DISLIKE = "supportNewDislike";
	public static final String SUPPORT_TOP_VIEW = "supportTopView";
	public static final String REQ_ID = "reqId";
	public static final String RETRY_MARK = "adRetryMark";  // 重试标记
	public static final String TOP_INDEX = "topIndex";
	public static final String REQ_TYPE = "reqType";
	public static final String LOCK_STATUS = "lockStatus";
	public static final String REFRESH_TYPE = "refreshType";

}
