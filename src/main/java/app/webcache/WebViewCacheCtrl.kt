/*
 * Preloads one web page into a single shared web view so that a later screen can pick it up
 * through cacheInfo. cacheUrl creates the view once, with JavaScript and the ad bridge enabled,
 * and loads the url only when the view has a non-zero size. After a load, the client clears
 * history once so the preloaded page starts with no back entries. clearUrl forgets only the url,
 * while destroy releases the view so that the next cacheUrl builds a new one.
 */
package app.webcache

import android.content.Context
import com.vivo.base_library.utils.LogUtils2
import com.vivo.ic.multiwebview.CommonWebView
import com.vivo.ic.webkit.WebView
import com.vivo.ic.webkit.WebViewClient

/**
 *  内容：h5页面 webview 预加载
 */
object WebViewCacheCtrl {
    private var webView: CommonWebView? = null
    private var needClearHistory: Boolean = true
    private val tag: String = "H5WebViewCacheCtrl"
    /**
     * Set on every cacheUrl call, even when nothing was loaded; emptied by clearUrl and destroy.
     */
    private var cachedUrl: String = ""
    var loaded: Boolean = false
    /**
     * Builds a new snapshot on each read; later changes here do not update an earlier snapshot.
     */
    val cacheInfo: CacheWebViewInfo
        get() = CacheWebViewInfo(
            webView, cachedUrl, loaded
        )

    private class CacheWebViewClient : WebViewClient() {
        override fun doUpdateVisitedHistory(
            view: WebView?,
            url: String?,
            isReload: Boolean
        ) {
            LogUtils2.info(
                tag,
                "doUpdateVisitedHistory..." + needClearHistory
            )
            super.doUpdateVisitedHistory(view, url, isReload)
            // Runs once per load, because cacheUrl sets the flag again after each loadUrl.
            if (needClearHistory) {
                needClearHistory = false
                webView?.clearHistory()
            }
        }
    }

    class CacheWebViewInfo(
        var commonWebView: CommonWebView?, var url: String?, curLoaded: Boolean
    ) {
        var mCurLoaded: Boolean = curLoaded
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is CacheWebViewInfo) {
                return false
            }
            if (commonWebView != other.commonWebView) {
                return false
            }
            if (url != other.url) {
                return false
            }
            return mCurLoaded == other.mCurLoaded
        }

        override fun hashCode(): Int {
            // For example, a null view, a null url and mCurLoaded true give (0*31+0)*31+1 = 1.
            var hashCode = if (commonWebView != null) commonWebView.hashCode() else 0
            hashCode = hashCode * 31 + (url?.hashCode() ?: 0)
            hashCode = hashCode * 31 + if (mCurLoaded) 1 else 0
            return hashCode
        }

        override fun toString(): String {
            return "CacheWebViewInfo(" +
                    "commonWebView=" + commonWebView +
                    ", url=" + url +
                    ", mCurLoaded=" + mCurLoaded +
                    ")"
        }
    }

    fun cacheUrl(context: Context, url: String) {
        LogUtils2.debug(tag, "cacheUrl..." + url)
        val commonWebView: CommonWebView?
        if (webView == null) {
            commonWebView = CommonWebView(context)
            webView = commonWebView
            val webSettings = commonWebView.getSettings()
            webSettings?.setJavaScriptEnabled(true)
            commonWebView.addJavascriptInterface(
                AppWebAdBridge.INSTANCE,
                "AppWebAdClient"
            )
        }
        val commonWebView2 = webView
        // A fresh client is set on every call, including for a reused view.
        commonWebView2?.setWebViewClient(CacheWebViewClient())
        val commonWebView3 = webView
        // A view that has not been laid out reports 0 width or height; in that case nothing loads
        // and loaded becomes false.
        if (commonWebView3 == null || commonWebView3.getWidth() != 0) {
            val commonWebView4 = webView
            if (commonWebView4 == null || commonWebView4.getHeight() != 0) {
                LogUtils2.info(tag, "cacheUrl loadUrl...")
                webView?.loadUrl(url)
                AppWebAdBridge.INSTANCE.setPreloadFlag(1)
                needClearHistory = true
                loaded = true
            } else {
                loaded = false
            }
        } else {
            loaded = false
        }
        cachedUrl = url
    }

    fun clearUrl() {
        LogUtils2.info(tag, "clearUrl...")
        cachedUrl = ""
    }

    fun destroy() {
        LogUtils2.info(tag, "destroy...")
        val commonWebView = webView
        if (commonWebView != null) {
            commonWebView.removeJavascriptInterface("downloadAdScript")
            commonWebView.removeJavascriptInterface("AppWebClient")
            commonWebView.removeJavascriptInterface("vivoAdvertiseMent")
            commonWebView.removeAllViews()
            commonWebView.destroy()
            commonWebView.onPause()
        }
        // Dropping the reference makes the next cacheUrl create and configure a new view.
        webView = null
        cachedUrl = ""
    }
}
