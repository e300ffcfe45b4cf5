package com.vivo.adsdk.ads.unified.nativead;

/**
 * 设置广告标记位置
 *
 */
public interface LabelLocationType {
    /**
     * 标记右上角
     */
    int TYPE_RIGHT_TOP = 2;
    /**
     * 标记左下角
     */
    int TYPE_LEFT_BOTTOM = 1;

}
