/*
 * Implements AdSmallVideoSdkInterface as a FrameLayout for the bottom ad card in a small-video
 * feed, and declares the callbacks the card can send back to its host. A host binds AdViewParams
 * and sets an AdInteractionListener. It then forwards swipe, click, dislike and video playback
 * events through the interface methods. In this class every void method has an empty body and
 * every query returns false, so no state is kept and no callback fires.
 */
package com.vivo.adsdk.view.impl.smallvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.adsdk.expose.AdViewParams;
import com.vivo.adsdk.view.impl.smallvideo.inter.AdSmallVideoSdkInterface;

/**
 * 视频信息流底部广告
 */
public class AdSmallVideoView extends FrameLayout implements AdSmallVideoSdkInterface {
    public AdSmallVideoView(Context context) {
        super(context);
    }

    public AdSmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSmallVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The comment-click flag is not stored, so it has no effect on isBlockBottomCommentClick,
     * which returns false regardless.
     */
    @Override
    public void setIsClickComment(boolean isClickComment) {

    }

    @Override
    public boolean isBlockBottomCommentClick() {
        // Always false here, so this view never blocks the bottom comment area.
        return false;
    }

    @Override
    public void dealDynamicCard(boolean state, boolean changeTime) {

    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {

    }

    /**
     * Every method has an empty default, so a host overrides only the events it needs; an
     * implementation that overrides nothing is valid and ignores all card events.
     */
    public interface AdInteractionListener {
        /**
         * 底部广告信息透明度变化回调
         *
         * @param alpha 透明度
         */
        default void onBottomAdInfoAlphaChanged(float alpha) {};

        /**
         * 广告卡片是否可见回调
         * @param isVisible 是否可见
         */
        default void onAdCardVisibilityChanged(boolean isVisible) {};

        /**
         * 底部广告区域是否可见回调
         * @param isVisible 是否可见
         */
        default void onBottomCardVisibilityChanged(boolean isVisible) {};

        /**
         * 广告落地页关闭或打开回调
         * @param isVisible true 展开状态  false 折叠状态
         */
        default void onAdLandingPageVisibilityChanged(boolean isVisible) {};

        /**
         * 隐藏或显示顶部view
         * @param isVisible true 可见
         * @param smooth true 平滑
         */
        default void hideOrShowTopViews(boolean isVisible, boolean smooth) {};

        /**
         * 点击样式B卡片
         */
        default void onClickStyleBCard() {};

        /**
         * 点击用户头像
         */
        default void onClickUpAvatar() {}

        /**
         * 点击样式A文案
         */
        default void onClickStyleAName(int styleA) {}

        /**
         * 点击下载-下载暂停
         */
        default void onClickDownloadPause(int type) {}

        /**
         * 点击下载-下载继续
         */
        default void onClickDownloadResume(int type) {}

        /**
         * 点击下载-下载开始
         */
        default void onClickDownloadStart() {}

        /**
         * 预约-弹框显示
         */
        default void onAppointmentDialogShow(int dialogPosition) {}

        /**
         * 预约-弹框消失
         */
        default void onAppointmentDialogDismiss(int dialogPosition) {}

        /**
         * 不喜欢弹框消失
         */
        default void onDislikeDialogDismiss(boolean show) {}
    }

    /**
     * 广告落地页打开方式
     */
    public interface AdLandingPageFrom {
        /**
         * Values for the from argument of onAdEventOpenLandingPage(int): 1 means the page was
         * opened by a left swipe, and 2 by a tap on the comment avatar.
         */
        int FROM_LEFT_SLIDE = 1;
        int FROM_COMMENT_AVATAR = 2;
    }

    /**
     * 数据初始化
     *
     * @param adViewParams 广告参数
     */
    @Override
    public void bindAdViewParams(AdViewParams adViewParams) {

    }

    @Override
    public void bindAuthorView(View smallVideoAuthorView) {

    }

    /**
     * 打开落地页
     */
    @Override
    public void onAdEventOpenLandingPage() {

    }

    /**
     * 打开落地页
     *
     * @param from 落地页来源(左滑,点击评论头像)
     */
    @Override
    public void onAdEventOpenLandingPage(int from) {

    }

    /**
     * 左滑右滑回调
     *
     * @param isShow  广告底部卡片是否显示
     * @param isAdPageEnd 广告底部卡片落地页是否显示
     */
    @Override
    public void onAdVisibilityChanged(boolean isShow, boolean isAdPageEnd) {

    }

    /**
     * 点击更多回调
     */
    @Override
    public void onAdEventMoreClick() {

    }

    /**
     * 显示不喜欢弹框
     */
    @Override
    public void showDislikeDialog() {

    }

    /**
     * 提交不喜欢回调
     */
    @Override
    public void onAdEventDislikeSubmit() {

    }

    /**
     * 视频播放 播放 暂停 等状态变化回调
     * @param status
     * @param playTimeInMilliseconds
     */
    @Override
    public void onVideoStateChange(int status, long playTimeInMilliseconds) {

    }

    /**
     * 当前播放位置更新
     * @param playPositionMS 播放位置
     * @param totalDurationMS 视频总时长
     */
    @Override
    public void onPlayPositionUpdate(long playPositionMS, long totalDurationMS) {

    }

    /**
     * 底部广告卡片是否正在显示
     */
    @Override
    public boolean isBottomCardShowing() {
        // Always false here, whatever events were forwarded before.
        return false;
    }

}
