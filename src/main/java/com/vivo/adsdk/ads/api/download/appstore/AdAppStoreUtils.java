/*
 * Flips a shared bind flag and tells the app-store manager to exit or rebind its service. Both
 * methods are synchronized on the class, so an unbind and a rebind never interleave.
 */
package com.vivo.adsdk.ads.api.download.appstore;

/**
 * <p>@Title:AdAppStoreUtils</p>
 * <p>@Description:appStore服务绑定工具类</p>
 */
public class AdAppStoreUtils {
    /**
     * Volatile so that a read in another thread sees the latest value written by either method.
     */
    static volatile boolean isBind = true; //记录当前状态

    /**
     * 解绑广告版appStore
     */
    public synchronized static void unbindService() {
        // The flag changes before exitService runs, so a concurrent reader may see false while the
        // service is still exiting.
        isBind = false;
        AppStoreDownloadMgr.getInstance().exitService();
    }

    /**
     * 绑定广告版appStore
     */
    public synchronized static void rebindService() {
        isBind = true;
        AppStoreDownloadMgr.getInstance().reBindService();
    }


}
