package com.quadedor.vv.online.widget;

public final class LeftSlideManager {
    private static final LeftSlideManager INSTANCE = new LeftSlideManager();

    private LeftSlideManager() {
    }

    public static LeftSlideManager getInstance() {
        return INSTANCE;
    }
}
