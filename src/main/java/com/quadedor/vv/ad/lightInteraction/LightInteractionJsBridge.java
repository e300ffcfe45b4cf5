/*
 * Receives calls from the ad page's JavaScript and turns them into native actions. Each exposed
 * method takes a JSON string and parses it with Gson into a KxkAdJavaScriptMessage. It then either
 * passes values to the LightInteractionJsCallback (convert, track, pause, close, page data) or
 * stores the page's callback id in the NativeMessageManager, so later native events can be sent
 * back. The manager is created here around the same web view and is handed to the view that
 * registers this bridge. These methods run on the web view's JavaScript thread, not the main
 * thread.
 */
package com.quadedor.vv.ad.lightInteraction;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.vivo.ic.multiwebview.CommonWebView;

public class LightInteractionJsBridge {

    private LightInteractionJsCallback callback;
    private NativeMessageManager messageManager;

    public LightInteractionJsBridge(Context context, CommonWebView webView,
                                    LightInteractionJsCallback callback) {
        this.callback = callback;
        this.messageManager = new NativeMessageManager(context, webView);
    }

    public NativeMessageManager getMessageManager() {
        return messageManager;
    }

    /**
     * The page reaches every method below through this global name, for example
     * nativeGlobal.adsConvert(...).
     */
    public String getInterfaceName() {
        return "nativeGlobal";
    }

    @JavascriptInterface
    public void adsConvert(String jsonParams) {
        VideoLog.info("LightInteractionJSInterface", "adsConvert " + jsonParams);
        Gson gson = new Gson();
        KxkAdJavaScriptMessage jsMessage = new KxkAdJavaScriptMessage();
        // Gson returns null for null or empty input, and the check below treats that as an error.
        jsMessage = gson.fromJson(jsonParams, jsMessage.getClass());
        if (jsMessage == null || jsMessage.params == null || callback == null) {
            VideoLog.error("LightInteractionJSInterface", "adsConvert error");
            return;
        }
        // -1 stands for no usable click area: a missing or non-numeric value leaves it at -1, and
        // only an area equal to 0 counts as a click. For example, a clickArea of 0 or "0" gives
        // onConvert(true), while 1 or "abc" gives onConvert(false).
        double clickArea = -1;
        try {
            Object object = jsMessage.params.get("clickArea");
            if (object != null) {
                clickArea = Double.parseDouble(object.toString());
            }
        } catch (NumberFormatException e) {
            VideoLog.error("LightInteractionJSInterface", "adsConvert NumberFormatException");
        }
        callback.onConvert(clickArea == 0);
    }

    @JavascriptInterface
    public void getAdsData(String jsonParams) {
        Gson gson = new Gson();
        KxkAdJavaScriptMessage jsMessage = new KxkAdJavaScriptMessage();
        jsMessage = gson.fromJson(jsonParams, jsMessage.getClass());
        if (jsMessage == null || callback == null || messageManager == null) {
            VideoLog.error("LightInteractionJSInterface", "getAdsData error");
            return;
        }
        // Replies on the page's own callback id with the page data, so the page can match the
        // answer to its request; params are not needed here.
        messageManager.postNativeMessage(jsMessage.__callback_id, callback.getPageData());
    }

    @JavascriptInterface
    public void sendTrack(String jsonParams) {
        VideoLog.info("LightInteractionJSInterface", "sendTrack " + jsonParams);
        Gson gson = new Gson();
        KxkAdJavaScriptMessage jsMessage = new KxkAdJavaScriptMessage();
        jsMessage = gson.fromJson(jsonParams, jsMessage.getClass());
        if (jsMessage == null || jsMessage.params == null || callback == null) {
            VideoLog.error("LightInteractionJSInterface", "sendTrack error");
            return;
        }
        Object object = jsMessage.params.get("label");
        if (object == null) {
            VideoLog.error("LightInteractionJSInterface", "sendTrack: label is null");
            return;
        }
        // A label is required, while a missing params entry is passed on as an empty string.
        String labelStr = object.toString();
        object = jsMessage.params.get("params");
        String paramsStr = object != null ? object.toString() : "";
        callback.onTrack(labelStr, paramsStr);
    }


    @JavascriptInterface
    public void setVideoState(String jsonParams) {
        VideoLog.info("LightInteractionJSInterface", "setVideoState " + jsonParams);
        Gson gson = new Gson();
        KxkAdJavaScriptMessage jsMessage = new KxkAdJavaScriptMessage();
        jsMessage = gson.fromJson(jsonParams, jsMessage.getClass());
        if (jsMessage == null || jsMessage.params == null
                || jsMessage.params.get("state") == null || callback == null) {
            VideoLog.error("LightInteractionJSInterface", "setVideoState error");
            return;
        }
        Object object = jsMessage.params.get("state");
        if (object == null) {
            VideoLog.error("LightInteractionJSInterface", "setVideoState state is null");
            return;
        }
        String videoState = object.toString();
        // Only the state "pause", in any letter case, pauses the video; any other value, such as
        // "play", counts as resumed.
        callback.setVideoPaused("pause".equalsIgnoreCase(videoState));
    }

    @JavascriptInterface
    public void requestVideoCallback(String jsonParams) {
        VideoLog.info("LightInteractionJSInterface", "requestVideoCallback " + jsonParams);
        Gson gson = new Gson();
        KxkAdJavaScriptMessage jsMessage = new KxkAdJavaScriptMessage();
        jsMessage = gson.fromJson(jsonParams, jsMessage.getClass());
        if (jsMessage == null || messageManager == null) {
            VideoLog.error("LightInteractionJSInterface", "requestVideoCallback error");
            return;
        }
        // The stored id is used to tell the page when the ad is shown; if the show has already
        // happened, the manager sends that message now.
        messageManager.setVideoCallbackId(jsMessage.__callback_id);
    }

    @JavascriptInterface
    public void registerVisibilityStateChange(String jsonParams) {
        VideoLog.info("LightInteractionJSInterface", "registerVisibilityStateChange " + jsonParams);
        Gson gson = new Gson();
        KxkAdJavaScriptMessage jsMessage = new KxkAdJavaScriptMessage();
        jsMessage = gson.fromJson(jsonParams, jsMessage.getClass());
        if (jsMessage == null || messageManager == null) {
            VideoLog.error("LightInteractionJSInterface", "registerVisibilityStateChange error");
            return;
        }
        // Later notifyVisibility calls answer on this id.
        messageManager.setVisibilityCallbackId(jsMessage.__callback_id);
    }

    @JavascriptInterface
    public void closeWebview(String jsonParams) {
        VideoLog.info("LightInteractionJSInterface", "closeWebview " + jsonParams);
        if (callback == null) {
            VideoLog.error("LightInteractionJSInterface", "closeWebview error");
            return;
        }
        // The JSON argument is ignored because closing needs no data.
        callback.onClose();
    }

    @JavascriptInterface
    public void registerVideoStateChange(String jsonParams) {
        VideoLog.info("LightInteractionJSInterface", "registerVideoStateChange " + jsonParams);
        Gson gson = new Gson();
        KxkAdJavaScriptMessage jsMessage = new KxkAdJavaScriptMessage();
        jsMessage = gson.fromJson(jsonParams, jsMessage.getClass());
        if (jsMessage == null || messageManager == null) {
            VideoLog.error("LightInteractionJSInterface", "registerVideoStateChange error");
            return;
        }
        // Later notifyVideoState calls answer on this id; until the page registers it, video state
        // changes are not sent.
        messageManager.setVideoStateCallbackId(jsMessage.__callback_id);
    }
}
