package com.quadedor.vv.small.videocontainer.recommend.dataloader;

public final class DataLoaderCache {
    private static final DataLoaderCache INSTANCE = new DataLoaderCache();

    private DataLoaderCache() {
    }

    public static DataLoaderCache getInstance() {
        return INSTANCE;
    }
}
