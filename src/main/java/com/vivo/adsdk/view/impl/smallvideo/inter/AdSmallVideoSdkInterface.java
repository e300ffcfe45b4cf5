package com.vivo.adsdk.view.impl.smallvideo.inter;

import android.view.View;

import com.vivo.adsdk.expose.AdViewParams;
import com.vivo.adsdk.view.impl.smallvideo.AdSmallVideoView;

/**
 * Contract between the host and the small-video bottom ad view; AdSmallVideoView implements it.
 */
public interface AdSmallVideoSdkInterface {
    /**
     * 设置view监听
     * @param listener
     */
    void setAdInteractionListener(AdSmallVideoView.AdInteractionListener listener);

    /**
     * 设置是否点击了评论
     * @param isClickComment
     */
    void setIsClickComment(boolean isClickComment);

    /**
     * 是否阻塞点击评论区域
     * @return
     */
    boolean isBlockBottomCommentClick();

    /**
     * 动态卡片状态变换
     * @param state
     * @param changeTime
     */
    void dealDynamicCard(boolean state, boolean changeTime);

    /**
     * 绑定广告参数
     * @param adViewParams
     */
    void bindAdViewParams(AdViewParams adViewParams);

    /**
     * 绑定item的作者view
     * @param smallVideoAuthorView
     */
    @Deprecated
    void bindAuthorView(View smallVideoAuthorView);

    /**
     * 打开落地页
     */
    void onAdEventOpenLandingPage();

    /**
     * 打开落地页
     *
     * @param from 落地页来源，见 {@link AdSmallVideoView.AdLandingPageFrom}
     */
    void onAdEventOpenLandingPage(int from);

    /**
     * 广告底部区域是否在显示
     *
     * @param isShow  广告底部卡片是否显示
     * @param isAdPageEnd 广告底部卡片落地页是否显示
     */
    void onAdVisibilityChanged(boolean isShow, boolean isAdPageEnd);

    /**
     * 点击更多
     */
    void onAdEventMoreClick();

    /**
     * 打开不喜欢弹框
     */
    void showDislikeDialog();

    /**
     * 提交不喜欢
     */
    void onAdEventDislikeSubmit();

    /**
     * 视频播放状态变化回调
     * @param state
     * @param playTime
     */
    void onVideoStateChange(int state, long playTime);

    /**
     * 当前视频播放位置
     * @param playPosition
     * @param totalDuration
     */
    void onPlayPositionUpdate(long playPosition, long totalDuration);

    /**
     * 底部广告卡片是否正在显示
     * @return true 当前正显示广告卡片
     */
    boolean isBottomCardShowing();
}
