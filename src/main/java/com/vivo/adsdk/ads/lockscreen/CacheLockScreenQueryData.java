/*
 * Immutable triple of ad UUID, external request ID and DSP ID; LockScreenAdCacheRequestUtil sends
 * a list of these to query whether cached lock-screen ads are still valid.
 */
package com.vivo.adsdk.ads.lockscreen;

public class CacheLockScreenQueryData {

    private String adUuid;
    private String extReqId;
    private String dspId;

    public CacheLockScreenQueryData(String adUuid, String extReqId, String dspId) {
        this.adUuid = adUuid;
        this.extReqId = extReqId;
        this.dspId = dspId;
    }

    public String getAdUuid() {
        return adUuid;
    }

    public String getDspId() {
        return dspId;
    }

    public String getExtReqId() {
        return extReqId;
    }

}
