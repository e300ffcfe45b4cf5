package com.vivo.adsdk.expose;

/**
 * 广告来源常量
 */
public class AdSourceConst {
    /**
     * 来源：浏览器
     */
    public static final int AD_SOURCE_BROWSER = 1;
    /**
     * 来源：Oxygen
     */
    public static final int AD_SOURCE_OXYGEN = 2;
    /**
     * 来源：长视频
     */
    public static final int AD_SOURCE_LONG_VIDEO = 10;
}
