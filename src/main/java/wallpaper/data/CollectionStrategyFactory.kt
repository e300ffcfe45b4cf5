/*
 * Builds, through withBundle on the holder, a strategy whose bundle carries one id key chosen by
 * the bean's type (collection, then group, then single); any other type gives null.
 */
package wallpaper.data

import androidx.core.os.bundleOf
import app.wallpaper.strategy.withBundle
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.magazine.service_module.data.strategy.IWallpaperStrategy

fun CollectionTypeHolder.toStrategy(collectionBean: CollectionBean): IWallpaperStrategy? = when {
    collectionBean.isTypeCollection() -> withBundle(bundleOf("extra_collection_id" to collectionBean.id))
    collectionBean.isTypeGroup() -> withBundle(bundleOf("extra_collection_group_id" to collectionBean.groupId))
    collectionBean.isTypeSingle() -> withBundle(bundleOf("extra_collection_image_id" to collectionBean.imageId))
    else -> null
}
