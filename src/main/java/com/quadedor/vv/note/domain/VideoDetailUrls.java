/*
 * Holds the endpoint for video detail requests as a shared UrlConfig, assembled once from the UGC
 * video host.
 */
package com.quadedor.vv.note.domain;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

public abstract class VideoDetailUrls {
    /**
     * Static final, so the host is read once at class initialization and a later host change is
     * not picked up.
     */
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();

    public static final UrlConfig videoDetail = new UrlConfig(baseUrl + "/api/video/detail")
            .setSign()
            .usePost()
            .setMonitor()
            .setIgnoreBlock()
            .build();
}
