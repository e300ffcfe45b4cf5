/*
 * Performs the deferred share once the dismiss action runs it: sends the prepared request through
 * the bridge's WX API, calls the page's JS callback with true, and reports status 0.
 */
package com.vivo.adsdk.common.web.h5;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

class SendShareTask implements Runnable {
    final ShareWebpageTask webpageTask;
    final SendMessageToWX.Req req;

    SendShareTask(ShareWebpageTask webpageTask, SendMessageToWX.Req req) {
        this.webpageTask = webpageTask;
        this.req = req;
    }

    @Override
    public void run() {
        webpageTask.task.bridge.wxApi.sendReq(req);
        webpageTask.task.bridge.runJsCallback(webpageTask.task.callback, "true", "");
        webpageTask.task.bridge.reportShare(0, webpageTask.task.json, -1);
    }
}
