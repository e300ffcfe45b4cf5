package com.quadedor.vv.player;

/**
 * Error categories; LayerType holds a matching overlay for several of them.
 */
public enum PlayerErrorType {

    ERROR_NETWORK_UNAVAILABLE,  // 网络不可用

    ERROR_MOBILE_NETWORK_CONFIRM,

    ERROR_URL_INVALID,   // 播放连接无效

    ERROR_PLAY,    // 播放遇到错误

    ERROR_UNKNOWN,

    ERROR_RESOURCE_NOT_FOUND,  // 播放的资源失效了

    ERROR_VIP_RESOURCE,  // vip 视频
    ;

}
