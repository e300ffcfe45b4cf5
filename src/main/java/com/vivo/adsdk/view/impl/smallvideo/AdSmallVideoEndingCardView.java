/*
 * Declares the FrameLayout for the small-video ending-card ad: a host sets a listener, binds
 * AdViewParams and reports visibility changes. All three methods have empty bodies here, so the
 * view keeps no state between calls.
 */
package com.vivo.adsdk.view.impl.smallvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.adsdk.expose.AdViewParams;

/**
 * 小视频结束卡片广告
 */
public class AdSmallVideoEndingCardView extends FrameLayout {

    public AdSmallVideoEndingCardView(Context context) {
        super(context);
    }

    public AdSmallVideoEndingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSmallVideoEndingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setAdInteractionListener(AdInteractionListener listener) {

    }

    /**
     * 绑定广告数据
     * @param adViewParams 广告参数
     */
    public void bindAdViewParams(AdViewParams adViewParams) {

    }

    /**
     * 广告是否可见回调
     * @param isShow 广告是否可见
     * @param showAd 滑动后是否显示广告
     */
    public void onAdVisibilityChanged(boolean isShow, boolean showAd) {

    }

    /**
     * Its one callback defaults to a no-op, so a host may pass an empty implementation.
     */
    public interface AdInteractionListener {

        /**
         * 广告落地页可见性变化回调
         * @param isVisible 是否可见
         */
        default void onAdLandingPageVisibilityChanged(boolean isVisible) {};

    }
}
