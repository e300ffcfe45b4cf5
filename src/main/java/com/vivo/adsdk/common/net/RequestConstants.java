/*
 * Holds shared constants for the net package. Protected HTTP header names, charset values,
 * timeouts and buffer sizes serve subclasses such as HttpUtils, while public string codes identify
 * report events and results. All the codes are strings, so callers must compare them as text
 * rather than as numbers.
 */
package com.vivo.adsdk.common.net;

public class RequestConstants {
    /**
     * The header names and values in this class are protected, so only subclasses and classes in
     * the same package can see them.
     */
    protected static final String ACCEPT_ENCODING = "Accept-Encoding";
    public static final String AD_CLOSED_EVENT = "115";
    /**
     * Shares the value 112 with REALTIME_SPLASH_DIS, so the code alone cannot tell these two
     * events apart.
     */
    public static final String AD_MD_REQUEST_FAILED_EVENT = "112";
    public static final String AD_REQUEST_EVENT = "213";
    public static final String AD_RESULT_EVENT = "214";
    public static final String ALLOW_SPLASH_AD_VIEW_FAILURE = "239";
    public static final String CFROM_START_DOWNLOAD = "232";
    /**
     * parseCharset compares Content-Type parameter names against this exact lowercase text.
     */
    protected static final String CHARSET = "charset";
    /**
     * Five digits, like VHS_FAIL, which sets these two apart from the three-digit event codes.
     */
    public static final String CIPHER_FAIL = "50000";
    public static final String CLICK = "212";
    protected static final int CONS_1024 = 1024;
    /**
     * Equals the chunk size and the URL length limit that HttpUtils uses, although HttpUtils
     * writes those values as literals.
     */
    protected static final int CONS_8192 = 8192;
    protected static final String CONTENT_TYPE = "Content-Type";
    protected static final String COOKIE = "Cookie";
    public static final String CUSTOM_H5_CLICK_EVENT = "231";
    public static final String CUSTOM_H5_EXPOSURE_EVENT = "230";
    protected static final String DATA_FORMAT = "gzip, deflate";
    public static final String DEEPLINK = "215";
    protected static final float DEFAULT_BACKOFF_MULT = 1.0f;
    protected static final int DEFAULT_CONNECT_TIME_OUT = 20000;
    protected static final int DEFAULT_READ_TIME_OUT = 60000;
    public static final int DELAY_REQUEST_SPLASHAD_TIME = 30000;
    public static final String DISLIKE = "";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String EXPOSURE = "211";
    protected static final String GZIP_FORMAT = "gzip";
    protected static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    public static final String HOT_SPLASH_AD_SHOW = "220";
    public static final String JUMP_INTERACTION = "234";
    public static final String LANDING_PAGE_LOAD_RESULT = "233";
    public static final String LOCKSCREEN_AD_GET = "236";
    public static final String LOCKSCREEN_AD_LOAD = "235";
    public static final String LOCKSCREEN_AD_SHOW = "237";
    public static final String LOCKSCREEN_INFORM_AD_LOAD_SUCCESS = "238";
    public static final String MATERIAL_DOWNLOAD_FAILED = "113";
    public static final String MOVIE_PROGRESS = "119";
    public static final String OUTSIDE_OF_BUTTON_CLICK = "217";
    /**
     * Same value as UTF8_CHARSET.
     */
    public static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * The PST codes are zero-padded three-digit strings, so 003 and 3 are different codes.
     */
    public static final String PST_AD_CLICK = "004";
    public static final String PST_AD_DISLIKE = "005";
    public static final String PST_AD_EXPOSE = "003";
    public static final String PST_DOWNLOAD_PAUSE = "008";
    public static final String PST_DOWNLOAD_RESULT = "007";
    public static final String PST_DOWNLOAD_START = "006";
    public static final String PST_INSTALL = "009";
    public static final String PST_REQUEST = "001";
    public static final String PST_RESPONSE = "002";
    public static final String PST_VIDEO_BREAK = "014";
    public static final String PST_VIDEO_FINISH = "013";
    public static final String PST_VIDEO_LOADED = "010";
    public static final String PST_VIDEO_PAUSE = "012";
    public static final String PST_VIDEO_PLAY = "011";
    public static final String QUICKLINK = "216";
    public static final String REALTIME_SPLASH_DIS = "112";
    /**
     * Same value as DataLoadError.ERROR_INVALIDE and as that class's default result code.
     */
    public static final int REASON_SUCCESS_OR_DEFAULT = -1;
    protected static final int REPORT_CONNECT_TIME_OUT = 10000;
    protected static final int REPORT_READ_TIME_OUT = 10000;
    /**
     * The result flags are the strings 0 and 1, not numbers or booleans.
     */
    public static final String RESULT_ERROR = "0";
    public static final String RESULT_SUCCESS = "1";
    public static final String SKIP_MARK = "111";
    public static final String SPLASH_AD_EXPOSURE_FAILURE = "240";
    public static final String SPLASH_AD_FINISH = "100";
    public static final String SPLASH_AD_PRE_REQ = "219";
    public static final String SPLASH_AD_SHOW = "218";
    public static final String SPLASH_MATERIAL_DELETE = "222";
    public static final String SPLASH_MATERIAL_DOWNLOAD = "221";
    public static final String SPLASH_MOVIE_END = "118";
    public static final String SPLASH_MOVIE_START = "117";
    public static final String TREND_CLICK_URL = "clickUrl";
    public static final String UTF8_CHARSET = "utf-8";
    public static final String VHS_FAIL = "50001";
    public static final String WEB_URL = "webUrl";
}
