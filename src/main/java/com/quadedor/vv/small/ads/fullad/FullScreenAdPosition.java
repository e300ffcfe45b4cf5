package com.quadedor.vv.small.ads.fullad;

/**
 * The ad position id of the full-screen player's stream ads; VvAdsFullScreenHelper sets it from
 * the scene's ad config when it is created, and each ad request reads it.
 */
public final class FullScreenAdPosition {

    private static final FullScreenAdPosition INSTANCE = new FullScreenAdPosition();

    private static volatile String positionId = "";

    private FullScreenAdPosition() {
    }

    public static FullScreenAdPosition getInstance() {
        return INSTANCE;
    }

    /** Empty until a helper with an ad config was created. */
    public static String getPositionId() {
        return positionId;
    }

    static void setPositionId(String id) {
        positionId = id == null ? "" : id;
    }
}
