package com.quadedor.vv.small.utils;

public final class SmallVideoCache {
    private static final SmallVideoCache INSTANCE = new SmallVideoCache();

    private SmallVideoCache() {
    }

    public static SmallVideoCache getInstance() {
        return INSTANCE;
    }
}
