package com.vivo.adsdk.ads.unified.nativead;

/**
 * 设置不喜欢和关闭按钮的摆放位置
 *
 */
public interface FeedbackLocationType {
    /**
     * 不喜欢和关闭按钮摆放的上方
     */
    int TYPE_TOP = 0;
    /**
     * 不喜欢和关闭按钮摆放的下方
     */
    int TYPE_BOTTOM = 1;
}
