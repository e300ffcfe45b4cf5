/*
 * Public entry point for a hot-start splash ad. The constructor fails fast, through the listener
 * and reportFail(0), when there is no activity or the SDK is in an error state. Otherwise it
 * builds a BaseHotSplashAD, whose constructor runs the whole check under this object's request id;
 * the other methods forward to it when it exists.
 */
package com.vivo.adsdk.ads.splash.hot;

import android.app.Activity;

import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.VOpenLog;

/**
 * 对外暴露的热启动开屏广告，供开发者使用
 */
public class HotSplashAD extends BaseAD {

    private static final String TAG = "HotSplashAD";
    /**
     * 实际负责检查和展示热启动开屏广告的对象
     */
    private BaseHotSplashAD mBaseSplashAD;

    public HotSplashAD(Activity activity, HotSplashADSettings settings, HotSplashADListener listener) {
        super(activity, settings, listener);

        if (activity == null || CommonHelper.isSDKError()) {
            try {
                // A null listener throws here; the catch logs it and the failure is still
                // reported.
                listener.onHotSplashFail();
            } catch (Exception e) {
                VOpenLog.w(TAG, "warn: " + e.getMessage());
            }
            reportFail(0); //上报此次开屏广告获取失败
            return;
        }
        // The empty body makes an anonymous subclass, which is needed because BaseHotSplashAD is
        // abstract.
        mBaseSplashAD = new BaseHotSplashAD(activity, settings, this.getRequestId(), listener) {};
    }


    @Override
    public String getRequestId() {
        return mRequestID;
    }

    public void hideOtherView() {
        if (mBaseSplashAD != null) {
            mBaseSplashAD.hideOtherView();
        }
    }

    @Override
    public void reoprtDeepLink(int type, String data) {
        if (mBaseSplashAD != null) {
            mBaseSplashAD.reportDeepLink(type, data);
        }
    }

}
