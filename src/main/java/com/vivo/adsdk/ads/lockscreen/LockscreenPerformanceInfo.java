package com.vivo.adsdk.ads.lockscreen;

/**
 * Assets for a performance ad.
 */
public interface LockscreenPerformanceInfo {

    String getTitle();//标题

    String getAdText();//广告标识

    String getPicPath();//小贴片图片

    String getGroundPicPath();//贴片全屏背景图片

    String getVideoPath();//视频文件路径

    void releaseAd();//释放广告实例
}
