/*
 * Carries one image's ids and its CollectionBean; equality compares every field.
 */
package subscribe

import com.vivo.base_library.beans.subscription.CollectionBean

data class SubscribeImageInfo(
    val collectionBean: CollectionBean,
    val imageId: String?,
    val imageUrl: String?,
    val imageTitle: String?,
    val groupId: String?,
    val groupNum: Int
)
