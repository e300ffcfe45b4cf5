/*
 * Builds the WX webpage message on the image thread, downloading and decoding the thumbnail when
 * an image URL is given, and targets the timeline scene. If the bridge has a dismiss action,
 * sending is deferred to SendShareTask with action type 106. Otherwise the task sends at once,
 * calls back with true and reports status 0. An I/O failure calls back with false, reports reason
 * 2 and shows a toast.
 */
package com.vivo.adsdk.common.web.h5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.common.util.ToastUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ShareWebpageTask implements Runnable{

    final ShareTask task;
    final ShareBridge.ShareInfo info;

    ShareWebpageTask(ShareTask task, ShareBridge.ShareInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = info.url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = info.title;
            msg.description = info.description;

            if (info.imageUrl != null) {
                URL url = new URL(info.imageUrl);
                // The stream is closed in finally even if decoding throws. decodeStream returns
                // null for data it cannot decode, and that null is passed on as the thumbnail.
                InputStream in = (InputStream) url.getContent();
                try {
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    msg.setThumbImage(bmp);
                } finally {
                    in.close();
                }
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = task.bridge.appendTimestamp("webpage");
            req.message = msg;
            req.scene =  SendMessageToWX.Req.WXSceneTimeline;
            if (task.bridge.dismissAction != null) {
                // SendShareTask is wrapped in SafeRunnable and handed to the dismiss action, which
                // decides when it runs.
                task.bridge.dismissAction.doActionDismiss(new SafeRunnable(new SendShareTask(this, req)),
                        106, BuryPort.getADModel(task.bridge.adModel));
            } else {
                task.bridge.wxApi.sendReq(req);
                task.bridge.runJsCallback(task.callback, "true", "");
                task.bridge.reportShare(0, task.json, -1);
            }
        } catch (IOException e) {
            VADLog.e(ShareBridge.TAG, "" + e.getMessage());
            task.bridge.runJsCallback(task.callback, "false", "");
            task.bridge.reportShare(1, task.json, 2);
            ToastUtil.showToast(task.bridge.context, "关注失败", Toast.LENGTH_SHORT);
        }
    }
}
