/*
 * Browser ad request parameters. It adds query and material download timeouts (both 3000 by
 * default), a total load time (default 0) and a user scene value (default 0) to the app id and ad
 * unit id held by AdRequestParams. The setters store values without checking them.
 */
package com.vivo.adsdk.ads.natived;

import com.vivo.adsdk.ads.AdRequestParams;

public class BrowserAdSettings extends AdRequestParams {
    private int mAdQueryTimeout = 3000;
    private int mAdDownloadMtTimeout = 3000;
    /**
     * The comment says 总下载时间 (total download time); the default of 0 is kept unless setMaxLoadTime
     * is called.
     */
    private int mMaxLoadTime = 0; // 总下载时间，默认0
    private int mUserSence;

    public int getAdDownloadMtTimeout() {
        return mAdDownloadMtTimeout;
    }

    public int getAdQueryTimeout() {
        return mAdQueryTimeout;
    }

    public int getMaxLoadTime() {
        return mMaxLoadTime;
    }

    public int getUserSence() {
        return mUserSence;
    }

    public void setAdDownloadMtTimeout(int adDownloadMtTimeout) {
        this.mAdDownloadMtTimeout = adDownloadMtTimeout;
    }

    public void setAdQueryTimeout(int mAdQueryTimeout) {
        this.mAdQueryTimeout = mAdQueryTimeout;
    }

    public void setMaxLoadTime(int mMaxLoadTime) {
        this.mMaxLoadTime = mMaxLoadTime;
    }

    public void setUserSence(int type) {
        mUserSence = type;
    }

    public BrowserAdSettings(String appId, String adUnitId) {
        super(appId, adUnitId);
    }
}
