package com.quadedor.vv.baselibrary.ui.fragment;

/**
 * Page settings of the player views: whether a player view leaves its parent once its player is
 * released (off unless a page turns it on).
 */
public final class FragmentConfig {
    public static boolean removeOnRelease;

    public static boolean isRemoveOnRelease() {
        return removeOnRelease;
    }
}
