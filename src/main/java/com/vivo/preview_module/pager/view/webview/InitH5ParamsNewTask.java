/*
 * Runs on the main looper after the page calls initH5Page. It copies the app id, package,
 * third-party params, extra and page title into a fresh H5Manager.H5Params and hands them to the
 * controller's H5Manager. It then sets the same title on H5Manager. The debug log is written
 * first, and nothing else happens if destroy has already nulled adController.
 */
package com.vivo.preview_module.pager.view.webview;

import com.vivo.base_library.utils.LogUtils2;

import ad.info.dialog.H5Manager;

/**
 * Applies the H5 parameters together with the page title to H5Manager.
 */
class InitH5ParamsNewTask implements Runnable {
    final WebViewJsBridge bridge;
    final String pageTitle;
    final String appId;
    final String packageName;
    final String thirdParam;
    final String thirdStParam;
    final String extra;

    InitH5ParamsNewTask(WebViewJsBridge bridge, String pageTitle, String appId,
                         String packageName, String thirdParam, String thirdStParam, String extra) {
        this.bridge = bridge;
        this.pageTitle = pageTitle;
        this.appId = appId;
        this.packageName = packageName;
        this.thirdParam = thirdParam;
        this.thirdStParam = thirdStParam;
        this.extra = extra;
    }

    @Override
    public void run() {
        H5Manager.H5Params params = new H5Manager.H5Params();
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(bridge.controller.TAG, "initH5Params new=" + this.pageTitle);
        }
        // Checked when the task runs, not when it is posted, because the controller can be
        // destroyed in between.
        if (bridge.controller.adController == null) {
            return;
        }
        params.appId = this.appId;
        params.packageName = this.packageName;
        params.thirdParam = this.thirdParam;
        params.thirdStParam = this.thirdStParam;
        params.extra = this.extra;
        params.pageTitle = this.pageTitle;
        bridge.controller.adController.setParams(params);
        bridge.controller.adController.setTitle(this.pageTitle);
    }
}
