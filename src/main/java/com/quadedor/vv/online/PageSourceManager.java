package com.quadedor.vv.online;

public final class PageSourceManager {
    private static final PageSourceManager INSTANCE = new PageSourceManager();

    private PageSourceManager() {
    }

    public static PageSourceManager getInstance() {
        return INSTANCE;
    }
}
