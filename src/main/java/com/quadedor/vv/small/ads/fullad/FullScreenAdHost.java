package com.quadedor.vv.small.ads.fullad;

import com.quadedor.vv.small.ads.listener.AdPlayListener;

/**
 * 全屏广告宿主接口
 */
public interface FullScreenAdHost extends AdPlayListener {

    /**
     * 暂停视频播放
     */
    void pausePlayback();

    /**
     * 恢复视频播放
     */
    void resumePlayback();
}
