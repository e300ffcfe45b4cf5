/*
 * Wraps the media's SplashADListener so that each callback is forwarded inside a try/catch, and
 * any Exception it throws is logged as a warning instead of reaching the code that called back.
 * SplashAD fills the wrapper through its setters on every load, before the ad is started, so the
 * delegate and position id in use are the ones present at that load. With no delegate set, the
 * callbacks do nothing and isAllowSplashAdExposure answers true. onNoAD also does follow-up work
 * after forwarding, whether or not a delegate exists.
 */
package com.vivo.adsdk.ads.splash;

import android.view.View;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.ads.cache.SplashMaterialCacheManager;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;

public class SafeSplashAdListener implements SplashADListener {
    /**
     * Stays null until setSplashADListener is called; while it is null every forward is skipped.
     */
    private SplashADListener listener = null;
    /**
     * Read only by onNoAD, which passes it on for the follow-up request; it is null if
     * setPositionId was never called.
     */
    private String positionId;

    public SafeSplashAdListener() {
    }

    public void setHotSplashAd(String hotSplashAd) {
    }

    public void setSplashADListener(SplashADListener splashADListener) {
        this.listener = splashADListener;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setRequestId(String requestId) {

    }

    /**
     * Returns the delegate's answer. It falls back to true when there is no delegate or the
     * delegate throws, so a failing listener never stops the exposure.
     */
    public boolean isAllowSplashAdExposure(ADModel adModel) {
        if (this.listener != null) {
            try {
                return this.listener.isAllowSplashAdExposure(adModel);
            } catch (Exception e) {
                VOpenLog.w("SafeSplashAdListener", "isAllowSplashAdView warn: " + e.getMessage());
            }
        }

        return true;
    }

    public void onADClicked() {
        if (this.listener != null) {
            try {
                this.listener.onADClicked();
            } catch (Exception e) {
                VOpenLog.w("SafeSplashAdListener", "warn: " + e.getMessage());
            }
        }

    }

    public void onADDismiss(VivoADConstants.DismissReason dismissReason, boolean b) {
        if (this.listener != null) {
            try {
                this.listener.onADDismiss(dismissReason, b);
            } catch (Exception e) {
                VOpenLog.w("SafeSplashAdListener", "warn: " + e.getMessage());
            }
        }

    }

    public void onADPresent() {
        if (this.listener != null) {
            try {
                this.listener.onADPresent();
            } catch (Exception e) {
                VOpenLog.w("SafeSplashAdListener", "warn: " + e.getMessage());
            }
        }

    }

    /**
     * The top-view flag handed on is derived from adModel.getFileTag() through ADModel.isTopView,
     * not taken from isTopAd. A null adModel therefore throws inside the try and is only logged.
     */
    public void onADScreen(View adView, int actionType, ADModel adModel, boolean isTopAd) {
        if (this.listener != null) {
            try {
                this.listener.onADScreen(adView, actionType, adModel, ADModel.isTopView(adModel.getFileTag()));
            } catch (Exception e) {
                VOpenLog.w("SafeSplashAdListener", "warn: " + e.getMessage());
            }
        }

    }

    public void onAdPlayerStart(int type) {
        if (this.listener != null) {
            try {
                this.listener.onAdPlayerStart(type);
            } catch (Exception e) {
                VOpenLog.w("SafeSplashAdListener", "warn: " + e.getMessage());
            }
        }

    }

    public void onNeedJump(VivoADConstants.AdJumpType actionType, String url, String deepLink, ADModel adModel) {
        if (this.listener != null) {
            try {
                this.listener.onNeedJump(actionType, url, deepLink, adModel);
            } catch (Exception e) {
                VOpenLog.w("SafeSplashAdListener", "warn: " + e.getMessage());
            }
        }

    }

    /**
     * Besides forwarding, a no-ad result starts further work for the same position. That work runs
     * even when the delegate is missing or throws.
     */
    public void onNoAD(AdError error) {
        if (this.listener != null) {
            try {
                this.listener.onNoAD(error);
            } catch (Exception e) {
                VOpenLog.w("SafeSplashAdListener", "warn: " + e.getMessage());
            }
        }
        // Uses a fresh random 32-character id rather than the request id of the ad that failed.
        BaseAD.preReqSplashAd(this.positionId, "0", null, null, MD5Util.getRandomID32());
        SplashMaterialCacheManager.getInstance().downloadSplashMaterial();
        // This is the same store name that SplashAD.isSplashFreqToday reads, either from MMKV or
        // from SharedPreferences.
        MMKVUtils.getInstance().migrateSp2MMKV(VAdContext.getGAppContext(), "com.vivo.adsdk_sp_config");
    }

    public void onPreJump(VivoADConstants.AdJumpType adJumpType) {
        if (this.listener != null) {
            try {
                this.listener.onPreJump(adJumpType);
            } catch (Exception e) {
                VOpenLog.w("SafeSplashAdListener", "warn: " + e.getMessage());
            }
        }

    }

    @Override
    public void preNotify(long startTime, long totalDuration, boolean isBannerCustomAd) {
        if (this.listener != null) {
            try {
                this.listener.preNotify(startTime, totalDuration, isBannerCustomAd);
            } catch (Exception e) {
                VOpenLog.w("SafeSplashAdListener", "warn: " + e.getMessage());
            }
        }

    }
}
