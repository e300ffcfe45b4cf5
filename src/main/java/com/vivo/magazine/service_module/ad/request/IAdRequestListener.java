/*
 * Callbacks for one ad request: its start for a scene, its ads loaded, a video URL loaded, and
 * mix-sort results.
 */
package com.vivo.magazine.service_module.ad.request;

import ads.mix.MixResult;

import app.adrequest.AdRequestParams;

public interface IAdRequestListener {

    void onRequestAdLoaded(AdRequestParams adRequestParams);

    void onVideoLoaded(String videoUrl);

    /**
     * 混排回调
     */
    void onMixSortResult(MixResult result);

    /**
     * 开始请求时
     */
    void onRequestAd(String scene);


}
