/*
 * Runs on the main looper after the page calls showBottomButton. It records on the host whether a
 * version code other than -1 is found for the ad's package. It then sends the app id, package,
 * third-party params and extra to H5Manager without a page title.
 */
package com.vivo.preview_module.pager.view.webview;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;

import ad.info.dialog.H5Manager;

/**
 * Applies the H5 parameters (old variant without page title).
 */
class InitH5ParamsTask implements Runnable {
    final WebViewJsBridge bridge;
    final String packageName;
    final String appId;
    final String thirdParam;
    final String thirdStParam;
    final String extra;

    InitH5ParamsTask(WebViewJsBridge bridge, String packageName, String appId,
                      String thirdParam, String thirdStParam, String extra) {
        this.bridge = bridge;
        this.packageName = packageName;
        this.appId = appId;
        this.thirdParam = thirdParam;
        this.thirdStParam = thirdStParam;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (bridge.controller.host != null) {
            // A null package gives false. This host update happens even when adController is null,
            // because the null check comes after it.
            bridge.controller.host.setAdStarted(this.packageName != null && CommonUtil2.getAppVersionCode(bridge.controller.context, this.packageName) != -1);
        }
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(bridge.controller.TAG, "initH5Params old");
        }
        // Unlike InitH5ParamsNewTask, this task leaves H5Manager's title untouched.
        if (bridge.controller.adController == null) {
            return;
        }
        H5Manager.H5Params params = new H5Manager.H5Params();
        params.appId = this.appId;
        params.packageName = this.packageName;
        params.thirdParam = this.thirdParam;
        params.thirdStParam = this.thirdStParam;
        params.extra = this.extra;
        bridge.controller.adController.setParams(params);
    }
}
