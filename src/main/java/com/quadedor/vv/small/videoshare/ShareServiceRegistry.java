/*
 * Holds one eagerly created registry that maps a package-name string to its ShareCacheService; the
 * constructor registers a single entry.
 */
package com.quadedor.vv.small.videoshare;

import com.quadedor.vv.small.videocontainer.UgcVideoShareCache;

import java.util.HashMap;
import java.util.Map;

public final class ShareServiceRegistry {

    Map services = new HashMap<>();
    private final static ShareServiceRegistry instance = new ShareServiceRegistry();

    private ShareServiceRegistry() {
        UgcVideoShareCache.getInstance();
        services.put("com.kaixinkan.ugc.video", UgcVideoShareCache.getInstance());
    }

    public static ShareServiceRegistry getInstance() {
        return instance;
    }

    /**
     * Returns null for any package string not put in the constructor.
     */
    public final ShareCacheService getService(String pkg) {
        return (ShareCacheService) services.get(pkg);
    }

}
