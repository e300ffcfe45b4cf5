/*
 * Gives the SDK a lazily cached integer read from the metadata of an installed package. The value
 * is looked up under a fixed metadata key, and 0 stands for both not found and not yet loaded. The
 * singleton is created when its holder class is first used.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class WXOpenSDKHelper {
    //默认0,WXApi.WXAppSupportAPI
    private int mWXAppSupportAPICode;

    private WXOpenSDKHelper() {
    }

    public static WXOpenSDKHelper getInstance() {
        return WXOpenSDKHolder.INSTANCE;
    }

    public int getWXAppSupportAPI() {
        // A cached positive value returns without locking; while it is 0, every call retries the
        // lookup.
        if (mWXAppSupportAPICode > 0) {
            return mWXAppSupportAPICode;
        } else {
            updateWXAppSupportAPI();
            return mWXAppSupportAPICode;
        }
    }

    public int getWXOpenSDKVersionCode() {
        return 620953856;
    }


    /**
     * Synchronized and rechecked, so concurrent callers do at most one lookup once a positive
     * value is stored.
     */
    public synchronized void updateWXAppSupportAPI() {
        if (mWXAppSupportAPICode > 0) {
            return;
        }
        try {
            Context context = VAdContext.getGAppContext();
            if(CommonHelper.isAppInstalled(context, "com.tencent.mm")) {
                mWXAppSupportAPICode = context.getPackageManager()
                        .getApplicationInfo("com.tencent.mm",
                                PackageManager.GET_META_DATA).metaData.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0);
            }else{
                mWXAppSupportAPICode = 0;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            mWXAppSupportAPICode = 0;
        }
    }

    static class WXOpenSDKHolder {
        public static WXOpenSDKHelper INSTANCE = new WXOpenSDKHelper();
    }
}
