package com.quadedor.vv.baselibrary.utils;

public final class FragmentCacheManager {
    private static final FragmentCacheManager INSTANCE = new FragmentCacheManager();

    private FragmentCacheManager() {
    }

    public static FragmentCacheManager getInstance() {
        return INSTANCE;
    }
}
