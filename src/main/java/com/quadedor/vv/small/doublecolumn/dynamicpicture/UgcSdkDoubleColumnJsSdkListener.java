package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import androidx.annotation.Keep;

/**
 * 双列页面上报业务相关事件
 */
@Keep
public interface UgcSdkDoubleColumnJsSdkListener {

    /**
     * 广告是否发生曝光
     */
    boolean isJsSdkExposure();

    /**
     * 广告视频播放状态更新
     */
    void onPlayStatusChanged(boolean play);
}
