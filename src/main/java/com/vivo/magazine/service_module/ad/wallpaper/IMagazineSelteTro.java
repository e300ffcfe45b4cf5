/*
 * Defines a wallpaper-ad controller that is mostly driven by Bundle arguments: checking and making
 * requests, wallpaper and ad exposure, clicks and drops. It also clears and refills the cache,
 * reports show failures, tracks preview entry and exit, follows config changes and takes preview
 * sizes. resetAdState takes one of the RESET_REASON constants declared here, and results go to the
 * listener set through setSelteTroListener.
 */
package com.vivo.magazine.service_module.ad.wallpaper;

import android.os.Bundle;

import com.vivo.magazine.service_module.ad.interfac.ISelteTroListener;

public interface IMagazineSelteTro {

    /**
     * 清除广告信息并请求新的广告缓存
     */
    void clearAndGetNewAdCacheIfNeed();

    /**
     * 上报格式错误
     * @param errorCode 错误码
     * @param metaType 填充类型
     */
    void reportLockscreenAdShowFailed(int errorCode, int metaType);

    /**
     * 更新广告
     * @param fileName json文件名
     * @param imgUrl 下发图片链接地址
     */
    void onAdLoaded(String fileName, String imgUrl);

    /**
     * 检测是否需要请求广告
     */
    void checkRequestIfNeeded(Bundle bundle);

    /**
     * 请求广告逻辑
     */
    void requestAdInfo(Bundle bundle);

    /**
     * 曝光逻辑
     */
    void onWallpaperExposed(Bundle bundle);

    /**
     * 广告曝光
     */
    void onAdExposed(Bundle bundle);

    /**
     * 广告点击
     */
    void onAdClicked(Bundle bundle);

    /**
     * 广告丢弃逻辑
     */
    void onAdDropped(Bundle bundle);

    /**
     * 重置当前广告状态，保证不被展示
     */
    void resetAdState(int resetReason);

    /**
     * 切换/卸载场景
     */
    int RESET_REASON_UPDATE = 1;
    /**
     * Interface fields are implicitly public static final, so these reasons are compile-time
     * constants and can serve as switch case labels in resetAdState implementations.
     */
    int RESET_REASON_DELETE = 2;
    int RESET_REASON_CONFIG_CHANGE = 3;
    /**
     * 配置信息变更
     */
    void onConfigChanged();

    /**
     * 进入预览页
     */
    void onEnterPreview();

    /**
     * 退出预览页
     */
    void onExitPreview(String reason);

    /**
     * 设置壁纸广告监听器
     */

    void setSelteTroListener(ISelteTroListener listener);

    /**
     * 更新当前壁纸预览尺寸信息
     */
    void updateWallpaperSize(int previewSize, int lockSize, int defaultSize);


    /**
     * 是否到达最大曝光上报次数
     */
    boolean isReachAdExposeMax();


}
