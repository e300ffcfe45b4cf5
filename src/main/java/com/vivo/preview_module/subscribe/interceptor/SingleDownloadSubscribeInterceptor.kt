/*
 * Handles requests marked single_subscribe by saving the one wallpaper record to the database,
 * then continuing the chain. Requests of any other type pass straight through. There are two ways
 * to get the record: a non-Gna-group request uses params.emptyWallpaperInfo, and a Gna-group
 * request queries by imageId and albumId. A failed save returns a failure result and stops the
 * chain. A missing imageId also returns a failure result.
 */
package com.vivo.preview_module.subscribe.interceptor

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.collection.SaveImageHelper
import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.subscribe.SubscribeTipHelper
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.helper.SubscriptionRequestHelper
import subscribe.SubscribeParams

/**
 *  下载逻辑拦截器，预览与裸链均通过SaveImageHelper.saveWallpaperInfoToDb进行订阅
 */
class SingleDownloadSubscribeInterceptor : SubscribeInterceptor {
    override suspend fun interceptInThread(chain: Chain, params: SubscribeParams): Any? {
        // 非单张订阅不处理
        if (params.pageTitle != "single_subscribe") return chain.proceed(params)

        val subscribeImageInfo = params.subscribeImageInfo

        // A null or empty imageId fails before any save or query is tried.
        val imageId = subscribeImageInfo.imageId.takeIf { !it.isNullOrEmpty() } ?: return SubscribeResult.failure(
            "Subscription failed: missing imageId"
        )
        // A null groupId is sent to the query as an empty album id.
        val albumId = subscribeImageInfo.groupId ?: ""

        val application = AppContextHolder.getInstance()

        if (!params.isGnaGroup()) {
            // wallpaperInfo 可能为空
            val wallpaperInfo = params.emptyWallpaperInfo
            // 仅在非系统壁纸下进行下载与存储操作
            if (wallpaperInfo != null && !SubscribeTipHelper.isSystemWallpaperPath(
                    this,
                    params.subscribeImageInfo.imageUrl
                )
            ) {
                // A false result from the save ends the chain with a failure.
                val added = SaveImageHelper.saveWallpaperInfoToDb(application, wallpaperInfo)
                if (!added) return SubscribeResult.failure(
                    "Download failed: single item issue"
                )
            } else {
                // Skipping the save here is not an error, and the chain still proceeds.
                LogUtils2.info(
                    TAG, "No need to download wallpaperInfo, as it is null or systemWallpaper."
                )
            }
        } else {
            // 裸链流 手动查询单张数据
            val wallpaperInfos = SubscriptionRequestHelper.queryGeneralWallpapers(imageId, albumId)
            // If no queried entry matches imageId, the request continues without saving instead of
            // failing.
            val wallpaperInfo = wallpaperInfos.firstOrNull { it.imageId == imageId } ?: return chain.proceed(params)
            val added = SaveImageHelper.saveWallpaperInfoToDb(application, wallpaperInfo)
            if (!added) return SubscribeResult.failure(
                "Download failed: single item issue"
            )
        }
        // Reached only after a successful save, or on the non-Gna-group path when the save was
        // skipped.
        return chain.proceed(params)
    }

    companion object {

        private const val TAG = "SingleDownloadSubscribeInterceptor"
    }
}
