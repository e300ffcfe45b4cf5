package com.quadedor.vv.baselibrary.config;

public final class BehaviorConfigManager {
    private static final BehaviorConfigManager INSTANCE = new BehaviorConfigManager();

    private BehaviorConfigManager() {
    }

    public static BehaviorConfigManager getInstance() {
        return INSTANCE;
    }
}
