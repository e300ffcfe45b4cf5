package com.vivo.adsdk.ads.unified.list.interf;

import android.view.View;

import com.vivo.adsdk.ads.unified.nativead.MediaListener;

/**
 * Operations a list native ad view offers to the host app: label animation, display modes, video
 * playback and reporting. Every method may be called after destroy, and implementations are
 * expected to tolerate that.
 */
public interface ListNativeViewInterface {
    /**
     * 隐藏标签动画
     */
    void cancelLabelAnimation();

    /**
     * 切换夜间模式
     *
     * @param isDarkMode
     */
    void changeDarkMode(boolean isDarkMode);

    /**
     * 切换无图模式
     *
     * @param isNoImageMode
     */
    void changeNoImageMode(boolean isNoImageMode);

    /**
     * 销毁
     */
    void destroy();

    /**
     * @return 获取需要显示不感兴趣反馈的view，开发者应该在这个view上添加“不感兴趣”的监听
     */
    View getFeedBackShowView();

    /**
     * 获取模板类型
     *
     * @return int 模板类型
     */
    int getTemplateType();

    /**
     * 获取广告视频View
     *
     * @return 视频view
     */
    View getVideoView();

    /**
     * 上报视频可视化信息
     */
    void highlightDisappearsReport(long currentPosition, long duration, long visibleTime);

    /**
     * 暂停视频或爱动广播放
     */
    void pause();

    /**
     * 暂停标签动画
     */
    void pauseLabelAnimation();

    /**
     * 播放标签动画
     *
     * @return true，标签动画开始播放，false，标签动画未正常播放
     */
    boolean playLabelAnimation();

    /**
     * 视频准备工作
     */
    void prepare();

    /**
     * 恢复播放视频或爱动画
     */
    void resume();

    /**
     * 恢复标签动画
     */
    void resumeLabelAnimation();

    /**
     * 为视频广告设置视频监听器
     *
     * @param mediaListener 视频监听器
     */
    void setMediaListener(MediaListener mediaListener);

    /**
     * 设置是否保持屏幕常亮
     */
    void setScreenOn(boolean isOn);

    /**
     * 展示联网提示
     */
    void showNetworkTrafficTips();
}
