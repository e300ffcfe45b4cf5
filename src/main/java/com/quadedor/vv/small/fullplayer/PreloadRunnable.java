/*
 * Deferred task that asks the owning view's preload proxy to preload a player, doing nothing when
 * that proxy is null.
 */
package com.quadedor.vv.small.fullplayer;

final class PreloadRunnable implements Runnable {
    final VideoFullScreenView owner;

    PreloadRunnable(VideoFullScreenView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.preloadProxy) {
            owner.preloadProxy.preloadPlayer();
        }
    }
}
