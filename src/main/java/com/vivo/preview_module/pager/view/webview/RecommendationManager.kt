/*
 * Exposes two JavaScript-callable methods that let web content query and open recommendations, and
 * forwards both to the host-supplied callback. In the query, a build-level disable flag overrides
 * the callback's answer.
 */
package com.vivo.preview_module.pager.view.webview

import android.content.Context
import android.webkit.JavascriptInterface
import com.vivo.base_library.utils.BuildFeatures
import com.vivo.base_library.utils.LogUtils

class RecommendationManager(private val context: Context, private val callback: RecommendationCallback) {
    interface RecommendationCallback {
        fun isRecommendationEnabled(): Boolean
        fun onOpenRecommendation()
    }
    @JavascriptInterface
    fun getRecommendation(): Boolean {
        // The build flag takes precedence: when it is disabled, the callback is never consulted
        // and false is returned.
        if (BuildFeatures.isDisabled()) {
            LogUtils.info(TAG, "recommendation close now!")
            return false
        }
        LogUtils.info(TAG,"getRecommendation..." + (callback != null))
        // The callback's answer is returned unchanged, and apply only logs it.
        return callback?.isRecommendationEnabled()?.apply {
            LogUtils.info(TAG, "getRecommendation" + this)
        } ?: false
    }

    @JavascriptInterface
    fun openRecommendation() {
        LogUtils.info(TAG,"openRecommendation." + (callback != null))
        callback?.onOpenRecommendation()
    }

    companion object {
        private const val TAG = "RecommendationManager"
    }
}
