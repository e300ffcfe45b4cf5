/*
 * Activity listener that keeps the application instance; onCreate registers one with
 * ActivityHolder as its last step.
 */
package com.vivo.magazine;

import app.background.ActivityHolder;

public final class ApplicationInitListener implements ActivityHolder.ActivityListener {
    public final MagazineSDKApplication app;

    public ApplicationInitListener(MagazineSDKApplication application) {
        this.app = application;
    }
}
