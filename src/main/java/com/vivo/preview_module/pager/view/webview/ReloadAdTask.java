package com.vivo.preview_module.pager.view.webview;

/**
 * Clears the URL history, updates the ad page URL and opens the custom ad activity with the video link.
 */
class ReloadAdTask implements Runnable {
    final WebViewJsBridge bridge;
    final String url;
    final String videoLink;

    ReloadAdTask(WebViewJsBridge bridge, String url, String videoLink) {
        this.bridge = bridge;
        this.url = url;
        this.videoLink = videoLink;
    }

    @Override
    public void run() {
        bridge.controller.urlHistory.clear();
        if (bridge.controller.adController != null) {
            bridge.controller.adController.setPageUrl(this.url);
        }
        bridge.controller.goAdCustomActivity(this.url, this.videoLink);
    }
}
