/*
 * Pushes native state changes into a web page. Each dispatch method builds a JSON message with a
 * type string and params, and evaluateDispatch escapes it into a single-quoted JavaScript call on
 * the given web view. Network and font changes are de-duplicated against per-instance last values
 * and evaluated on the calling thread. Scroll, playback and like messages are posted to the main
 * thread. callerName only labels the log tag.
 */
package app.webjs

import android.content.Context
import com.vivo.base_library.utils.EntranceUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NetworkHelper
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.ic.multiwebview.CommonWebView
import org.json.JSONObject

/**
 * WebJsDispatcher
 * 前端JS接口调用派发类
 * dispatchScrollInfoChange：滚动信息发生变化
 * dispatchOnNetworkChanged：网络状态发生变化
 * dispatchPlaybackStatusChange：自动微单播放/暂停
 */
class WebJsDispatcher constructor(context: Context?, caller: String) {
    private val callerName: String = caller
    /**
     * Seeded from the current connectivity, so a first call reporting the same state is dropped.
     */
    private var lastNetworkAvailable: Boolean = NetworkHelper.isNetworkAvailable(context)
    /**
     * -1 lets the first real level through.
     */
    private var lastFontScaleLevel: Int = -1

    private fun logTag(): String {
        return "WebJsDispatcher-$callerName"
    }

    /**
     * 滚动信息发生变化
     */
    fun dispatchScrollInfoChange(webView: CommonWebView?, scrollInfo: String) {
        webView ?: run {
            LogUtils2.error(logTag(), "dispatchScrollInfChange: mWebView==null")
            return
        }
        if (scrollInfo.isEmpty()) {
            LogUtils2.error(logTag(), "dispatchScrollInfChange: scrollInfo isEmpty")
            return
        }
        try {
            // scrollInfo is spliced in unquoted, so it must already be a JSON object, such as the
            // output of buildScrollInfo.
            val method = "scrollInfoChange"
            // type为String类型，params为Json对象类型，下同
            val json = "{\"type\":\"$method\",\"params\":$scrollInfo}"
            ThreadDispatcher.getInstance().postMain { evaluateDispatch(webView, json) }
        } catch (e: Exception) {
            LogUtils2.error(logTag(), "Exception e $e")
        }
    }

    /**
     * 网络状态发生变化
     */
    fun dispatchNetworkChanged(webView: CommonWebView?, networkAvailable: Boolean) {
        if (lastNetworkAvailable == networkAvailable) {
            LogUtils2.info(logTag(), "dispatchOnNetworkChanged mLastWifiWorkable == networkIsAvaible $lastNetworkAvailable")
            return
        }
        webView ?: run {
            LogUtils2.error(logTag(), "dispatchOnNetworkChanged: mWebView==null")
            return
        }
        // Updated only after the null check. With last=true, a call with a null view and false
        // keeps true, so the next call with a view still sends false.
        lastNetworkAvailable = networkAvailable
        try {
            val method = "networkStatusChange"
            val json = org.json.JSONObject()
            json.put("type", method)
            json.put("params", networkAvailable)
            val trans = json.toString()
            evaluateDispatch(webView, trans)
        } catch (e: java.lang.Exception) {
            LogUtils2.error(logTag(), "Exception e $e")
        }
    }

    /**
     * play becomes a bare true or false, e.g. {"type":"playbackStatusChange","params":false};
     * unlike the network method, repeats are not dropped.
     */
    fun dispatchPlaybackStatusChange(mWebView: CommonWebView?, play: Boolean) {
        mWebView ?: run {
            LogUtils2.error(logTag(), "dispatchScrollInfChange: mWebView==null")
            return
        }
        try {
            val method = "playbackStatusChange"
            val json = "{\"type\":\"$method\",\"params\":$play}"
            ThreadDispatcher.getInstance().postMain { evaluateDispatch(mWebView, json) }
        } catch (e: java.lang.Exception) {
            LogUtils2.error(logTag(), "Exception e $e")
        }
    }

    /**
     * 字体大小发生变化
     */
    fun dispatchSystemFontScaleChange(mWebView: CommonWebView?, fontLevel: Int) {
        // A repeated level is dropped before the null check, and the level is stored only once a
        // view exists.
        if (lastFontScaleLevel == fontLevel) {
            LogUtils2.info(logTag(), "dispatchSystemFontScaleChange mLastLevel == level $fontLevel")
            return
        }
        mWebView ?: run {
            LogUtils2.error(logTag(), "dispatchSystemFontScaleChange: mWebView==null")
            return
        }
        lastFontScaleLevel = fontLevel
        try {
            // 通知H5，字体大小发生变化
            val method = "systemFontScaleChange"
            val json = org.json.JSONObject()
            json.put("type", method)
            json.put("params", EntranceUtils.getFontRatio(fontLevel))
            val trans = json.toString()
            evaluateDispatch(mWebView, trans)
        } catch (e: java.lang.Exception) {
            LogUtils2.error(logTag(), "Exception e $e")
        }
    }

    private fun evaluateDispatch(mWebView: CommonWebView, param: String) {
        val jsMethod = "vivoAdvertiseMent.dispatch"
        // 转义后放入单引号JS字符串，避免参数内容破坏脚本
        val escapedParam = param.replace("\\", "\\\\").replace("'", "\\'")
        // For example {"type":"networkStatusChange","params":true} becomes the single string
        // argument of the page's dispatch function.
        val js = "javascript:$jsMethod('$escapedParam')"
        mWebView.evaluateJavascript(js, null)
        LogUtils2.info(logTag(), "dispatchJSMethod:,js:$js")
    }

    /**
     * 喜欢Type发送变化
     */
    fun dispatchDislikeStatusChange(mWebView: CommonWebView?, webId: String?, isLike: Boolean) {
        mWebView ?: run {
            LogUtils2.error(logTag(), "dispatchDislikeStatusChange: mWebView==null")
            return
        }
        try {
            val json = JSONObject()
            val param = JSONObject()
            // JSONObject.put drops the key for a null value, so a null webId sends params without
            // an id.
            param.put("id", webId)
            param.put("status", isLike)
            json.put("type", dislikeStatusType)
            json.put("params", param)
            val trans = json.toString()
            ThreadDispatcher.getInstance().postMain { evaluateDispatch(mWebView, trans) }
        } catch (e: Exception) {
            LogUtils2.error(logTag(), "Exception e $e")
        }
    }

    companion object {
        private const val dislikeStatusType = "dislikeStatusChange"

        /**
         * 构建滚动的信息
         */
        fun buildScrollInfo(startParallaxWidth: Int, webPageTitleHeight: Int): String {
            // buildScrollInfo(120, 48) returns {"scrollTop":120,"titleHeight":48}.
            return "{" + "\"scrollTop\":"+ startParallaxWidth + ','.toString() +"\"titleHeight\":"+ webPageTitleHeight + '}'
        }
    }

}
