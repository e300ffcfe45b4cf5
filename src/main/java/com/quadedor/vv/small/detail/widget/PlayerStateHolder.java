/*
 * Eagerly created process-wide holder of playback flags; OrientationListener reads isBlocked from
 * it to skip rotation handling.
 */
package com.quadedor.vv.small.detail.widget;

/**
 * 播放状态保持类。
 */
public final class PlayerStateHolder {
    private static final PlayerStateHolder INSTANCE = new PlayerStateHolder();

    private boolean isSlideLocked = false;

    /**
     * Package-visible and read directly by OrientationListener.
     */
    boolean isBlocked = false;

    private boolean isPaused = false;

    private  PlayerStateHolder() {
    }

    public static PlayerStateHolder getInstance() {
        return INSTANCE;
    }

}
