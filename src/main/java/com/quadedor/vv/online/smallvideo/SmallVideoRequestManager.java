package com.quadedor.vv.online.smallvideo;

public final class SmallVideoRequestManager {
    private static final SmallVideoRequestManager INSTANCE = new SmallVideoRequestManager();

    private SmallVideoRequestManager() {
    }

    public static SmallVideoRequestManager getInstance() {
        return INSTANCE;
    }
}
