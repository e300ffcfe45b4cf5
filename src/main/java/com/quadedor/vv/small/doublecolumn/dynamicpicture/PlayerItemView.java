/*
 * Contract between the dynamic-play controller and a grid item. It exposes the view measured for
 * visibility and the cover used for centering, reports playing state, and starts or stops
 * playback; the other members have defaults.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.view.View;

public interface PlayerItemView {

    /**
     * 开始播放动态封面
     *
     * @param dynamic 视频动态实体对象，包含需要播放的视频信息
     */
    void startPlay(UgcSdkDoubleColumnDynamicEntity dynamic);

    /**
     * DynamicBizController calls this when a different position wins while this item is playing.
     */
    void stopPlay();

    /**
     * 获取当前播放状态
     *
     * @return true表示正在播放，false表示未播放或播放器不可用
     */
    boolean isPlaying();


    default View getExposureView() {
        return null;
    }


    View getVideoImgCover();


    default void onPageSelected(int position) {
    }

    default void onVisibilityChanged(boolean visible) {
    }

    default boolean isAutoPlayEnabled() {
        return true;
    }

    View getUgcSdkPlayItemView();

    default void setPageBackground(boolean pageBackground) {

    }


    default void setUgcSdkDoubleColumnJsSdkListener(UgcSdkDoubleColumnJsSdkListener ugcSdkDoubleColumnJsSdkListener) {

    }

    default UgcSdkDoubleColumnDynamicEntityHelperModel getUgcSdkDoubleColumnDynamicEntityHelperModel() {
        return null;
    }

}
