package com.quadedor.vv.small.utils;

public final class RecommendDataHelper {
    private static final RecommendDataHelper INSTANCE = new RecommendDataHelper();

    private RecommendDataHelper() {
    }

    public static RecommendDataHelper getInstance() {
        return INSTANCE;
    }
}
