/*
 * Public entry point for browser ads; every call is passed to a BrowserAdImp that is built in the
 * constructor from the context, settings and listener. loadAd starts at most one load per
 * instance, loadCacheAd returns that implementation's cached response, and removeBrowserADListener
 * calls its release.
 */
package com.vivo.adsdk.ads.natived;

import android.content.Context;

public class BrowserAD {
    private boolean loaded = false;
    private BrowserAdImp mBrowserADImp;

    public BrowserAD(Context context, BrowserAdSettings browserAdSettings, BrowserADListener buwserAdListener) {
        mBrowserADImp = new BrowserAdImp(context, browserAdSettings, buwserAdListener);
    }

    /**
     * 开始加载广告
     */
    public void loadAd() {
        // The flag is set before load runs and is never reset, so repeated or concurrent calls do
        // nothing, even if the first load failed.
        synchronized (this) {
            if (loaded) {
                return;
            } else {
                loaded = true;
            }
            if (null != mBrowserADImp) {
                mBrowserADImp.load();
            }
        }
    }


    /**
     * 获取缓存广告数据接口
     *
     * @return cache ad data
     */
    public BrowserADResponse loadCacheAd() {
        if (mBrowserADImp != null) {
            return mBrowserADImp.getCachedResponse();
        }
        return null;
    }

    /**
     * 释放资源并移除监听
     */
    public void removeBrowserADListener() {
        if (mBrowserADImp != null) {
            mBrowserADImp.release();
        }
    }
}
