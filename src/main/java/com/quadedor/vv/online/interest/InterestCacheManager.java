package com.quadedor.vv.online.interest;

public final class InterestCacheManager {
    private static final InterestCacheManager INSTANCE = new InterestCacheManager();

    private InterestCacheManager() {
    }

    public static InterestCacheManager getInstance() {
        return INSTANCE;
    }
}
