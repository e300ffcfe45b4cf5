package com.quadedor.vv.online;

public final class MineNetDataSource {
    private static final MineNetDataSource INSTANCE = new MineNetDataSource();

    private MineNetDataSource() {
    }

    public static MineNetDataSource getInstance() {
        return INSTANCE;
    }
}
