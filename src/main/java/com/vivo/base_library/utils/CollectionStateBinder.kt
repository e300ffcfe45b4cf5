/*
 * Syncs the collection bean of a card or wallpaper item with the stored collection record that
 * matches its image and group id. Both public binders read the ids, pass them with the item's
 * current bean to resolveCollection, and replace the item's bean only when a result comes back.
 */
package com.vivo.base_library.utils

import android.content.Context

import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.magazine.BaseWallpaperInfo

object CollectionStateBinder {

    /**
     * With no bean, a stored record is returned only when it is subscribed. With a bean, the bean
     * is updated in place and returned when a record is found, whether subscribed or not.
     */
    private fun resolveCollection(context: Context,
                                  bean: CollectionBean?,
                                  imageId: String,
                                  groupId: String): CollectionBean? {
        return if (bean == null) {
            // Without a bean the lookup uses -1 as the id. A record that is not subscribed is
            // dropped, so the result is null.
            CollectionDbHelper.findCollectionBean(context, -1, imageId, groupId)
                ?.takeIf { it.isSubscribed() }
        } else {
            val sub = CollectionDbHelper
                .findCollectionBean(context, bean.id, imageId, groupId)
            // These writes happen even when no record is found. An existing bean is then reset to
            // unsubscribed with isGroupScene 0, while null is returned.
            bean.setSubscribeState(sub != null && sub.isSubscribed())
            bean.isGroupScene = if (sub?.isTypeGroup() == true) { 1 } else { 0 }
            sub?.let {
                bean.imageId = it.imageId
                bean.imageUrl = it.imageUrl
            }
            sub?.let { bean }
        }
    }

    @JvmStatic
    fun bindCollectionBean(context: Context, info: CollectionDoubleColumnData) {
        val col = info.collectionBean
        // A missing id is looked up as an empty string; the query is not skipped.
        val imageId = info.fImageId ?: ""
        val groupId = info.fGroupId ?: ""
        // A null result leaves info.collectionBean unreplaced, although resolveCollection may
        // already have changed that bean in place.
        resolveCollection(context, col, imageId, groupId)?.let { info.collectionBean = it }
    }

    @JvmStatic
    fun bindWallpaperCollection(context: Context, info: BaseWallpaperInfo) {
        val col = info.collectionBean
        val imageId = info.imageId ?: ""
        val groupId = info.groupId ?: ""
        resolveCollection(context, col, imageId, groupId)?.let { info.collectionBean = it }
    }
}
