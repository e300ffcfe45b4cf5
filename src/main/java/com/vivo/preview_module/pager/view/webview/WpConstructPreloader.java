package com.vivo.preview_module.pager.view.webview;

import android.content.Context;

import app.magazine.V5SdkController;

/**
 * Preloads for the wallpaper construct detail page: the web kernel its pages run on is loaded up
 * front, as the web page activity loads it once its detail page is added.
 */
class WpConstructPreloader {

    void preload(Context context) {
        V5SdkController.initV5Sdk(context);
    }
}
