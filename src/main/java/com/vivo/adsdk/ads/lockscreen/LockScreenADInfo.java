/*
 * Read-only contract for one lock-screen ad that LockScreenAD.getLockScreenAd hands to callers. It
 * covers material identity and file paths, links, cache expiry and token, rank and performance
 * sub-objects and dislike data. It also declares actions that report clicks, shows and desktop
 * events or launch app-store, Rpk quick-link and mini-program jumps. Implementations decide how
 * these actions run.
 */
package com.vivo.adsdk.ads.lockscreen;

import com.vivo.adsdk.ads.api.AppointmentInfo;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.model.ADIntervalModel;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.web.WebViewBean;

import java.util.HashMap;
import java.util.List;

public interface LockScreenADInfo {

    /**
     * 素材Id
     */
    String getMataterialId();

    /**
     * 素材中标题
     */
    String getMataterialTitle();

    /**
     * 素材中摘要
     */
    String getMataterialSummary();

    /**
     * 素材的类型
     */
    int getMaterialType();

    /**
     * 素材的分级
     */
    int getMatateriaLevel();

    String getMataterialFilePath();

    /**
     * Index-based variant of the path getter, paired with getMataterialFileType for the same
     * index.
     */
    String getMataterialFilePath(int index);

    String getMataterialFileType(int index);

    int getMataterialSize();

    /**
     * 首选信息流素材图片存储位置
     */
    String getPicPath();

    /**
     * 获取广告素材视频存储路径
     */
    String getVideoPath();

    boolean isVideoDownloaded();

    /**
     * 获取小图路径
     */
    String getIconPath();

    /**
     * 跳转Url(广告点击地址)
     */
    String getLinkUrl();

    /**
     * 判断是否可以显示广告素材给用户
     */
    boolean isCanShowAD();

    /**
     * 广告跳转的本地地址
     */
    String getDeepLink();

    String getPackageName();

    /**
     * 投放ID
     */
    String getADId();

    /**
     * 广告缓存有效期
     */
    long getCacheExpires();

    /**
     * 获取广告Token
     */
    public String getToken();

    /***
     * 获取动效广告的滑动方式
     */
    int getSwipeUp();

    /***
     * 获取广告的标签
     */
    int getFileTag();

    /**
     * 上报 点击事件
     */
    void reportClickEvent(int touchType, int where, long clickTime, HashMap<String, String> extraMap);

    /**
     * Same click report as the overload above, but without an explicit click time.
     */
    void reportClickEvent(int touchType, int where,
                          HashMap<String, String> extraMap);

    ADModel getAdModel();

    /**
     * 锁屏动效素材压缩包地址
     */
    String getInteractiveZipUrl();

    String getInteractiveZipName();

    boolean isAppointmentSupport();

    void jumpAppStore(boolean needFinishH5);

    int getAdStyle();

    void reportShowEvent(int mNeedShowInfoViewContainer, int adIndex, int mAdType, HashMap<String, String> imgExtraParams);

    String getPositionID();

    boolean isPerformanceAd();

    boolean dealRpkQuickLink(boolean reportClick);

    /**
     * Adds an isDeepLink flag to the single-argument overload; both return a boolean to the
     * caller.
     */
    boolean dealRpkQuickLink(boolean reportClick, boolean isDeepLink);

    /**
     * Rank and performance details come as separate sub-objects; see LockScreenRankInfo and
     * LockscreenPerformanceInfo.
     */
    LockScreenRankInfo getLockScreenRankInfo();

    String getRankTitle();

    String getRankSubTitle();

    long getADIndexID();
    LockscreenPerformanceInfo getLockscreenPerformanceInfo();

    long getButtonDelayShow();

    List<ADIntervalModel> getADIntervalModelList();

    String getDislikeUrl();

    List<ADDislikeInfo> getDislikeInfos();

    void dislikeAD(int adStyle, String extReqId);

    WebViewBean getWebViewBean();

    int getRankType();

    boolean dealWXMiniProgramLaunch();

    ADAppInfo getAdAppInfo();

    AppointmentInfo getAppointmentInfo();

    boolean isButtonShow();

    void reportDeskTopEvent();
}
