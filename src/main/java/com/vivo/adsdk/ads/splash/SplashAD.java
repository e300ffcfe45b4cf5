/*
 * Entry point for one splash ad. The constructor seeds a concurrent report map and a fixed request
 * id. loadAd or preLoadAd then builds a single RealTimeSplashAd and starts it, with a
 * SafeSplashAdListener in front of the media's listener. Each instance loads once: a preLoadAd
 * after loadAd is ignored, while a loadAd after preLoadAd still runs and reuses the preloaded ad.
 * Failures before an ad exists are sent through reportFail as an error code plus a reason. The
 * other public methods forward to the built ad and do nothing until it exists.
 */
package com.vivo.adsdk.ads.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 闪屏广告
 */
public class SplashAD {
    private static final String TAG = "SplashAD";
    /**
     * Generated once per instance and shared by the report map's reqId entry, the wrapper
     * listener, the built ad and the failure reports.
     */
    private String mRequestID;
    /**
     * Volatile because loadAd and preLoadAd can run on different threads, and the other public
     * methods read it without the lock.
     */
    private volatile RealTimeSplashAd mBaseSplashAD;
    /**
     * Kept so that an ad built later receives the container even when setAdContainer came first.
     */
    private ViewGroup mAdContainer;
    private String mHotSplashAd;
    private Context mContext;
    private SplashSettings mSplashADSettings;
    private SplashADListener mSplashADListener;
    /**
     * The same map object is handed to RealTimeSplashAd, so entries written here and there end up
     * in one report. ConcurrentHashMap rejects null values, so adSettings.getPositionID() must not
     * be null in the constructor.
     */
    private Map<String, String> splashAdShowMap;
    private SafeSplashAdListener mSafeSplashAdListener;
    /**
     * Both flags are read and set only under the instance lock, in preLoadAd and loadAd.
     */
    private boolean mPreLoaded;
    private boolean mLoaded;

    public SplashAD(Context context, SplashSettings adSettings) {
        this(context, adSettings, "");
    }

    /**
     * adSettings must be non-null, because its position id is read before any check.
     */
    public SplashAD(Context context, SplashSettings adSettings, String hotSplashAd) {
        mPreLoaded = false;
        mLoaded = false;
        mRequestID = MD5Util.getRandomID32(); // 32 位随机请求 ID
        splashAdShowMap = new ConcurrentHashMap<>(); // 上报所需参数
        mSafeSplashAdListener = new SafeSplashAdListener(); // 代理类
        if (splashAdShowMap != null) {
            splashAdShowMap.put("init_time", String.valueOf(VivoADSDKImp.getInstance().getInitTime()));
            splashAdShowMap.put("puuid", adSettings.getPositionID());
            splashAdShowMap.put("reqId", getRequestId());
        }
        mContext = context;
        mSplashADSettings = adSettings;
        mHotSplashAd = hotSplashAd;
    }

    /**
     * 闪屏广告的正常加载方法
     */
    public void loadAd() {
        // Checking and setting the flag under the lock means two concurrent loadAd calls start
        // only one load.
        synchronized (this) {
            if (mLoaded) {
                return;
            } else {
                mLoaded = true;
            }
        }
        loadAd(false);
    }

    /**
     * Returns true only when the stored day equals today's day-of-year and the stored flag is 1.
     * For example, on day 45 with stored date 45 and flag 1 the result is true; with stored date
     * 44 it is false.
     */
    public static boolean isSplashFreqToday(Context context) {
        //开屏频控：当天已标记则返回 true
        boolean freqToday = false;
        // With a null context the method returns false without touching either store.
        if (context == null) return false;
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("com.vivo.adsdk_sp_config", Context.MODE_PRIVATE);
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int localFreqDay, isFreqDay;
        if (MMKVUtils.getInstance().isMMKVInit()) {
            MMKV kv = MMKV.mmkvWithID("com.vivo.adsdk_sp_config");
            // MMKV is read only after it reports migrate_success; until then the SharedPreferences
            // copy is used. Missing keys default to 0, which matches no day-of-year, so an empty
            // store gives false.
            if (kv.decodeBool("migrate_success")) {
                localFreqDay = kv.decodeInt("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION_DATE", 0);
                isFreqDay = kv.decodeInt("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION", 0);
            } else {
                localFreqDay = sp.getInt("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION_DATE", 0);
                isFreqDay = sp.getInt("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION", 0);
            }
        } else {
            localFreqDay = sp.getInt("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION_DATE", 0);
            isFreqDay = sp.getInt("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION", 0);
        }
        if (currentDay == localFreqDay) {
            if (isFreqDay == 1) {
                freqToday = true;
            }
        }
        return freqToday;
    }

    /**
     * b is true for a preload. The method is synchronized, so a preload and a load never build the
     * ad at the same time.
     */
    private synchronized void loadAd(final boolean b) {
        if (splashAdShowMap != null) {
            splashAdShowMap.put("load_start_time", String.valueOf(System.currentTimeMillis()));
        }
        if (mContext == null || CommonHelper.isSDKError()
                || mSplashADSettings == null || TextUtils.isEmpty(this.mSplashADSettings.getMediaId())) {
            // Only a normal load reports this precondition failure, as code 6 with reason 3; a
            // preload returns silently.
            if (!b) {
                reportFail(6, 3);
            }
            return;
        }
        final String mediaId = mSplashADSettings.getMediaId();
        if (!TextUtils.isEmpty(mediaId)) {
            VivoADSDKImp.getInstance().init(mContext.getApplicationContext(), mediaId, b);
        }
        // The wrapper is reconfigured on every call, so a listener set between preLoadAd and
        // loadAd is still wired in.
        this.mSafeSplashAdListener.setHotSplashAd(mHotSplashAd);
        this.mSafeSplashAdListener.setPositionId(mSplashADSettings.getPositionID());
        this.mSafeSplashAdListener.setSplashADListener(mSplashADListener);
        this.mSafeSplashAdListener.setRequestId(mRequestID);
        // A normal load that follows a preload reuses the ad built there. It calls loadAd(false)
        // on that ad and skips the media and position checks below.
        if (mBaseSplashAD != null) {
            mBaseSplashAD.setAdListener(mSafeSplashAdListener);
            mBaseSplashAD.loadAd(b);
            return;
        }
        // A preload builds the ad without checking media status, position validity or show type.
        if (b) { // 预加载
            mBaseSplashAD = new RealTimeSplashAd(mContext, mSplashADSettings, mRequestID, mHotSplashAd, splashAdShowMap);
            mBaseSplashAD.setContainer(this.mAdContainer);
            mBaseSplashAD.setAdListener(mSafeSplashAdListener);
        } else {
            int mediaStatus = VivoADSdkConfig.getInstance().getMediaConfig().getStatus();
            VADLog.e(TAG, "mediaStatus::" + mediaStatus);
            // A media status of 2 is reported as code 6 with reason 1, and no ad is built.
            if (mediaStatus == 2) {
                VOpenLog.e(TAG, "splash sdk config status is frozen");
                reportFail(6, 1);
            } else {
                String positionId = mSplashADSettings.getPositionID();
                PositionConfig config = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionId);
                // Any nonzero code from checkAdValid is reported as that code with reason 1.
                int invalidCode = MediaConfig.checkAdValid(config, 2);
                if (invalidCode != 0) {
                    VOpenLog.e(TAG, "the positionID splashAd is invalid, cannot show, errorCode: " + invalidCode);
                    reportFail(invalidCode, 1);
                } else {
                    // showType stays 0 when the position has no config, and only 0 and 1 are
                    // accepted. For example, showType 2 gives reportFail(0, 4) and leaves
                    // mBaseSplashAD null.
                    int showType = 0;
                    if (config != null) {
                        showType = config.getShowType();
                        VADLog.d(TAG, "The ShowType:" + config.getShowType());
                    }
                    if (showType != 0 && showType != 1) {
                        VADLog.d(TAG, "splashAd showType is invalid, showType");
                        reportFail(0, 4);
                    } else {
                        VADLog.d(TAG, "prepare realtime splash ad");
                        mBaseSplashAD = new RealTimeSplashAd(mContext, mSplashADSettings, mRequestID, mHotSplashAd, splashAdShowMap);
                        mBaseSplashAD.setContainer(mAdContainer);
                        mBaseSplashAD.setAdListener(mSafeSplashAdListener);
                    }
                }
            }
        }
        // In the failure branches mBaseSplashAD is still null, so nothing is started.
        if (mBaseSplashAD != null) {
            mBaseSplashAD.loadAd(b);
        }
    }

    /**
     * 失败上报
     */
    private void reportFail(int errorCode, int reason) {
        // Marks the shared report with the reason, status -1 and an end time, then sends it under
        // this request id.
        if (splashAdShowMap != null) {
            splashAdShowMap.put("reason", String.valueOf(reason)); // 填充原因
            splashAdShowMap.put("status", String.valueOf(-1));
            splashAdShowMap.put("load_end_time", String.valueOf(System.currentTimeMillis()));
            SplashClickableBaseAd.reportSplashAdShow(splashAdShowMap, mRequestID);
        }
        // In the config-check failures of loadAd no ad exists yet, so only the map report is sent
        // there.
        if (mBaseSplashAD != null) {
            mBaseSplashAD.reportFailure(errorCode);
        }
    }

    public String getRequestId() {
        return mRequestID;
    }

    /**
     * 隐藏其他View
     */
    public void hideOtherView() {
        if (mBaseSplashAD != null) {
            mBaseSplashAD.hideOtherViews();
        }
    }

    public void preLoadAd() {
        synchronized (this) {
            // A second preLoadAd, or one after loadAd, returns without doing anything.
            if (mPreLoaded) { // 防止重复加载
                return;
            }
            if (mLoaded) {
                return;
            } else {
                mPreLoaded = true;
            }
        }
        loadAd(true);
    }

    public void reoprtDeepLink(int code, String msg) {
        if (mBaseSplashAD != null) {
            mBaseSplashAD.reportDeepLink(code, msg);
        }
    }

    /**
     * 点击上报
     */
    public void reportClick(int state, int deepLink) {
        if (mBaseSplashAD != null) {
            // The third argument is always 103 for clicks reported through this method.
            mBaseSplashAD.onBottomTouch(state, deepLink, 103);
        }
    }

    public void reportSplashAdExposureFailure() {
        if (mBaseSplashAD != null) {
            mBaseSplashAD.reportExposureFailure();
        }
    }

    /**
     * Stores the container for an ad built later and also pushes it to an ad that already exists.
     */
    public void setAdContainer(ViewGroup viewGroup) {
        mAdContainer = viewGroup;
        if (mBaseSplashAD != null) {
            mBaseSplashAD.setContainer(viewGroup);
        }
    }

    public void setSplashADListener(SplashADListener splashADListener) {
        // Stored only; it reaches the wrapper at the next loadAd or preLoadAd.
        mSplashADListener = splashADListener;
    }

    public void setStartActivityListener(IStartActivityListener startActivityListener) {
        // Dropped if no ad has been built yet, so call this after loading.
        if (mBaseSplashAD != null) {
            mBaseSplashAD.setStartActivityListener(startActivityListener);
        }
    }

    /**
     * 展示广告
     */
    public void show() {
        // Does nothing until loadAd or preLoadAd has built an ad.
        if (mBaseSplashAD != null) {
            mBaseSplashAD.showSplashAd();
        }
    }
}
