/*
 * Sends messages from native code into the ad page and keeps the callback ids the page registered.
 * The bridge stores three ids: show, video state and visibility. notifyVideoState and
 * notifyVisibility send only once their id is set, and flushPendingCallback remembers a show that
 * happens before its id arrives. Every message is wrapped by postNativeMessage and evaluated as
 * script on the main thread.
 */
package com.quadedor.vv.ad.lightInteraction;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.utils.ThreadUtils2;
import com.vivo.ic.multiwebview.CommonWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeMessageManager {

    private Context context;
    private CommonWebView webView;
    private String videoCallbackId;
    private String videoStateCallbackId;
    private String visibilityCallbackId;
    /**
     * Set when the show was flushed before the page registered its id, so that setVideoCallbackId
     * answers at once.
     */
    private boolean videoCallbackPending;

    public NativeMessageManager(Context context, CommonWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void flushPendingCallback() {
        if (!TextUtils.isEmpty(videoCallbackId)) {
            postNativeMessage(videoCallbackId, "");
        } else {
            videoCallbackPending = true;
        }
    }

    /**
     * Builds {"__msg_type":"callback","__callback_id":id,"__params":{"code":1,"__data":...}},
     * where __data is the parsed paramsJson. An empty paramsJson leaves __data out, because
     * putting null removes the key. Invalid JSON is logged, and the message is still sent without
     * __params.
     */
    public void postNativeMessage(String callbackId, String paramsJson) {
        VideoLog.debug("KxkAdLightInteractionNativeMessageManager",
                "postNativeMessage callbackId:" + callbackId + " paramsJson:" + paramsJson);
        final JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", "callback");
            message.put("__callback_id", callbackId);
            JSONObject params = new JSONObject();
            params.put("code", 1);
            JSONObject jsonObject = null;
            if (!TextUtils.isEmpty(paramsJson)) {
                jsonObject = new JSONObject(paramsJson);
            }
            params.put("__data", jsonObject);
            message.put("__params", params);
        } catch (JSONException e) {
            VideoLog.error("KxkAdLightInteractionNativeMessageManager",
                    "postMessage JSONException:" + e.getMessage());
        }
        if (context == null || webView == null) {
            VideoLog.error("KxkAdLightInteractionNativeMessageManager", "postNativeMessage failed");
            return;
        }
        // evaluateJavascript has to run on the main thread, but callers include the bridge's
        // JavaScript thread.
        ThreadUtils2.getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String script = "javascript:JSBridge._handleMessageFromApp(" + message + ")";
                    if (context != null && webView != null) {
                        webView.evaluateJavascript(script, null);
                    }
                } catch (Exception e) {
                    VideoLog.logThrowable(e);
                }
            }
        });
    }

    /**
     * Once the id arrives, a show that already happened is sent right away and the pending flag is
     * cleared.
     */
    public void setVideoCallbackId(String callbackId) {
        videoCallbackId = callbackId;
        if (videoCallbackPending) {
            videoCallbackPending = false;
            flushPendingCallback();
        }
    }

    public void setVideoStateCallbackId(String callbackId) {
        videoStateCallbackId = callbackId;
    }

    public void setVisibilityCallbackId(String callbackId) {
        visibilityCallbackId = callbackId;
    }

    /**
     * Sends {"state":state,"time":currentTime}; nothing is sent before the page calls
     * registerVideoStateChange.
     */
    public void notifyVideoState(int state, long currentTime) {
        if (!TextUtils.isEmpty(videoStateCallbackId)) {
            JSONObject data = new JSONObject();
            try {
                data.put("state", state);
                data.put("time", currentTime);
                postNativeMessage(videoStateCallbackId, data.toString());
            } catch (JSONException e) {
                VideoLog.logThrowable(e);
            }
        }
    }

    /**
     * Sends state 1 when paused and 0 otherwise, and only after the page calls
     * registerVisibilityStateChange.
     */
    public void notifyVisibility(boolean isPaused) {
        if (!TextUtils.isEmpty(visibilityCallbackId)) {
            JSONObject data = new JSONObject();
            try {
                data.put("state", isPaused ? 1 : 0);
                postNativeMessage(visibilityCallbackId, data.toString());
            } catch (JSONException e) {
                VideoLog.logThrowable(e);
            }
        }
    }

}
