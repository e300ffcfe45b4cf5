package com.vivo.adsdk.ads.api;

import android.os.Bundle;

/**
 * 退出动作接口，外部使用
 */

public interface IActionDismiss {
    //落地页：打开应用
    int TYPE_LANDING_PAGE_2_OPEN_APP_LAUNCH = 100;
    //落地页：打开应用商店
    int TYPE_LANDING_PAGE_2_OPEN_APP_STORE = 101;
    //落地页：服务接口的应用请求
    int TYPE_LANDING_PAGE_SERVICE_INTERFACE_APP_REQUEST = 102;
    //落地页：跳转到通用web页
    int TYPE_LANDING_PAGE_2_COMMON_WEB_VIEW_DP = 103;
    //落地页：空跳转
    int TYPE_LANDING_PAGE_2_NULL_PATH = 104;
    //落地页：启动H5应用
    int TYPE_LANDING_PAGE_2_START_H5APP = 105;
    //落地页：分享到朋友圈
    int TYPE_LANDING_PAGE_2_SHARE_FRIEND_CIRCLE = 106;
    //落地页：输入法
    int TYPE_LANDING_PAGE_INPUT_MANAGER = 107;
    //广告页：下载应用
    int TYPE_AD_PAGE_2_DOWNLOAD_APP = 200;

    //以下为自有链接类型
    //自有链接：uri intent scheme 调起
    int TYPE_SELF_DP_LINK_2_URI_INTENT_SCHEME = 1;
    //自有链接：打开应用
    int TYPE_SELF_DP_LINK_2_OPEN_APP_LAUNCH = 2;
    //自有链接：打开应用商店
    int TYPE_SELF_DP_LINK_2_OPEN_APP_STORE = 3;
    //自有链接：快应用链接
    int TYPE_SELF_DP_LINK_2_QUICK_LINK_URL = 4;
    //自有链接：在SDK WebView中打开
    int TYPE_SELF_DP_LINK_2_AD_SDK_WEB_VIEW = 5;
    //自有链接：通过外部的浏览器打开
    int TYPE_SELF_DP_LINK_2_OPEN_URL_IN_BROWSER = 6;
    //自有链接：跳转混合包
    int TYPE_SELF_DP_LINK_2_HYBRID_PACKAGE = 7;
    //自有链接：跳转微信小程序
    int TYPE_SELF_DP_WX_MINI_PROGRAM = 8;

    /**
     * @param runnable
     * @param type     跳转类型，如 {@link #TYPE_LANDING_PAGE_2_OPEN_APP_LAUNCH}
     * @param bundle   跳转的时候的统计数据
     */
    void doActionDismiss(final Runnable runnable, int type, final Bundle bundle);
}
