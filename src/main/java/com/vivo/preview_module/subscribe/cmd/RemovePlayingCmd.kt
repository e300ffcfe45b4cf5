/*
 * Unsubscribes the given in-use collections through SubscriptionDataHelper.batchUnSubscribe on the
 * IO dispatcher and returns its Boolean result.
 */
package com.vivo.preview_module.subscribe.cmd

import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.preview_module.subscribe.helper.SubscriptionDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *
 * 该类职责：
 * Describe:去掉正在使用的，相当于取消订阅；
 */
class RemovePlayingCmd(
    private val list: MutableList<CollectionBean>
) : RemoveSubscriptionCmd() {

    override suspend fun execute(): Boolean {
        return withContext(Dispatchers.IO) {
            val success = SubscriptionDataHelper.batchUnSubscribe(list)

            // Only a successful unsubscribe writes the collection_cancel value to the
            // wallpaper_update_type system setting. On failure the setting is left unchanged and
            // false is returned.
            if (success) {
                SettingGlobalHolder.getSystemSettingsManager().putString(
                    AppContextHolder.getInstance(),
                    "wallpaper_update_type",
                    "collection_cancel"
                )
            }
            success
        }
    }


}
