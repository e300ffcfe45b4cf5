/*
 * Callback that receives each wrapped post-click AdInteractionEvent, whose map carries the button
 * flag and conversion result keys.
 */
package com.vivo.adsdk.ads.interaction;

public interface CustomizedDownloadListener {
    /**
     * 封装的用户点击后事件
     * key为CUSTOMIZED_DOWNLOAD_BUTTON_KEY，表示是否为按钮
     * key为CUSTOMIZED_DOWNLOAD_RESULT_KEY，表示转化结果
     */
    void onAdEvent(AdInteractionEvent ev);
}
