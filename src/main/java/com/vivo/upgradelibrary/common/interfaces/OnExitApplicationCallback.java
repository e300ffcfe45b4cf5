package com.vivo.upgradelibrary.common.interfaces;

/**
 * Called when an upgrade step needs the app to exit (for instance before its new version is
 * installed); the app ends its own process.
 */
public interface OnExitApplicationCallback {
    void onExitApplication();
}
