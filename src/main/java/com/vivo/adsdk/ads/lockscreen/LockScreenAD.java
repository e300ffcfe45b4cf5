/*
 * Public entry point for lock-screen ads: each instance owns a BaseLockScreenAD built with a
 * random request ID and forwards loading, availability checks, material retrieval, cache queries,
 * invalid-data cleanup and show-failure reports to it. Interactive views come from a static method
 * that first checks the interactive material has been downloaded and otherwise hands off to
 * InteractiveAdLoader.
 */
package com.vivo.adsdk.ads.lockscreen;

import android.content.Context;

import com.vivo.adsdk.ads.interactive.LockScreenInteractiveADListener;
import com.vivo.adsdk.ads.interactive.bean.InteractiveBean;
import com.vivo.adsdk.ads.interactive.view.InteractiveView;
import com.vivo.adsdk.ads.cache.InteractiveAdLoader;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.util.MD5Util;

import java.util.List;
import java.util.Map;

public class LockScreenAD {
    private BaseLockScreenAD mBaseAD;

    /**
     * Field initializers run before the constructor body, so this ID already exists when
     * BaseLockScreenAD is created with it.
     */
    private String mRequestID = MD5Util.getRandomID32();

    public LockScreenAD(Context ctx, LockScreenAdSettings adSettings, LockScreenADListener adListener) {
        mBaseAD = new BaseLockScreenAD(ctx, adSettings, adListener, mRequestID);
    }

    public void clearInvalidLockScreenData(List<String> adUuids) {
        mBaseAD.clearInvalidData(adUuids);
    }

    /**
     * If the material for interactiveId has not been downloaded, it reports error 1001 to the
     * listener, when one is given, and returns null; otherwise InteractiveAdLoader builds the
     * view.
     */
    public static InteractiveView createInteractiveView(InteractiveBean zipBean, String adId,
            String interactiveId, String clickUrl, String adType, LockScreenInteractiveADListener listener) {
        if (!MaterialHelper.from().isInteractiveDownload(interactiveId)) {
            if (listener != null) {
                listener.onInteractiveViewError(1001);
            }
            return null;
        }
        return InteractiveAdLoader.getInstance().loadInteractiveView(zipBean, adId, interactiveId, clickUrl, adType, listener);
    }

    public List<CacheLockScreenQueryData> getCacheLockscreenQueryData() {
        return mBaseAD.getCacheQueryData();
    }

    /**
     * 供外部调用方获取广告素材 详见 {@link LockScreenADInfo}
     */
    public List<LockScreenADInfo> getLockScreenAd(int mediaRatio, boolean isForeground, boolean isForHighRatio) {
        return mBaseAD.getLockScreenAd(mediaRatio, isForeground, isForHighRatio);
    }

    /**
     * 判断是否加载到广告素材
     */
    public boolean isLockscreenAdAvailable(int mediaRatio) {
        return mBaseAD.hasLocalAd(mediaRatio);
    }

    /**
     * 广告加载请求
     */
    public void loadAD(int adNums, Map<String, String> bigPicSpareParams, Map<String, String> bottomIconPicParams) {
        // The ad request is issued before the media config refresh is attempted.
        mBaseAD.requestAd(adNums, bigPicSpareParams, bottomIconPicParams);
        VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
    }

    /**
     * 广告展示失败时上报状态
     */
    public void reportLockscreenAdShowFailed(int clickStyle, int failReason) {
        // Only clickStyle and failReason come from the caller; the other two arguments are fixed
        // at 0 and -1.
        mBaseAD.reportShowResult(clickStyle, 0, failReason, -1);
    }

}
