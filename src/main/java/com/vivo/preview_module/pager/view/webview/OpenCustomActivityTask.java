package com.vivo.preview_module.pager.view.webview;

/**
 * Opens the custom ad activity with the given URL.
 */
class OpenCustomActivityTask implements Runnable {
    final WebViewJsBridge bridge;
    final String url;

    OpenCustomActivityTask(WebViewJsBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public void run() {
        bridge.controller.goAdCustomActivity(this.url, null);
    }
}
