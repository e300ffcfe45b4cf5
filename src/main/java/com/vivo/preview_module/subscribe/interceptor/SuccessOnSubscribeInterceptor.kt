/*
 * Finishes a successful subscription. It first clears the stored collection images and
 * unsubscribes them in the background. It then turns autoplay off and reconciles the
 * daily-recommend, show-pattern and optional-wallpaper switches. Next it writes the subscription
 * type to system settings, reports the result and shows a snackbar on the main thread. The order
 * matters: autoplay must be read before it is switched off, so that restoreSwitchState receives
 * the earlier value.
 */
package com.vivo.preview_module.subscribe.interceptor

import android.content.Context
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.preview_module.subscribe.SubscribeTipHelper
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.helper.SubscriptionDataHelper
import com.vivo.preview_module.subscribe.helper.SubscriptionRequestHelper
import app.background.MagazineGlobalConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import subscribe.SubscribeParams

class SuccessOnSubscribeInterceptor : SubscribeInterceptor {
    override suspend fun interceptInThread(
        chain: Chain,
        input: SubscribeParams
    ): Any? {
        // A null pageTitle fails before any database or settings change is made.
        val subscribeType = input.pageTitle  ?: return SubscribeResult.failure("Subscription failed: missing subscribeType")
        val context = AppContextHolder.getInstance()

        //已被订阅需要删除本地订阅数据
        deleteAndSyncCollectionImages(context, input)

        //关闭自动轮播开关
        val wallpaperOptionalEnable = SubscriptionRequestHelper.isAutoPlayEnabled()
        // The value read just above is the pre-change state. Reading it after this call would
        // always give the disabled state.
        SubscriptionRequestHelper.openAutoPlay(false)

        restoreSwitchState(wallpaperOptionalEnable)

        SettingGlobalHolder.getSystemSettingsManager().putString(context, "wallpaper_update_type", subscribeType)

        // Only "single_subscribe" reports "1". Every other title, including unknown ones, reports
        // "2".
        val subscribeType4Report =
            if ("single_subscribe" == subscribeType) "1" else "2"

         // 操作成功状态上报
        SubscribeTipHelper.reportSubscribeResult(
            input.reportParams,
            "1",
            subscribeType,
            subscribeType4Report
        )

        //Toast 展示
        withContext(Dispatchers.Main) {
            // Bind type 0 is a single wallpaper, 1 a collection or group.
            SubscribeTipHelper.showSubscribeSnackbar(
                input.reportParams, true,
                if ("single_subscribe" == subscribeType) 0 else 1
            )
        }
        // This returns without calling chain.proceed, so the chain stops at this interceptor.
        return SubscribeResult.success(subscribeType)
    }
    /**
     * 需要删除数据库中的这条订阅记录
     */
    private fun deleteAndSyncCollectionImages(context: Context,input: SubscribeParams){
        val collectionBean = input.subscribeImageInfo.collectionBean
        val collectionId = collectionBean.id
        // Cleanup needs both a positive collection id and a successful local subscribe set earlier
        // in the chain. The images are read before the rows are removed, because afterwards the
        // query would find nothing.
        val subscribedImages = if (collectionId > 0 && input.subscribed) {
            val images = CollectionDbHelper.getSubscribedImages(context, collectionId)
            CollectionDbHelper.removeImagesOfCollection(context, collectionId)
            images
        } else {
            emptyList<CollectionBean>()
        }

        // A new IO scope is launched and not awaited. The interceptor continues while the
        // unsubscribe runs, and that work is not cancelled with the caller.
        CoroutineScope(Dispatchers.IO).launch {
            // 校正订阅状态
            SubscriptionDataHelper.batchUnSubscribeIfNeed(context, subscribedImages)
        }
    }

    /**
     * 校正切换开关
     */
    private fun restoreSwitchState(wallpaperOptionalEnable: Boolean) {
        //恢复开启自动轮播前的开关状态
        if (wallpaperOptionalEnable) {
            // Daily recommendation is written back only when autoplay had been on before this
            // subscription.
            val isDailyRecommendEnable = isDailyRecommendOpen()
            MagazineGlobalConfig.setDailyRecommendationEnabled(
                AppContextHolder.getInstance(),
                isDailyRecommendEnable
            )
        }
        if (isMultiCarouselNeedClose()) {
            //收藏和单张壁纸 多轮播开关 关闭(订阅状态 -> 未订阅）
            resetSubscribeState()
        }
        //壁纸开关 关闭
        resetSwitchFlag()
    }

    /**
     * 是否开启多轮播
     */
    private fun isMultiCarouselOpen(): Boolean {
        // Only the exact string "1" counts as open. Null or any other value means closed.
        return SettingGlobalHolder.getSystemSettingsManager().getString(
            AppContextHolder.getInstance(),
            "key_multi_carouse_switch_flag"
        ) == "1"
    }

    /**
     * 是否开启每日推荐
     */
    private fun isDailyRecommendOpen(): Boolean {
        // Same rule as the multi-carousel check: only "1" counts as enabled.
        return SettingGlobalHolder.getSystemSettingsManager().getString(
            AppContextHolder.getInstance(),
            "key_daily_recommend_open_flag"
        ) == "1"
    }

    /**
     * 是否需要关闭多轮播
     */
    private fun isMultiCarouselNeedClose(): Boolean {
        // The pattern is reset when it is anything but 1, or when the multi-carousel flag is "1".
        // For example, pattern 1 with the flag "0" keeps the pattern.
        return MagazineGlobalConfig.getWallpaperShowPattern(AppContextHolder.getInstance()) != 1 || isMultiCarouselOpen()
    }

    /**
     * 订阅状态 -> 未订阅
     */
    private fun resetSubscribeState() {
        MagazineGlobalConfig.setWallpaperShowPattern(AppContextHolder.getInstance(), 0)
    }

    /**
     * 壁纸开关 状态 -> 关闭
     */
    private fun resetSwitchFlag() {
        MagazineGlobalConfig.setOptionalWallpaperEnabled(AppContextHolder.getInstance(), true)
    }
}
