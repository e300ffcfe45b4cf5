/*
 * Main-thread task for the reverse-landscape band; unlike LandscapeRunnable it enters full screen
 * without the network check, then requests a delayed aspect-ratio layout.
 */
package com.quadedor.vv.small.detail.widget;

final class ReverseLandscapeRunnable implements Runnable {
    private final OrientationListener listener;

    ReverseLandscapeRunnable(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.enterFullScreen();
        listener.owner.requestAspectRatioLayoutDelayed();
    }
}
