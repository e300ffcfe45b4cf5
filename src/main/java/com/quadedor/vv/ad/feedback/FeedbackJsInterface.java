/*
 * Exposes three methods to a WebView's JavaScript: getFeedbackApi returns the endpoint string
 * fixed at construction, goBack forwards to a GoBackListener, and sign turns an encoded string
 * into plain text. Both fields are set only in the constructor.
 */
package com.quadedor.vv.ad.feedback;

import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import com.quadedor.vv.baselibrary.security.SecurityUtils;

/**
 * Js 交互
 */
public final class FeedbackJsInterface {
    private static String TAG = "UgcSdkAdFeedbackJsInterface";

    private String feedbackApi;
    private GoBackListener listener;

    public FeedbackJsInterface(GoBackListener listener, String feedbackApi) {
        this.listener = listener;
        this.feedbackApi = feedbackApi;
    }

    /**
     * 获取反馈接口字符串
     *
     * @return 反馈接口
     */
    @JavascriptInterface
    public final String getFeedbackApi() {
        return feedbackApi;
    }

    /**
     * 返回按钮
     */
    @JavascriptInterface
    public final void goBack() {
        if (listener != null) {
            // Bridge calls arrive on a WebView background thread, so a listener that touches views
            // has to hand the work to the main thread.
            listener.goBack();
        }
    }

    /**
     * 获取签名字符串
     *
     * @return 签名字符串
     */
    @JavascriptInterface
    public final String sign(String text) {
        String ret;
        try {
            // Runs text through SecurityUtils.decrypt first, then URL-decodes the result as UTF-8;
            // if that charset lookup throws, the error is logged and an empty string is returned.
            ret = URLDecoder.decode(SecurityUtils.decrypt(text), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "decode error:" + e.getMessage());
            ret = "";
        }
        return ret;
    }

    public interface GoBackListener {
        /**
         * 返回按钮
         */
        void goBack();
    }

}
