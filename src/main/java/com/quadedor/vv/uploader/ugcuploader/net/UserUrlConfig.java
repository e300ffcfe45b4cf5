/*
 * Holds the two signed POST endpoints for user data, built once when the class loads from the UGC
 * video host; only the detail endpoint also calls setIgnoreBlock.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

public abstract class UserUrlConfig {

    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();

    public static final UrlConfig detailConfig = new UrlConfig(baseUrl + "/api/user/detail")
            .usePost().setSign().setIgnoreBlock().build();

    public static final UrlConfig infoConfig = new UrlConfig(baseUrl + "/api/user/info")
            .usePost().setSign().build();
}
