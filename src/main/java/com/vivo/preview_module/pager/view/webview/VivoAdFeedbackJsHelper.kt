/*
 * Bridges a WebView page to native code for ad feedback. The page can navigate back through the
 * listener, request a signature for a URL and fetch a result key. Each method carries
 * @JavascriptInterface, so the page calls it on the WebView's bridge thread rather than the UI
 * thread.
 */
package com.vivo.preview_module.pager.view.webview

import android.content.Context
import android.webkit.JavascriptInterface
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.SecurityCipherWrapper
import com.vivo.preview_module.util.AdDislikeWebUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class VivoAdFeedbackJsHelper(private val listener: FeedbackListener, private val context: Context) {

    interface FeedbackListener  {
        fun goBack()
    }
    /**
     * 回退
     */
    @JavascriptInterface
    fun goBack() {
        listener.goBack()
    }

    /**
     * 签名
     */
    @JavascriptInterface
    fun sign(url: String?): String? {
        // The signature from SecurityCipherWrapper is URL-decoded as UTF-8 before it is returned.
        // A decoding failure is logged and yields an empty string.
        return try {
            val decode = URLDecoder.decode(
                SecurityCipherWrapper.getInstance(context)
                    .getSign(url), "utf-8"
            )
            LogUtils.debug(
                TAG,
                "sign..url:${url},sign:${decode}"
            )
            decode
        } catch (e: UnsupportedEncodingException) {
            LogUtils.error(TAG, "decode error: $e")
            ""
        }
    }

    @JavascriptInterface
    fun getFeedbackApi(): String = AdDislikeWebUtils.getResultKey() ?: ""

    companion object {
        private const val TAG = "VivoAdFeedbackJsHelper"
    }
}
