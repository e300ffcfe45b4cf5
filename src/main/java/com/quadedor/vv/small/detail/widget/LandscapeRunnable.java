/*
 * Main-thread task posted by OrientationListener for the landscape band: it enters full screen
 * through the network-checked path, then requests a delayed aspect-ratio layout.
 */
package com.quadedor.vv.small.detail.widget;

final class LandscapeRunnable implements Runnable {
    private final OrientationListener listener;

    LandscapeRunnable(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.enterFullScreenWithNetworkCheck();
        listener.owner.requestAspectRatioLayoutDelayed();
    }
}
