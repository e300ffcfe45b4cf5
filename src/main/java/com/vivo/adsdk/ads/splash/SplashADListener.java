package com.vivo.adsdk.ads.splash;

import android.view.View;

import com.vivo.adsdk.ads.ClickableBaseADListener;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 闪屏广告监听类
 */
public interface SplashADListener extends ClickableBaseADListener {

    /**
     * 闪屏广告暴露
     */
    void onADPresent();

    /**
     * 闪屏广告被点击时调用此方法
     */
    @Override
    void onADClicked();

    /**
     * 闪屏广告弹窗回调
     *
     * @param adView       广告 view
     * @param actionType   交互方式
     * @param type         广告模型
     * @param isTopViewAd  是否为 TopView 广告
     */
    void onADScreen(View adView, int actionType, ADModel type, boolean isTopViewAd);

    /**
     * 闪屏广告消失
     *
     * @param dismissReason 广告关闭原因 {@link VivoADConstants.DismissReason}
     */
    void onADDismiss(VivoADConstants.DismissReason dismissReason, boolean uuid);

    /**
     * 开屏广告视频开始播放
     * 注：该方法已废弃
     */
    @Deprecated
    void onAdPlayerStart(int type);

    /**
     * 是否允许广告曝光
     *
     * @param adModel   广告模型
     * @return true 表示允许广告曝光
     */
    boolean isAllowSplashAdExposure(ADModel adModel);

    /**
     * Called ahead of showing, with the start time and total duration. The flag tells whether the
     * ad is a custom banner style.
     */
    void preNotify(long startTime, long totalDuration, boolean isBannerCustomAd);
}
