package com.quadedor.vv.player;

/**
 * Overlay kinds the player can show on top of the video.
 */
public enum LayerType {

    LAYER_PLAY_CONTROL,  // 播放控制
    LAYER_LOADING_PROGRESS, // 加载进度
    LAYER_GESTURE_STATE, // 手势调节
    LAYER_NETWORK_ERROR, // 网络错误
    LAYER_MOBILE_NETWORK, // 没有wifi
    LAYER_RESOURCE_NOT_FOUND,  // 资源失效
    LAYER_REPLAY, // 重播
    LAYER_LOCK, // 锁屏
    LAYER_NONE, // default
    LAYER_PLAY_ADS_CONTROL,
    LAYER_VIP_RESOURCE,
    ;
}
