package com.quadedor.vv.baselibrary.utils;

public final class PlayerStateHelper {
    private static final PlayerStateHelper INSTANCE = new PlayerStateHelper();

    private PlayerStateHelper() {
    }

    public static PlayerStateHelper getInstance() {
        return INSTANCE;
    }
}
