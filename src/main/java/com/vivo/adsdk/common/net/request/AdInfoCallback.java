/*
 * Callback for when Ssp data returns, carrying the page type.
 */
package com.vivo.adsdk.common.net.request;

public interface AdInfoCallback {
    /**
     *Ssp数据返回回调
     */
    void onSspComplete(int pageType);

}
