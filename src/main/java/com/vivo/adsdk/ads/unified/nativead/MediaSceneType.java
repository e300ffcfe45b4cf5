package com.vivo.adsdk.ads.unified.nativead;

/**
 * 构建模版前再确定下场景
 */
public interface MediaSceneType {

    /**
     * 负一屏图文信息流场景
     */
    int NEGATIVE_ONE_SCREEN_FEED_SCENE = 0;
    /**
     * 负一屏视频信息流场景
     */
    int NEGATIVE_ONE_SCREEN_VIDEO_FEED_SCENE = 1;
}
