package com.vivo.adsdk.ads.immersive;

/**
 * 沉浸式广告类型
 *
 */
public interface ImmersiveMediaType {

    /**
     * 默认形式
     */
    int MEDIA_TYPE_DEFAULT = 0;

    /**
     * 沉浸式
     */
    int MEDIA_TYPE_I_VIDEO = 1;

    /**
     * 驰率的
     */
    int MEDIA_TYPE_BROWSER = 2;

    /**
     * 全屏锁屏广告
     */
    int MEDIA_TYPE_LOCK = 3;

    /**
     * 信息流视频插屏
     */
    int MEDIA_TYPE_VIDEO = 4;

}
