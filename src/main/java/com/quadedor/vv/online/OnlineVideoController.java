package com.quadedor.vv.online;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * 在线视频的controller接口
 */
public interface OnlineVideoController {
    /**
     * @param videoId 视频的videoId
     * @return 是否是同一个视频
     */
    boolean isSameVideo(String videoId);

    /**
     * 设置视频播放速度
     */
    void setSpeed(float speed);

    /**
     * 展示视频
     *
     * @param context      上下文context
     * @param videoWrapper 视频容器父视图
     * @param params       视频相关辅助数据
     * @param video        视频JavaBean
     * @param autoPlay     是否自动播放
     */
    void show(Context context, View videoWrapper, FragmentParam params, OnlineVideo video, boolean autoPlay);

    /**
     * 设置视频封面
     *
     * @param coverUrl     视频封面地址
     */
    void setCoverUrl(String coverUrl);

    /**
     * @return 是否正在播放
     */
    boolean isPlaying();

    /**
     * 暂停视频
     */
    void pause();

    /**
     * @return 播放位置
     */
    int getPosition();
}
