package com.quadedor.vv.online;

public final class UgcResourceConfig {
    private static final UgcResourceConfig INSTANCE = new UgcResourceConfig();

    private UgcResourceConfig() {
    }

    public static UgcResourceConfig getInstance() {
        return INSTANCE;
    }
}
