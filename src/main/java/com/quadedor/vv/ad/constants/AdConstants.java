/*
 * Shared ad constants: two card style values taken from view types, and a check for which numeric
 * ad types are supported.
 */
package com.quadedor.vv.ad.constants;

import view.holder.ViewTypes;

/**
 * 广告常量类
 */
public abstract class AdConstants {
    /**
     * 卡片展示样式一
     */
    public static final int typeFirst = ViewTypes.TYPE_TITLE;

    /**
     * 卡片展示样式二
     */
    public static final int typeSecond = ViewTypes.TYPE_CARD;

    /**
     * 是否是支持的广告类型
     */
    public static boolean isSupportedAdType(int adType) {
        // Only the four listed values pass; any other number, including 0, returns false.
        return adType == 1
                || adType == 10
                || adType == 11
                || adType == 15;
    }
}
