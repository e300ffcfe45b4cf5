/*
 * Runs on the main looper for the page's openApp call and passes the given URL, with the
 * controller's context, to ActivityStackManager.openApp.
 */
package com.vivo.preview_module.pager.view.webview;

import app.magazine.activity.ActivityStackManager;

/**
 * Opens the given URL through ActivityStackManager.
 */
class OpenInstallTask implements Runnable {
    final WebViewJsBridge bridge;
    final String url;

    OpenInstallTask(WebViewJsBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public void run() {
        ActivityStackManager.openApp(bridge.controller.context, this.url);
    }
}
