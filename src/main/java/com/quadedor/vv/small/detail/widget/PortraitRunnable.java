/*
 * Main-thread task posted by OrientationListener for an upright reading; it takes the owner out of
 * full screen.
 */
package com.quadedor.vv.small.detail.widget;

final class PortraitRunnable implements Runnable {
    private final OrientationListener listener;

    PortraitRunnable(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.exitFullScreen();
    }
}
