package com.quadedor.vv.small.detail.autoplay;

public interface AutoPlayListener {
    void onStart();
    void onStop();

    void onPlay();
    void onPause();

    /**
     * Default no-ops, so implementers only override these when needed.
     */
    default void onReset() {}
    default void onCleanup() {}
    /** Hides a prompt left over from the previous video. */
    default void onHide() {}
}
