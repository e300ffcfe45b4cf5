/*
 * Holds the endpoint URLs. Ad, config and control requests are built from SERVER_DOMAIN, and event
 * reports from REPORT_DOMAIN. Static initializers run in textual order, so the static block swaps
 * in a non-empty configured test server before the request URLs below it are built. Those URLs are
 * computed once at class load, so changing SERVER_DOMAIN or the test server afterwards leaves them
 * as they were. Report URLs are compile-time constants and never follow the test server.
 */
package com.vivo.adsdk.common.net;

import android.text.TextUtils;

import com.vivo.adsdk.common.util.VivoADSdkConfig;

public class ViVoADRequestUrl {

    /**
     * Non-final so the static block can replace it; the default stays when no test server is
     * configured.
     */
    public static String SERVER_DOMAIN = "https://adreq.example";
    static {
        // Reads the config singleton during class loading, so a test server set after this class
        // is first used is not picked up.
        if(!TextUtils.isEmpty(VivoADSdkConfig.getInstance().getTestServer())){
            SERVER_DOMAIN = VivoADSdkConfig.getInstance().getTestServer();
        }
    }
    /**
     * Must stay below the static block; declared above it, these would capture the default domain.
     */
    public static String QUERY_INFO_STREAM_AD_URL = SERVER_DOMAIN + "/sdk/feeds/req";
    public static String QUERY_SPLASH_AD_URL = SERVER_DOMAIN + "/sdk/screen/reqv2";
    public static String QUERY_SPLASH_PRE_REQ_AD_URL = SERVER_DOMAIN + "/sdk/preReq";

    public static String QUERY_BANNER_AD_URL = SERVER_DOMAIN + "/sdk/banner/req";
    public static String QUERY_LOCKSCREEN_AD_URL = SERVER_DOMAIN + "/sdk/lockscreen/req";
    public static String QUERY_LOCKSCREEN_AD_VALID_URL = SERVER_DOMAIN + "/sdk/order/status";

    /**
     * Config, webview whitelist, download-interceptor and mix-sort requests use the same
     * switchable domain as ad requests.
     */
    public static String QUERY_CONFIG_URL = SERVER_DOMAIN + "/sdk/config/req";
    public static String QUERY_WHITELIST_URL = SERVER_DOMAIN + "/sdk/webviewCtrl";
    public static String QUERY_DOWNLOAD_URL = SERVER_DOMAIN + "/sdk/downloadInterceptor";
    public static String QUERY_MIX_SORT = SERVER_DOMAIN + "/sdk/mixsort/req";


    //main domain
    public static final String REPORT_DOMAIN = "https://adlog.example";

    //report
    public static final String REPORT_EXPOSURE = REPORT_DOMAIN + "/show";
    /**
     * Report URLs are final concatenations of constants, so the compiler folds them into each
     * caller, and a change here needs those callers rebuilt.
     */
    public static final String REPORT_PROGRESS = REPORT_DOMAIN + "/videoplay";
    public static final String REPORT_REALTIME_SHOW = REPORT_DOMAIN + "/ggjzmd";
    public static final String REPORT_AD_SKIP = REPORT_DOMAIN + "/ggtganmd";
    public static final String REPORT_MATERIAL = REPORT_DOMAIN + "/material";
    public static final String REPORT_RECEIVE_MEDIA = REPORT_DOMAIN + "/reportReceiveMedia";
    public static final String REPORT_CLICK = REPORT_DOMAIN + "/click";

    /**
     * Uses the same "/videoplay" path as REPORT_PROGRESS, so both names point at one endpoint.
     */
    public static final String REPORT_SPLASH_MOVIE_AD = REPORT_DOMAIN + "/videoplay";
    public static final String REPORT_SERVER_REQUEST = REPORT_DOMAIN + "/reportServerRequest";
    public static final String REPORT_SERVER_RESPONSE = REPORT_DOMAIN + "/reportServerResponse";
    public static final String REPORT_OUTSIDE_OF_BUTTON_CLICK = REPORT_DOMAIN + "/nonbuttonclick";
    public static final String REPORT_VIDEO_DOWNLOAD = REPORT_DOMAIN + "/reportVideoDownload";
    public static final String REPORT_STEP_EXPOSURE = REPORT_DOMAIN + "/reportExposureStep";
    public static final String REPORT_JUMP_INTERACTION  = REPORT_DOMAIN + "/jumpInteraction";
    public static final String REPORT_SPLASH_INFO_REQ = REPORT_DOMAIN + "/splashInfoReq";
    public static final String REPORT_START_DL_URL = REPORT_DOMAIN + "/startDownload";

    /**
     * The h5_-prefixed paths share the plain report domain and differ from other reports only by
     * path.
     */
    public static final String REPORT_H5_OPEN = REPORT_DOMAIN + "/h5_open";
    public static final String REPORT_H5_QUERY_PACKAGE_STATUS = REPORT_DOMAIN + "/h5_queryPackageStatus";
    public static final String REPORT_H5_DOWNLOAD_APP = REPORT_DOMAIN + "/h5_downloadApp";
    public static final String REPORT_H5_SELF_DOWNLOAD = REPORT_DOMAIN + "/h5_SelfDownloadv2";
    public static final String REPORT_H5_STREAM_DOWNLOAD_APP = REPORT_DOMAIN + "/h5_streamDownloadApp";
    public static final String REPORT_H5_LOCK_INTECEPT = REPORT_DOMAIN + "/h5_lock_intecept";

    public static final String REPORT_DEEPLINK = REPORT_DOMAIN + "/upDeeplink";

    //托管页顶部视频上报
    public static final String REPORT_LANDING_TOP_VIDEO_START = REPORT_DOMAIN + "/landingTopVideoStart"; // 视频开始播放
    public static final String REPORT_LANDING_TOP_VIDEO_PROGRESS = REPORT_DOMAIN + "/landingTopVideoProgress"; // 播放过程上报
    public static final String REPORT_LANDING_TOP_VIDEO_PLAY_ACTION = REPORT_DOMAIN + "/landingTopVideoPlayAction";//播放过程事件上报
    public static final String REPORT_LANDING_TOP_VIDEO_ERROR = REPORT_DOMAIN + "/landingTopVideoError";
    public static final String REPORT_LANDING_TOP_VIDEO_PKGDOWNLOAD = REPORT_DOMAIN + "/landingTopVideoPkgDownload";

    /**
     * Splash show and exposure-failure reports; hot and regular splash shows go to separate paths.
     */
    public static final String HOT_SPLASH_AD_SHOW = REPORT_DOMAIN + "/hotSplashAdShow";
    public static final String SPLASH_AD_SHOW = REPORT_DOMAIN + "/splashAdShow";
    public static final String ALLOW_SPLASH_AD_VIEW_FAILURE = REPORT_DOMAIN + "/allowSplashAdExposureFailure";
    public static final String SPLASH_AD_EXPOSURE_FAILURE = REPORT_DOMAIN + "/splashAdExposureFailure";

    /**
     * Lockscreen get, show, load, material and mix-sort reports all go to the report domain, not
     * the switchable request domain.
     */
    public static final String LOCKSCREEN_AD_GET = REPORT_DOMAIN + "/lockscreenAdGet";
    public static final String LOCKSCREEN_AD_SHOW = REPORT_DOMAIN + "/lockscreenAdShow";
    public static final String LOCKSCREEN_AD_LOAD = REPORT_DOMAIN + "/lockscreenAdLoad";
    public static final String MATERIAL_DOWNLOAD = REPORT_DOMAIN + "/materialDownload";
    public static final String MATERIAL_DELETE = REPORT_DOMAIN + "/materialDelete";
    public static final String LOCKSCREEN_AD_MIX_SORT = REPORT_DOMAIN + "/lockscreenAdMixSort";
    public static final String LOCKSCREEN_INFORM_AD_LOAD_SUCCESS = REPORT_DOMAIN + "/informAdLoadSuccess";

    public static final String SPLASH_AD_PRE_REQ = REPORT_DOMAIN + "/splashAdPreReq"; // 开屏预请求上报

    public static final String VHS_FAIL = REPORT_DOMAIN + "/vhsFail"; // vhs通信失败上报

    public static final String CIPHER_FAIL = REPORT_DOMAIN + "/cipherFail"; // 密钥加解密失败上报
}
