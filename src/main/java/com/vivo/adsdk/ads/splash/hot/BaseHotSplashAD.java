/*
 * Decides, while the object is being constructed, whether a hot-start splash ad may be shown, and
 * shows it if so. It first checks the time since the last show and the time spent in the
 * background against configured thresholds. It then takes the pre-rendered model and view from
 * AdDataCache. On success it wires the view, notifies the listener, sizes the view, schedules the
 * skip button and logo, records the show time and clears the cached row off the UI thread. Any
 * failed check goes through onCheckFail, which notifies, reports a reason code and requests a new
 * splash ad. reportParams gathers fields along either path and is sent by onCheckFail or onAdShow.
 */
package com.vivo.adsdk.ads.splash.hot;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.ads.cache.AdDataCache;
import com.vivo.adsdk.ads.config.HotConfigSp;
import com.vivo.adsdk.ads.splash.SplashClickableBaseAd;
import com.vivo.adsdk.common.adview.BaseAdView;
import com.vivo.adsdk.common.constants.VivoADErrorCode;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.marterial.MaterialBitmapLoader;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.AdDataManager;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热启动开屏广告：检查预渲染的广告，满足条件时展示并上报结果
 */
public abstract class BaseHotSplashAD extends SplashClickableBaseAd {
    private static final String TAG = "BaseHotSplashAD";

    private HotSplashADListener listener;
    private BaseAdView adView;
    /**
     * Kept for the view height, show time, countdown and logo images read after the check
     * succeeds.
     */
    private HotSplashADSettings settings;

    //后台挂起时长
    private long backgroundHangTime = 0;
    //距离上一次展示的时长
    private long timeSinceLastShow = 0;
    //当前时间是否有效（距离上一次展示时间和后台挂起时长同时满足配置才能展示）
    private boolean isTimeValid = false;
    //检查广告时应用是否在前台
    private boolean isAppForeground = false;

    /**
     * Extra report fields that accumulate through the check and the show; reportHotSplashAdShow
     * sends them with the show result.
     */
    private Map<String, String> reportParams;


    /**
     * The whole check runs inside this constructor, so listener callbacks fire before it returns;
     * listener, settings and reportParams must be assigned before checkPreRenderAd is called.
     */
    public BaseHotSplashAD(Activity activity, HotSplashADSettings settings, String requestId, HotSplashADListener listener) {
        super(activity, settings, requestId, true);
        setAdListener(listener);
        setLaunchType("1");
        this.settings = settings;
        this.listener = listener;
        reportParams = new HashMap<>();
        reportParams.put("puuid", positionId);
        reportParams.put("reqId", requestId);
        checkPreRenderAd(settings);


    }


    /**
     * Result codes passed to onCheckFail: checkType 0 covers timing and unexpected errors, 1
     * covers cache problems; reasons 1 and 2 are timing, 3 to 5 are cache state, 6 is an
     * exception.
     */
    private void checkPreRenderAd(final HotSplashADSettings settings) {
        // Any exception thrown anywhere in the check ends in onCheckFail(0, 6), so a broken cache
        // or config never leaves the caller without a callback.
        try {//检测错误，认为此次开屏没有获取到广告
            long lastShowTime = HotConfigSp.getInstance().getLastShowTime();
            timeSinceLastShow = System.currentTimeMillis() - lastShowTime;
            long quickStartIntervalTime = HotConfigSp.getInstance().getQuickStartIntervalSecInMilli();
            long mediaHangIntervalTime = HotConfigSp.getInstance().getMediaHangIntervalSecInMilli();
            backgroundHangTime = VivoADSDKImp.getInstance().getHangTimeInBackground();
            VADLog.i(TAG, "quickStartInterval = " + quickStartIntervalTime + "\n" + "mediaHangInterval = " + mediaHangIntervalTime);
            VADLog.i(TAG, "check preRender ad , last show hot ad time is : " + lastShowTime + "\napp has hang in background：" + backgroundHangTime);
            Log.i(TAG, "check preRender ad , last show hot ad time is : " + lastShowTime + "\napp has hang in background：" + backgroundHangTime);
            // Both limits are strict: with a hang interval of 30000 ms and a background time of
            // exactly 30000 ms, the time is invalid and the result is reason 2.
            isTimeValid = (backgroundHangTime > mediaHangIntervalTime && timeSinceLastShow > quickStartIntervalTime);
            isAppForeground = !VivoADSDKImp.getInstance().isAppBackground();
            if (!isTimeValid) {
                VADLog.i(TAG, "check ad failed, time is not fit");
                // A background time that is too short wins as reason 2; reason 1 means it was long
                // enough but the last show was too recent.
                if (backgroundHangTime <= mediaHangIntervalTime) {
                    onCheckFail(0, 2);
                } else {
                    onCheckFail(0, 1);
                }
                return;
            }
            // A true loading flag means the cache is already marked as in use, so its ad is not
            // taken again.
            boolean isLoading = AdDataCache.getInstance().isLoading();
            ADModel preRenderAd = AdDataCache.getInstance().getAdModel();
            BaseAdView preAdView = AdDataCache.getInstance().getAdView();
            // Tracking parameters and report fields are set on the cached model even if a later
            // step rejects it.
            if (preRenderAd != null) {
                if (settings != null) {
                    preRenderAd.setTrackingExtParams(settings.getTrackingExtParams());
                }
                if (reportParams != null) {
                    reportParams.put("material_load_type", String.valueOf(2));
                    if (preRenderAd.getScreenButton() != null) {
                        // Value 2 when the cache reports the screen button ready, otherwise 1.
                        reportParams.put("screen_button_load_type", String.valueOf(AdDataCache.getInstance().isReady() ? 2 : 1));
                    }
                    if (reportParams != null) {
                        reportParams.put("ad_bid_type", String.valueOf(preRenderAd.getAdBidType()));
                    }
                }
            }
            VADLog.i(TAG, "check ad get preRender ad : " + preRenderAd);
            // A missing model or a busy cache gives reason 3; a model without a view gives reason
            // 5. Either way the last request id comes from HotConfigSp, not the model.
            if (preRenderAd == null || preAdView == null || isLoading) {
                VADLog.i(TAG, "check ad failed, pre ad is null or not in valid time");
                if (reportParams != null) {
                    reportParams.put("last_sdk_req_id", HotConfigSp.getInstance().getLastSDKReqId());
                }
                if (preRenderAd == null || isLoading) {
                    onCheckFail(1, 3);
                } else {
                    onCheckFail(1, 5);
                }
            } else {
                if (reportParams != null) {
                    reportParams.put("last_sdk_req_id", preRenderAd.getReqId());
                }
                // An ad that is past its validity period is rejected as reason 4 before any view
                // wiring happens.
                if (!preRenderAd.isWithinValidityPeriod()) {
                    onCheckFail(1, 4);
                    return;
                }
                // adView and adModel must be set before setupVideoData, which reads adModel, and
                // before applyAdView, whose skip-button setup reads the adView field.
                this.adView = preAdView;
                //给热启动广告设置一些数据
                adView.setADViewEventListener(this);
                adModel = preRenderAd;
                setupVideoData();
                if (adView == null) {  //以adView是否为null作为能否展示广告的判断标志
                    onCheckFail(1, 5);
                    return;
                }
                //检测到有广告，将缓存置为加载中状态
                AdDataCache.getInstance().setLoading(true);
                if (listener != null) {
                    try {
                        // Non-video ads get onAdPlayerStart here; video ads only get it from
                        // setupVideoData above, when a context and materials are present.
                        if (!adModel.isVideoMD()) {
                            listener.onAdPlayerStart(getPlayType());
                        }
                        listener.onADScreen(adView, getPlayType(), adModel, ADModel.isTopView(adModel.getFileTag()));
                    } catch (Exception e) {
                        VOpenLog.w(TAG, "warn: " + e.getMessage());
                    }
                }
                // Runs after onADScreen, so the listener receives the view before its height, skip
                // button and logo are applied.
                applyAdView(adView, preRenderAd);
                if (adView != null) {
                    try {
                        if (listener != null) {
                            listener.onHotSplashSuccess(adView);
                        }
                    } catch (Exception e) {
                        VOpenLog.w(TAG, "warn: " + e.getMessage());
                    }
                    final ADModel model = preRenderAd;
                    // This timestamp is what the next check subtracts to get timeSinceLastShow
                    // against the quick-start interval.
                    HotConfigSp.getInstance().setLastShowTime(System.currentTimeMillis());
                    // Deleting the cache rows and preloading images run off the UI thread so the
                    // splash is not delayed. reportParams is modified before that, on this thread.
                    if (model.isPerformanceAd() && reportParams != null) { //记录被删除的高性能广告缓存
                        // Entries are appended as JSON objects with uuid and reason 1. If an
                        // existing value fails to parse, a fresh array replaces it and the earlier
                        // entries are dropped.
                        String jsonData = reportParams.get("perf_ad_cache_delete");
                        JSONArray jsonArray;
                        if (!TextUtils.isEmpty(jsonData)) {
                            try {
                                jsonArray = new JSONArray(jsonData);
                            } catch (Exception e) {
                                jsonArray = new JSONArray();
                            }
                        } else {
                            jsonArray = new JSONArray();
                        }
                        JSONObject object = new JSONObject();
                        try {
                            object.put("uuid", model.getAdUUID());
                            object.put("reason", 1);
                        } catch (Exception e) {
                        }
                        jsonArray.put(object);
                        reportParams.put("perf_ad_cache_delete", jsonArray.toString());
                    }
                    ThreadUtils.commonNonUiExecute(new Runnable() {
                        @Override
                        public void run() {
                            // Performance ads are removed by row id through the splash cache
                            // delete and have their images preloaded; other ads are removed by row
                            // id from the ad table.
                            if (model.isPerformanceAd()) {// 高性能广告
                                AdDataManager.getInstance().deleteCacheSplashAdById(preRenderAd.getADRowID());
                                MaterialBitmapLoader.getInstance().preloadImages(preRenderAd);
                            } else {
                                //按行id删除
                                long rowId = model.getADRowID();
                                AdDataManager.getInstance().deleteById(rowId);  //删除这个广告表记录
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            onCheckFail(0, 6);
            VADLog.e(TAG, "check ad error : ", e);
        }
    }

    //热启动检测广告条件不通过，通知失败并上报原因
    private void onCheckFail(Integer checkType, int reason) {
        if (listener != null) {
            try {
                // Listener exceptions are only logged, so reporting and the new request still run.
                listener.onHotSplashFail();
            } catch (Exception e) {
                VOpenLog.w(TAG, "warn: " + e.getMessage());
            }
        }
        if (reportParams != null) {
            reportParams.put("reason", String.valueOf(reason));
        }
        reportHotSplashAdShow(reportParams, "0", backgroundHangTime, timeSinceLastShow, isTimeValid, isAppForeground);
        BaseAD.preReqSplashAd(positionId, "1", this, checkType, getRequestId());  //检测快启动广告失败后，也会再请求一次开屏广告
    }


    //设置广告视图高度、跳过按钮以及logo
    private void applyAdView(BaseAdView adView, final ADModel preRenderAd) {
        // A settings height is applied only when it is positive and the play type is 1; otherwise
        // the view keeps its existing layout.
        int adViewHeight = settings.getADViewHeight();
        if (adViewHeight > 0) {
            if (getPlayType() == 1) {  //按设置的高度调整广告视图
                adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adViewHeight));
            }
        }
        loaded = true;
        System.currentTimeMillis();
        // The model is read from AdDataCache again here, not taken from the preRenderAd argument.
        setupSkipButton(AdDataCache.getInstance().getAdModel());
        if (preRenderAd != null) {
            // A logo is set only when shouldShowLogo passes and the settings supply a bitmap or a
            // drawable.
            if (shouldShowLogo(preRenderAd)) {
                if (settings.getLogoImgBitmap() != null || settings.getLogoImgDrawable() != null) {
                    adView.setFullScreenLogoView(settings.getLogoImgBitmap(), settings.getLogoImgDrawable());
                }
            }
        }
    }

    /**
     * Show time in seconds: the ad's own delay wins, then the settings value, then a default of 3.
     */
    private int getShowDuration(ADModel adModel) {
        if (adModel.getShowTimeDelay() > 0) {
            return adModel.getShowTimeDelay();
        } else if (settings.getAdShowTime() > 0) {
            return settings.getAdShowTime();
        } else {
            return 3;
        }
    }

    /**
     * Example: with a show time of 5, a countdown of 8 is capped to 5, and a countdown of 3 stays
     * 3. A settings countdown is not capped, so settings 10 with show 5 gives 10.
     */
    private int getSkipCountDown(ADModel adModel) {
        int countDownTime = adModel.getSkipCountDownDelay();
        if (countDownTime > getShowDuration(adModel)) {
            return getShowDuration(adModel);
        } else if (countDownTime > 0) {
            return countDownTime;
        } else if (settings.getCountDownTime() > 0) {
            return settings.getCountDownTime();
        } else {
            return getShowDuration(adModel);
        }
    }


    /**
     * Example: with a show time of 5 and a countdown of 3, the delay is 2, so the button appears
     * after 2000 ms with a 3 second countdown. A delay of zero or less shows it at once.
     */
    private void setupSkipButton(final ADModel adModel) {
        if (adModel == null || adView == null) {
            return;
        }
        final int showTime = getShowDuration(adModel);
        int delay = showTime - getSkipCountDown(adModel);
        adView.setShowTime(showTime);
        VADLog.i(TAG, "call show skip Buttion, delay = " + delay);
        if (delay > 0) {
            adView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The countdown is computed again when the delayed task runs, from the same
                    // adModel and settings.
                    adView.showSkipBtn(getSkipCountDown(adModel), adModel.getJumpButton() == 1); //秒
                }
            }, delay * 1000);  //毫秒
        } else {
            adView.showSkipBtn(getSkipCountDown(adModel), adModel.getJumpButton() == 1); //秒
        }
    }


    /**
     * Performance ads show the logo only for DSP id "1" with file tag 1 or 5; all other ads show
     * it only for play type 0.
     */
    private boolean shouldShowLogo(ADModel adModel) {
        if (adModel.isPerformanceAd()) {
            return TextUtils.equals(adModel.getDspId(), "1")
                    && (adModel.getFileTag() == 1 || adModel.getFileTag() == 5);
        } else {
            return getPlayType() == 0;
        }
    }

    private void setupVideoData() {
        VADLog.i(TAG, "setVideoDataInfo");
        // No callback is made for an ad without materials.
        if (adModel == null || adModel.getMaterials() == null || adModel.getMaterials().size() < 1) {
            return;
        }
        boolean isVideoType = adModel.isVideoMD();
        try {
            // The activity context is held weakly; once it is cleared, video ads get no
            // onAdPlayerStart from here.
            Context context = contextRef.get();
            VADLog.i(TAG, "setVideoDataInfo set video path");
            if (context != null && isVideoType) {
                if (listener != null) {
                    try {
                        // For video ads, onAdPlayerStart fires here; checkPreRenderAd
                        // skips it for video ads.
                        listener.onAdPlayerStart(getPlayType());
                    } catch (Exception e) {
                        VOpenLog.w(TAG, "warn: " + e.getMessage());
                    }
                }
            }
            VADLog.i(TAG, "setVideoDataInfo set video path end");
        } catch (Exception e) {
            VADLog.e(TAG, "setVideoDataInfo error : ", e);
            // A failure here is reported as load result 3 with reason 15.
            if (extraParams != null) {
                extraParams.put("reason", String.valueOf(15));
            }
            reportLoadResult(3);
        }
    }

    /**
     * Sends a real-time failed show result only while no failure has been reported and the error
     * code maps to something other than -1; it does not set failReported itself.
     */
    @Override
    public void reportFailure(int errorCode) {
        if (!failReported) {
            int failCode = VivoADErrorCode.transferErrorCode(errorCode);
            if (failCode != -1) {
                ReportUtils.sendRealTimeSplashADShowResult(adModel, "0", failCode, getRequestId(), getElapsedTime(), "1");
            }
        }
    }

    /**
     * Does nothing when the check failed before a view was assigned.
     */
    public void hideOtherView() {
        if (adView != null) {
            adView.hideOtherView();
        }
    }


    @Override
    public void onAdShow(boolean hasFocus, int screenStatus, boolean realShow, int screenButtonTouchSlop, View screenButtonView, boolean screenButtonClicked) {
        reportShowEvent("1", this, hasFocus, screenStatus, realShow, screenButtonTouchSlop, screenButtonView, screenButtonClicked);
        if (reportParams != null) {
            reportParams.put("actionType", String.valueOf(adView.getActualActionButtonType()));
            //记录副按钮素材结果的相关字段
            if (adModel.getScreenButton() != null && adModel.getScreenButton().isScreenButtonConfigUsable()) {
                reportParams.put("screen_button_load_result", String.valueOf(adView.isScreenButtonLoadSuccess() ? 0 : 1));
            }
        }
        reportHotSplashAdShow(reportParams, "1", backgroundHangTime, timeSinceLastShow, isTimeValid, isAppForeground);   //上报热启动开屏展示结果
    }
}
