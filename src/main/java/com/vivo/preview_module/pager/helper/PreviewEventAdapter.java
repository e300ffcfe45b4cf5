/*
 * Listens for the app moving between foreground and background and acts only when it enters the
 * background with result 7, reporting that through WallpaperEventReporter; the other callbacks do
 * nothing.
 */
package com.vivo.preview_module.pager.helper;

import android.app.Activity;

import app.background.AppBackgroundMonitor;

import interaction.WallpaperEventReporter;

public class PreviewEventAdapter implements AppBackgroundMonitor.ProcessListener {
    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onAppEnterBack(int result, String fromPkg, String toPkg) {
        if (result == 7) {
            WallpaperEventReporter.reportEnterBack();
        }
    }

    @Override
    public void onAppEnterFront(String fromPkg, String toPkg) {

    }
}
