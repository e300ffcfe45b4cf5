package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.view.ViewGroup;

import com.quadedor.vv.player.PlayerBean;

/**
 * A player for dynamic cover files placed inside list items.
 */
public interface DynamicPlayer {

    /**
     * 播放器连接到视图容器
     * @param container 最终在这个容器中进行播放动态文件，不是调用者的容器
     * @param playerBean 播放器数据
     */
    void attach(ViewGroup container, PlayerBean playerBean);

    /**
     * 绑定播放器所需资料
     */
    void bindData(PlayerBean playerBean);

    /**
     * The handler receives scroll and fling events that drive motion-based playback.
     */
    void setMotionHandler(DynamicMotionHandler dynamicMotionHandler);

    /**
     * 设置静音
     * @param mute true表示静音，false表示解除静音
     */
    void setMuted(boolean mute);

    /**
     * 停止、释放资源
     */
    void release();

    /**
     * 是否已经播放
     */
    boolean isPlaying();

    /**
     * 是否已经释放资源
     */
    boolean isReleased();

    /**
     * Only one listener is stored at a time, as the setter name implies.
     */
    void setListener(DynamicPlayerListener playerlistener);

    /**
     * 获取当前的播放器状态
     */
    int getState();
}
