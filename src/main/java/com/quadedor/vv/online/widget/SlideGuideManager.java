package com.quadedor.vv.online.widget;

public final class SlideGuideManager {
    private static final SlideGuideManager INSTANCE = new SlideGuideManager();

    private SlideGuideManager() {
    }

    public static SlideGuideManager getInstance() {
        return INSTANCE;
    }
}
