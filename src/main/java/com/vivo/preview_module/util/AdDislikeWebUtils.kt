/*
 * Shared state and helpers for the ad dislike flow between a web page and native code. Callers
 * store the dislike key, source and result key in the singleton's fields. closeWebDialog posts
 * event 1001 with the stored source, and handleDislikeMessage answers a message whose what is 1001
 * by sending the stored key back to the page. openAdDislikeDialog parses the page's JSON and shows
 * the native dislike dialog. Subscribers join or leave event 1001 through the register methods.
 */
package com.vivo.preview_module.util

import android.content.Context
import android.os.Message
import android.view.ViewGroup

import app.eventbus.EventBus
import app.webjs.WebJsDispatcher
import com.google.gson.Gson
import com.vivo.base_library.beans.AdDislikeBean
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.ic.multiwebview.CommonWebView
import com.vivo.preview_module.R
import com.vivo.preview_module.ad.widget.AdDislikeDialogCreater

/**
 * 广告不喜欢弹窗工具类.
 */
object AdDislikeWebUtils {
    /**
     * These fields are shared by the whole process and the last value set wins, so
     * setDislikeSource and setDislikeKey must run before closeWebDialog and handleDislikeMessage
     * read them.
     */
    private var dislikeKey: String? = null
    private var dislikeSource: String? = null
    private var resultKey: String? = null

    fun showDislikeTips(context: Context) {
        ThreadDispatcher.getInstance().postMain {
            ToastUtil2.showToastDuration(
                context,
                context.resources.getString(R.string.vivo_magazine_dislike_tips),
                2000
            )
        }
    }

    fun closeWebDialog(webView: CommonWebView?) {
        EventBus.postEventWithObject(1001, dislikeSource)
        // With a null webView the event is still posted, but no toast is shown and no activity is
        // finished.
        val activity1 = webView?.activity
        activity1?.let { showDislikeTips(it) }
        activity1?.finish()
    }

    fun getResultKey(): String? {
        return resultKey
    }

    fun handleDislikeMessage(
        msg: Message,
        webJsDispatcher: WebJsDispatcher?,
        webView: CommonWebView?
    ) {
        if (msg.what == 1001) {
            webJsDispatcher?.dispatchDislikeStatusChange(webView, dislikeKey, true)
        }
    }

    fun openAdDislikeDialog(
        webView: CommonWebView,
        mAnchorView: ViewGroup,
        context: Context,
        dataJson: String,
        isFeedAd: Boolean, callback: (Any?, Any?, Any?) -> Unit,
        listener: () -> Number,
        dismissListener: () -> Unit
    ) {
        LogUtils2.debug(
            "AdDislikeWebUtils",
            "openAdDislikeDialog...$dataJson"
        )
        // A parse exception is logged and yields null; a null result from either path ends the
        // call, so unusable JSON shows no dialog.
        val adDislikeBean = try {
            Gson().fromJson(dataJson, AdDislikeBean::class.java)
        } catch (e: Exception) {
            LogUtils2.error(
                "AdDislikeWebUtils",
                "openAdDislikeDialog...$e"
            )
            null
        } ?: return

        AdDislikeDialogCreater(
            context,
            adDislikeBean,
            isFeedAd,
            webView,
            mAnchorView,
            callback,
            { listener().toFloat() },
            dismissListener
        ).show()
    }

    fun registerDislikeListener(receiver: Any, listener: EventBus.EventSubscriber) {
        EventBus.register(1001, receiver, listener)
    }

    fun setResultKey(resultKey: String?) {
        this.resultKey = resultKey
    }

    fun setDislikeSource(dislikeSource: String?) {
        this.dislikeSource = dislikeSource
    }

    fun setDislikeKey(dislikeKey: String?) {
        this.dislikeKey = dislikeKey
    }

    fun unregisterDislikeListener(receiver: Any) {
        EventBus.unregisterAll(receiver)
    }
}
