/*
 * Holds one ad's parsed server data and turns its JSON strings into typed parts. Each material
 * parser (setMaterials, setInteractiveMaterials, parseVideoMaterials and parseMaterialsV2) stores
 * the raw JSON, clears the shared mMaterials list and refills it. mFileTag sets each material's
 * pic type and play type at parse time, so setFileTag has to run before a material parse for those
 * values to match. The is...() predicates and getMaterialOfScreen also branch on mFileTag. Report
 * URLs from setReportUrls are filtered by type and scene into stamped ReporterInfo or ADReportUrl
 * lists. setADRowID and setADMaterialID push the row ID into intervals and materials that already
 * exist, so they belong after setValidate and the material parse.
 */
package com.vivo.adsdk.common.model;

import android.text.TextUtils;

import com.vivo.adsdk.ads.lockscreen.IncentiveTextDataClass;
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.Objects;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable so a model can be stored whole; mIStartActivityListener is transient and comes back
 * null after deserialization. Comparable through compareTo orders by descending priority. Equality
 * rests only on ad type, position ID and ad UUID, so two models loaded at different times for the
 * same creative compare equal.
 */
public class ADModel implements Comparable<ADModel>, Serializable {
    /**
     * Sub flag of the material shown on screen for top-view file tags (isTopView).
     * getMaterialOfScreen and getMaterialIdOfScreen compare it against
     * String.valueOf(material.getSubFlag()), so a numeric or string sub flag of 1 matches either
     * way.
     */
    public static final String TOP_VIEW_MATERIAL_SUB_FLAG = "1";
    /**
     * Sub flag that marks splash materials. isLoadSplash, getSplashMaterial and isSplashVideo
     * compare it with TextUtils.equals, so only an exact string match counts.
     */
    public static final String MATERIAL_SUB_FLAG_SPLASH = "3";
    /**
     * Sub flag that marks interactive materials, used by getInteractiveMaterial, isLoadInteractive
     * and getMaterialIdOfInteractive.
     */
    public static final String MATERIAL_SUB_FLAG_INTERACTIVE = "4";
    private static final String TAG = "ADModel";

    /**
     * Stays -1 until setADRowID or setADMaterialID runs. toString prints it, so -1 in a log means
     * the model was never given a row.
     */
    private long mADRowID = -1; // 数据库中广告行ID
    private String mPositionID = ""; // 广告位ID
    private String mAdUUID = ""; // 广告创意UUID
    private String mToken = ""; // 本次广告创意请求用到的 token

    /**
     * Only the value 2 makes isPerformanceAd return true; any other value, including the default
     * 0, counts as not performance.
     */
    private int adBidType;
    private String loadParam;
    /**
     * 应用商店自定义下载参数
     */
    private int customizedDownload;
    /**
     * 热区信息
     */
    private AdHotZone hotZone;

    /**
     * Created once and never reassigned; every parser clears and refills this same list. A
     * reference obtained from getMaterials therefore sees later parses.
     */
    private ArrayList<ADMaterial> mMaterials = new ArrayList<>();

    private int mAdStyle; // 广告样式，创意样式标号
    private String mAdTag = "";//广告标签
    private ArrayList<ADReportUrl> mReportUrls = new ArrayList<>();
    private String mLinkUrl = "";
    private int linkUrlPreload = 0; // 落地页预加载开关
    private Guide mGuide; // 玩法工具条
    private String mGuideBarTag = ""; // 原生玩法工具栏标签

    private String mSource;
    private int mShowTimeDelay = 3; // 首开广告展示时常
    private int mSkipCountDownDelay = 0; // 显示第几秒开始倒计时
    private int mDownloadType; // 点击后是否为下载类型
    private int mDldStyle;
    /**
     * Defaults to 1 and is only changed through setJumpButton.
     */
    private int mJumpButton = 1;
    private int mClickArea; // 用户点击非跳过区域的详细区域
    private int mClickRedirect = 1; // 是否支持跳转
    private int mBottomBarAction = 0; // 底条是否可点击
    private ADDeepLink mDeepLink;
    private MiniProgram miniProgram;
    private AdQuickLink quickLink;
    private AdRpkApp rpkApp;
    private ADAutoOpen mADAutoOpen;
    private ADStyleInfo styleInfo;
    /**
     * Boxed, so it stays null until setSupportRtb is called. Callers unboxing getSupportRtb must
     * handle that case.
     */
    private Integer supportRtb;
    private ScreenButton screenButton;
    /**
     * 各有效期区间中最早的开始时间和最晚的结束时间
     */
    private long mValidateMinFrom = 0;
    /**
     * Both bounds are 0 until setValidate or their setters run. setValidate writes them only after
     * the whole interval array has been read.
     */
    private long mValidateMaxEnd = 0;

    // 缓存有效期
    private long mCacheExpires;
    /**
     * Load, show and click times stay 0 until the matching setter runs. Nothing here fills them
     * automatically.
     */
    private long mLoadTimestamp = 0;
    private long mShowTimestamp = 0;
    private long mClickTimestamp = 0;
    // 记录按下位置
    private float mTouchX = -1;
    /**
     * -1 means no touch was recorded. Both coordinates are copied into every click report (urlType
     * 3) that getReporterRequestWithClickAreaFromUrlType builds, even when still -1.
     */
    private float mTouchY = -1;
    /**
     * Replaced whole, never edited in place, by the private setADDislikeInfos once every array
     * entry has parsed.
     */
    private List<ADDislikeInfo> mADDislikeInfos = new ArrayList<>();
    /**
     * This raw JSON field and the other *Json fields below keep the last non-empty string given to
     * their setter. They are set before parsing, so they can hold text whose parse failed.
     */
    private String dislikeInfosJson;
    private String dislikeUrlH5;
    private String mDislikeUrl;
    private List<AdButtonInfo> buttons;
    private String buttonsJson;
    /**
     * Starts empty; replaced only after a full successful parse of the viewability array.
     */
    private List<AdViewabilityUrl> viewabilityUrls = new ArrayList<>();
    private String viewabilityUrlsJson;
    private List<AdButtonInfo> flowButtons;
    private String flowButtonsJson;

    /**
     * These defaults match the fallbacks setSdkExtConfig uses when a key is missing, so a config
     * without those keys leaves the same values in place.
     */
    private int mButtonStyle = 0;   //按钮显示样式
    private int mImmersiveGap1 = 1000; //广告间隔时间1
    private int mImmersiveGap2 = 2000; //广告间隔时间2
    private int mImmersiveGap3 = 3000; //广告间隔时间3
    private int mImmersiveGap4 = 5000; //广告间隔时间4
    private int mIsReplace = 0; //是否支持热切
    private int mRetryDownloadTime = 2; //下载失败重试次数
    private int mCustomH5Source = 0;
    private String installReferrer;
    private String referrerClickTimestampSeconds;
    private AppointmentModel appointmentModel;
    /**
     * Public and written by each material parser before any parsing. It holds the last input even
     * when that parse returned early or threw.
     */
    public String mMaterialsJson;

    private ADExt mAdExt;
    private ADAppInfo mAppInfo;
    /**
     * Transient, so it is not serialized; a deserialized model has no listener until
     * setIStartActivityListener is called again.
     */
    private transient IStartActivityListener mIStartActivityListener;

    private int biddingAd;
    private long bidPrice;

    private int pkgReplace;

    private String dspId;

    private int dldType;
    private int mIndex;
    private int mMixCode;
    private int mOrder;
    private int mPriority;
    private String packageName;
    private String mAdGroupId;
    private String reqId;
    /**
     * Filled by setValidate and read by isWithinValidityPeriod. setADRowID stamps the row ID onto
     * the intervals it holds at that moment.
     */
    private List<ADIntervalModel> mADIntervalModelList = new ArrayList<>();

    private String targetTimesJson;
    private String jsonStr;
    // 入口名称（按钮文案）
    private String lockBtnDesc;
    // 入口图标
    private String lockButtonFileUrl;
    // 入口deeplink地址
    private String lockButtonDeeplink;
    // 外链H5
    private String lockButtonH5;
    // 入口标题
    private String lockRankTitle;
    // 入口副标题
    private String lockSubTitle;
    // 列表样式
    private int lockRankContentType;
    /**
     * Copied into every ReporterInfo built by getReporterRequestWithClickAreaFromUrlType.
     */
    private String mainToken = "";
    // 榜单列表背景图
    private String lockBgPicUrl;
    private String materialV2UUid;

    private String adText;//  标签文本
    private String adLogo;//  广告logo
    private String adDeclareUrl;//  广告声明地址
    private int isVideoBox;//  广告视频盒子标识
    private HashMap<String, String> mTrackingExtParams;//透传参数
    private long buttonDelayShow;//按钮延迟展示时间
    private int distributionType;
    private String sourceAvatar;
    private int swipeUp;
    private int mAdType;
    private int mFileTag;//广告类型标识
    /**
     * JSON keys read from the sdkExtConfig string by setSdkExtConfig, together with the keys
     * below.
     */
    private static final String IMMERSIVE_GAP_1 = "drawTime1";
    private static final String IMMERSIVE_GAP_2 = "drawTime2";
    private static final String IMMERSIVE_GAP_3 = "drawTime3";
    private static final String IMMERSIVE_GAP_4 = "drawTime4";
    private static final String BUTTON_STYLE = "buttonStyle";
    private static final String IS_REPLACE = "isReplace";
    private static final String RETRY_DOWNLOAD_TIME = "retryDownloadTime";
    private static final String IS_VIDEO_BOX = "isVideoBox";
    /**
     * Created eagerly and never reassigned in this class, so getAdMarkInfo does not return null.
     */
    private AdMarkInfo adMarkInfo = new AdMarkInfo();
    private String sdkExtConfig;
    private String sdkPositionId;
    private int mWebViewType;
    /**
     * Integer.MIN_VALUE marks that no bidding display type has been set yet.
     */
    private int biddingDisplayType = Integer.MIN_VALUE;  //bidding广告展示方式

    public String getLoadParam() {
        return loadParam;
    }

    public void setLoadParam(String loadParam) {
        this.loadParam = loadParam;
    }

    public int getSwipeUp() {
        return swipeUp;
    }

    public void setSwipeUp(int swipeUp) {
        this.swipeUp = swipeUp;
    }

    public String getSourceAvatar() {
        return sourceAvatar;
    }

    public void setSourceAvatar(String sourceAvatar) {
        this.sourceAvatar = sourceAvatar;
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    /**
     * Returns "" when the referrer is null or empty. When decoding fails, the catch falls back to
     * the raw value.
     */
    public String getDecodeInstallReferrer() {
        String value = "";
        if (!TextUtils.isEmpty(installReferrer)) {
            try {
                // URLDecoder also turns '+' into a space, so "a%3Db+c" becomes "a=b c". A
                // malformed escape such as a trailing lone '%' throws IllegalArgumentException and
                // takes the raw-value fallback.
                value = URLDecoder.decode(installReferrer, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                value = installReferrer;
            }
        }
        return value;
    }

    public void setReferrerClickTimestampSeconds(String referrerClickTimestampSeconds) {
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
    }

    public String getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public void setAppointmentModel(String json) {
        // Always builds a new AppointmentModel, even for a null or empty string. What that holds
        // then is up to AppointmentModel's own parsing.
        appointmentModel = new AppointmentModel(json);
    }

    public AppointmentModel getAppointmentModel() {
        return appointmentModel;
    }

    public ScreenButton getScreenButton() {
        return screenButton;
    }

    public void setScreenButton(final ScreenButton screenButton) {
        this.screenButton = screenButton;
    }

    public void setScreenButton(final String screenButtonJson) {
        // Unlike most setters here there is no empty check, so an empty string still replaces any
        // earlier ScreenButton.
        this.screenButton = new ScreenButton(screenButtonJson);
    }

    public ADModel(int adType) {
        // Ad type can only be set here. It takes part in equals and hashCode, so it stays fixed
        // for the model's lifetime.
        this.mAdType = adType;
    }

    public int getAdType() {
        return mAdType;
    }

    public String getDisLikeUrlH5() {
        return dislikeUrlH5;
    }

    public void setDisLikeUrlH5(String dislikeUrlH5) {
        this.dislikeUrlH5 = dislikeUrlH5;
    }

    public String getDislikeUrl() {
        return mDislikeUrl;
    }

    public void setDislikeUrl(String dislikeUrl) {
        this.mDislikeUrl = dislikeUrl;
    }

    public long getLoadTimestamp() {
        return mLoadTimestamp;
    }

    public void setLoadTimestamp(final long loadTimeStamp) {
        this.mLoadTimestamp = loadTimeStamp;
    }

    public long getShowTimestamp() {
        return mShowTimestamp;
    }

    public void setShowTimestamp(final long showTimeStamp) {
        mShowTimestamp = showTimeStamp;
    }

    public long getClickTimestamp() {
        return mClickTimestamp;
    }

    public void setClickTimestamp(final long clickTimestamp) {
        this.mClickTimestamp = clickTimestamp;
    }

    public float getTouchX() {
        return mTouchX;
    }

    public void setTouchX(final float touchX) {
        this.mTouchX = touchX;
    }

    public float getTouchY() {
        return mTouchY;
    }

    public void setTouchY(final float touchY) {
        this.mTouchY = touchY;
    }

    public List<ADDislikeInfo> getADDislikeInfos() {
        return mADDislikeInfos;
    }

    public void setADDislikeInfos(final String dislikeInfosJson) {
        // An empty input returns early and keeps both the previous JSON and the previous list.
        if (TextUtils.isEmpty(dislikeInfosJson)) {
            VADLog.e(TAG, "setADDislikeInfos error, dislikesStr is null");
            return;
        }
        // The JSON is stored before parsing, so getADDislikeInfosJson can return text that failed
        // to parse. In that case the list keeps its earlier content, because the private overload
        // assigns only after all entries are built.
        this.dislikeInfosJson = dislikeInfosJson;
        try {
            setADDislikeInfos(new JSONArray(dislikeInfosJson));
        } catch (Exception e) {
            VADLog.e(TAG, "setADDislikeInfos error", e);
        }
    }

    public String getADDislikeInfosJson() {
        return dislikeInfosJson;
    }

    public List<AdButtonInfo> getButtons() {
        return buttons;
    }

    public String getButtonsJson() {
        return buttonsJson;
    }

    public void setButtons(final String buttonsJson) {
        // Until a successful parse, getButtons returns null, because the buttons field has no
        // initializer.
        if (TextUtils.isEmpty(buttonsJson)) {
            VADLog.e(TAG, "setButtons error, buttonsStr is null");
            return;
        }
        this.buttonsJson = buttonsJson;
        try {
            setButtons(new JSONArray(buttonsJson));
        } catch (Exception e) {
            VADLog.e(TAG, "setButtons error", e);
        }
    }

    public int getBottomBarAction() {
        return mBottomBarAction;
    }

    public void setBottomBarAction(final int action) {
        mBottomBarAction = action;
    }

    public void setViewabilityUrls(final String viewabilityUrlsJson) {
        if (TextUtils.isEmpty(viewabilityUrlsJson)) {
            VADLog.e(TAG, "setViewabilityUrls error, viewabilityUrlsStr is null");
            return;
        }
        // Stored before the parse, like the other *Json fields. A malformed array leaves
        // viewabilityUrls as it was, which is the empty initial list on first use.
        this.viewabilityUrlsJson = viewabilityUrlsJson;
        try {
            setViewabilityUrls(new JSONArray(viewabilityUrlsJson));
        } catch (Exception e) {
            VADLog.e(TAG, "setViewabilityUrls error", e);
        }
    }

    public List<AdViewabilityUrl> getViewabilityUrls() {
        return viewabilityUrls;
    }

    public String getViewabilityUrlsJson() {
        return viewabilityUrlsJson;
    }

    public void setFlowButtons(final List<AdButtonInfo> flowButtons) {
        // This overload sets the list directly and does not touch flowButtonsJson, so the two can
        // disagree afterwards.
        this.flowButtons = flowButtons;
    }

    public void setFlowButtons(final String buttonsJson) {
        if (TextUtils.isEmpty(buttonsJson)) {
            VADLog.e(TAG, "setFlowButtons error, buttonsStr is null");
            return;
        }
        // The string overload records the JSON, then parses through the private JSONArray
        // overload. Exceptions are logged and the previous list is kept.
        this.flowButtonsJson = buttonsJson;
        try {
            setFlowButtons(new JSONArray(buttonsJson));
        } catch (Exception e) {
            VADLog.e(TAG, "setFlowButtons error", e);
        }
    }

    public List<AdButtonInfo> getFlowButtons() {
        return flowButtons;
    }

    public String getFlowButtonsJson() {
        return flowButtonsJson;
    }

    public void setAppInfo(final ADAppInfo appInfo) {
        mAppInfo = appInfo;
    }

    public void setJumpButton(final int jumpButton) {
        mJumpButton = jumpButton;
    }

    public int getJumpButton() {
        return mJumpButton;
    }

    // 获取视频在wifi下载开关接口
    public boolean isDownloadMDByWifi() {
        // True for thirteen file tags. These are every tag accepted by isVideoMD plus 48 and 50.
        return mFileTag == 6
            || mFileTag == 7
            || mFileTag == 5
            || mFileTag == 31
            || mFileTag == 10
            || mFileTag == 33
            || mFileTag == 38
            || mFileTag == 39
            || mFileTag == 43
            || mFileTag == 49
            || mFileTag == 51
            || mFileTag == 48
            || mFileTag == 50;
    }

    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    // 广告logo
    public String getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    //广告声明地址
    public String getAdDeclareUrl() {
        return adDeclareUrl;
    }

    public void setAdDeclareUrl(String adDeclareUrl) {
        this.adDeclareUrl = adDeclareUrl;
    }

    // 视频标识
    public int getIsVideoBox() {
        return isVideoBox;
    }

    public String getTargetTimesJson() {
        return targetTimesJson;
    }

    public ADAppInfo getAppInfo() {
        return mAppInfo;
    }

    public boolean isDownloadStyleAd() {
        // Styles 2, 4, 5 and 6 count as download styles; is25DownloadStyleAd accepts only 2 and 5
        // of them.
        return mAdStyle == 2 ||
            mAdStyle == 4 ||
            mAdStyle == 5 ||
            mAdStyle == 6;
    }

    public boolean is25DownloadStyleAd() {
        return mAdStyle == 2 || mAdStyle == 5;
    }

    public void setAdStyle(final int adStyle) {
        this.mAdStyle = adStyle;
    }

    public int getAdStyle() {
        return mAdStyle;
    }

    public String getAdTag() {
        return mAdTag;
    }

    public void setAdTag(final String adTag) {
        this.mAdTag = adTag;
    }

    // 根据ReportUrlType获取urls
    public ArrayList<ReporterInfo> getReporterRequestFromUrlType(final int type, final int scene) {
        // Every short overload funnels into the five-argument builder. Here clickArea is -1, so no
        // click area is set on click reports, actionButtonType is 0 and the timestamp is taken
        // inside the builder.
        return getReporterRequestWithClickAreaFromUrlType(type, -1, scene, 0);
    }

    public ArrayList<ReporterInfo> getReporterRequestFromUrlType(final int type, final int scene, final int actionButtonType) {
        // Same as above but passes the caller's action button type. It only reaches reports of
        // urlType 2.
        return getReporterRequestWithClickAreaFromUrlType(type, -1, scene, actionButtonType);
    }

    public ArrayList<ReporterInfo> getReporterRequestFromUrlType(final int type, final int scene, final int actionButtonType, final long tStamp) {
        // Like the action-button overload but with a caller-supplied timestamp, so every report in
        // one batch shares the same tStamp.
        return getReporterRequestWithClickAreaFromUrlType(type, -1, scene, actionButtonType, tStamp);
    }

    public void setAdUUID(final String adUUID) {
        mAdUUID = adUUID;
    }

    public String getAdUUID() {
        return mAdUUID;
    }

    public void setToken(String newToken) {
        mToken = newToken;
    }

    public String getToken() {
        return mToken;
    }

    public int getCustomizedDownload() {
        return customizedDownload;
    }

    public void setCustomizedDownload(int customizedDownload) {
        this.customizedDownload = customizedDownload;
    }

    public ArrayList<ReporterInfo> getReporterRequestWithClickAreaFromUrlType(final int type, final int clickArea, final int scene, final int actionButtonType) {
        // Stamps all returned reports with the time of this call, not with the model's load, show
        // or click time.
        return getReporterRequestWithClickAreaFromUrlType(type, clickArea, scene, actionButtonType, System.currentTimeMillis());
    }

    public ArrayList<ReporterInfo> getReporterRequestFromUrlType(final int type, final int scene, final long tStamp) {
        // Uses the caller's timestamp with no click area and action button type 0.
        return getReporterRequestWithClickAreaFromUrlType(type, -1, scene, 0, tStamp);
    }

    public String getPositionID() {
        return mPositionID;
    }

    public void setPositionID(final String positionID) {
        mPositionID = positionID;
    }

    public void setADAutoOpen(JSONObject adAutoOpen) {
        // A null object is logged and ignored, so any previous ADAutoOpen survives.
        if (adAutoOpen == null) {
            VADLog.e(TAG, "setADAutoOpen error, adAutoOpen is null");
            return;
        }
        mADAutoOpen = new ADAutoOpen(adAutoOpen);
    }

    public ADAutoOpen getADAutoOpen() {
        return mADAutoOpen;
    }

    public void setGuide(JSONObject guide) {
        // A null guide returns silently, without logging, and keeps the previous Guide.
        if (guide == null) {
            return;
        }
        mGuide = new Guide(guide);
    }

    public Guide getGuide() {
        return mGuide;
    }

    public void setGuideBarTag(String guideBarDesc) {
        mGuideBarTag = guideBarDesc;
    }

    public String getGuideBarTag() {
        return mGuideBarTag;
    }

    public void setHotZone(String hotZoneJson) {
        // Always replaces the hot zone, even for an empty string. getHotZoneAllZero then decides
        // from whatever AdHotZone parsed.
        hotZone = new AdHotZone(hotZoneJson);
    }

    public AdHotZone getHotZone() {
        return hotZone;
    }

    public void setRpkApp(JSONObject jsonObject) {
        if (jsonObject == null) {
            VADLog.e(TAG, "setRpkApp error, rpkAppJson is null");
            return;
        }
        rpkApp = new AdRpkApp(jsonObject);
    }

    public void setStyleInfo(JSONObject jsonObject) {
        // A null object is logged and the previous style info stays.
        if (jsonObject == null) {
            VADLog.e(TAG, "setStyleInfo error, styleInfo is null");
            return;
        }
        styleInfo = new ADStyleInfo(jsonObject);
    }

    public ADStyleInfo getStyleInfo() {
        return styleInfo;
    }

    public void setSupportRtb(Integer supportRtb) {
        this.supportRtb = supportRtb;
    }

    public void setCacheExpires(final long expires) {
        mCacheExpires = expires;
    }

    public long getCacheExpires() {
        return mCacheExpires;
    }

    public String getSdkExtConfig() {
        return sdkExtConfig;
    }

    public AdRpkApp getRpkApp() {
        return rpkApp;
    }

    public void setQuickLink(JSONObject jsonObject) {
        // The JSONObject overload logs null and keeps the previous value. The String overload
        // further down builds the object first and delegates here.
        if (jsonObject == null) {
            VADLog.e(TAG, "setQuickLink error, quickLinkJson is null");
            return;
        }
        quickLink = new AdQuickLink(jsonObject);
    }

    public AdQuickLink getQuickLink() {
        return quickLink;
    }

    public void setDeepLink(JSONObject jsonObject) {
        // Same pattern as setQuickLink: null is ignored and a non-null object replaces mDeepLink.
        if (jsonObject == null) {
            VADLog.e(TAG, "setDeepLink error, jsonObject is null");
            return;
        }
        mDeepLink = new ADDeepLink(jsonObject);
    }

    public ADDeepLink getDeepLink() {
        return mDeepLink;
    }

    public void setMiniProgram(String jsonObject) {
        // Always constructs a new MiniProgram, with no null or empty check.
        miniProgram = new MiniProgram(jsonObject);
    }

    public MiniProgram getMiniProgram() {
        return miniProgram;
    }

    public void setClickArea(final int clickArea) {
        this.mClickArea = clickArea;
    }

    public int getClickArea() {
        return mClickArea;
    }

    public void setClickRedirect(final int redirect) {
        mClickRedirect = redirect;
    }

    // 是否支持跳转
    public int getClickRedirect() {
        return mClickRedirect;
    }

    public long getButtonDelayShow() {
        return buttonDelayShow;
    }

    public void setButtonDelayShow(long buttonDelayShow) {
        this.buttonDelayShow = buttonDelayShow;
    }

    public void setIStartActivityListener(IStartActivityListener listener) {
        this.mIStartActivityListener = listener;
    }

    public IStartActivityListener getIStartActivityListener() {
        return mIStartActivityListener;
    }

    // 视频封面
    public String getPreviewImgUrl() {
        // Returns the picture URL of the first material with the preview-image flag. In this class
        // only parseVideoMaterials sets that flag, so after other parsers the result is "".
        List<ADMaterial> materials = getMaterials();
        if (!materials.isEmpty()) {
            for (ADMaterial material : materials) {
                if (material.getPreviewImageFlag()) {
                    return material.getPicUrl();
                }
            }
        }
        return "";
    }

    public String getIconUrl() {
        // Prefers the app info icon. The rpk app icon is used only when there is no ADAppInfo at
        // all, and "" when neither object exists.
        String iconUrl = "";
        ADAppInfo appInfo = getAppInfo();
        AdRpkApp rpkApp = getRpkApp();
        if (appInfo != null) {
            iconUrl = appInfo.getIconUrl();
        } else if (rpkApp != null) {
            iconUrl = rpkApp.getIconUrl();
        }
        return iconUrl;
    }

    public ADMaterial getMaterialOfScreen() {
        // Returns null when there are no materials. For a tag that isn't top-view it is simply the
        // first material.
        if (mMaterials == null || mMaterials.isEmpty()) {
            return null;
        }

        if (!isTopView(mFileTag)) {
            return mMaterials.get(0);
        } else {
            // For top-view tags the first material whose sub flag reads "1" wins. For example, sub
            // flags ["3", "1", "1"] return the second material, and no match gives null rather
            // than falling back to index 0.
            for (ADMaterial material : mMaterials) {
                if (TOP_VIEW_MATERIAL_SUB_FLAG.equals(String.valueOf(material.getSubFlag()))) {
                    return material;
                }
            }
            return null;
        }
    }

    public String getMaterialIdOfScreen() {
        // Mirror of getMaterialOfScreen but returns the material UUID, with "" instead of null
        // when nothing fits.
        if (mMaterials == null || mMaterials.isEmpty()) {
            return "";
        }
        if (!isTopView(mFileTag)) {
            return mMaterials.get(0).getMaterialUUID();
        } else {
            for (ADMaterial material : mMaterials) {
                if (TOP_VIEW_MATERIAL_SUB_FLAG.equals(String.valueOf(material.getSubFlag()))) {
                    return material.getMaterialUUID();
                }
            }
            return "";
        }
    }

    public String getMaterialIdOfInteractive() {
        // Gives "" unless mFileTag is one of 48–51 (isInteractiveMDOfSplash). Otherwise it returns
        // the UUID of the first material whose sub flag equals "4".
        if (mMaterials == null || mMaterials.isEmpty() || !isInteractiveMDOfSplash()) {
            return "";
        }
        for (ADMaterial material : mMaterials) {
            if (MATERIAL_SUB_FLAG_INTERACTIVE.equals(material.getSubFlag())) {
                return material.getMaterialUUID();
            }
        }
        return "";
    }

    public static void buildStatisticsData(final ADModel adModel, HashMap<String, String> params, String status) {
        // A null model or map makes this a no-op. Otherwise existing keys in params are
        // overwritten.
        if (adModel == null || params == null) {
            return;
        }
        params.put("uuid", adModel.getAdUUID());
        params.put("token", adModel.getToken());
        params.put("puuid", adModel.getPositionID());
        String muuid = adModel.getMaterialIdOfScreen();
        // "muuid" is added only when a screen material UUID exists, so a map reused across ads can
        // keep a stale muuid from an earlier call.
        if (!TextUtils.isEmpty(muuid)) {
            params.put("muuid", muuid);
        }
        params.put("packageName", adModel.getAppPackage());
        params.put("status", status);
    }

    public boolean isSplashInteractive(int fileTag) {
        // Same tag set as isInteractiveMDOfSplash, but it checks the argument rather than
        // mFileTag.
        return fileTag == 48 || fileTag == 49 || fileTag == 50 || fileTag == 51;
    }

    public boolean isSplashInteractive(ArrayList<ADMaterial> materials, boolean isPreload) {
        // Needs both a downloaded splash material and a downloaded interactive material. isPreload
        // is passed through unchanged to MaterialDownload.isDownload.
        return isLoadSplash(materials, isPreload) && isLoadInteractive(materials, isPreload);
    }

    private boolean isLoadSplash(ArrayList<ADMaterial> materials, boolean isPreload) {
        // Checks each splash-flagged material in order and returns true at the first one
        // MaterialDownload reports as downloaded. Later splash materials are only checked while
        // earlier ones are missing.
        boolean isSplashLoad = false;
        if (materials != null && materials.size() > 0) {
            for (ADMaterial material : materials) {
                if (TextUtils.equals(material.getSubFlag(), MATERIAL_SUB_FLAG_SPLASH)) {
                    isSplashLoad = MaterialDownload.isDownload(material.getPicUrl(), isPreload);
                    if (isSplashLoad) {
                        return true;
                    }
                }
            }
        }
        return isSplashLoad;
    }

    public static ADMaterial getInteractiveMaterial(ArrayList<ADMaterial> materials) {
        // Static lookup over a given list; returns the first interactive-flagged material, or null
        // for a null or empty list or when none match.
        if (materials != null && materials.size() > 0) {
            for (ADMaterial material : materials) {
                if (TextUtils.equals(material.getSubFlag(), MATERIAL_SUB_FLAG_INTERACTIVE)) {
                    return material;
                }
            }
        }
        return null;
    }

    public static ADMaterial getSplashMaterial(ArrayList<ADMaterial> materials) {
        // Same as getInteractiveMaterial but for the splash sub flag "3".
        if (materials != null && materials.size() > 0) {
            for (ADMaterial material : materials) {
                if (TextUtils.equals(material.getSubFlag(), MATERIAL_SUB_FLAG_SPLASH)) {
                    return material;
                }
            }
        }
        return null;
    }

    private boolean isSplashVideo(ArrayList<ADMaterial> materials) {
        // True when any splash-flagged material has its video flag set; false for a null or empty
        // list.
        boolean isLoad = false;
        if (materials != null && materials.size() > 0) {
            for (ADMaterial material : materials) {
                if (TextUtils.equals(material.getSubFlag(), MATERIAL_SUB_FLAG_SPLASH)) {
                    isLoad = material.getVideoFlag();
                    if (isLoad) {
                        return true;
                    }
                }
            }
        }
        return isLoad;
    }


    private boolean isLoadInteractive(ArrayList<ADMaterial> materials, boolean isPreload) {
        // Same scan as isLoadSplash, applied to interactive-flagged materials.
        boolean isLoad = false;
        if (materials != null && materials.size() > 0) {
            for (ADMaterial material : materials) {
                if (TextUtils.equals(material.getSubFlag(), MATERIAL_SUB_FLAG_INTERACTIVE)) {
                    isLoad = MaterialDownload.isDownload(material.getPicUrl(), isPreload);
                    if (isLoad) {
                        return true;
                    }
                }
            }
        }
        return isLoad;
    }

    public String getMaterialUUID() {
        // Always the first material's UUID, whatever its sub flag. toString and both report
        // builders use it as the "muuid" stamp.
        String materialUUID = "";
        if (mMaterials != null && !mMaterials.isEmpty()) {
            materialUUID = mMaterials.get(0).getMaterialUUID();
        }
        return materialUUID;
    }

    public String getMaterialV2UUid() {
        return materialV2UUid;
    }

    public void setMaterialV2UUid(String materialV2UUid) {
        this.materialV2UUid = materialV2UUid;
    }

    public void setMainToken(String mainToken) {
        this.mainToken = mainToken;
    }

    public String getMainToken() {
        return mainToken;
    }

    public void setLockRankTitle(String lockRankTitle) {
        this.lockRankTitle = lockRankTitle;
    }

    public String getLockRankTitle() {
        return lockRankTitle;
    }

    public void setLockSubTitle(String lockSubTitle) {
        this.lockSubTitle = lockSubTitle;
    }

    public String getLockSubTitle() {
        return lockSubTitle;
    }

    public void setLockBgPicUrl(String lockBgPicUrl) {
        this.lockBgPicUrl = lockBgPicUrl;
    }

    public String getLockBgPicUrl() {
        return lockBgPicUrl;
    }

    public void setLockRankContentType(int lockRankContentType) {
        this.lockRankContentType = lockRankContentType;
    }

    public int getLockRankContentType() {
        return lockRankContentType;
    }

    public String getLockBtnDesc() {
        return lockBtnDesc;
    }

    public void setLockBtnDesc(String lockBtnDesc) {
        this.lockBtnDesc = lockBtnDesc;
    }

    public String getLockButtonFileUrl() {
        return lockButtonFileUrl;
    }

    public void setLockButtonFileUrl(String lockButtonFileUrl) {
        this.lockButtonFileUrl = lockButtonFileUrl;
    }

    public String getLockButtonDeeplink() {
        return lockButtonDeeplink;
    }

    public void setLockButtonDeeplink(String lockButtonDeeplink) {
        this.lockButtonDeeplink = lockButtonDeeplink;
    }

    public String getLockButtonH5() {
        return lockButtonH5;
    }

    public void setLockButtonH5(String lockButtonH5) {
        this.lockButtonH5 = lockButtonH5;
    }

    public ArrayList<ADMaterial> getMaterials() {
        return mMaterials;
    }

    public void setMaterials(final String materialJson) {
        // An empty string returns before anything is touched. Past this point the list is cleared,
        // so every later early return leaves the model with no materials.
        if (TextUtils.isEmpty(materialJson)) {
            VADLog.e(TAG, "setMaterials error, json is null");
            return;
        }
        mMaterialsJson = materialJson;
        mMaterials.clear();
        JSONObject json = null;
        String[] picUrlsId = null;
        try {
            json = new JSONObject(materialJson);
            // URL source order: a non-empty "fileUrlList" wins; otherwise "fileUrl" is split on
            // commas. For example, ["a.jpg", " "] reduces to ["a.jpg"].
            if (json.has("fileUrlList")) {
                List<String> picUrlList = removeAllEmptyChar(JsonParserUtil.getStringArray("fileUrlList", json));
                if (picUrlList != null && picUrlList.size() > 0) {
                    picUrlsId = picUrlList.toArray(new String[]{});
                }
            }
            if ((picUrlsId == null || picUrlsId.length <= 0)) {
                String picUrlStr = JsonParserUtil.getString("fileUrl", json);
                if (!TextUtils.isEmpty(picUrlStr)) {
                    // The comma split does not trim, so "a.jpg, b.jpg" yields a second URL with a
                    // leading space. Inner empty pieces are kept too, so "a,,b" gives three
                    // entries.
                    picUrlsId = picUrlStr.split(",");
                }
            }
            if (picUrlsId == null || picUrlsId.length <= 0) {
                VADLog.e(TAG, "setMaterials error, picUrls is empty");
                return;
            }

            String materialUUID = JsonParserUtil.getString("uuid", json);
            String materialTitle = JsonParserUtil.getString("title", json);
            String materialSummary = JsonParserUtil.getString("summary", json);
            String materialDimensions = JsonParserUtil.getString("dimensions", json);
            String format = JsonParserUtil.getString("format", json);
            String fileUrls = JsonParserUtil.getString("fileUrls", json);
            String bgColor = JsonParserUtil.getString("bgColor", json);
            String searchColor = JsonParserUtil.getString("searchColor", json);
            String statusBarColor = JsonParserUtil.getString("statusBarColor", json);
            String zipUrls = JsonParserUtil.getString("zipUrl", json);
            List<String> zipUrlsId = JsonParserUtil.getStringArray("zipUrls", json);
            int materialLevel = JsonParserUtil.getInt("materialLevel", json, 0);

            // Computed from mFileTag as it stands now. Changing the file tag later does not update
            // materials that were already built.
            int playType = getPlayType(mFileTag);
            List<String> picUrlsList = new ArrayList<>();
            // "fileUrls" is a JSON array string of preload URLs. The one list built from it is
            // shared by every material created below.
            if (!TextUtils.isEmpty(fileUrls)) {
                JSONArray preloadUrls = new JSONArray(fileUrls);
                for (int cIndex = 0; cIndex < preloadUrls.length(); cIndex++) {
                    picUrlsList.add(preloadUrls.getString(cIndex));
                }
            }

            // One material per picture URL. All other fields are copied from the same top-level
            // JSON, so the materials differ only in URL and file name.
            for (String picUrl : picUrlsId) {
                ADMaterial material = new ADMaterial();
                material.setMaterialUUID(materialUUID);
                material.setMaterialTitle(materialTitle);
                material.setMaterialSummary(materialSummary);
                material.setMaterialLevel(materialLevel);
                material.setMaterialDimensions(materialDimensions);
                material.setPicUrl(picUrl);
                material.setZipUrl(zipUrls);
                material.setZipUrls(zipUrlsId);
                material.setPicType(mFileTag);
                material.setFormat(format);
                material.setPreloadUrls(picUrlsList);
                material.setPlayType(playType);
                material.setBackgroundColor(bgColor);
                material.setSearchColor(searchColor);
                material.setStatusBarColor(statusBarColor);
                String picUrlEnd = material.getPicUrl();
                String zipUrlsEnd = material.getZipUrl();

                // The local file name is derived from the URL. A zip name is generated only when
                // "zipUrl" is non-empty, otherwise it is left unset.
                material.setPicName(MaterialDownload.generateFileName(picUrlEnd));
                if (!TextUtils.isEmpty(zipUrls)) {
                    material.setZipName(MaterialDownload.generateFileName(zipUrlsEnd));
                }
                mMaterials.add(material);
            }
        } catch (Exception e) {
            // An exception mid-loop keeps the materials already added, so the list can be partial
            // after a failed parse.
            VADLog.e(TAG, "setMaterials JSONException, ", e);
        }
    }

    public void setInteractiveMaterials(final String materialJson) {
        // Same flow as setMaterials, but the URLs come from "zipUrls" (whitespace-stripped) or
        // else a comma split of "zipUrl". Each URL becomes a material's zip URL.
        if (TextUtils.isEmpty(materialJson)) {
            VADLog.e(TAG, "setMaterials error, json is null");
            return;
        }
        mMaterialsJson = materialJson;
        mMaterials.clear();
        JSONObject json = null;
        String[] picUrlsId = null;
        try {
            json = new JSONObject(materialJson);
            if (json.has("zipUrls")) {
                List<String> picUrlList = removeAllEmptyChar(JsonParserUtil.getStringArray("zipUrls", json));
                if (picUrlList != null && picUrlList.size() > 0) {
                    picUrlsId = picUrlList.toArray(new String[]{});
                }
            }
            if ((picUrlsId == null || picUrlsId.length <= 0)) {
                String picUrlStr = JsonParserUtil.getString("zipUrl", json);
                if (!TextUtils.isEmpty(picUrlStr)) {
                    picUrlsId = picUrlStr.split(",");
                }
            }
            if (picUrlsId == null || picUrlsId.length <= 0) {
                VADLog.e(TAG, "setMaterials error, picUrls is empty");
                return;
            }

            String materialUUID = JsonParserUtil.getString("uuid", json);
            String materialTitle = JsonParserUtil.getString("title", json);
            String materialSummary = JsonParserUtil.getString("summary", json);
            String materialDimensions = JsonParserUtil.getString("dimensions", json);
            String format = JsonParserUtil.getString("format", json);
            String bgColor = JsonParserUtil.getString("bgColor", json);
            String searchColor = JsonParserUtil.getString("searchColor", json);
            String statusBarColor = JsonParserUtil.getString("statusBarColor", json);
            JsonParserUtil.getString("zipUrl", json);
            List<String> zipUrlsId = JsonParserUtil.getStringArray("zipUrls", json);
            int materialLevel = JsonParserUtil.getInt("materialLevel", json, 0);

            int playType = getPlayType(mFileTag);

            // No picture URL is assigned here, so setPicName below works on whatever getPicUrl
            // returns for a fresh ADMaterial.
            for (String zipUrlEnd : picUrlsId) {
                ADMaterial material = new ADMaterial();
                material.setMaterialUUID(materialUUID);
                material.setMaterialTitle(materialTitle);
                material.setMaterialSummary(materialSummary);
                material.setMaterialLevel(materialLevel);
                material.setMaterialDimensions(materialDimensions);
                material.setZipUrl(zipUrlEnd);
                material.setZipUrls(zipUrlsId);
                material.setPicType(mFileTag);
                material.setFormat(format);
                material.setPlayType(playType);
                material.setBackgroundColor(bgColor);
                material.setSearchColor(searchColor);
                material.setStatusBarColor(statusBarColor);
                String picUrlEnd = material.getPicUrl();
                String zipUrlsEnd = material.getZipUrl();

                material.setPicName(MaterialDownload.generateFileName(picUrlEnd));
                // Each material's zip file name is derived from its own zip URL; empty pieces from
                // the comma split get no zip name.
                if (!TextUtils.isEmpty(zipUrlEnd)) {
                    material.setZipName(MaterialDownload.generateFileName(zipUrlsEnd));
                }
                mMaterials.add(material);
            }
        } catch (Exception e) {
            VADLog.e(TAG, "setMaterials JSONException, ", e);
        }
    }

    public void parseVideoMaterials(final String materialJson) {
        // Builds one video material per comma-separated "videoUrl" entry, then at most one
        // preview-image material. For example, "v1.mp4,v2.mp4" plus a preview URL gives three
        // materials in the order v1, v2, preview.
        if (TextUtils.isEmpty(materialJson)) {
            VADLog.e(TAG, "setMaterials error, json is null");
            return;
        }
        mMaterialsJson = materialJson;
        mMaterials.clear();
        JSONObject json = null;
        String[] videoUrlIds = null;
        String previewImgUrlId = null;
        try {
            json = new JSONObject(materialJson);
            // Without a non-empty "videoUrl" the method returns with the list already cleared, and
            // no preview image is added either.
            if (json.has("videoUrl")) {
                String videoUrlStr = JsonParserUtil.getString("videoUrl", json);
                if (!TextUtils.isEmpty(videoUrlStr)) {
                    videoUrlIds = videoUrlStr.split(",");
                }
            }
            if (videoUrlIds == null || videoUrlIds.length <= 0) {
                VADLog.e(TAG, "setMaterials error, picUrls is empty");
                return;
            }
            String materialUUID = JsonParserUtil.getString("videoId", json);
            // A missing duration becomes -1; width, height and size use JsonParserUtil's own
            // defaults.
            int durationMS = JsonParserUtil.getInt("duration", json, -1);
            String format = JsonParserUtil.getString("type", json);
            String bitrateStr = JsonParserUtil.getString("bitrate", json);
            int widthStr = JsonParserUtil.getInt("width", json);
            int heightStr = JsonParserUtil.getInt("height", json);
            long size = JsonParserUtil.getLong("size", json);
            String materialTitle = JsonParserUtil.getString("title", json);
            String materialSummary = JsonParserUtil.getString("desc", json);
            // The first non-blank entry of "previewImgUrlList" wins, after whitespace stripping;
            // otherwise the single "previewImgUrl" is used.
            List<String> previewImgUrls = removeAllEmptyChar(JsonParserUtil.getStringArray("previewImgUrlList", json));
            if (previewImgUrls != null && !previewImgUrls.isEmpty()) {
                previewImgUrlId = previewImgUrls.get(0);
            } else {
                previewImgUrlId = JsonParserUtil.getString("previewImgUrl", json);
            }
            int materialLevel = JsonParserUtil.getInt("materialLevel", json, 0);
            String preloadUrlStr = JsonParserUtil.getString("cacheVideoUrls", json);
            String preloadImgUrlStr = JsonParserUtil.getString("cacheImgUrls", json);
            int videoAttribution = JsonParserUtil.getInt("videoAttribution", json, 0);

            int playType = getPlayType(mFileTag);
            List<String> preloadUrls = new ArrayList<>();
            // Preload list order is every "cacheVideoUrls" entry followed by every "cacheImgUrls"
            // entry. The same list instance goes to the video and preview materials.
            if (!TextUtils.isEmpty(preloadUrlStr)) {
                JSONArray preloadUrlJsons = new JSONArray(preloadUrlStr);
                for (int cIndex = 0; cIndex < preloadUrlJsons.length(); cIndex++) {
                    preloadUrls.add(preloadUrlJsons.getString(cIndex));
                }
            }
            if (!TextUtils.isEmpty(preloadImgUrlStr)) {
                JSONArray preloadUrlJsons = new JSONArray(preloadImgUrlStr);
                for (int cIndex = 0; cIndex < preloadUrlJsons.length(); cIndex++) {
                    preloadUrls.add(preloadUrlJsons.getString(cIndex));
                }
            }

            for (String videoUrl : videoUrlIds) {
                ADMaterial material = new ADMaterial();
                material.setMaterialUUID(materialUUID);
                material.setMaterialTitle(materialTitle);
                material.setMaterialLevel(materialLevel);
                material.setPicUrl(videoUrl);
                material.setPicType(mFileTag);
                material.setFormat(format);
                material.setPreloadUrls(preloadUrls);
                material.setPlayType(playType);
                material.setDuration(durationMS);
                String videoUrlEnd = material.getPicUrl();

                material.setBitrate(bitrateStr);
                material.setWidth(widthStr);
                material.setHeight(heightStr);
                material.setSize(size);
                material.setPicName(MaterialDownload.generateFileName(videoUrlEnd));
                material.setBitrate(bitrateStr);
                material.setWidth(widthStr);
                material.setHeight(heightStr);
                material.setSize(size);
                material.setMaterialSummary(materialSummary);
                // Only video materials get the attribution and the video flag; getVideoAttribution
                // reads the first material that reports isVideo().
                material.setVideoAttribution(videoAttribution);
                material.setVideoFlag(true);
                mMaterials.add(material);
            }

            // The preview material always gets format "png" and the preview flag that
            // getPreviewImgUrl looks for.
            if (!TextUtils.isEmpty(previewImgUrlId)) {
                ADMaterial material = new ADMaterial();
                material.setMaterialUUID(materialUUID);
                material.setMaterialTitle(materialTitle);
                material.setMaterialLevel(materialLevel);
                material.setPicUrl(previewImgUrlId);
                material.setPicType(mFileTag);
                material.setFormat("png");
                material.setPreloadUrls(preloadUrls);
                material.setPlayType(playType);
                material.setDuration(durationMS);
                String previewImgUrlEnd = material.getPicUrl();

                material.setBitrate(bitrateStr);
                material.setWidth(widthStr);
                material.setHeight(heightStr);
                material.setSize(size);
                material.setPicName(MaterialDownload.generateFileName(previewImgUrlEnd));
                material.setMaterialSummary(materialSummary);
                material.setPreviewImageFlag(true);
                mMaterials.add(material);
            }
        } catch (Exception e) {
            VADLog.e(TAG, "setMaterials JSONException, ", e);
        }
    }

    public void parseMaterialsV2(final String materialJson) {
        // Reads a "materialsList" array. Each entry may add video, webp and image materials, in
        // that order, all appended to mMaterials.
        if (TextUtils.isEmpty(materialJson)) {
            VADLog.e(TAG, "setMaterials error, json is null");
            return;
        }
        mMaterialsJson = materialJson;
        mMaterials.clear();
        JSONArray materialList = null;
        try {
            JSONObject json = new JSONObject(materialJson);
            materialList = JsonParserUtil.getJSONArray("materialsList", json);
            // Without "materialsList" the method returns with the list already cleared.
            if (materialList == null) {
                return;
            }
            String cacheVideoUrls = JsonParserUtil.getString("cacheVideoUrls", json);
            String cacheImgUrls = JsonParserUtil.getString("cacheImgUrls", json);
            String cacheWebpUrls = JsonParserUtil.getString("cacheWebpUrls", json);
            int materialLevel = JsonParserUtil.getInt("materialLevel", json, 0);

            // For rank lock-screen tags 55–59, top-level fields (title, subtitle, content type,
            // background picture and entry button) are copied into the lock* fields before any
            // material is built.
            if (isRankLockScreenAd(mFileTag)) {
                String listTitle = JsonParserUtil.getString("title", json);
                String subTitle = JsonParserUtil.getString("subTitle", json);
                int contentType = JsonParserUtil.getInt("contentType", json);
                String materialUUID = JsonParserUtil.getString("uuid", json);
                JSONObject bgPic = JsonParserUtil.getObject("bgPic", json);
                String bgPicUrl = JsonParserUtil.getString("fileUrl", bgPic);
                String btnDesc = JsonParserUtil.getString("btnDesc", json);
                JSONObject button = JsonParserUtil.getObject("button", json);
                String buttonFileUrl =JsonParserUtil.getString("fileUrl", button);
                String buttonDeepLink =JsonParserUtil.getString("deeplink", button);
                String buttonH5 =JsonParserUtil.getString("linkUrl", button);

                setLockRankTitle(listTitle);
                setLockSubTitle(subTitle);
                setLockRankContentType(contentType);
                setLockBgPicUrl(bgPicUrl);
                setLockBtnDesc(btnDesc);
                setLockButtonFileUrl(buttonFileUrl);
                setLockButtonDeeplink(buttonDeepLink);
                setLockButtonH5(buttonH5);
                setMaterialV2UUid(materialUUID);
            }

            // The preload list joins video, image and webp cache URLs, in that order, and is
            // shared by every material built from this JSON.
            List<String> cacheUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(cacheVideoUrls)) {
                JSONArray array = new JSONArray(cacheVideoUrls);
                for (int cIndex = 0; cIndex < array.length(); cIndex++) {
                    cacheUrls.add(array.getString(cIndex));
                }
            }
            if (!TextUtils.isEmpty(cacheImgUrls)) {
                JSONArray array = new JSONArray(cacheImgUrls);
                for (int cIndex = 0; cIndex < array.length(); cIndex++) {
                    cacheUrls.add(array.getString(cIndex));
                }
            }
            if (!TextUtils.isEmpty(cacheWebpUrls)) {
                JSONArray array = new JSONArray(cacheWebpUrls);
                for (int cIndex = 0; cIndex < array.length(); cIndex++) {
                    cacheUrls.add(array.getString(cIndex));
                }
            }
            for (int i = 0; i < materialList.length(); i++) {
                final JSONObject materialObject = materialList.getJSONObject(i);
                final String materialUUID = JsonParserUtil.getString("uuid", materialObject);
                final String materialTitle = JsonParserUtil.getString("title", materialObject);
                final String materialSummary = JsonParserUtil.getString("summary", materialObject);
                final String bgColor = JsonParserUtil.getString("bgColor", materialObject);
                final JSONObject adResource = JsonParserUtil.getObject("adResource", materialObject);
                final String sightColor = JsonParserUtil.getString("sightColor", materialObject);
                final String sightButtonText = JsonParserUtil.getString("sightButtonText", materialObject);
                final JSONObject video = JsonParserUtil.getObject("video", adResource);
                final JSONObject webp = JsonParserUtil.getObject("webp", adResource);
                // The sub flag is per entry, which lets getSplashMaterial and
                // getInteractiveMaterial tell the materials of one ad apart.
                String subFlag = JsonParserUtil.getString("subFlag", materialObject);
                // parseVideo and parseWebp have no catch of their own. An exception thrown there
                // ends this loop at the outer catch, keeping materials added so far. parseImage
                // catches its own errors, so the loop goes on.
                if (video != null) {
                    parseVideo(materialUUID, materialTitle, materialSummary, bgColor,
                        subFlag, mMaterials, materialLevel, cacheUrls, video, mFileTag, sightColor, sightButtonText);
                }

                if (webp != null) {
                    parseWebp(materialUUID, materialTitle, materialSummary, bgColor,
                        subFlag, mMaterials, materialLevel, cacheUrls, webp, mFileTag, sightColor, sightButtonText);
                }

                final JSONObject image = JsonParserUtil.getObject("image", adResource);
                if (image != null) {
                    parseImage(materialUUID, materialTitle, materialSummary, bgColor,
                        subFlag, mMaterials, materialLevel, cacheUrls, image, mFileTag, sightColor, sightButtonText, materialObject);
                }
            }

        } catch (Exception e) {
            VADLog.e(TAG, "setMaterials JSONException, ", e);
        }
    }

    private static void parseImage(String materialUUID, String materialTitle, String materialSummary, String bgColor, String subFlag,
        ArrayList<ADMaterial> mMaterials, int materialLevel, List<String> cacheUrls, JSONObject json, int filetag, String sightColor, String sightButtonText, JSONObject videoMaterial) {

        try {
            String previewUrl = null;
            // For tags that aren't rank lock-screen, one material is made per entry of the image's
            // "fileUrls" array. An empty array only logs.
            if (!isRankLockScreenAd(filetag)) {
                JSONArray urlList = JsonParserUtil.getJSONArray("fileUrls", json);
                if (urlList != null && urlList.length() > 0) {
                    String size = JsonParserUtil.getString("dimensions", json);
                    String format = JsonParserUtil.getString("format", json);
                    int playType = getPlayType(filetag);

                    List<String> previews = new ArrayList<>();
                    for (int cIndex = 0; cIndex < urlList.length(); cIndex++) {
                        previews.add(urlList.getString(cIndex));
                    }

                    for (String preview : previews) {
                        ADMaterial material = new ADMaterial();
                        material.setMaterialUUID(materialUUID);
                        material.setMaterialTitle(materialTitle);
                        material.setMaterialSummary(materialSummary);
                        material.setBackgroundColor(bgColor);
                        material.setMaterialLevel(materialLevel);
                        material.setMaterialDimensions(size);
                        material.setPicUrl(preview);
                        material.setSightColor(sightColor);
                        material.setSightButtonText(sightButtonText);
                        material.setPicType(filetag);
                        material.setFormat(format);
                        material.setPreloadUrls(cacheUrls);
                        material.setPlayType(playType);
                        material.setPicName(MaterialDownload.generateFileName(material.getPicUrl()));
                        material.setSubFlag(subFlag);
                        mMaterials.add(material);
                    }
                } else {
                    VADLog.e(TAG, "setMaterials error, picUrls is empty");
                }
            } else {
                // The rank branch uses the single "fileUrl" and builds exactly one material. It
                // returns only when that value is null, not when it is empty.
                previewUrl = JsonParserUtil.getString("fileUrl", json);
                if (previewUrl == null) {
                    VADLog.e(TAG, "setMaterials error, picUrl is empty");
                    return;
                }

                int playType = getPlayType(filetag);
                String size = JsonParserUtil.getString("dimensions", json);
                String format = JsonParserUtil.getString("format", json);
                ADMaterial material = new ADMaterial();
                material.setMaterialUUID(materialUUID);
                material.setMaterialTitle(materialTitle);
                material.setMaterialSummary(materialSummary);
                material.setBackgroundColor(bgColor);
                material.setMaterialLevel(materialLevel);
                material.setMaterialDimensions(size);
                material.setPicUrl(previewUrl);
                material.setSightColor(sightColor);
                material.setSightButtonText(sightButtonText);
                material.setPicType(filetag);
                material.setFormat(format);
                material.setPreloadUrls(cacheUrls);
                material.setPlayType(playType);
                material.setPicName(MaterialDownload.generateFileName(material.getPicUrl()));
                material.setSubFlag(subFlag);
                if (isRankLockScreenAd(filetag)) {
                    // Incentive texts, icon URLs and the text link's hot text, deeplink and URL
                    // come from the list entry. The material is added only after all of them are
                    // read, so a failure here drops this material alone.
                    JSONArray incentivesArray = JsonParserUtil.getJSONArray("incentiveInfos", videoMaterial);
                    ArrayList<IncentiveTextDataClass> incentiveTextDataClasses = new ArrayList<IncentiveTextDataClass>();
                    for (int index = 0; index < incentivesArray.length(); index++) {
                        JSONObject incentiveObject =incentivesArray.getJSONObject(index);
                        String text = JsonParserUtil.getString("incentiveText", incentiveObject);
                        String textColor = JsonParserUtil.getString("color", incentiveObject);
                        incentiveTextDataClasses.add(new IncentiveTextDataClass(text, textColor));
                    }

                    JSONObject adResource = JsonParserUtil.getObject("adResource", videoMaterial);
                    JSONObject textLinkOb = JsonParserUtil.getObject("textLink", adResource);
                    String hotText = JsonParserUtil.getString("hotText", textLinkOb);

                    ArrayList<String> materialedList = new ArrayList<>();
                    JSONArray iconArr = JsonParserUtil.getJSONArray("icons", adResource);
                    for (int index = 0; index < iconArr.length(); index++) {
                        JSONObject iconObject =iconArr.getJSONObject(index);
                        materialedList.add(JsonParserUtil.getString("fileUrl", iconObject));
                    }
                    String deepLink = JsonParserUtil.getString("deeplink", textLinkOb);
                    String link = JsonParserUtil.getString("url", textLinkOb);

                    material.setIncentiveIconList(materialedList);
                    material.setIncentiveTextDataClasses(incentiveTextDataClasses);
                    material.setEntryHotTextUrl(hotText);
                    material.setEntryRankDeepLink(deepLink);
                    material.setEntryRankH5Link(link);
                }
                mMaterials.add(material);
            }
        } catch (Exception e) {
            VADLog.e(TAG, "setMaterials JSONException, ", e);
        }
    }


    private static void parseWebp(String materialUUID, String materialTitle, String materialSummary, String bgColor, String subFlag,
        ArrayList<ADMaterial> mMaterials, int materialLevel, List<String> cacheUrls, JSONObject json, int filetag, String sightColor, String sightButtonText) {
        // A missing "durationMs" becomes -1. The webp format is fixed rather than read from JSON.
        int durationMS = JsonParserUtil.getInt("durationMs", json, -1);

        String fileUrl = JsonParserUtil.getString("url", json);
        // An empty "url" skips the webp material without logging the entry's other fields.
        if (TextUtils.isEmpty(fileUrl)) {
            VADLog.e(TAG, "setMaterials error, url is empty");
            return;
        }
        int playType = getPlayType(filetag);

        ADMaterial material = new ADMaterial();
        material.setMaterialUUID(materialUUID);
        material.setMaterialTitle(materialTitle);
        material.setMaterialSummary(materialSummary);
        material.setBackgroundColor(bgColor);
        material.setMaterialLevel(materialLevel);
        material.setPicUrl(fileUrl);
        material.setPicType(filetag);
        material.setSightColor(sightColor);
        material.setSightButtonText(sightButtonText);
        material.setFormat("webp");
        material.setPreloadUrls(cacheUrls);
        material.setPlayType(playType);
        material.setDurationMS(durationMS);
        material.setPicName(MaterialDownload.generateFileName(material.getPicUrl()));
        material.setSubFlag(subFlag);
        mMaterials.add(material);
    }

    private static void parseVideo(String materialUUID, String materialTitle, String materialSummary, String bgColor, String subFlag,
        ArrayList<ADMaterial> mMaterials, int materialLevel, List<String> cacheUrls, JSONObject json, int filetag, String sightColor, String sightButtonText) {
        // One video material per comma-separated URL, each flagged as video with the same size,
        // bitrate, width and height.
        String videoUrlStr = JsonParserUtil.getString("videoUrl", json);
        String[] videoUrls = videoUrlStr.split(",");

        if (videoUrls == null || videoUrls.length <= 0) {
            VADLog.e(TAG, "setMaterials error, picUrls is empty");
            return;
        }
        // A missing "durationMs" gives -1, stored through setDurationMS. parseVideoMaterials uses
        // setDuration instead.
        int durationMS = JsonParserUtil.getInt("durationMs", json, -1);
        String format = JsonParserUtil.getString("type", json);
        String bitrate = JsonParserUtil.getString("bitrate", json);
        int width = JsonParserUtil.getInt("width", json);
        int height = JsonParserUtil.getInt("height", json);
        long size = JsonParserUtil.getLong("size", json);

        int playType = getPlayType(filetag);
        for (String videoUrl : videoUrls) {
            ADMaterial material = new ADMaterial();
            material.setMaterialUUID(materialUUID);
            material.setMaterialTitle(materialTitle);
            material.setMaterialSummary(materialSummary);
            material.setBackgroundColor(bgColor);
            material.setMaterialLevel(materialLevel);
            material.setPicUrl(videoUrl);
            material.setPicType(filetag);
            material.setFormat(format);
            material.setPreloadUrls(cacheUrls);
            material.setPlayType(playType);
            material.setSightColor(sightColor);
            material.setSightButtonText(sightButtonText);
            material.setDurationMS(durationMS);
            String picUrl = material.getPicUrl();

            material.setBitrate(bitrate);
            material.setWidth(width);
            material.setHeight(height);
            material.setSize(size);

            material.setPicName(MaterialDownload.generateFileName(picUrl));
            material.setSubFlag(subFlag);
            material.setBitrate(bitrate);
            material.setWidth(width);
            material.setHeight(height);
            material.setSize(size);
            material.setVideoFlag(true);

            mMaterials.add(material);
        }
    }

    public static int getPlayType(int filetag) {
        // Returns 0 for the ten listed file tags and 1 for every other tag. For example, 48 gives
        // 0 and 6 gives 1.
        return (filetag == 1
                || filetag == 7
                || filetag == 11
                || filetag == 33
                || filetag == 36
                || filetag == 38
                || filetag == 48
                || filetag == 49
                || filetag == 50
                || filetag == 51)
            ? 0
            : 1;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public void setIndex(final int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(final int priority) {
        mPriority = priority;
    }

    public boolean getHotZoneAllZero() {
        // True when all four corners are 0. It is also true when any exception is caught, which
        // includes a hot zone that was never set (null) and throws on the first getter call.
        boolean result = true;
        try {
            if (hotZone.getLeftTopX() == 0 && hotZone.getLeftTopY() == 0 && hotZone.getRightBottomX() == 0
                && hotZone.getRightBottomY() == 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = true;
        }
        return result;
    }

    public void setImmersiveGap1(final int t) {
        mImmersiveGap1 = t;
    }

    public void setImmersiveGap2(final int t) {
        mImmersiveGap2 = t;
    }

    public void setImmersiveGap3(final int t) {
        mImmersiveGap3 = t;
    }

    public void setImmersiveGap4(final int t) {
        mImmersiveGap4 = t;
    }

    public int getImmersiveGap1() {
        return mImmersiveGap1;
    }

    public int getImmersiveGap2() {
        return mImmersiveGap2;
    }

    public int getImmersiveGap3() {
        return mImmersiveGap3;
    }

    public int getImmersiveGap4() {
        return mImmersiveGap4;
    }

    public int getButtonStyle() {
        return mButtonStyle;
    }

    public int getIsReplace() {
        return mIsReplace;
    }

    public int getRetryDownloadTime() {
        return mRetryDownloadTime;
    }

    public int getShowTimeDelay() {
        return mShowTimeDelay;
    }

    public void setShowTimeDelay(final int showTimeDelay) {
        mShowTimeDelay = showTimeDelay;
    }

    public int getSkipCountDownDelay() {
        return mSkipCountDownDelay;
    }

    public void setSkipCountDownDelay(final int skipCountDownDelay) {
        mSkipCountDownDelay = skipCountDownDelay;
    }

    public void setSource(final String source) {
        mSource = source;
    }

    public String getSource() {
        return mSource;
    }

    public void setDldStyle(final int style) {
        mDldStyle = style;
    }

    public int getDldStyle() {
        return mDldStyle;
    }

    public void setDownloadType(final int type) {
        mDownloadType = type;
    }

    public int getDownloadType() {
        return mDownloadType;
    }

    public int getMixCode() {
        return mMixCode;
    }

    public void setMixCode(final int mixCode) {
        mMixCode = mixCode;
    }

    public void setOrder(final int order) {
        this.mOrder = order;
    }

    public int getOrder() {
        return mOrder;
    }

    public int getPkgReplace() {
        return pkgReplace;
    }

    public void setPkgReplace(final int pkgReplace) {
        this.pkgReplace = pkgReplace;
    }

    public long getValidateMinFrom() {
        return mValidateMinFrom;
    }

    public void setValidateMinFrom(final long validateMinFrom) {
        this.mValidateMinFrom = validateMinFrom;
    }

    public long getValidateMaxEnd() {
        return mValidateMaxEnd;
    }

    public void setValidateMaxEnd(final long validateMaxEnd) {
        this.mValidateMaxEnd = validateMaxEnd;
    }

    public List<ADIntervalModel> getADIntervalList() {
        return mADIntervalModelList;
    }

    public void setADIntervalModelList(List<ADIntervalModel> intervalModelList) {
        mADIntervalModelList = intervalModelList;
    }

    // 判断这篇广告是否是在有效时间内
    public boolean isWithinValidityPeriod() {
        // A null or empty interval list means never valid.
        if (mADIntervalModelList == null || mADIntervalModelList.size() == 0) {
            return false;
        }
        long mTime = System.currentTimeMillis();
        for (ADIntervalModel adIntervalModel : mADIntervalModelList) {
            // Both bounds are inclusive, and the first matching interval wins. For example, at now
            // = 5000 with intervals [1000,4000] and [5000,6000], the second interval matches and
            // the result is true.
            if (mTime >= adIntervalModel.getADValidateFrom() && mTime <= adIntervalModel.getADValidateEnd()) {
                return true;
            }
        }
        return false;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(final String linkUrl) {
        this.mLinkUrl = linkUrl;
    }

    public int getLinkUrlPreload() {
        return linkUrlPreload;
    }

    public void setLinkUrlPreload(final int linkUrlPreload) {
        this.linkUrlPreload = linkUrlPreload;
    }

    public String getSdkPositionId() {
        return sdkPositionId;
    }

    public void setSdkPositionId(String positionId) {
        this.sdkPositionId = positionId;
    }

    public void setValidate(String targetTimes) {
        // An empty string returns before clearing, so the old intervals and bounds stay. Any other
        // input clears the list first, and a failure mid-array leaves a partial list with the old
        // min and max.
        if (TextUtils.isEmpty(targetTimes)) {
            return;
        }
        targetTimesJson = targetTimes;
        try {
            mADIntervalModelList.clear();
            JSONArray array = new JSONArray(targetTimes);
            final int len = array.length();
            // The min starts from the first interval and the max from the int minimum. For
            // example, intervals [5000,9000] and [3000,7000] give min 3000 and max 9000. An empty
            // array stores 2147483647 and -2147483648.
            long globalValidateFrom = 2147483647;
            long globalValidateTo = -2147483648;
            for (int j = 0; j < len; j++) {
                ADIntervalModel adIntervalModel = new ADIntervalModel();
                JSONObject object = array.getJSONObject(j);
                // optLong yields 0 for a missing key, so an entry without "startTime" starts at
                // epoch 0. New intervals get no row ID until setADRowID runs.
                long validateFrom = object.optLong("startTime");
                long validateEnd = object.optLong("endTime");

                adIntervalModel.setADValidateFrom(validateFrom);
                adIntervalModel.setADValidateEnd(validateEnd);

                mADIntervalModelList.add(adIntervalModel);
                globalValidateFrom = j == 0 ? validateFrom : Math.min(globalValidateFrom, validateFrom);
                globalValidateTo = Math.max(globalValidateTo, validateEnd);
            }

            // For one interval [5000,9000], min is 5000 because the first entry overwrites the
            // starting value, and max is 9000.
            setValidateMinFrom(globalValidateFrom);
            setValidateMaxEnd(globalValidateTo);

        } catch (Exception e) {
            VADLog.e(TAG, "setValidate error", e);
        }
    }

    public int getBiddingAd() {
        return biddingAd;
    }

    public void setBiddingAd(int biddingAd) {
        this.biddingAd = biddingAd;
    }

    public long getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(long bidPrice) {
        this.bidPrice = bidPrice;
    }

    public boolean isBiddingAd() {
        // Only the exact value 1 counts as a bidding ad.
        return biddingAd == 1;
    }

    /**
     * 是否是底部可点击
     */
    public boolean isBottomClickable() {
        return mBottomBarAction == 1;
    }

    public static boolean isParseVideoFieldOfJson(int subFlag) {
        // Static check on a passed-in tag. It shares 5, 6, 7, 10, 31 and 43 with isVideoMD but
        // also accepts 66.
        return subFlag == 6 || subFlag == 7 || subFlag == 5 || subFlag == 31 || subFlag == 10 || subFlag == 43
                || subFlag == 66;
    }

    public static boolean isParseBiddingVideoFieldOfJson(int subFlag, JSONObject jsonObj) {
        if (jsonObj == null) {
            return false;
        }
        // True only for tag 61 when the object has a "video" key. A null object always gives
        // false.
        return subFlag == 61 && jsonObj.has("video");
    }

    public static boolean isParseMaterialsV2FieldOfJson(int subFlag) {
        // Static check on a passed-in tag. It covers the top-view tags 33 and 36–39, the tags
        // 48–51 and the rank lock-screen tags 55–59.
        return subFlag == 33 || subFlag == 36 || subFlag == 37 || subFlag == 38 || subFlag == 39
                || subFlag == 48 || subFlag == 49 || subFlag == 50 || subFlag == 51
                || subFlag == 55 || subFlag == 56 || subFlag == 57 || subFlag == 58 || subFlag == 59;
    }


    public static boolean isParseInteractiveFieldOfJson(int subFlag) {
        // Only tag 47 qualifies.
        return subFlag == 47;
    }

    public boolean isVideoMDOfSplash() {
        // The following predicates all read mFileTag; they are only meaningful after setFileTag
        // has run.
        return mFileTag == 6 || mFileTag == 7 || mFileTag == 33 || mFileTag == 38 || mFileTag == 39;
    }

    public boolean isVideoMD() {
        // Eleven tags, the same set as isDownloadMDByWifi minus 48 and 50.
        return mFileTag == 6
                || mFileTag == 7
                || mFileTag == 5
                || mFileTag == 31
                || mFileTag == 10
                || mFileTag == 33
                || mFileTag == 38
                || mFileTag == 39
                || mFileTag == 43
                || mFileTag == 49
                || mFileTag == 51;
    }

    public boolean isInteractiveMDOfSplash() {
        // Same tags as isSplashInteractive(int), applied to mFileTag.
        return mFileTag == 48
                || mFileTag == 50
                || mFileTag == 49
                || mFileTag == 51;
    }

    public boolean isPicMDOfSplash() {
        return mFileTag == 4 || mFileTag == 11 || mFileTag == 36 || mFileTag == 37;
    }

    public boolean isMDOfBrowserTop() {
        return mFileTag == 1 || mFileTag == 2 || mFileTag == 4;
    }

    public boolean isMDOfLock() {
        return mFileTag == 4 || mFileTag == 30 || mFileTag == 31 || mFileTag == 43 || mFileTag == 47
                || mFileTag == 55 || mFileTag == 56 || mFileTag == 57 || mFileTag == 58 || mFileTag == 59;
    }

    public boolean isPicMDOfPerformance() {
        // Tags 1–5, 10 and 11.
        return mFileTag == 1
                || mFileTag == 2
                || mFileTag == 3
                || mFileTag == 5
                || mFileTag == 10
                || mFileTag == 11
                || mFileTag == 4;
    }


    public String getThirdParam() {
        ADAppInfo appInfo = getAppInfo();
        // These app-info accessors return "" (or 0 for getAppId) when no ADAppInfo is set, and
        // otherwise pass through its values.
        return appInfo != null ? appInfo.getThirdStParam() : "";
    }

    public String getEncryptParam() {
        ADAppInfo appInfo = getAppInfo();
        return appInfo != null ? appInfo.getEncryptParam() : "";
    }

    public String getAppName() {
        ADAppInfo appInfo = getAppInfo();
        return appInfo != null ? appInfo.getName() : "";
    }

    public long getAppId() {
        ADAppInfo appInfo = getAppInfo();
        return appInfo != null ? appInfo.getId() : 0;
    }

    public String getAppPackage() {
        ADAppInfo appInfo = getAppInfo();
        return appInfo != null ? appInfo.getAppPackage() : "";
    }

    public int getVideoAttribution() {
        // Takes the attribution of the first material reporting isVideo(), and 0 when there is
        // none.
        int attribution = 0;

        List<ADMaterial> materialList = getMaterials();
        if (materialList != null) {
            for (ADMaterial material : materialList) {
                if (material.isVideo()) {
                    attribution = material.getVideoAttribution();
                    break;
                }
            }
        }
        return attribution;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass() is compared exactly, so a subclass instance never equals an ADModel.
        if (o == null || ADModel.class != o.getClass()) {
            return false;
        }
        final ADModel model = (ADModel) o;
        if (mAdType != model.mAdType) {
            return false;
        }
        if (!Objects.equals(mPositionID, model.mPositionID)) {
            return false;
        }
        return Objects.equals(mAdUUID, model.mAdUUID);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal models hash alike. For example,
        // positionID "p" and UUID "u" with ad type 2 give (31*"p".hashCode() + "u".hashCode())*31
        // + 2.
        int result = mPositionID != null ? mPositionID.hashCode() : 0;
        result = 31 * result + (mAdUUID != null ? mAdUUID.hashCode() : 0);
        result = 31 * result + mAdType;
        return result;
    }

    // 比较权重
    @Override
    public int compareTo(final ADModel o) {
        // The argument's priority minus this one's gives descending order. For priorities 5 (this)
        // and 2 (o), 2 - 5 = -3, so the 5 sorts first.
        return o.getPriority() - getPriority();
    }

    public int getDistributionType() {
        return distributionType;
    }

    public void setDistributionType(int distributionType) {
        this.distributionType = distributionType;
    }

    public Integer getSupportRtb() {
        return supportRtb;
    }

    @Override
    public String toString() {
        // getMaterialUUID is evaluated here, so the log shows the first material's UUID or "" when
        // there are no materials.
        return "ADModel{" +
            "rowID=" + mADRowID +
            ", positionID='" + mPositionID + '\'' +
            ", adUUID='" + mAdUUID + '\'' +
            ", toke='" + mToken + '\'' +
            ", ad_Muuid='" + this.getMaterialUUID() + '\'' +
            '}';
    }

    public ADExt getAdExt() {
        return mAdExt;
    }

    public void setAdExt(JSONObject jsonObject) {
        // A null object is logged and the previous ADExt is kept.
        if (jsonObject == null) {
            VADLog.e(TAG, "setmAdExt error, jsonObject is null");
            return;
        }
        mAdExt = new ADExt(jsonObject);
    }

    public boolean isPerformanceAd() {
        return adBidType == 2;
    }

    private String generatorPicName(String url) {
        return MD5Util.md5Encode(url);
    }

    private String getAdStringInfo(final String key, final String backupKey, final JSONObject jsonObject) {
        if (jsonObject == null) {
            VADLog.e(TAG, "getAdStringInfo error, jsonObject is null");
            return "";
        }

        // Falls back to the backup key only when the primary value is empty. For example, {"a":"",
        // "b":"x"} with keys "a" and "b" gives "x".
        String value = JsonParserUtil.getString(key, jsonObject);
        if (TextUtils.isEmpty(value)) {
            value = JsonParserUtil.getString(backupKey, jsonObject);
        }
        return value;
    }

    public void setAppInfo(final JSONObject appInfo) {
        if (appInfo == null) {
            VADLog.e(TAG, "setAppInfo error, appInfo is null");
            return;
        }

        mAppInfo = new ADAppInfo(appInfo);
    }

    public void setAppInfo(final String appInfo) {
        if (TextUtils.isEmpty(appInfo)) {
            VADLog.e(TAG, "setAppInfo error, appInfoStr is null");
            return;
        }

        // Only JSONException is caught here. An error inside ADAppInfo's constructor would reach
        // the caller.
        try {
            setAppInfo(new JSONObject(appInfo));
        } catch (JSONException e) {
            VADLog.e(TAG, "setAppInfo error", e);
        }
    }

    public void setRpkApp(String appInfo) {
        if (TextUtils.isEmpty(appInfo)) {
            VADLog.e(TAG, "setRpkApp error, rpkApp is null");
            return;
        }

        // Same pattern as setAppInfo(String): empty input is ignored and JSONException is logged.
        try {
            setRpkApp(new JSONObject(appInfo));
        } catch (JSONException e) {
            VADLog.e(TAG, "setRpkApp error", e);
        }
    }

    public void setDeepLink(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            VADLog.e(TAG, "setDeepLink error, deepLinkStr is null");
            return;
        }

        // This and setQuickLink(String) catch any Exception, so errors from ADDeepLink or
        // AdQuickLink construction are logged too.
        try {
            setDeepLink(new JSONObject(deepLink));
        } catch (Exception e) {
            VADLog.e(TAG, "setDeepLink error", e);
        }
    }

    public void setQuickLink(String quickLink) {
        if (TextUtils.isEmpty(quickLink)) {
            VADLog.e(TAG, "setQuickLink error, quickLinkStr is null");
            return;
        }

        try {
            setQuickLink(new JSONObject(quickLink));
        } catch (Exception e) {
            VADLog.e(TAG, "setQuickLink error", e);
        }
    }

    private void setADDislikeInfos(final JSONArray dislikesJsonArray) throws JSONException {
        if (dislikesJsonArray == null) {
            VADLog.e(TAG, "setADDislikeInfos error, dislikesJsonArray is null");
            return;
        }

        // Builds a fresh list and assigns it only at the end. A JSONException from entry i
        // propagates to the string overload, and the old list is kept.
        List<ADDislikeInfo> dislikeInfos = new ArrayList<>();
        for (int i = 0; i < dislikesJsonArray.length(); i++) {
            JSONObject jsonObject = dislikesJsonArray.getJSONObject(i);
            ADDislikeInfo info = new ADDislikeInfo(jsonObject);
            dislikeInfos.add(info);
        }
        mADDislikeInfos = dislikeInfos;
    }

    private void setButtons(final JSONArray bottonsJsonArray) throws JSONException {
        if (bottonsJsonArray == null) {
            VADLog.e(TAG, "setButtons error, bottonsJsonArray is null");
            return;
        }

        // Same build-then-assign pattern as the dislike list, so getButtons never sees a
        // half-parsed list.
        List<AdButtonInfo> buttonInfos = new ArrayList<>();
        for (int i = 0; i < bottonsJsonArray.length(); i++) {
            JSONObject jsonObject = bottonsJsonArray.getJSONObject(i);
            AdButtonInfo info = new AdButtonInfo(jsonObject);
            buttonInfos.add(info);
        }
        buttons = buttonInfos;
    }

    private void setViewabilityUrls(JSONArray viewabilityUrlsJsonArray) throws JSONException {
        if (viewabilityUrlsJsonArray == null) {
            VADLog.e(TAG, "setViewabilityUrls error, viewabilityUrlsJsonArray is null");
            return;
        }

        // The local list shadows the field, and the field is replaced only after every entry has
        // parsed.
        List<AdViewabilityUrl>  viewabilityUrls = new ArrayList<>();
        for (int i = 0; i < viewabilityUrlsJsonArray.length(); i++) {
            JSONObject jsonObject = viewabilityUrlsJsonArray.getJSONObject(i);
            AdViewabilityUrl info = new AdViewabilityUrl(jsonObject);
            viewabilityUrls.add(info);
        }
        this.viewabilityUrls = viewabilityUrls;
    }

    private void setFlowButtons(final JSONArray bottonsJsonArray) throws JSONException {
        if (bottonsJsonArray == null) {
            VADLog.e(TAG, "setFlowButtons error, bottonsJsonArray is null");
            return;
        }

        // Same as setButtons, writing flowButtons.
        List<AdButtonInfo> buttonInfos = new ArrayList<>();
        for (int i = 0; i < bottonsJsonArray.length(); i++) {
            JSONObject jsonObject = bottonsJsonArray.getJSONObject(i);
            AdButtonInfo info = new AdButtonInfo(jsonObject);
            buttonInfos.add(info);
        }
        flowButtons = buttonInfos;
    }

    public ArrayList<ADReportUrl> getReportUrls() {
        return mReportUrls;
    }

    public void setReportUrls(ArrayList<ADReportUrl> reportUrls) {
        // Replaces the list reference. Lists returned earlier from getReportUrls no longer reflect
        // this model.
        mReportUrls = reportUrls;
    }

    public void setReportUrls(String reportUrlsJson) {
        if (TextUtils.isEmpty(reportUrlsJson)) {
            VADLog.e(TAG, "setMaterials error, json is null");
            return;
        }
        // An empty string returns early. Past this point the list is cleared first, so malformed
        // JSON leaves no report URLs and a failure mid-array leaves the entries parsed so far.
        mReportUrls.clear();
        try {
            JSONArray array = new JSONArray(reportUrlsJson);
            int len = array.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    ADReportUrl reportUrl = new ADReportUrl();
                    reportUrl.jsonToReportUrl(jsonObject);
                    mReportUrls.add(reportUrl);
                }
            }
        } catch (JSONException e) {
            VADLog.e(TAG, "setReportUrls error", e);
        }
    }

    public ArrayList<ADReportUrl> getMZ_MMZ_URL(int urlType, int subReportScene) {
        ArrayList<ADReportUrl> list = new ArrayList<>();
        // Selects entries of the given type whose sdk type is not 0 and whose scene is 0 or equals
        // subReportScene. These are stored ADReportUrl objects stamped in place, not copies.
        for (ADReportUrl info : mReportUrls) {
            if (info.getType() == urlType && (info.getScene() == 0 || subReportScene == info.getScene())
                    && info.getSdkTpe() != 0) {
                info.setLevel(info.getLevel());
                info.setType(info.getType());
                info.setSubPuuid(getPositionID());
                info.setAdUuid(getAdUUID());
                info.setAdToken(getToken());
                info.setAdMuuid(getMaterialUUID());
                list.add(info);
            }
        }
        return list;
    }

    public ArrayList<ReporterInfo> getReporterRequestWithClickAreaFromUrlType(final int urlType, final int clickArea,
                                                                              final int subReportScene, final int actionButtonType, final long tStamp) {
        ArrayList<ReporterInfo> list = new ArrayList<>();
        // Selects entries of the given type that have report flag 0 and sdk type 0 and whose scene
        // is 0 (any scene) or equals subReportScene. For example, scene 0 matches a request for
        // scene 3, but scene 2 does not.
        for (ADReportUrl info : mReportUrls) {
            if (info.getType() == urlType && info.getReportFlag() == 0
                && (info.getScene() == 0 || subReportScene == info.getScene()) && info.getSdkTpe() == 0) {
                ReporterInfo repoterInfo = new ReporterInfo(info.getLevel(),
                    info.getType(),
                    info.getUrl(),
                    info.getReportUrlRowID(),
                    tStamp);
                // Click reports (urlType 3) carry the touch point and, when clickArea is at least
                // 0, the click area. Reports of urlType 2 carry the action button type, and other
                // types get neither.
                if (urlType == 3) {
                    repoterInfo.setTouchX(mTouchX);
                    repoterInfo.setTouchY(mTouchY);
                    if (clickArea >= 0) {
                        repoterInfo.setClickArea(clickArea);
                    }
                } else if (urlType == 2) {
                    repoterInfo.setActionButtonType(actionButtonType);
                }
                // Each report carries the entry's own scene rather than the requested one, plus
                // the model's main token, position, UUID, token and first material UUID.
                repoterInfo.setScenes(info.getScene());
                repoterInfo.setMainToken(mainToken);
                repoterInfo.setLevel(info.getLevel());
                repoterInfo.setType(info.getType());
                repoterInfo.setSubPuuid(getPositionID());
                repoterInfo.setAdUuid(getAdUUID());
                repoterInfo.setAdToken(getToken());
                repoterInfo.setAdMuuid(getMaterialUUID());
                list.add(repoterInfo);
            }
        }
        return list;
    }

    public void setDspId(String newDspId) {
        dspId = newDspId;
    }

    public String getDspId() {
        return dspId;
    }

    public void setAdBidType(int newAdBidType) {
        adBidType = newAdBidType;
    }

    public int getAdBidType() {
        return adBidType;
    }

    public long getADRowID() {
        return mADRowID;
    }

    public void setADMaterialID(long adRowID) {
        // Sets the row ID and copies it into every current material, but not into the intervals.
        // Materials parsed later do not get it.
        mADRowID = adRowID;
        for (ADMaterial material : mMaterials) {
            material.setADID(mADRowID);
        }
    }

    public void setADRowID(final long id) {
        // Sets the row ID and copies it into the current intervals only. Calling setValidate
        // afterwards creates intervals without it.
        mADRowID = id;
        for (ADIntervalModel model : mADIntervalModelList) {
            model.setADID(mADRowID);
        }
    }

    public void setSdkExtConfig(String sdkExtConfig) {
        // The raw string is kept even when null. The JSON fields below are updated only when the
        // string parses as a JSON object.
        this.sdkExtConfig = sdkExtConfig;
        if (sdkExtConfig == null) {
            VADLog.e(TAG, "sdkExtConfig error, sdkExtConfig is null");
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(sdkExtConfig);
            // isVideoBox is read without a default, so a missing key takes JsonParserUtil's
            // default. The other keys fall back to the same defaults as the field initializers.
            isVideoBox = JsonParserUtil.getInt(IS_VIDEO_BOX, json);
            mButtonStyle = JsonParserUtil.getInt(BUTTON_STYLE, json, 0);
            mImmersiveGap1 = JsonParserUtil.getInt(IMMERSIVE_GAP_1, json, 1000);
            mImmersiveGap2 = JsonParserUtil.getInt(IMMERSIVE_GAP_2, json, 2000);
            mImmersiveGap3 = JsonParserUtil.getInt(IMMERSIVE_GAP_3, json, 3000);
            mImmersiveGap4 = JsonParserUtil.getInt(IMMERSIVE_GAP_4, json, 5000);
            mIsReplace = JsonParserUtil.getInt(IS_REPLACE, json, 0);
            mRetryDownloadTime = JsonParserUtil.getInt(RETRY_DOWNLOAD_TIME, json, 2);
        } catch (JSONException e) {
            // A string that is not a JSON object leaves every parsed field as it was.
            VADLog.e(TAG, "parse sdkExtConfig error:" + e.getMessage());
        }
    }

    public void setAdGroupId(String mAdGroupId) {
        this.mAdGroupId = mAdGroupId;
    }

    public String getAdGroupId() {
        return mAdGroupId;
    }

    public void setCustomH5Source(final int source) {
        this.mCustomH5Source = source;
    }

    public int getCustomH5Source() {
        return mCustomH5Source;
    }

    public void setTrackingExtParams(HashMap<String, String> trackingExtParams) {
        mTrackingExtParams = trackingExtParams;
    }

    public HashMap<String, String> getTrackingExtParams() {
        return mTrackingExtParams;
    }

    public AdMarkInfo getAdMarkInfo() {
        return adMarkInfo;
    }

    public void setFileTag(int filetag) {
        mFileTag = filetag;
    }

    public int getFileTag() {
        return mFileTag;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    private List<String> removeAllEmptyChar(List<String> list) {
        // Returns null, not an empty list, for null or empty input; callers check for null before
        // using the result.
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<String> temList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String a = list.get(i);
            // "\\s*" removes all whitespace, inner whitespace included, so " a b.jpg " becomes
            // "ab.jpg" and an all-blank entry is dropped.
            a = a.replaceAll("\\s*", "");
            if (!TextUtils.isEmpty(a)) {
                temList.add(a);
            }
        }
        return temList;
    }

    public static boolean isRankLockScreenAd(int subFlag) {
        // Tags 55–59. parseMaterialsV2 and parseImage use this to switch to the rank lock-screen
        // layout.
        return subFlag == 55 ||
            subFlag == 56 ||
            subFlag == 57 ||
            subFlag == 58 ||
            subFlag == 59;
    }

    public static boolean isTopView(int fileTag) {
        // Tags 33 and 36–39. getMaterialOfScreen and getMaterialIdOfScreen switch to sub-flag
        // matching for these tags.
        return fileTag == 33
                || fileTag == 36
                || fileTag == 37
                || fileTag == 38
                || fileTag == 39;
    }

    public void setWebViewType(final int webViewType) {
        mWebViewType = webViewType;
    }

    public int getWebViewType() {
        return mWebViewType;
    }

    public String getMaterialsJson() {
        return mMaterialsJson;
    }

    public int getBiddingDisplayType() {
        return biddingDisplayType;
    }

    public void setBiddingDisplayType(int displayType) {
        biddingDisplayType = displayType;
    }
}
