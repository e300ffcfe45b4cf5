package com.quadedor.vv.online;

public final class UploaderInfoManager {
    private static final UploaderInfoManager INSTANCE = new UploaderInfoManager();

    private UploaderInfoManager() {
    }

    public static UploaderInfoManager getInstance() {
        return INSTANCE;
    }
}
