/*
 * Declares the FrameLayout through which a third-party SDK shows a small-video ad, with a listener
 * interface for bottom-card visibility, ad responses and dislike-dialog dismissal. The host sets a
 * listener and binds AdViewParams, then forwards landing-page, swipe, more-click, ending-card and
 * alpha events. In this class those methods have empty bodies and both showing queries return
 * false, so no state is kept.
 */
package com.vivo.adsdk.view.thirdsdkad.smallvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.adsdk.expose.AdViewParams;

/**
 * 第三方sdk调用
 */
public class ThirdAdSmallVideoView extends FrameLayout {

    public ThirdAdSmallVideoView(Context context) {
        super(context);
    }

    public ThirdAdSmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThirdAdSmallVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * All three callbacks default to no-ops; onThirdAdResponse receives the ads as one string.
     */
    public interface AdInteractionListener {

        /**
         * 底部广告区域是否可见回调
         *
         * @param isVisible 是否可见
         */
        default void onBottomCardVisibilityChanged(boolean isVisible) {
        }

        /**
         * 第三方广告返回回调
         *
         * @param ads
         */
        default void onThirdAdResponse(String ads) {
        }

        default void onDislikeDialogDismiss(boolean isShow) {
        }
    }

    /**
     * 广告落地页打开方式
     */
    public interface AdLandingPageFrom {
        /**
         * Has the same values 1 and 2 as AdSmallVideoView.AdLandingPageFrom, plus a third value,
         * 3, for the user avatar.
         */
        int FROM_LEFT_SLIDE = 1;
        int FROM_COMMENT_AVATAR = 2;
        int FROM_USER_AVATAR = 3;
    }

    public void setAdInteractionListener(ThirdAdSmallVideoView.AdInteractionListener listener) {

    }

    /**
     * 数据初始化
     * @param adViewParams 广告参数
     */
    public void bindAdViewParams(AdViewParams adViewParams) {
    }

    /**
     * 打开落地页
     *
     */
    public void onAdEventOpenLandingPage(int from) {

    }

    /**
     * 左滑右滑回调
     *  @param isAdPageShow 广告底部卡片是否显示
     * @param isAdPageEnd 广告底部卡片落地页是否显示
     */
    public void onAdVisibilityChanged(boolean isAdPageShow, boolean isAdPageEnd) {

    }

    /**
     * 点击更多回调
     */
    public void onAdEventMoreClick() {

    }

    /**
     * 展示结束页
     *
     * @param isShowEndingCard
     */
    public void onAdEventShowEndingCard(boolean isShowEndingCard) {

    }

    /**
     * 底部广告卡片是否正在显示
     */
    public boolean isBottomCardShowing() {
        return false;
    }


    /**
     * Returns false here, like isBottomCardShowing, even after onAdEventShowEndingCard(true).
     */
    public boolean isEndingCardShowing() {
        return false;
    }

    /**
     * 设置广告透明度
     * @param alpha 透明度
     */
    public void onAdAlphaChanged(float alpha) {

    }

}
