package com.quadedor.vv.baselibrary.utils;

/**
 * Holds back the automatic play of the next video while suppressed is set; nothing is held back
 * until a caller sets it.
 */
public final class AutoPlayGuard {

    private static final AutoPlayGuard INSTANCE = new AutoPlayGuard();

    public volatile boolean suppressed;

    private AutoPlayGuard() {
    }

    public static AutoPlayGuard getInstance() {
        return INSTANCE;
    }
}
