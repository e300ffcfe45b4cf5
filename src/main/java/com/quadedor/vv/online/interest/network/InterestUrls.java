/*
 * Holds the signed POST endpoint configs for following and unfollowing an uploader, both built on
 * the UGC video host.
 */
package com.quadedor.vv.online.interest.network;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

public abstract class InterestUrls {

    /**
     * This is read once when the class initializes, so a later host change does not reach either
     * config.
     */
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();

    /**
     * Subscribe to the UpMaster
     */
    public static final UrlConfig subscribeConfig = new UrlConfig(baseUrl + "/api/follow/subscribe")
            .usePost()
            .setSign()
            .build();

    /**
     * Unsubscribe from the UpMaster
     */
    public static final UrlConfig unsubscribeConfig = new UrlConfig(baseUrl + "/api/follow/unSubscribe")
            .usePost()
            .setSign()
            .build();

}
