/*
 * Finishes a successful unsubscribe. It derives the report type from whether the collection bean
 * is single, records "collection_cancel" as the wallpaper update type, and reports the result with
 * action "2". It then shows a success toast on the main thread and returns a success result
 * directly, without calling chain.proceed.
 */
package com.vivo.preview_module.subscribe.interceptor

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.preview_module.R
import com.vivo.preview_module.subscribe.SubscribeTipHelper
import com.vivo.preview_module.subscribe.data.SubscribeResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import subscribe.SubscribeParams

class SuccessOnUnSubscribeInterceptor : SubscribeInterceptor {
    override suspend fun interceptInThread(
        chain: Chain,
        input: SubscribeParams
    ): Any? {
        val isCollectionBeanSingle = input.subscribeImageInfo.collectionBean.isTypeSingle()
        // The type here comes from the collection bean, not from pageTitle as in the subscribe
        // path.
        val subscribeType = if(isCollectionBeanSingle) "single_subscribe" else "collection_subscribe"
        val context = AppContextHolder.getInstance()

        // The stored update type is always "collection_cancel", whether the cancelled item was
        // single or a collection.
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "wallpaper_update_type", "collection_cancel")

        val subscribeType4Report =
            if ("single_subscribe" == subscribeType) "1" else "2"

         // 操作成功状态上报
        SubscribeTipHelper.reportSubscribeResult(
            input.reportParams,
            "2",
            subscribeType,
            subscribeType4Report
        )

        //Toast 展示
        withContext(Dispatchers.Main) {
            SubscribeTipHelper.showToast(R.string.vivo_magazine_tip_unsubscribe_success)
        }
        // This returns the same cancel marker that was written to settings, not the single or
        // collection type.
        return SubscribeResult.success("collection_cancel")
    }

    companion object
}
